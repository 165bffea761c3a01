/*
 * Exposes a CNC tool record as typed properties over the field-keyed map inherited from
 * MapBasedObject. Each property reads and writes through get and set with the matching key from
 * CNCToolModel, so the inherited map holds the values rather than fields declared in this class.
 * Each property has a Scala accessor pair and final Java-style getX/setX methods that forward to
 * it, so both call styles reach the same map entry. The correctors buffer has no setter here and
 * is handed to Java callers as a java.util.List view.
 */
package it.mce.jfmx.cnc.model

import scala.collection.JavaConverters.bufferAsJavaListConverter
class CNCTool extends it.mce.jfmx.model.MapBasedObject {
	/**
	 * Short alias so each accessor names its key as M.something; every key read or written below
	 * comes from CNCToolModel.
	 */
	private val M = CNCToolModel
	/**
	 * Taken from the same model object that supplies the accessor keys, so the declared field list
	 * and the keys used by get and set come from one source.
	 */
	override val fields: Iterable[it.mce.jfmx.model.FieldEnum#Value] = M.fields
	/**
	 * Overrides the inherited flag with false for tool records; what the flag changes is decided
	 * in MapBasedObject.
	 */
	override val ensureDefaults: Boolean = false
	/**
	 * Reads the map entry for M.index and returns it as Int; every getter below follows this
	 * pattern with its own key and result type.
	 */
	def index: Int = get(M.index)
	/**
	 * Java-style getter that forwards to the Scala getter; being final, it always goes through
	 * index, so an override of index is seen by both call styles.
	 */
	final def getIndex = index
	/**
	 * Writes the map entry for M.index; writing `index = v` anywhere in Scala resolves to this
	 * method.
	 */
	def index_=(v: Int): Unit = set(M.index, v)
	/**
	 * Assignment syntax calls index_= above, so setIndex and index_= cannot store values
	 * differently.
	 */
	final def setIndex(v: Int): Unit = index = v
	/**
	 * Same pattern as index: Scala getter and setter over the map entry, plus final Java-style
	 * forwarders; the pattern repeats for each property down to measureTime and userParams.
	 */
	def toolType: String = get(M.toolType)
	final def getToolType = toolType
	def toolType_=(v: String): Unit = set(M.toolType, v)
	final def setToolType(v: String): Unit = toolType = v
	def sn: Int = get(M.sn)
	final def getSn = sn
	def sn_=(v: Int): Unit = set(M.sn, v)
	final def setSn(v: Int): Unit = sn = v
	def size: String = get(M.size)
	final def getSize = size
	def size_=(v: String): Unit = set(M.size, v)
	final def setSize(v: String): Unit = size = v
	def pos: String = get(M.pos)
	final def getPos = pos
	def pos_=(v: String): Unit = set(M.pos, v)
	final def setPos(v: String): Unit = pos = v
	def lastPos: String = get(M.lastPos)
	final def getLastPos = lastPos
	def lastPos_=(v: String): Unit = set(M.lastPos, v)
	final def setLastPos(v: String): Unit = lastPos = v
	def status: Int = get(M.status)
	final def getStatus = status
	def status_=(v: Int): Unit = set(M.status, v)
	final def setStatus(v: Int): Unit = status = v
	def breakCode: String = get(M.breakCode)
	final def getBreakCode = breakCode
	def breakCode_=(v: String): Unit = set(M.breakCode, v)
	final def setBreakCode(v: String): Unit = breakCode = v
	def lengthCheck: Boolean = get(M.lengthCheck)
	final def getLengthCheck = lengthCheck
	def lengthCheck_=(v: Boolean): Unit = set(M.lengthCheck, v)
	final def setLengthCheck(v: Boolean): Unit = lengthCheck = v
	def breakCheck: Boolean = get(M.breakCheck)
	final def getBreakCheck = breakCheck
	def breakCheck_=(v: Boolean): Unit = set(M.breakCheck, v)
	final def setBreakCheck(v: Boolean): Unit = breakCheck = v
	def operatorPresence: Boolean = get(M.operatorPresence)
	final def getOperatorPresence = operatorPresence
	def operatorPresence_=(v: Boolean): Unit = set(M.operatorPresence, v)
	final def setOperatorPresence(v: Boolean): Unit = operatorPresence = v
	def monitoring: String = get(M.monitoring)
	final def getMonitoring = monitoring
	def monitoring_=(v: String): Unit = set(M.monitoring, v)
	final def setMonitoring(v: String): Unit = monitoring = v
	def nominalLife: Int = get(M.nominalLife)
	final def getNominalLife = nominalLife
	def nominalLife_=(v: Int): Unit = set(M.nominalLife, v)
	final def setNominalLife(v: Int): Unit = nominalLife = v
	def life: Int = get(M.life)
	final def getLife = life
	def life_=(v: Int): Unit = set(M.life, v)
	final def setLife(v: Int): Unit = life = v
	def limit: Int = get(M.limit)
	final def getLimit = limit
	def limit_=(v: Int): Unit = set(M.limit, v)
	final def setLimit(v: Int): Unit = limit = v
	def speed: Double = get(M.speed)
	final def getSpeed = speed
	def speed_=(v: Double): Unit = set(M.speed, v)
	final def setSpeed(v: Double): Unit = speed = v
	def feed: Double = get(M.feed)
	final def getFeed = feed
	def feed_=(v: Double): Unit = set(M.feed, v)
	final def setFeed(v: Double): Unit = feed = v
	def power: Int = get(M.power)
	final def getPower = power
	def power_=(v: Int): Unit = set(M.power, v)
	final def setPower(v: Int): Unit = power = v
	def lastUsure: Int = get(M.lastUsure)
	final def getLastUsure = lastUsure
	def lastUsure_=(v: Int): Unit = set(M.lastUsure, v)
	final def setLastUsure(v: Int): Unit = lastUsure = v
	def maxAcc: Double = get(M.maxAcc)
	final def getMaxAcc = maxAcc
	def maxAcc_=(v: Double): Unit = set(M.maxAcc, v)
	final def setMaxAcc(v: Double): Unit = maxAcc = v
	def maxRPM: Int = get(M.maxRPM)
	final def getMaxRPM = maxRPM
	def maxRPM_=(v: Int): Unit = set(M.maxRPM, v)
	final def setMaxRPM(v: Int): Unit = maxRPM = v
	def pressure: Int = get(M.pressure)
	final def getPressure = pressure
	def pressure_=(v: Int): Unit = set(M.pressure, v)
	final def setPressure(v: Int): Unit = pressure = v
	def antiImpact: Int = get(M.antiImpact)
	final def getAntiImpact = antiImpact
	def antiImpact_=(v: Int): Unit = set(M.antiImpact, v)
	final def setAntiImpact(v: Int): Unit = antiImpact = v
	def mcReserved: String = get(M.mcReserved)
	final def getMcReserved = mcReserved
	def mcReserved_=(v: String): Unit = set(M.mcReserved, v)
	final def setMcReserved(v: String): Unit = mcReserved = v
	def lastUse: java.util.Date = get(M.lastUse)
	final def getLastUse = lastUse
	def lastUse_=(v: java.util.Date): Unit = set(M.lastUse, v)
	final def setLastUse(v: java.util.Date): Unit = lastUse = v
	def diameterClass: Int = get(M.diameterClass)
	final def getDiameterClass = diameterClass
	def diameterClass_=(v: Int): Unit = set(M.diameterClass, v)
	final def setDiameterClass(v: Int): Unit = diameterClass = v
	def useTime: Int = get(M.useTime)
	final def getUseTime = useTime
	def useTime_=(v: Int): Unit = set(M.useTime, v)
	final def setUseTime(v: Int): Unit = useTime = v
	def useCounter: Int = get(M.useCounter)
	final def getUseCounter = useCounter
	def useCounter_=(v: Int): Unit = set(M.useCounter, v)
	final def setUseCounter(v: Int): Unit = useCounter = v
	def measureTime: java.util.Date = get(M.measureTime)
	final def getMeasureTime = measureTime
	def measureTime_=(v: java.util.Date): Unit = set(M.measureTime, v)
	final def setMeasureTime(v: java.util.Date): Unit = measureTime = v
	/**
	 * Returns the array held under M.userParams; the getter and setter pass the array reference
	 * through get and set as the only handling shown here.
	 */
	def userParams: Array[Double] = get(M.userParams)
	final def getUserParams = userParams
	def userParams_=(v: Array[Double]): Unit = set(M.userParams, v)
	final def setUserParams(v: Array[Double]): Unit = userParams = v
	/**
	 * Read-only at the property level: no correctors_= or setCorrectors is declared, so callers
	 * change the list contents through the buffer this returns.
	 */
	def correctors: scala.collection.mutable.Buffer[CNCToolCorrector] = get(M.correctors)
	/**
	 * asJava wraps the buffer in a live java.util.List view rather than copying it, so adds and
	 * removes made through the Java list change the same buffer that correctors returned.
	 */
	final def getCorrectors: java.util.List[CNCToolCorrector] = correctors.asJava
}
