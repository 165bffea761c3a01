/*
 * A facade over a ToolServiceProvider, chosen by the factory from a URI, that turns provider
 * results into java.util maps and lists for Java callers. Each tool becomes a full map of its
 * fields, except in list, which keeps only identifying keys. Incoming maps are turned into a
 * CNCTool before they reach the provider. Position lookups and position updates pass straight
 * through, with positions converted via toJMap.
 */
package it.mce.jfmx.cnc.service

import scala.collection.JavaConverters._

import java.net.URI
import java.util

import it.mce.jfmx.cnc.model.{CNCToolModel, CNCTool}

class ToolLibService(val provider: ToolServiceProvider) {

  /**
   * Both auxiliary constructors defer provider choice to the factory, which reads the URI.
   */
  def this(uri: URI) = this(ToolServiceProviderFactory.newProvider(uri))

  def this(uri: String) = this(ToolServiceProviderFactory.newProvider(uri))

  /**
   * The result is None when the provider finds no tool, and otherwise a map of all the tool's
   * fields.
   */
  def getTool(index: Int): Option[util.Map[String, _ >: AnyRef]] = {
    provider.getTool(index).map(fullMap)
  }

  def getTool(toolType: String, sn: Int): Option[util.Map[String, _ >: AnyRef]] = {
    provider.getTool(toolType, sn).map(fullMap)
  }

  def list: util.List[util.Map[String, _ >: AnyRef]] = {
    // Unlike table, each entry here goes through shortMap, so callers get a lighter list.
    provider.list.map(shortMap).asJava
  }

  def table: util.List[util.Map[String, _ >: AnyRef]] = {
    provider.table.map(fullMap).asJava
  }

  def createTool(map: util.Map[String, _]): Option[util.Map[String, _ >: AnyRef]] = {
    provider.createTool(toolFromMap(map)).map(fullMap)
  }

  def createTool(toolType: String, sn: Int): Option[util.Map[String, _ >: AnyRef]] = {
    provider.createTool(toolType, sn).map(fullMap)
  }

  def updateTool(map: util.Map[String, _]): Boolean = {
    provider.updateTool(toolFromMap(map))
  }

  def deleteTool(index: Int): Boolean = {
    provider.deleteTool(index)
  }

  def deleteTool(toolType: String, sn: Int): Boolean = {
    provider.deleteTool(toolType, sn)
  }

  def deleteToolCorrector(index: Int): Boolean = {
    provider.deleteToolCorrector(index)
  }

  // Positions

  def getPositions(mag: String): util.List[util.Map[String, Any]] = {
    provider.getPositions(mag).map(_.toJMap()).asJava
  }

  def getPosition(mag: String, pos: Int): Option[util.Map[String, Any]] = {
    provider.getPosition(mag, pos).map(_.toJMap())
  }

  def updatePosition(mag: String, pos: Int, t: Int): Boolean = {
    provider.updatePosition(mag, pos, t)
  }

  /**
   * These overloads take a single position id string in place of the magazine and position pair.
   */
  def updatePosition(pid: String, t: Int): Boolean = {
    provider.updatePosition(pid, t)
  }

  def updatePosition(mag: String, pos: Int, toolType: String, sn: Int): Boolean = {
    provider.updatePosition(mag, pos, toolType, sn)
  }

  def updatePosition(pid: String, toolType: String, sn: Int): Boolean = {
    provider.updatePosition(pid, toolType, sn)
  }


  /**
   * Starts from a new empty CNCTool and applies the given entries through its update method.
   */
  private def toolFromMap(map: util.Map[String, _]): CNCTool = {
    val cnt = new CNCTool
    cnt.update(map.asScala)
    cnt
  }

  private def fullMap(cnt: CNCTool): util.Map[String, _ >: AnyRef] = {
    cnt.toJMap()
  }

  // keeps only the identifying fields: index, toolType and sn
  private def shortMap(cnt: CNCTool): util.Map[String, _ >: AnyRef] = {
    // Keys are matched through each field's toString, and calling retainAll on the keySet view
    // removes the other entries from lm itself.
    val lm = cnt.toJMap()
    lm.keySet().retainAll(List(CNCToolModel.index,
      CNCToolModel.toolType,
      CNCToolModel.sn).map(_.toString).asJava)
    lm
  }

}

/**
 * Manual run against the controller whose URI is the first argument (a fixed address without one):
 * prints the tool list and the positions of magazine 1.
 */
object ToolLibService extends App {
  val tLib = new ToolLibService(if (args.nonEmpty) args(0) else "S840Dsl://203.0.113.42")
  tLib.list.asScala.foreach(println)
  tLib.getPositions("1").asScala.foreach(println)

  val map = new util.LinkedHashMap[String, Any]()
  map.put("toolType", "PIPPO")
  map.put("sn", "2")
  map.put("size", "2211")
  // Prints the Boolean result of assigning the tool of type PIPPO, serial 2, to the position whose
  // id is the string shown.
  println(tLib.updatePosition("1.95", "PIPPO", 2))
}
