/*
 * A tool magazine position stored as a map-backed object, where each typed property reads and
 * writes the entry keyed by the matching ToolPositionModel field. The final get/set pairs delegate
 * to those properties, so a subclass that overrides one of them also changes the Java-style
 * accessor. The companion object holds the enumerations of position states and types, while the
 * state and posType properties themselves hold plain strings.
 */
package it.mce.jfmx.cnc.model

import it.mce.jfmx.model.{MapBasedObject}

class ToolPosition extends MapBasedObject {
  /**
   * The shared singleton model, whose field objects act as keys into this object's map.
   */
  private val M = ToolPositionModel
  override val fields = M.fields
  override val ensureDefaults = false

  def magId = this(M.magId)
  def magId_= (v: String) = this(M.magId) = v
  final def getMagId = magId
  final def setMagId(v: String) = magId = v

  def posId = this(M.posId)
  def posId_= (v: Int) = this(M.posId) = v
  final def getPosId = posId
  final def setPosId(v: Int) = posId = v

  def posType = this(M.posType)
  def posType_= (v: String) = this(M.posType) = v
  final def getPosType = posType
  final def setPosType(v: String) = posType = v

  def toolIndex = this(M.toolIndex)
  def toolIndex_= (v: Int) = this(M.toolIndex) = v
  final def getToolIndex = toolIndex
  final def setToolIndex(v: Int) = toolIndex = v

  def state = this(M.state)
  def state_= (v: String) = this(M.state) = v
  final def getState = state
  final def setState(v: String) = state = v

}

/**
 * Enumeration ids follow declaration order, so Disabled is 0 and Occupied is 3 in State, and Stock
 * is 0 and Loading is 5 in Type.
 */
object ToolPosition {
  object State extends Enumeration {
    val Disabled = Value

    val Reserved = Value

    val Free = Value

    val Occupied = Value
  }

  object Type extends Enumeration {
    val Stock = Value

    val Spindle = Value

    val Gripper = Value

    val Loader = Value

    val Transfer = Value

    val Loading = Value
  }
}
