/*
 * STAND-IN for the result type of the CAP client library, which can't be had here: a value, or the
 * code of the error that the CNC answered instead. Only the members that the service calls.
 */
package com.mcmspa.jfmx.siemens.cnc.sl

class SlCapGenericResult[T](value: T, code: Int) {
  def isValid: Boolean = code == 0

  def getValue: T = value

  def getError: SlCapError = new SlCapError(code)
}

class SlCapError(code: Int) {
  def getCode: Int = code
}
