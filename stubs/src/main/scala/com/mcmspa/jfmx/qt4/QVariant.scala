/*
 * STAND-IN for the QVariant of the CAP client library, which can't be had here: a value read from or
 * written to the CNC, as text or as a list of values. Only the members that the service calls.
 */
package com.mcmspa.jfmx.qt4

class QVariant(valueType: QVariant.Type.Value, value: AnyRef) {
  def this(value: String) = this(QVariant.Type.String, value)

  /** The text of a single value, or a java.util.List for a list */
  def getObject: AnyRef = value

  def doubleValue(): Double = toString.trim.toDouble

  def intValue(): Int = doubleValue.toInt

  override def toString: String = String.valueOf(value)
}

object QVariant {
  object Type extends Enumeration {
    val String, List = Value
  }
}
