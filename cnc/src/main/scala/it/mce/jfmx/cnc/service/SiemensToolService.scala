/*
 * Maps a tool-management interface onto variable reads, writes and PI service starts on a Siemens
 * CNC through a CAP client, for either a PowerLine or a SolutionLine HMI. getTool, getNumTools and
 * the magazine-place methods call connect first, which restores the link and caches five
 * configuration counts. Those counts size every edge, supervision, user and place address the
 * helpers build. getTool and list build CNCTool objects from tool data, per-edge compensation,
 * supervision and user blocks. createTool, updateTool and updateCorrector write the same fields
 * back in the same layout, resolving tool numbers through the catalogue.
 */
package it.mce.jfmx.cnc.service

import com.mcmspa.jfmx.qt4.QVariant
import com.mcmspa.jfmx.siemens.cnc.sl.SlCapGenericResult
import com.mcmspa.jfmx.siemens.cnc.{PlCapClient, CapClient, SlCapClient}
import it.mce.jfmx.cnc.model._
import java.util
import scala.collection.JavaConverters._

/**
 * Chooses the CAP client class, and whether toolMaxAcc and toolMaxVelo are read at all.
 */
object HMIType extends Enumeration {
    val PowerLine, SolutionLine = Value
}

/**
 * Each value's name is put verbatim into "/tool/data/<name>[u<c>,<t>]" through %s, so a name must
 * match the CNC variable exactly.
 */
object T_TD extends Enumeration {
    type T_TD = Value
    val adaptNo,
    duploNo,
    numCuttEdges,
    toolIdent,
    toolInMag,
    toolInPlace,
    toolInfo,
    toolMaxAcc,
    toolMaxVelo,
    toolMon,
    toolState,
    toolsize_left,
    toolsize_right,
    toolsize_upper,
    toolsize_down
    = Value
}

class SiemensToolService(val hmiType: HMIType.Value,
                         val host: String, val port: Int, val channel: Int = 1)
        extends ToolServiceProvider {
    import T_TD._
    import HMIType._
    import CNCToolModel._
    import ToolPositionModel._

    /**
     * A negative port selects 9000 for either client type.
     */
    val cap: CapClient = hmiType match {
        case PowerLine => new PlCapClient(host, if (port < 0) 9000 else port)
        case SolutionLine => new SlCapClient(host, if (port < 0) 9000 else port)
    }

    def close() {
        cap.disconnect()
    }

    /**
     * Disconnects when the object is finalized; any throwable from disconnect is swallowed so
     * super.finalize still runs.
     */
    protected override def finalize() {
        try {
            close()
        } catch {
            case ign: Throwable => //ignore
        }
        super.finalize()
    }

    /**
     * Configuration counts, 0 until connect reads them successfully; a failed read leaves 0 and
     * connect retries it next time.
     */
    var numToolParams_tu = 0
    var numCuttEdgeParams = 0
    var numCuttEdgeParams_ts = 0
    var numCuttEdgeParams_tu = 0
    var numMagPlaceParams = 0

    /**
     * All-or-nothing read: one failed variable makes the whole result an empty Map, and getTool
     * treats that as "no tool". On PowerLine the toolMaxAcc and toolMaxVelo keys are never
     * present.
     */
    def readToolData(c: Int, t: Int): Map[T_TD.Value, String] = {
        connect()
        val tuples = T_TD.values
                .filter(l => hmiType == SolutionLine || (l != toolMaxAcc && l != toolMaxVelo))
                .map { l =>
                    val res = cap.read("/tool/data/%s[u%d,%d]".format(l, c, t))
                    (l, if (res.isValid) res.getValue.toString else null)
                }
        if (tuples.exists({
            case (name, value) => value == null
        })) Map() else tuples.toMap
    }

    /**
     * True only if every write is valid; an empty map gives true because forall over nothing
     * holds.
     */
    def writeToolData(c: Int, t: Int, m: Map[T_TD.Value, String]): Boolean = {
        connect()
        (for (tp <- m)
        yield cap.write("/tool/data/%s[u%d,%d]".format(tp._1, c, t), new QVariant(tp._2)).isValid).forall(_ == true)
    }

    /**
     * Relies on numToolParams_tu from an earlier connect; while it is 0, every n from 1 upward
     * yields None.
     */
    def readToolUserData(c: Int, t: Int, n: Int): Option[Double] =
        if (n > numToolParams_tu) None
        else asOption(cap.read("/tool/user/data[u%d,c%d,%d]".format(c, t, n)))
                .map(_.doubleValue)

    def writeToolUserData(c: Int, t: Int, n: Int, v: Double): Boolean =
        if (n > numToolParams_tu) false
        else cap.write("/tool/user/data[u%d,c%d,%d]".format(c, t, n), new QVariant(v.toString))
                .isValid

    /**
     * Edge e's block starts at (e-1)*numCuttEdgeParams+1; with 25 parameters, edge 2 reads 25
     * values from index 26. An invalid read gives an empty Seq.
     */
    def readToolCompensation(c: Int, t: Int, e: Int): Seq[Double] = {
        val res = cap.read("/tool/compensation/edgeData[u%d,c%d,%d,#%d]"
                .format(c, t, (e - 1) * numCuttEdgeParams + 1, numCuttEdgeParams))
        if (res.isValid)
            res.getValue.getObject
                    .asInstanceOf[util.List[QVariant]]
                    .asScala
                    .map(_.doubleValue)
        else
            Seq()
    }

    def writeToolCompensation(c: Int, t: Int, e: Int, v: Seq[Double]) = {
        // Copies at most numCuttEdgeParams values; a shorter v writes only that many, starting at
        // the edge's first parameter.
        val ll = new util.Vector[Any]()
        val it1 = v.iterator
        while (ll.size() < numCuttEdgeParams && it1.hasNext) ll.add(it1.next())
        cap.write("/tool/compensation/edgeData[u%d,c%d,%d,#%d]"
                .format(c, t, (e - 1) * numCuttEdgeParams + 1, ll.size()),
            new QVariant(QVariant.Type.List, ll))
                .isValid

    }

    /**
     * Writes one parameter n of edge e; with 25 parameters, e=2 and n=3 address index 28.
     */
    def writeToolCompensation(c: Int, t: Int, e: Int, n: Int, v: String) =
        cap.write("/tool/compensation/edgeData[u%d,c%d,%d]"
                .format(c, t, (e - 1) * numCuttEdgeParams + n),
            new QVariant(v))
                .isValid

    /**
     * Same block arithmetic as readToolCompensation, sized by numCuttEdgeParams_tu.
     */
    def readToolEdgeUser(c: Int, t: Int, e: Int): Seq[Double] = {
        val res = cap.read("/tool/user/edgeData[u%d,c%d,%d,#%d]"
                .format(c, t, (e - 1) * numCuttEdgeParams_tu + 1, numCuttEdgeParams_tu))
        if (res.isValid)
            res.getValue.getObject
                    .asInstanceOf[util.List[QVariant]]
                    .asScala
                    .map(_.doubleValue)
        else
            Seq()
    }

    def writeToolEdgeUser(c: Int, t: Int, e: Int, n: Int, v: Double) =
        // Indexes beyond the configured per-edge user count return false without writing.
        if (n <= numCuttEdgeParams_tu)
            cap.write("/tool/user/edgeData[u%d,c%d,%d]"
                    .format(c, t, (e - 1) * numCuttEdgeParams_tu + n),
                new QVariant(v.toString))
                    .isValid
        else
            false

    def writeToolEdgeUser(c: Int, t: Int, e: Int, v: Seq[Double]) = {
        val ll = new util.Vector[Any]()
        val it1 = v.iterator
        while (ll.size() < numCuttEdgeParams_tu && it1.hasNext) ll.add(it1.next())
        cap.write("/tool/user/edgeData[u%d,c%d,%d,#%d]"
                .format(c, t, (e - 1) * numCuttEdgeParams_tu + 1, ll.size()),
            new QVariant(QVariant.Type.List, ll))
                .isValid
    }

    /**
     * Supervision block per edge, sized by numCuttEdgeParams_ts; getTool indexes it in monFields
     * order.
     */
    def readMonitoring(c: Int, t: Int, e: Int): Seq[Double] = {
        val res = cap.read("/tool/supervision/data[u%d,c%d,%d,#%d]"
                .format(c, t, (e - 1) * numCuttEdgeParams_ts + 1, numCuttEdgeParams_ts))
        if (res.isValid)
            res.getValue.getObject
                    .asInstanceOf[util.List[QVariant]]
                    .asScala
                    .map(_.doubleValue)
        else
            Seq()
    }

    /**
     * Each defined value at position i goes to parameter i+1 of the edge. None entries and
     * positions at or past numCuttEdgeParams_ts are skipped, and the result is true only if every
     * write made is valid.
     */
    def writeMonitoring(c: Int, t: Int, e: Int,
                        values: Seq[Option[AnyVal]]): Boolean = {
        (for (i <- 0 until values.size
              if values(i).isDefined && i < numCuttEdgeParams_ts)
        yield cap.write("/tool/supervision/data[u%d,c%d,%d]"
                .format(c, t, (e - 1) * numCuttEdgeParams_ts + i + 1),
            new QVariant(values(i).get.toString)).isValid).forall(_ == true)
    }

    /**
     * Reconnects only when checkConnection fails, then fills each count still at 0, so a count
     * read once is never reread.
     */
    def connect(): Unit = {
        if (!cap.checkConnection) {
            cap.disconnect()
            cap.connect()
        }
        if (numToolParams_tu == 0)
            numToolParams_tu = asOption(cap.read("/Nck/Configuration/numToolParams_tu"))
                    .map(_.intValue)
                    .getOrElse(0)
        if (numCuttEdgeParams == 0)
            numCuttEdgeParams = asOption(cap.read("/Nck/Configuration/numCuttEdgeParams"))
                    .map(_.intValue)
                    .getOrElse(0)
        if (numCuttEdgeParams_ts == 0)
            numCuttEdgeParams_ts = asOption(cap.read("/Nck/Configuration/numCuttEdgeParams_ts"))
                    .map(_.intValue)
                    .getOrElse(0)
        if (numCuttEdgeParams_tu == 0)
            numCuttEdgeParams_tu = asOption(cap.read("/Nck/Configuration/numCuttEdgeParams_tu"))
                    .map(_.intValue)
                    .getOrElse(0)
        if (numMagPlaceParams == 0)
            numMagPlaceParams = asOption(cap.read("/Nck/Configuration/numMagPlaceParams"))
                    .map(_.intValue)
                    .getOrElse(0)

    }

    def getNumTools: Int = {
        connect()
        val capRes = cap.read("/tool/catalogue/numTools")
        if (capRes.isValid)
            capRes.getValue.intValue
        else
            // Unlike most reads here, a failed count raises with the CAP error code instead of
            // returning an empty result.
            throw new RuntimeException("CapError: " + capRes.getError.getCode)
    }

    /**
     * Throws if the edge count cannot be read.
     */
    def getNumCorrectors(t: Int): Int = {
        // Reads the numCuttEdges tool-data variable for this service's channel.
        connect()
        asOption(cap.read("/tool/data/%s[u%d,%d]"
                .format(numCuttEdges, channel, t)))
                .getOrElse(throw new RuntimeException("reading numCuttEdges"))
                .intValue
    }

    private def asOption[T](slr: SlCapGenericResult[T]) =
        if (slr.isValid)
            Some(slr.getValue)
        else
            None;

    /**
     * Supervision codes and their names; getTool maps code to name with "Unknown" as fallback, and
     * updateTool maps name back to code case-insensitively.
     */
    private val monTag = Map(
        0 -> "None",
        1 -> "Time",
        2 -> "Piece",
        4 -> "Wear"
    )

    /**
     * Order defines the supervision parameter layout: index 0 is timeLimit through index 8
     * wearSetpoint. getTool reads mData with the same indexes, and updateCorrector writes by this
     * order.
     */
    private val monFields = List(
        CNCToolCorrectorModel.timeLimit,
        CNCToolCorrectorModel.timeLife,
        CNCToolCorrectorModel.pieceLimit,
        CNCToolCorrectorModel.pieceLife,
        CNCToolCorrectorModel.timeSetpoint,
        CNCToolCorrectorModel.pieceSetpoint,
        CNCToolCorrectorModel.wearLimit,
        CNCToolCorrectorModel.wearLife,
        CNCToolCorrectorModel.wearSetpoint
    )

    def getTool(idx: Int): Option[CNCTool] = {
        connect()
        val data = readToolData(channel, idx)
        if (data.isEmpty)
            None
        else {
            val tool = new CNCTool()
            tool.index = idx
            // The four size digits are concatenated as strings, e.g. "1","1","2","2" gives "1122";
            // updateTool splits them back one character each.
            tool.toolType = data(toolIdent)
            tool(sn) = data(duploNo).toInt
            tool(size) = data(toolsize_left) + data(toolsize_right) +
                    data(toolsize_upper) + data(toolsize_down)
            tool(pos) = data(toolInMag) + "." + data(toolInPlace)
            // lift is used because these keys are absent on PowerLine, so those tools get 0.
            tool(maxAcc) = data.lift(toolMaxAcc).map(_.toDouble).getOrElse(0.0)
            tool(maxRPM) = data.lift(toolMaxVelo).map(_.toDouble.toInt).getOrElse(0)
            tool(monitoring) = monTag.get(data(toolMon).toInt).getOrElse("Unknown")
            tool(status) = data(toolState).toInt
            // Asks for as many user parameters as the tool model's array holds, filling unreadable
            // ones with 0.0.
            tool(userParams) = (for (i <- 1 to tool.userParams.length)
            yield readToolUserData(channel, idx, i).getOrElse(0.0)
                    ).toArray
            val nc = data(numCuttEdges).toInt
            for (i <- 1 to nc) {
                val eData = readToolCompensation(channel, idx, i)
                val mData = readMonitoring(channel, idx, i)
                val uData = readToolEdgeUser(channel, idx, i)
                val tc = new CNCToolCorrector
                // Compensation values land in corrector parameters 1..n, matching the CNC's
                // 1-based parameter numbers.
                for (j <- 0 until eData.size) tc(j + 1) = eData(j)
                for (j <- 0 until tc.userParams.length) tc.userParams(j) = uData.lift(j).getOrElse(0.0)
                tc(CNCToolCorrectorModel.timeLife) = mData(1).toInt;
                tc(CNCToolCorrectorModel.timeLimit) = mData(0).toInt;
                tc(CNCToolCorrectorModel.timeSetpoint) = mData(4).toInt;
                tc(CNCToolCorrectorModel.pieceLife) = mData(3).toInt;
                tc(CNCToolCorrectorModel.pieceLimit) = mData(2).toInt;
                tc(CNCToolCorrectorModel.pieceSetpoint) = mData(5).toInt;
                // The wear entries use lift so a supervision block shorter than nine values still
                // yields 0.0 instead of failing.
                tc(CNCToolCorrectorModel.wearLife) = mData.lift(7).getOrElse(0.0);
                tc(CNCToolCorrectorModel.wearLimit) = mData.lift(6).getOrElse(0.0);
                tc(CNCToolCorrectorModel.wearSetpoint) = mData.lift(8).getOrElse(0.0);
                tool(correctors) += tc;

            }
            Some(tool)
        }
    }

    /**
     * Scans the catalogue for the first matching ident and duplo number, then rereads that tool in
     * full; None if nothing matches.
     */
    def getTool(toolType: String, sn: Int): Option[CNCTool] =
        list.collectFirst {
            case tool if tool.toolType == toolType && tool.sn == sn => getTool(tool.index).get
        }

    private case class CataloqueItem(toolNo: Int, toolIdent: String, nrDuplo: Int)

    /**
     * Builds entries from three parallel lists read separately, so index i of each must describe
     * the same tool.
     */
    private def cataloque: List[CataloqueItem] = {
        val n = getNumTools

        val toolNo = readCataloqueItems("toolNo", n)
        val toolIdent = readCataloqueItems("toolIdent", n)
        val nrDuplo = readCataloqueItems("nrDuplo", n)

        for (i <- (0 until n).toList) yield
        CataloqueItem(toolNo(i).intValue(), toolIdent(i).toString,
            nrDuplo(i).intValue())

    }

    // reads the catalogue in blocks of `step` entries
    private def readCataloqueItems(label: String, n: Int): List[QVariant] = {
        // With n=70 this reads blocks starting at 1 (#32), 33 (#32) and 65 (#6). n=0 reads
        // nothing, and any failed block throws.
        val step = 32
        (0 until n by step).flatMap { i =>
            val varName = "%s[u%d,%d,#%d]".format(label, channel, i + 1, Math.min(step, n - i))
            val c = asOption(cap.read("/tool/catalogue/" + varName)) getOrElse
                    {
                        throw new RuntimeException("Error in reading cataloque:" + varName)
                    }
            c.getObject.asInstanceOf[util.List[QVariant]].asScala
        }.toList
    }

    def list: List[CNCTool] =
        for (ci <- cataloque) yield {
            val t = new CNCTool
            t.index = ci.toolNo
            t.toolType = ci.toolIdent
            t.sn = ci.nrDuplo
            t
        }

    /**
     * Tools whose data read fails are dropped, since getTool returns None for them.
     */
    def table: List[CNCTool] = {
        val n = getNumTools
        for (i <- readCataloqueItems("toolNo", n);
             t <- getTool(i.intValue()))
        yield t
    }

    def createTool(newTl: CNCTool): Option[CNCTool] = {

        val db = cataloque
        // Rejects a tool whose number or whose ident plus duplo pair is already catalogued.
        if (db exists (cp =>
            cp.toolNo == newTl.index || (cp.toolIdent == newTl.toolType && cp.nrDuplo == newTl.sn)))
            None
        else {
            if (newTl.index == 0) {
                // Index 0 means "pick one": the lowest free number from 1 to 32000, or 0 if none
                // is free, which leads to None below.
                newTl.index = (1 to 32000).find(i => !(db exists (cp => cp.toolNo == i))) getOrElse 0
            }
            // For channel 1 and tool 7 these give "401" and "00007" as the PI arguments.
            val chId = "4%02d".format(channel)
            val tlId = "%05d".format(newTl.index)
            if (newTl.index <= 0)
                None
            else if (!cap.piStart("/NC/_N_CREATO", chId, tlId).isValid)
                None
            else {
                // After the PI service succeeds, sets toolplace_spec to "1", copies the tool's
                // fields, and rereads the stored tool.
                cap.write("/tool/data/toolplace_spec[u%d,%d]".format(channel, newTl.index), new QVariant("1"))
                updateTool(newTl)
                getTool(newTl.index)
            }
        }
    }

    def updateTool(tool: CNCTool): Boolean = {
        // A non-positive index is resolved through the catalogue by ident and duplo number; no
        // match gives 0 and the call returns false.
        val t = if (tool.index > 0) tool.index
        else {
            cataloque.find(ci =>
                ci.toolIdent == tool.toolType && ci.nrDuplo == tool.sn
            ).map(_.toolNo).getOrElse(0)

        }
        if (t == 0) false
        else {
            writeToolData(channel, t, Map(
                toolIdent -> tool.lift(toolType),
                duploNo -> tool.lift(sn),
                toolsize_left -> tool.get(size).lift(0).map(_ - '0'),
                toolsize_right -> tool.get(size).lift(1).map(_ - '0'),
                toolsize_upper -> tool.get(size).lift(2).map(_ - '0'),
                toolsize_down -> tool.get(size).lift(3).map(_ - '0'),
                toolState -> tool.lift(status),
                toolMaxAcc -> tool.lift(maxAcc),
                toolMaxVelo -> tool.lift(maxRPM),
                toolMon -> monTag.find(_._2.equalsIgnoreCase(tool(monitoring))).map(_._1)
            ).flatMap(tp => tp._2.map(v => (tp._1, v.toString))))

            val up = tool.lift(userParams).getOrElse(Array[Double]())
            for (i <- 0 until up.length)
                writeToolUserData(channel, t, i + 1, up(i))

            val n = tool.correctors.size
            // Asks for one edge per corrector, and at least one edge.
            createCorrectors(t, Math.max(1, n))

            for (i <- 0 until n)
                updateCorrector(t, i + 1, tool.correctors(i))

            // Returns true once the tool number is resolved; the results of the individual writes
            // are not folded in.
            true
        }
    }

    def updateCorrector(t: Int, n: Int, tc: CNCToolCorrector) {
        // Writes each compensation parameter the corrector holds, one variable at a time.
        for (i <- 1 to numCuttEdgeParams) {
            tc.lift(i).foreach(v =>
                writeToolCompensation(channel, t, n, i, v.toString)
            )
        }
        val up = tc.lift(CNCToolCorrectorModel.userParams).getOrElse(Array[Double]())
        for (i <- 0 until up.length)
            writeToolEdgeUser(channel, t, n, i + 1, up(i))

        val ll = monFields.map(tc.lift(_))
        writeMonitoring(channel, t, n, ll)

    }

    /**
     * Starts the edge-creation PI service once for each missing edge; with 1 existing and n=3 it
     * runs twice, and with cur ≥ n it does nothing.
     */
    private def createCorrectors(t: Int, n: Int) = {
        val cur = getNumCorrectors(t)
        for (i <- cur until n)
            cap.piStart("/NC/_N_CREACE", "4%02d".format(channel), "%05d".format(t))
    }

    def deleteTool(index: Int): Boolean = {
        // Removes the edges first; any exception there, such as an unreadable edge count, is
        // ignored so the tool deletion still runs.
        try {
            deleteToolCorrector(index)
        } catch {case ign: Throwable => }
        toolService("DELETO", index)
    }

    def deleteToolCorrector(t: Int): Boolean = {
        val cur = getNumCorrectors(t)
        // Passes the current edge count as a third argument after channel and tool.
        cap.piStart("/NC/_N_DELECE", "4%02d".format(channel), "%05d".format(t), "%05d".format(cur)).isValid
    }

    def deleteTool(toolType: String, sn: Int): Boolean =
        // Deletes every catalogue match and stops at the first failure; no match gives true.
        cataloque.collect{
            case ci if ci.toolIdent == toolType && ci.nrDuplo == sn => ci.toolNo
        } forall (index => deleteTool(index))

    private def toolService(fId: String, t: Int): Boolean = {
        connect()
        cap.piStart("/NC/_N_" + fId, "4%02d".format(channel), "%05d".format(t)).isValid
    }

    private def magPos(mag: String, pos: Int, locType: Int, t: Int, st: Int): ToolPosition = {
        val tp = new ToolPosition
        tp(magId) = mag
        tp(posId) = pos
        // Location types 6 and 7 both map to Loading.
        tp(posType) = (locType match {
            case 1 => ToolPosition.Type.Stock
            case 2 => ToolPosition.Type.Spindle
            case 3 => ToolPosition.Type.Gripper
            case 4 => ToolPosition.Type.Loader
            case 5 => ToolPosition.Type.Transfer
            case 6 => ToolPosition.Type.Loading
            case 7 => ToolPosition.Type.Loading
        }).toString
        tp(toolIndex) = t
        // Bits are tested in order, so st=3 is Disabled, st=2 Free, st=4 Reserved and 0 Occupied.
        tp(state) = (if ((st & 1) != 0) ToolPosition.State.Disabled
        else if ((st & 2) != 0) ToolPosition.State.Free
        else if (st != 0) ToolPosition.State.Reserved
        else ToolPosition.State.Occupied).toString
        tp

    }

    def getPosition(mag: String, pos: Int): Option[ToolPosition] = {
        connect()
        asOption(
            cap.read("/tool/magazine/placeData[u%d,c%s,%d,#%d]"
                    .format(channel, mag, (pos - 1) * numMagPlaceParams + 1, numMagPlaceParams)
            )
        ).map {
            qv =>
                // Within a place block, element 0 is the location type, element 2 the tool number
                // and element 4 the state bits.
                val buf = qv.getObject.asInstanceOf[java.util.List[QVariant]].asScala.map(_.intValue())
                magPos(mag, pos, buf(0), buf(2), buf(4))
        }
    }

    def getPositions(mag: String): Seq[ToolPosition] = {
        connect()
        val n = asOption(
            cap.read("/Tool/MagazineDescription/magNrPlaces[u%d,%s]".format(channel, mag))
        )
                .map(_.intValue)
                .getOrElse(-1)
        // Reads all places in one block; place i's data begins at i*numMagPlaceParams. A failed
        // read gives Nil.
        asOption(
            cap.read("/tool/magazine/placeData[u%d,c%s,%d,#%d]"
                    .format(channel, mag, 1, numMagPlaceParams * n)
            )
        )
                .map(
            qv => {
                val buf = qv.getObject.asInstanceOf[java.util.List[QVariant]].asScala.map(_.intValue())
                for (i <- 0 until n;
                      bIdx = i * numMagPlaceParams) yield magPos(mag, i + 1, buf(bIdx + 0), buf(bIdx + 2), buf(bIdx + 4))
            }
        )
                .getOrElse(Nil)
    }

    def updatePosition(mag: String, pos: Int, t: Int): Boolean = {
        connect()
        // Moving a tool first clears its current place; that inner call passes t=0, so it skips
        // this branch and recurses only once.
        if (t > 0) {
            val oldMag = asOption(cap.read("/tool/data/toolInMag[u%d,%d]".format(channel, t)))
                    .map(_.toString).getOrElse("")
            val oldPlace = asOption(cap.read("/tool/data/toolInPlace[u%d,%d]".format(channel, t)))
                    .map(_.intValue).getOrElse(0)
            if (oldPlace > 0)
                updatePosition(oldMag, oldPlace, 0)
        }
        // Element 3 (1-based) of the place block is the tool number; with 5 parameters per place,
        // place 2 is index 8. t=0 empties the place.
        cap.write("/tool/magazine/placeData[u%d,c%s,%d]".format(
            channel, mag, (pos - 1) * numMagPlaceParams + 3
        ), new QVariant(t.toString)).isValid
    }

    def updatePosition(mag: String, pos: Int, toolType: String, sn: Int): Boolean = {
        // False when the ident and duplo pair is not in the catalogue.
        cataloque.collectFirst {
            case item if item.toolIdent == toolType && item.nrDuplo == sn => item.toolNo
        }.map(t => updatePosition(mag, pos, t)) getOrElse false
    }
}
