/*
 * STAND-IN for the NCK of a Siemens 840D, a device that can't be had here: its tool and magazine data
 * in memory, filled from the sample machine (cnc-sample-machine.properties), read and written through
 * the CAP addresses area[uUNIT,cCOLUMN,ROW,#COUNT], and changed by the PI services that create and
 * delete tools and edges.
 */
package com.mcmspa.jfmx.siemens.cnc

import scala.collection.JavaConverters._
import scala.collection.mutable

import com.mcmspa.jfmx.qt4.QVariant

class Nck {
  // area in lower case, unit, column, row
  private type Cell = (String, Int, Int, Int)

  private val memory = mutable.Map[Cell, String]()

  private val Address = """(/[^\[]+)(?:\[u(\d+),(?:c(\d+),)?(\d+)(?:,#(\d+))?\])?""".r

  private val toolData = Set("adaptno", "duplono", "numcuttedges", "toolident", "toolinmag", "toolinplace",
    "toolinfo", "toolmaxacc", "toolmaxvelo", "toolmon", "toolstate", "toolsize_left", "toolsize_right",
    "toolsize_upper", "toolsize_down", "toolplace_spec")

  // the per-edge blocks of a tool (column) and the configuration count of rows of one edge
  private val edgeAreas = Map(
    "/tool/compensation/edgedata" -> "numcuttedgeparams",
    "/tool/supervision/data" -> "numcuttedgeparams_ts",
    "/tool/user/edgedata" -> "numcuttedgeparams_tu")

  private val placeData = "/tool/magazine/placedata"

  {
    val sample = new java.util.Properties
    sample.load(getClass.getResourceAsStream("/cnc-sample-machine.properties"))
    for ((path, v) <- sample.asScala; (cells, block) <- address(path))
      cells.zip(if (block) v.split(",").toSeq else Seq(v)).foreach { case (c, s) => memory(c) = s.trim }
  }

  def read(path: String): Option[QVariant] = address(path) collect {
    case (cells, block) if cells.nonEmpty && (cells forall exists) =>
      if (block) new QVariant(QVariant.Type.List, cells.map(c => new QVariant(value(c))).asJava)
      else new QVariant(value(cells.head))
  }

  def write(path: String, v: QVariant): Option[Unit] = address(path) flatMap {
    case (cells, block) =>
      val values = if (block) v.getObject.asInstanceOf[java.util.List[_]].asScala.map(String.valueOf) else Seq(v.toString)
      if (values.size == cells.size && cells.zip(values).forall((writable _).tupled))
        Some(cells.zip(values).foreach((put _).tupled))
      else None
  }

  // the first argument names the channel as "4" and two digits: "401" is unit 1
  def piStart(service: String, args: Seq[String]): Option[Unit] = {
    val u = args.headOption.fold(0)(_.toInt - 400)
    (service, args.drop(1).map(_.toInt)) match {
      case ("/NC/_N_CREATO", Seq(t)) if t > 0 && !isTool(u, t) => Some(memory(toolCell("toolident", u, t)) = "")
      case ("/NC/_N_DELETO", Seq(t)) if isTool(u, t) => Some(deleteTool(u, t))
      case ("/NC/_N_CREACE", Seq(t)) if isTool(u, t) => Some(memory(toolCell("numcuttedges", u, t)) = (edges(u, t) + 1).toString)
      case ("/NC/_N_DELECE", Seq(t, e)) if isTool(u, t) && e >= 1 && e <= edges(u, t) => Some(deleteEdge(u, t, e))
      case _ => None
    }
  }

  /** The cells that an address names, and whether it names a block (#COUNT) */
  private def address(path: String): Option[(Seq[Cell], Boolean)] = path match {
    case Address(area, u, c, r, n) =>
      def num(s: String, default: Int) = Option(s).fold(default)(_.toInt)
      Some(((0 until num(n, 1)).map(i => (area.toLowerCase, num(u, 1), num(c, 0), num(r, 0) + i)), n != null))
    case _ => None
  }

  private def config(name: String) = memory.get(("/nck/configuration/" + name, 1, 0, 0)).fold(0)(_.toInt)

  private def toolCell(name: String, u: Int, t: Int): Cell = ("/tool/data/" + name, u, 0, t)

  private def tools(u: Int) = memory.keys.collect { case ("/tool/data/toolident", `u`, _, t) => t }.toList.sorted

  private def isTool(u: Int, t: Int) = memory.contains(toolCell("toolident", u, t))

  private def edges(u: Int, t: Int) = value(toolCell("numcuttedges", u, t)).toInt

  /** The tool that a cell belongs to, or 0 */
  private def toolOf(cell: Cell): Int = cell match {
    case (a, _, _, r) if a.startsWith("/tool/data/") => r
    case (a, _, c, _) if edgeAreas.contains(a) || a == "/tool/user/data" => c
    case _ => 0
  }

  private def exists(cell: Cell): Boolean = cell match {
    case (a, u, c, r) if edgeAreas.contains(a) =>
      isTool(u, c) && r >= 1 && r <= edges(u, c) * config(edgeAreas(a))
    case ("/tool/user/data", u, c, r) => isTool(u, c) && r >= 1 && r <= config("numtoolparams_tu")
    case (a, u, 0, r) if a.startsWith("/tool/data/") => toolData(a.substring(11)) && isTool(u, r)
    case (`placeData`, u, m, r) =>
      r >= 1 && r <= value(("/tool/magazinedescription/magnrplaces", u, 0, m)).toInt * config("nummagplaceparams")
    case ("/tool/catalogue/numtools", _, 0, 0) => true
    case (a, u, 0, r) if a.startsWith("/tool/catalogue/") => r >= 1 && r <= tools(u).size
    case _ => memory.contains(cell)
  }

  private def value(cell: Cell): String = cell match {
    case ("/tool/catalogue/numtools", u, _, _) => tools(u).size.toString
    case ("/tool/catalogue/toolno", u, _, r) => tools(u)(r - 1).toString
    case ("/tool/catalogue/toolident", u, _, r) => value(toolCell("toolident", u, tools(u)(r - 1)))
    case ("/tool/catalogue/nrduplo", u, _, r) => value(toolCell("duplono", u, tools(u)(r - 1)))
    case _ => memory.getOrElse(cell, "0")
  }

  private def isToolOfPlace(cell: Cell) = cell._1 == placeData && (cell._4 - 1) % config("nummagplaceparams") == 2

  private def writable(cell: Cell, v: String) = exists(cell) && !cell._1.startsWith("/tool/catalogue/") &&
    (!isToolOfPlace(cell) || v.toInt == 0 || isTool(cell._2, v.toInt))

  private def put(cell: Cell, v: String): Unit = {
    if (isToolOfPlace(cell)) {
      // the control keeps the tool's place and the place's free bit (2 of parameter 5) with it
      val (u, mag, r) = (cell._2, cell._3, cell._4)
      val (old, t, state) = (value(cell).toInt, v.toInt, (placeData, u, mag, r + 2))
      if (isTool(u, old)) placeTool(u, old, 0, 0)
      if (t > 0) placeTool(u, t, mag, (r - 1) / config("nummagplaceparams") + 1)
      memory(state) = (if (t > 0) value(state).toInt & ~2 else value(state).toInt | 2).toString
    }
    memory(cell) = v
  }

  private def placeTool(u: Int, t: Int, mag: Int, place: Int): Unit = {
    memory(toolCell("toolinmag", u, t)) = mag.toString
    memory(toolCell("toolinplace", u, t)) = place.toString
  }

  private def deleteTool(u: Int, t: Int): Unit = {
    val place = value(toolCell("toolinplace", u, t)).toInt
    if (place > 0) {
      val mag = value(toolCell("toolinmag", u, t)).toInt
      put((placeData, u, mag, (place - 1) * config("nummagplaceparams") + 3), "0")
    }
    memory.retain { case (cell, _) => cell._2 != u || toolOf(cell) != t }
  }

  // the rows of the later edges move down by one edge
  private def deleteEdge(u: Int, t: Int, e: Int): Unit = {
    for ((a, count) <- edgeAreas; n = config(count); r <- (e - 1) * n + 1 to edges(u, t) * n)
      memory.remove((a, u, t, r + n)).fold(memory.remove((a, u, t, r)))(memory.put((a, u, t, r), _))
    memory(toolCell("numcuttedges", u, t)) = (edges(u, t) - 1).toString
  }
}
