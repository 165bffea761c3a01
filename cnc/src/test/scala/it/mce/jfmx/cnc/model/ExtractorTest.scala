/*
 * Runs Extractor.main with the console captured and checks the Scala accessor source it prints
 * against the CNCToolModel fields.
 */
package it.mce.jfmx.cnc.model

import org.junit.Assert._
import org.junit.Test

class ExtractorTest {
  @Test def printsTheAccessorsOfEveryToolField(): Unit = {
    val out = new java.io.ByteArrayOutputStream
    Console.withOut(out)(Extractor.main(Array()))
    val printed = out.toString
    // The count must equal the number of model fields, so adding a field to CNCToolModel changes
    // the expected number of "// Java getter&setter" markers.
    assertEquals(CNCToolModel.fields.size, "// Java getter&setter".r.findAllIn(printed).size)
    assertTrue(printed.startsWith("  def index : Int = get(M.index)\n  def index_=(v:Int) = set(M.index,v)\n"))
    assertTrue(printed.contains("  final def getToolType : String = toolType\n  final def setToolType(v:String) = (toolType=v)\n"))
    assertTrue(printed.contains("  def lastUse : Date = get(M.lastUse)\n"))
  }
}
