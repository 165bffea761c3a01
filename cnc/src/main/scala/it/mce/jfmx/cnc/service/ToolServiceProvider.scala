/*
 * Defines the contract for reading and changing a CNC tool list and its magazine positions, which
 * implementing backends fill in. The concrete overloads either build a tool from a type and serial
 * number, or parse a "magazine.position" id, and then delegate to the abstract versions.
 */
package it.mce.jfmx.cnc.service

import it.mce.jfmx.cnc.model.{ CNCTool, ToolPosition }

trait ToolServiceProvider {
  def close(): Unit

  // tools
  def getTool(index: Int): Option[CNCTool]

  def getTool(toolType: String, sn: Int): Option[CNCTool]

  def list: List[CNCTool]

  def table: List[CNCTool]

  def getNumTools: Int

  def createTool(newTl: CNCTool): Option[CNCTool]

  /**
   * Index is set to 0 before the new tool is handed to the abstract createTool.
   */
  def createTool(toolType: String, sn: Int): Option[CNCTool] = {
    val t = new CNCTool
    t.index = 0
    t.toolType = toolType
    t.sn = sn
    createTool(t)
  }

  def updateTool(tl: CNCTool): Boolean

  def deleteTool(index: Int): Boolean

  def deleteTool(toolType: String, sn: Int): Boolean

  def deleteToolCorrector(index: Int): Boolean

  // tool positions
  def getPositions(mag: String): Seq[ToolPosition]

  def getPosition(mag: String, pos: Int): Option[ToolPosition]

  // position lookup by "magazine.position" id
  def getPosition(pid: String): Option[ToolPosition] = {
    val (mag, pos) = splitPid(pid)
    getPosition(mag, pos)
  }

  def updatePosition(mag: String, pos: Int, t: Int): Boolean

  def updatePosition(pid: String, t: Int): Boolean = {
    val (mag, pos) = splitPid(pid)
    updatePosition(mag, pos, t)
  }

  def updatePosition(mag: String, pos: Int, toolType: String, sn: Int): Boolean

  def updatePosition(pid: String, toolType: String, sn: Int): Boolean = {
    val (mag, pos) = splitPid(pid)
    updatePosition(mag, pos, toolType, sn)
  }

  // utils
  protected def splitPid(pid: String): (String, Int) = {
    // Splits at the last dot, so "A.B.3" gives ("A.B", 3). An id with no dot gives an empty
    // magazine name, and a non-numeric tail makes toInt throw NumberFormatException.
    val dot = pid.lastIndexOf('.')
    if (dot < 0) {
      ("", pid.toInt)
    } else {
      (pid.substring(0, dot), pid.substring(dot + 1).toInt)
    }
  }
}
