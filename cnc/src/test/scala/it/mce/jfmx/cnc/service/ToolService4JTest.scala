package it.mce.jfmx.cnc.service

import scala.collection.JavaConverters._

import org.junit.Assert._
import org.junit.Test

import it.mce.jfmx.cnc.model.{ CNCTool, CNCToolCorrector }

/** The library jobs as Java callers run them, each on a new service over the sample machine of stubs/ */
class ToolService4JTest {
  /**
   * The S840Dsl scheme selects the SolutionLine HMI, and localhost matters because the CAP client
   * connects only to a loopback host.
   */
  private val uri = "S840Dsl://localhost"

  /**
   * Builds an edge with edge type 120, wear limit 0.5 and its first user parameter equal to its
   * length, so that written correctors can be recognised after reading them back.
   */
  private def corrector(geomLength1: Double, timeLife: Int): CNCToolCorrector = {
    val c = new CNCToolCorrector
    c.edgeType = 120
    c.geomLength1 = geomLength1
    c.timeLife = timeLife
    c.wearLimit = 0.5
    c.userParams(0) = geomLength1
    c
  }

  /**
   * Gives the tool index and state of the first seven places of magazine 1, counted from 0, so
   * element 5 is place 6.
   */
  private def positions(ts: ToolService4J) =
    ts.getPositions("1").asScala.take(7).map(p => (p.toolIndex, p.state)).toList

  @Test def opensTheServiceThatTheSchemeNamesAndCloses(): Unit = {
    // The S840Dpl scheme yields a PowerLine service that keeps the port given in the URI.
    val pl = ToolServiceProviderFactory.newProvider("S840Dpl://localhost:9001").asInstanceOf[SiemensToolService]
    assertEquals((HMIType.PowerLine, 9001), (pl.hmiType, pl.port))
    val sl = ToolServiceProviderFactory.newProvider(uri).asInstanceOf[SiemensToolService]
    assertEquals(HMIType.SolutionLine, sl.hmiType)
    assertEquals(2, sl.getNumTools)
    assertTrue(sl.cap.checkConnection)
    // After close, the CAP client reports that it is no longer connected.
    sl.close()
    assertFalse(sl.cap.checkConnection)
    try {
      new ToolService4J("ftp://localhost")
      fail("scheme not refused")
    } catch {
      // Any other scheme is refused with a RuntimeException that names it.
      case e: RuntimeException => assertEquals("Invalid Scheme:ftp", e.getMessage)
    }
  }

  @Test def countsTheTools(): Unit = assertEquals(2, new ToolService4J(uri).getNumTools)

  @Test def listsTheCatalogue(): Unit =
    assertEquals(List((1, "DRILL_8", 1), (2, "PIPPO", 2)),
      new ToolService4J(uri).list.asScala.map(t => (t.getIndex, t.getToolType, t.getSn)).toList)

  @Test def readsAToolInFullOrNull(): Unit = {
    val ts = new ToolService4J(uri)
    val t = ts.getTool(1)
    assertEquals(("DRILL_8", 1, "1111", "1.1", 2, "Time", 2.5, 8000),
      (t.toolType, t.sn, t.size, t.pos, t.status, t.monitoring, t.maxAcc, t.maxRPM))
    assertEquals(3.5, t.userParams(0), 0)
    val c = t.correctors.head
    assertEquals(List(200, 9, 120.5, 4.0, 118.0, 0.002, 80.0),
      List(c.edgeType, c.edgePos, c.geomLength1, c.geomRadius, c.geomAngle1, c.wearRadius, c.cuttingSpeed))
    assertEquals(List(60, 42, 50), List(c.timeLimit, c.timeLife, c.timeSetpoint))
    assertEquals(1.0, c.getUserParams(0), 0)
    assertEquals(2, ts.getTool("PIPPO", 2).index)
    assertNull(ts.getTool(9))
    assertNull(ts.getTool("PIPPO", 3))
    // Built directly with a fourth argument of 2, the service reads 4.5 rather than 3.5 as tool
    // 1's first user parameter.
    assertEquals(4.5, new SiemensToolService(HMIType.SolutionLine, "localhost", -1, 2).getTool(1).get.userParams(0), 0)
  }

  @Test def readsTheWholeTable(): Unit = {
    val table = new ToolService4J(uri).table.asScala
    assertEquals(List("DRILL_8", "PIPPO"), table.map(_.toolType).toList)
    // table(1) is PIPPO, whose single corrector has geometry radius 10.
    assertEquals(List(10.0), table(1).correctors.map(_.geomRadius).toList)
  }

  @Test def createsAToolThatReadsBackWithItsCorrectors(): Unit = {
    val t = new CNCTool
    t.toolType = "MILL"
    t.sn = 5
    t.size = "1212"
    t.monitoring = "Time"
    // Ten user parameters are given, and the last one, 10, is read back at userParams(9).
    t.userParams = Array(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
    t.correctors ++= Seq(corrector(10.5, 7), corrector(21, 14))
    val created = new ToolService4J(uri).createTool(t)
    // Index 3 is the lowest one still free while tools 1 and 2 exist.
    assertEquals((3, "MILL", 5, "1212", "Time"), (created.index, created.toolType, created.sn, created.size, created.monitoring))
    assertEquals(10.0, created.userParams(9), 0)
    assertEquals(List((120, 10.5, 7, 0.5, 10.5), (120, 21.0, 14, 0.5, 21.0)),
      created.correctors.map(c => (c.edgeType, c.geomLength1, c.timeLife, c.wearLimit,
        c.userParams(0))).toList)
  }

  @Test def createRefusesATakenIndexOrTypeAndSerialAndTakesTheLowestFreeIndex(): Unit = {
    val ts = new ToolService4J(uri)
    val taken = new CNCTool
    taken.index = 2
    taken.toolType = "NEW"
    // Index 2 belongs to PIPPO, so the create is refused even though the type is new.
    assertNull(ts.createTool(taken))
    assertNull(ts.createTool("PIPPO", 2))
    // Deleting tool 1 frees index 1, so the next create takes 1 and the one after that skips the
    // taken 2 and lands on 3.
    assertTrue(ts.deleteTool(1))
    assertEquals(1, ts.createTool("NEW", 1).index)
    assertEquals(3, ts.createTool("NEW", 2).index)
  }

  @Test def updatesAToolByIndexOrByTypeAndSerial(): Unit = {
    val ts = new ToolService4J(uri)
    val t = ts.getTool(2)
    t.toolType = "PLUTO"
    t.sn = 3
    t.size = "3344"
    t.status = 4
    t.maxAcc = 1.5
    t.maxRPM = 6000
    t.monitoring = "Wear"
    t.userParams(4) = 0.25
    t.correctors.head.geomRadius = 6
    // The added corrector becomes a second edge and reads back with length 50 and radius 0, while
    // the first edge keeps PIPPO's length 95 with the new radius 6.
    t.correctors += corrector(50, 1)
    assertTrue(ts.updateTool(t))
    val u = ts.getTool(2)
    assertEquals(("PLUTO", 3, "3344", 4, 1.5, 6000, "Wear", 0.25),
      (u.toolType, u.sn, u.size, u.status, u.maxAcc, u.maxRPM, u.monitoring, u.userParams(4)))
    assertEquals(List((6.0, 95.0), (0.0, 50.0)), u.correctors.map(c => (c.geomRadius, c.geomLength1)).toList)

    // A new CNCTool given only type, serial and size is matched by type and serial, here the PLUTO
    // 3 just written. With serial 4 it matches no tool, and the update answers false.
    val byName = new CNCTool
    byName.toolType = "PLUTO"
    byName.sn = 3
    byName.size = "1111"
    assertTrue(ts.updateTool(byName))
    assertEquals("1111", ts.getTool(2).size)
    byName.sn = 4
    assertFalse(ts.updateTool(byName))
  }

  @Test def deletesAToolOrItsCorrector(): Unit = {
    val ts = new ToolService4J(uri)
    // Once tool 1's single edge is deleted, a second delete finds no edge and answers false.
    assertTrue(ts.deleteToolCorrector(1))
    assertTrue(ts.getTool(1).correctors.isEmpty)
    assertFalse(ts.deleteToolCorrector(1))
    assertTrue(ts.deleteTool(1))
    assertTrue(ts.deleteTool("PIPPO", 2))
    assertEquals(0, ts.getNumTools)
    assertTrue(ts.list.isEmpty)
    // After both tools are deleted, the new tool takes index 1. Place 2, which held PIPPO, now
    // shows tool 0 and Free.
    assertEquals(1, ts.createTool("NEW", 1).index)
    assertNull(ts.getTool(2))
    assertEquals((0, "Free"), positions(ts)(1))
  }

  @Test def readsThePlacesOfAMagazine(): Unit = {
    val ts = new ToolService4J(uri)
    val all = ts.getPositions("1").asScala
    assertEquals((100, 1, 100), (all.size, all.head.posId, all.last.posId))
    // Places 95 to 100 each carry one of the non-stock place types.
    assertEquals(List("Stock", "Spindle", "Gripper", "Loader", "Transfer", "Loading"), all.drop(94).map(_.posType).toList)
    // Place 3 is Disabled and place 4 is Reserved, although neither holds a tool.
    assertEquals(List((1, "Occupied"), (2, "Occupied"), (0, "Disabled"), (0, "Reserved"), (0, "Free")), positions(ts).take(5))
    val p = ts.getPosition("1", 96)
    assertEquals(("1", 96, "Spindle", 0, "Free"), (p.magId, p.posId, p.posType, p.toolIndex, p.state))
    // A single id of the form magazine.place names the same place as the two-argument form.
    assertEquals(2, ts.getPosition("1.2").toolIndex)
    // Magazine 1 has only 100 places, so place 101 gives null.
    assertNull(ts.getPosition("1.101"))
  }

  @Test def putsAToolInAPlaceAndEmptiesItsOldOne(): Unit = {
    val ts = new ToolService4J(uri)
    // Moving tool 2 to place 6 also empties its old place 2, which becomes Free.
    assertTrue(ts.updatePosition("1", 6, 2))
    assertEquals((2, "Occupied"), positions(ts)(5))
    // The tool can also be named by type and serial, and its pos then reads "1.7".
    assertTrue(ts.updatePosition("1.7", "PIPPO", 2))
    assertEquals(List((1, "Occupied"), (0, "Free"), (0, "Disabled"), (0, "Reserved"), (0, "Free"), (0, "Free"), (2, "Occupied")),
      positions(ts))
    assertEquals("1.7", ts.getTool(2).pos)
    assertTrue(ts.updatePosition("1", 5, 1))
    assertEquals("1.5", ts.getTool(1).pos)
    // Writing tool 0 into place 7 empties it and resets tool 2's pos to "0.0".
    assertTrue(ts.updatePosition("1.7", 0))
    assertEquals("0.0", ts.getTool(2).pos)
    assertEquals((0, "Free"), positions(ts)(6))
    // No PIPPO with serial 9 exists, so the move is refused.
    assertFalse(ts.updatePosition("1", 8, "PIPPO", 9))
  }

  @Test def splitsAPlaceIdOnItsLastDot(): Unit = {
    // An anonymous subclass exposes splitPid. It splits on the last dot: the part before the dot
    // is the magazine, and the part after it must parse as an Int.
    val p = new SiemensToolService(HMIType.SolutionLine, "localhost", -1) {
      def split(pid: String) = splitPid(pid)
    }
    assertEquals(("M.A", 3), p.split("M.A.3"))
    // With no dot, the whole id is the place and the magazine id is empty.
    assertEquals(("", 7), p.split("7"))
    try {
      p.split("1.x")
      fail("not refused")
    } catch {
      // A place part that is not a number fails with NumberFormatException.
      case e: NumberFormatException =>
    }
  }
}
