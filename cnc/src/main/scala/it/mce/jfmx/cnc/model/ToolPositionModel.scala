/*
 * Declares the five typed field keys of a tool position, and ToolPosition uses the singleton
 * object as its key set.
 */
package it.mce.jfmx.cnc.model

import it.mce.jfmx.model.FieldEnum

abstract class ToolPositionModel extends FieldEnum {

  val magId = ValueString()

  val posId = ValueInt()

  val posType = ValueString()

  val toolIndex = ValueInt()

  val state = ValueString()

}

object ToolPositionModel extends ToolPositionModel
