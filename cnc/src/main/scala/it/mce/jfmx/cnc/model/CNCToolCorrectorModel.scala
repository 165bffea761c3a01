package it.mce.jfmx.cnc.model

import it.mce.jfmx.model._

/**
 * Abstract so that the companion object below is its single instance. The wear block repeats the
 * geometry block's names one for one.
 */
abstract class CNCToolCorrectorModel extends FieldEnum {
  // format: off
  /*progressivo x ordinamento */val index                  = ValueInt()

  /*geometria contorno */val edgeType               = ValueInt()
  /*sequenza x corr. dia.*/val edgePos                = ValueInt()
  /*Length 1        */val geomLength1             = ValueDouble()
  /*Length 2        */val geomLength2             = ValueDouble()
  /*Length 3        */val geomLength3             = ValueDouble()
  /*Radius         */val geomRadius              = ValueDouble()
  /*Corner Radius   */val geomCornerRadius        = ValueDouble()
  /*Length 4        */val geomLength4             = ValueDouble()
  /*Length 5        */val geomLength5             = ValueDouble()
  /*Angle 1         */val geomAngle1              = ValueDouble()
  /*Angle 2         */val geomAngle2              = ValueDouble()

  /*usura contorno  */val wearLength1             = ValueDouble()
  /*Length 2        */val wearLength2             = ValueDouble()
  /*Length 3        */val wearLength3             = ValueDouble()
  /*Radius          */val wearRadius              = ValueDouble()
  /*Corner Radius   */val wearCornerRadius        = ValueDouble()
  /*Length 4        */val wearLength4             = ValueDouble()
  /*Length 5        */val wearLength5             = ValueDouble()
  /*Angle 1         */val wearAngle1              = ValueDouble()
  /*Angle 2         */val wearAngle2              = ValueDouble()

  /*adapter length  */val adapterLength1          = ValueDouble()
  /*adapter length 2*/val adapterLength2          = ValueDouble()
  /*  ""    3      */val adapterLength3          = ValueDouble()

  /*tool clearance Ang*/val toolClearanceAngle    = ValueDouble()
  /*cutting speed   */val cuttingSpeed            = ValueDouble()
  /*simbolo pos 3d/5a*/val H                      = ValueInt()
  /*orientazione bordo*/val orientToolEdge        = ValueDouble()
  /*geometr. Corr. #1*/val orientLength1          = ValueDouble()
  /*geometr. Corr. #2*/val orientLength2          = ValueDouble()
  /*geometr. Corr. #3*/val orientLength3          = ValueDouble()
  /*std lung. corr #1*/val orientStdLength1       = ValueDouble()
  /*std lung. corr #2*/val orientStdLength2       = ValueDouble()
  /*std lung. corr #3*/val orientStdLength3       = ValueDouble()
  /*numero di denti */val nTeeth                  = ValueInt()
  /*Angolo base     */val basicAngle              = ValueInt()

  /*user params [10]*/val userParams              = ValueArray[Double](10)

  /* monitoraggio*/val timeLife                   = ValueInt()
  /**
   * Time and piece counters are Int. Each monitored quantity keeps its life, limit and setpoint
   * together.
   */
  val timeLimit                                    = ValueInt()
  val timeSetpoint                                 = ValueInt()

  val pieceLife                                    = ValueInt()
  val pieceLimit                                   = ValueInt()
  val pieceSetpoint                                = ValueInt()

  /**
   * Wear values are Double and can hold fractions, unlike the Int time and piece counts above.
   * Time, Piece and Wear match the CNCToolModel.Monitoring names.
   */
  val wearLife                                     = ValueDouble()
  val wearLimit                                    = ValueDouble()
  val wearSetpoint                                 = ValueDouble()

  // format: on
}

/**
 * As a Scala object, its field values are created once, on first access, and shared by every user
 * of CNCToolCorrectorModel.
 */
object CNCToolCorrectorModel extends CNCToolCorrectorModel
