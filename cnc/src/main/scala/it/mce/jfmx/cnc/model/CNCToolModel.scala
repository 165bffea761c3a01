/*
 * Declares the fields of a CNC tool record as typed values with defaults, in declaration order,
 * from identity and position through usage limits, cutting data, user parameters and a list of
 * correctors. The singleton at the end is the instance whose field list Extractor walks, using
 * each field's name and default value to print Scala and Java accessors.
 */
package it.mce.jfmx.cnc.model

import java.util.Date

import it.mce.jfmx.model._

abstract class CNCToolModel extends FieldEnum {
  /**
   * Its names match the strings stored in monitoring, plus None.
   */
  object Monitoring extends Enumeration {
    val None, Time, Piece, Wear = Value
  }

  // format: off
  val index                  = ValueInt()
  val toolType               = ValueString()
  val sn                     = ValueInt()
  val size                   = ValueString()
  val pos                    = ValueString()
  val lastPos                = ValueString()
  val status                 = ValueInt()
  val breakCode              = ValueString()
  val lengthCheck            = ValueBoolean()
  val breakCheck             = ValueBoolean()
  val operatorPresence       = ValueBoolean()
  val monitoring             = ValueString() // valori possibili: Time, Piece, Wear

  val nominalLife            = ValueInt()
  val life                   = ValueInt()
  val limit                  = ValueInt()

  val speed                  = ValueDouble()
  val feed                   = ValueDouble()
  val power                  = ValueInt()

  val lastUsure              = ValueInt()
  val maxAcc                 = ValueDouble()
  val maxRPM                 = ValueInt()
  val pressure               = ValueInt()

  val antiImpact             = ValueInt()
  val mcReserved             = ValueString()
  /**
   * The default is the epoch, Date(0).
   */
  val lastUse                = ValueDate(new Date(0))
  val diameterClass          = ValueInt()

  val useTime                = ValueInt()
  val useCounter             = ValueInt()
  val measureTime            = ValueDate(new Date(0))

  val userParams             = ValueArray[Double](10)

  /**
   * Holds this tool's per-edge corrector records.
   */
  val correctors             = ValueList[CNCToolCorrector]

  // format: on
}

object CNCToolModel extends CNCToolModel
