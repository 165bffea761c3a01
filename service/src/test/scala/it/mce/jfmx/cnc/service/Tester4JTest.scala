/*
 * Captures System.out while Tester4J.main runs against the sample machine, and checks one line per
 * place of magazine 1, giving the place id, the tool index and the place type.
 */
package it.mce.jfmx.cnc.service

import java.io.{ ByteArrayOutputStream, PrintStream }

import org.junit.Assert._
import org.junit.Test

class Tester4JTest {
  @Test def printsThePlacesOfMagazineOne(): Unit = {
    val out = new ByteArrayOutputStream
    val stdout = System.out
    System.setOut(new PrintStream(out, true))
    // Restoring System.out in finally keeps it intact even if main throws.
    try Tester4J.main(Array("S840Dsl://localhost")) finally System.setOut(stdout)
    val lines = out.toString.split("\n").toList
    assertEquals(100, lines.size)
    assertEquals(List("1 1 Stock", "2 2 Stock", "3 0 Stock"), lines.take(3))
    assertEquals(List("96 0 Spindle", "100 0 Loading"), List(lines(95), lines(99)))
  }
}
