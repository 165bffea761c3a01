package it.mce.jfmx.cnc.service

import java.util.{ Arrays, HashMap => JHashMap, List => JList, Map => JMap }

import scala.collection.JavaConverters._

import org.junit.Assert._
import org.junit.Test

/** The library jobs as callers that speak Java maps run them, and the ToolLibService program */
class ToolLibServiceTest {
  /**
   * Copies the pairs into a mutable Java HashMap, so expected values compare by map equality with
   * what the service returns.
   */
  private def jmap(kv: (String, Any)*): JMap[String, Any] = new JHashMap[String, Any](kv.toMap.asJava)

  @Test def servesToolsAndPlacesAsJavaMaps(): Unit = {
    val lib = new ToolLibService("S840Dsl://localhost")
    assertEquals(Arrays.asList(jmap("index" -> 1, "toolType" -> "DRILL_8", "sn" -> 1),
      jmap("index" -> 2, "toolType" -> "PIPPO", "sn" -> 2)), lib.list)
    val drill = lib.getTool(1).get
    assertEquals(("1.1", 42), (drill.get("pos"),
      drill.get("correctors").asInstanceOf[JList[JMap[String, Any]]].get(0).get("timeLife")))
    assertEquals(2, lib.table.size)

    // Values go in as strings, such as sn "2" and geomLength1 "12.5", and come back typed as 2 and
    // 12.5. Index 3 is the lowest index free after the two sample tools.
    val created = lib.createTool(jmap("toolType" -> "MILL", "sn" -> "2", "size" -> "2211",
      "correctors" -> Arrays.asList(jmap("geomLength1" -> "12.5")))).get
    assertEquals((3, 2, "2211"), (created.get("index"), created.get("sn"), created.get("size")))
    assertEquals(12.5, created.get("correctors").asInstanceOf[JList[JMap[String, Any]]].get(0).get("geomLength1"))
    // MILL with serial 2 now exists, so a second create answers None.
    assertEquals(None, lib.createTool("MILL", 2))

    // The tool is found by the string index "3" and gets its monitoring changed.
    assertTrue(lib.updateTool(jmap("index" -> "3", "toolType" -> "MILL", "sn" -> 2, "monitoring" -> "Piece")))
    assertEquals("Piece", lib.getTool("MILL", 2).get.get("monitoring"))
    assertTrue(lib.updatePosition("1.9", "MILL", 2))
    assertEquals(jmap("magId" -> "1", "posId" -> 9, "posType" -> "Stock", "toolIndex" -> 3, "state" -> "Occupied"),
      lib.getPosition("1", 9).get)
    // Element 8 of the list is place 9, where the previous step moved the MILL tool.
    assertEquals(3, lib.getPositions("1").get(8).get("toolIndex"))
    assertTrue(lib.deleteTool("MILL", 2))
    assertEquals(None, lib.getTool(3))
  }

  @Test def programPrintsToolsAndPlacesAndMovesPippo(): Unit = {
    val out = new java.io.ByteArrayOutputStream
    Console.withOut(out)(ToolLibService.main(Array("S840Dsl://localhost")))
    val lines = out.toString.split("\n").toList
    // Lines come from splitting the whole output on newlines, so the count covers every line that
    // main prints.
    assertEquals(103, lines.size)
    assertEquals(List("{index=1, toolType=DRILL_8, sn=1}", "{index=2, toolType=PIPPO, sn=2}",
      "{magId=1, posId=1, posType=Stock, toolIndex=1, state=Occupied}"), lines.take(3))
    assertEquals("true", lines.last)
  }
}
