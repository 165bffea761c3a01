/*
 * Wraps a map-backed record of tool-correction values whose keys come from CNCToolCorrectorModel,
 * and reads or writes each entry either by its position in that key list or through a named
 * accessor. Every named getter is a get on the matching model key and every setter a set on it, so
 * all values live in the MapBasedObject storage rather than in fields of this class. Each key has
 * four members: a Scala-style property pair, plus final Java-style getX and setX that call that
 * pair. Overriding the property in a subclass therefore changes the Java-style form as well.
 */
package it.mce.jfmx.cnc.model

import it.mce.jfmx.model.FieldEnum
import it.mce.jfmx.model.MapBasedObject

class CNCToolCorrector extends MapBasedObject {
    
    /**
     * Short alias for the model object. Every accessor below names its key as M.something, so
     * removing or renaming a key in the model breaks compilation here instead of pointing at
     * another entry.
     */
    private val M = CNCToolCorrectorModel
    /**
     * The key list is taken as-is from the model, so its iteration order fixes which key each
     * integer position in apply, update and lift maps to. Reordering the model changes every
     * positional lookup.
     */
    override val fields: Iterable[FieldEnum#Value] = M.fields
    /**
     * Overridden to false for the base class; nothing in this class reads the flag itself.
     */
    override val ensureDefaults = false
    
    /**
     * Turns fields into an indexed sequence on every call and fetches the key at idx, so apply(0)
     * reads whatever key the model lists first. An idx below zero or past the last key throws
     * IndexOutOfBoundsException before get runs.
     */
    def apply(idx: Int) = get(fields.toIndexedSeq(idx))
    /**
     * Unlike the named setters, this takes the value as Any. Nothing in this class checks, for
     * example, that a Double is not written to a key whose named setter takes an Int.
     */
    def update(idx: Int, v: Any) = set(fields.toIndexedSeq(idx), v)
    /**
     * Uses the same position-to-key step as apply, then calls the base class lift for that key,
     * typed here to return Option[Any].
     */
    def lift(idx: Int): Option[Any] = lift(fields.toIndexedSeq(idx))
    
    /**
     * index, edgeType and edgePos are written as Int. The getters declare no type, so each returns
     * whatever get yields for its key.
     */
    def index = get(M.index)
    def index_=(v: Int) = set(M.index, v)
    /**
     * These final wrappers go through the property pair above instead of calling get and set
     * directly, so both forms always agree.
     */
    final def getIndex = index
    final def setIndex(v: Int) = index = v 
	
    def edgeType = get(M.edgeType)
    def edgeType_=(v: Int) = set(M.edgeType, v)
    final def getEdgeType = edgeType
    final def setEdgeType(v: Int) = edgeType = v 
	
    def edgePos = get(M.edgePos)
    def edgePos_=(v: Int) = set(M.edgePos, v)
    final def getEdgePos = edgePos
    final def setEdgePos(v: Int) = edgePos = v 
	
    /**
     * Geometry values from here through geomAngle2 are written as Double.
     */
    def geomLength1 = get(M.geomLength1)
    def geomLength1_=(v: Double) = set(M.geomLength1, v)
    final def getGeomLength1 = geomLength1
    final def setGeomLength1(v: Double) = geomLength1 = v 
	
    def geomLength2 = get(M.geomLength2)
    def geomLength2_=(v: Double) = set(M.geomLength2, v)
    final def getGeomLength2 = geomLength2
    final def setGeomLength2(v: Double) = geomLength2 = v 
	
    def geomLength3 = get(M.geomLength3)
    def geomLength3_=(v: Double) = set(M.geomLength3, v)
    final def getGeomLength3 = geomLength3
    final def setGeomLength3(v: Double) = geomLength3 = v 
	
    def geomRadius = get(M.geomRadius)
    def geomRadius_=(v: Double) = set(M.geomRadius, v)
    final def getGeomRadius = geomRadius
    final def setGeomRadius(v: Double) = geomRadius = v 
	
    def geomCornerRadius = get(M.geomCornerRadius)
    def geomCornerRadius_=(v: Double) = set(M.geomCornerRadius, v)
    final def getGeomCornerRadius = geomCornerRadius
    final def setGeomCornerRadius(v: Double) = geomCornerRadius = v 
	
    def geomLength4 = get(M.geomLength4)
    def geomLength4_=(v: Double) = set(M.geomLength4, v)
    final def getGeomLength4 = geomLength4
    final def setGeomLength4(v: Double) = geomLength4 = v 
	
    def geomLength5 = get(M.geomLength5)
    def geomLength5_=(v: Double) = set(M.geomLength5, v)
    final def getGeomLength5 = geomLength5
    final def setGeomLength5(v: Double) = geomLength5 = v 
	
    def geomAngle1 = get(M.geomAngle1)
    def geomAngle1_=(v: Double) = set(M.geomAngle1, v)
    final def getGeomAngle1 = geomAngle1
    final def setGeomAngle1(v: Double) = geomAngle1 = v 
	
    def geomAngle2 = get(M.geomAngle2)
    def geomAngle2_=(v: Double) = set(M.geomAngle2, v)
    final def getGeomAngle2 = geomAngle2
    final def setGeomAngle2(v: Double) = geomAngle2 = v 
	
    /**
     * The wear group mirrors the geometry group one for one, with the same names after the prefix
     * and the same Double type.
     */
    def wearLength1 = get(M.wearLength1)
    def wearLength1_=(v: Double) = set(M.wearLength1, v)
    final def getWearLength1 = wearLength1
    final def setWearLength1(v: Double) = wearLength1 = v 
	
    def wearLength2 = get(M.wearLength2)
    def wearLength2_=(v: Double) = set(M.wearLength2, v)
    final def getWearLength2 = wearLength2
    final def setWearLength2(v: Double) = wearLength2 = v 
	
    def wearLength3 = get(M.wearLength3)
    def wearLength3_=(v: Double) = set(M.wearLength3, v)
    final def getWearLength3 = wearLength3
    final def setWearLength3(v: Double) = wearLength3 = v 
	
    def wearRadius = get(M.wearRadius)
    def wearRadius_=(v: Double) = set(M.wearRadius, v)
    final def getWearRadius = wearRadius
    final def setWearRadius(v: Double) = wearRadius = v 
	
    def wearCornerRadius = get(M.wearCornerRadius)
    def wearCornerRadius_=(v: Double) = set(M.wearCornerRadius, v)
    final def getWearCornerRadius = wearCornerRadius
    final def setWearCornerRadius(v: Double) = wearCornerRadius = v 
	
    def wearLength4 = get(M.wearLength4)
    def wearLength4_=(v: Double) = set(M.wearLength4, v)
    final def getWearLength4 = wearLength4
    final def setWearLength4(v: Double) = wearLength4 = v 
	
    def wearLength5 = get(M.wearLength5)
    def wearLength5_=(v: Double) = set(M.wearLength5, v)
    final def getWearLength5 = wearLength5
    final def setWearLength5(v: Double) = wearLength5 = v 
	
    def wearAngle1 = get(M.wearAngle1)
    def wearAngle1_=(v: Double) = set(M.wearAngle1, v)
    final def getWearAngle1 = wearAngle1
    final def setWearAngle1(v: Double) = wearAngle1 = v 
	
    def wearAngle2 = get(M.wearAngle2)
    def wearAngle2_=(v: Double) = set(M.wearAngle2, v)
    final def getWearAngle2 = wearAngle2
    final def setWearAngle2(v: Double) = wearAngle2 = v 
	
    /**
     * The three adapter lengths are each written as Double.
     */
    def adapterLength1 = get(M.adapterLength1)
    def adapterLength1_=(v: Double) = set(M.adapterLength1, v)
    final def getAdapterLength1 = adapterLength1
    final def setAdapterLength1(v: Double) = adapterLength1 = v 
	
    def adapterLength2 = get(M.adapterLength2)
    def adapterLength2_=(v: Double) = set(M.adapterLength2, v)
    final def getAdapterLength2 = adapterLength2
    final def setAdapterLength2(v: Double) = adapterLength2 = v 
	
    def adapterLength3 = get(M.adapterLength3)
    def adapterLength3_=(v: Double) = set(M.adapterLength3, v)
    final def getAdapterLength3 = adapterLength3
    final def setAdapterLength3(v: Double) = adapterLength3 = v 
	
    /**
     * toolClearanceAngle and cuttingSpeed are both written as Double.
     */
    def toolClearanceAngle = get(M.toolClearanceAngle)
    def toolClearanceAngle_=(v: Double) = set(M.toolClearanceAngle, v)
    final def getToolClearanceAngle = toolClearanceAngle
    final def setToolClearanceAngle(v: Double) = toolClearanceAngle = v 
	
    def cuttingSpeed = get(M.cuttingSpeed)
    def cuttingSpeed_=(v: Double) = set(M.cuttingSpeed, v)
    final def getCuttingSpeed = cuttingSpeed
    final def setCuttingSpeed(v: Double) = cuttingSpeed = v 
	
    /**
     * H is written as an Int, unlike the Double values around it.
     */
    def H = get(M.H)
    def H_=(v: Int) = set(M.H, v)
    final def getH = H
    final def setH(v: Int) = H = v 
	
    /**
     * orientToolEdge through orientStdLength3 are all written as Double.
     */
    def orientToolEdge = get(M.orientToolEdge)
    def orientToolEdge_=(v: Double) = set(M.orientToolEdge, v)
    final def getOrientToolEdge = orientToolEdge
    final def setOrientToolEdge(v: Double) = orientToolEdge = v 
	
    def orientLength1 = get(M.orientLength1)
    def orientLength1_=(v: Double) = set(M.orientLength1, v)
    final def getOrientLength1 = orientLength1
    final def setOrientLength1(v: Double) = orientLength1 = v 
	
    def orientLength2 = get(M.orientLength2)
    def orientLength2_=(v: Double) = set(M.orientLength2, v)
    final def getOrientLength2 = orientLength2
    final def setOrientLength2(v: Double) = orientLength2 = v 
	
    def orientLength3 = get(M.orientLength3)
    def orientLength3_=(v: Double) = set(M.orientLength3, v)
    final def getOrientLength3 = orientLength3
    final def setOrientLength3(v: Double) = orientLength3 = v 
	
    def orientStdLength1 = get(M.orientStdLength1)
    def orientStdLength1_=(v: Double) = set(M.orientStdLength1, v)
    final def getOrientStdLength1 = orientStdLength1
    final def setOrientStdLength1(v: Double) = orientStdLength1 = v 
	
    def orientStdLength2 = get(M.orientStdLength2)
    def orientStdLength2_=(v: Double) = set(M.orientStdLength2, v)
    final def getOrientStdLength2 = orientStdLength2
    final def setOrientStdLength2(v: Double) = orientStdLength2 = v 
	
    def orientStdLength3 = get(M.orientStdLength3)
    def orientStdLength3_=(v: Double) = set(M.orientStdLength3, v)
    final def getOrientStdLength3 = orientStdLength3
    final def setOrientStdLength3(v: Double) = orientStdLength3 = v 
	
    /**
     * nTeeth and basicAngle take Int. basicAngle is the only angle-named value here written as an
     * Int rather than a Double.
     */
    def nTeeth = get(M.nTeeth)
    def nTeeth_=(v: Int) = set(M.nTeeth, v)
    final def getNTeeth = nTeeth
    final def setNTeeth(v: Int) = nTeeth = v 
	
    def basicAngle = get(M.basicAngle)
    def basicAngle_=(v: Int) = set(M.basicAngle, v)
    final def getBasicAngle = basicAngle
    final def setBasicAngle(v: Int) = basicAngle = v 
	
    /**
     * This is the only value taking an array: the whole Array[Double] is stored under one key, so
     * the parameter list is read and replaced as a single value.
     */
    def userParams = get(M.userParams)
    def userParams_=(v: Array[Double]) = set(M.userParams, v)
    final def getUserParams = userParams
    final def setUserParams(v: Array[Double]) = userParams = v 
	
    /**
     * The time and piece counters each have a life, a limit and a setpoint, all written as Int.
     */
    def timeLife = get(M.timeLife)
    def timeLife_=(v: Int) = set(M.timeLife, v)
    final def getTimeLife = timeLife
    final def setTimeLife(v: Int) = timeLife = v 
	
    def timeLimit = get(M.timeLimit)
    def timeLimit_=(v: Int) = set(M.timeLimit, v)
    final def getTimeLimit = timeLimit
    final def setTimeLimit(v: Int) = timeLimit = v 
	
    def timeSetpoint = get(M.timeSetpoint)
    def timeSetpoint_=(v: Int) = set(M.timeSetpoint, v)
    final def getTimeSetpoint = timeSetpoint
    final def setTimeSetpoint(v: Int) = timeSetpoint = v 
	
    def pieceLife = get(M.pieceLife)
    def pieceLife_=(v: Int) = set(M.pieceLife, v)
    final def getPieceLife = pieceLife
    final def setPieceLife(v: Int) = pieceLife = v 
	
    def pieceLimit = get(M.pieceLimit)
    def pieceLimit_=(v: Int) = set(M.pieceLimit, v)
    final def getPieceLimit = pieceLimit
    final def setPieceLimit(v: Int) = pieceLimit = v 
	
    def pieceSetpoint = get(M.pieceSetpoint)
    def pieceSetpoint_=(v: Int) = set(M.pieceSetpoint, v)
    final def getPieceSetpoint = pieceSetpoint
    final def setPieceSetpoint(v: Int) = pieceSetpoint = v 
	
    /**
     * The wear counters take Double, unlike the time and piece counters above, so callers must
     * pass a Double here.
     */
    def wearLife = get(M.wearLife)
    def wearLife_=(v: Double) = set(M.wearLife, v)
    final def getWearLife = wearLife
    final def setWearLife(v: Double) = wearLife = v 
	
    def wearLimit = get(M.wearLimit)
    def wearLimit_=(v: Double) = set(M.wearLimit, v)
    final def getWearLimit = wearLimit
    final def setWearLimit(v: Double) = wearLimit = v 
	
    def wearSetpoint = get(M.wearSetpoint)
    def wearSetpoint_=(v: Double) = set(M.wearSetpoint, v)
    final def getWearSetpoint = wearSetpoint
    final def setWearSetpoint(v: Double) = wearSetpoint = v 
	
}
