package it.mce.jfmx.cnc.service;

import it.mce.jfmx.cnc.model.CNCTool;
import it.mce.jfmx.cnc.model.ToolPosition;

import java.net.URI;
import java.util.List;

import scala.Option;
import scala.collection.JavaConverters;
import scala.collection.Seq;

/**
 * Utility class to allow convenient usage of tool services from Java code.
 */
public class ToolService4J
{
    /**
     * Every call is delegated to this provider, which is chosen once by the factory from the
     * endpoint URI and not replaced afterwards.
     */
    private ToolServiceProvider provider;

    /**
     * Ctor
     * @param uri
     *   URI identifying the CNC endpoint.
     */
    public ToolService4J(String uri) {
        // URI.create throws IllegalArgumentException on a malformed string, so a bad endpoint
        // fails here in the constructor, before any provider is built.
        this(URI.create(uri));
    }

    /**
     * Ctor
     * @param uri
     *   URI identifying the CNC endpoint.
     */
    public ToolService4J(URI uri) {
        // The URI scheme and form decide which provider the factory returns; the constructor does
        // no other setup, so an unsupported URI surfaces as whatever the factory does with it.
        provider = ToolServiceProviderFactory.newProvider(uri);
    }

    /**
     * Closes the service.
     */
    public void close() {
        // After close, the same provider instance is still held, so this object should not be used
        // for further calls.
        provider.close();
    }

    /**
     * Returns the number of tools loaded on the CNC.
     * @return int
     *   the number of tools loaded on the CNC
     */
    public int getNumTools() {
        return provider.getNumTools();
    }

    /**
     * Retrieves tool information by index.
     * @param index
     *  Tool index.
     * @return CNCTool
     *  Tool information, or <code>null</code> in case of failure.
     */
    public CNCTool getTool(int index) {
        return noOpt(provider.getTool(index));
    }

    /**
     * Retrieves tool information by type/serial number.
     * @param toolType
     *  Tool type.
     * @param sn
     *  Tool serial number.
     * @return CNCTool
     *  Tool information, or <code>null</code> in case of failure.
     */
    public CNCTool getTool(String toolType, int sn) {
        return noOpt(provider.getTool(toolType, sn));
    }

    /**
     * Retrieves tool information together with associated correctors.
     * @return List[CNCTool]
     *  List of CNCTools, comprising center + corrector.
     */
    public List<CNCTool> list() {
        return seq2List(provider.list());
    }

    /**
     * Retrieves all tool information.
     * @return List[CNCTool]
     *  List of CNCTools.
     */
    public List<CNCTool> table() {
        return seq2List(provider.table());
    }

    /**
     * Create new tool.
     * @param newTl
     *  Strucuture with tool description to be saved.
     * @return CNCTool
     *  Structure with information about the created tool, or <code>null</code>
     * in case of failure.
     */
    public CNCTool createTool(CNCTool newTl) {
        return noOpt(provider.createTool(newTl));
    }

    /**
     * Create new tool.
     * @param toolType
     *  Tool type.
     * @param sn
     *  Tool serial number.
     * @return CNCTool
     *  Structure with information about the created tool, or <code>null</code>
     *  in case of failure.
     */
    public CNCTool createTool(String toolType, int sn) {
        return noOpt(provider.createTool(toolType, sn));
    }

    /**
     * Updates an existing tool.
     * @param tl
     *  Strucuture with new tool description.
     * @return boolean
     *  <code>true</code> if successful, <code>false</code> otherwise.
     */
    public boolean updateTool(CNCTool tl) {
        return provider.updateTool(tl);
    }

    /**
     * Deletes a tool.
     * @param index
     *  Tool index.
     * @return boolean
     *  <code>true</code> if successful, <code>false</code> otherwise.
     */
    public boolean deleteTool(int index) {
        return provider.deleteTool(index);
    }

    /**
     * Deletes a tool.
     * @param toolType
     *  Tool type.
     * @param sn
     *  Tool serial number.
     * @return boolean
     *  <code>true</code> if successful, <code>false</code> otherwise.
     */
    public boolean deleteTool(String toolType, int sn) {
        return provider.deleteTool(toolType, sn);
    }

    /**
     * Deletes the corrector data associated with a tool.
     * @param toolIndex
     *  Tool index.
     * @return boolean
     *  <code>true</code> if successful, <code>false</code> otherwise.
     */
    public boolean deleteToolCorrector(int toolIndex) {
        return provider.deleteToolCorrector(toolIndex);
    }

    /**
     * Gets the list of positions defined within a magazine.
     * @param mag
     *  The magazine name.
     * @return List[ToolPosition]
     *  The list of positions defined within the maagazine.
     */
    public List<ToolPosition> getPositions(String mag) {
        return seq2List(provider.getPositions(mag));
    }

    /**
     * Gets the positions defined within a magazine.
     * @param mag
     *  The magazine name.
     * @param pos
     *  The logical position to retrieve (1..N)
     * @return ToolPosition
     *  The positions defined within the magazine, or <code>null</code> in case
     *  of failure.
     */
    public ToolPosition getPosition(String mag, int pos) {
        return noOpt(provider.getPosition(mag, pos));
    }

    /**
     * Returns information about a pocket identified by a string id mag_pst.
     * @param pid
     *  The string id defined as mag_pos.
     * @return
     *  The ToolPosition corresponding to the input id, or <code>null</code>
     *  in case of failure.
     */
    public ToolPosition getPosition(String pid) {
        return noOpt(provider.getPosition(pid));
    }

    /**
     * Updates the information of a tool position identified either by
     * <pre>(mag, pos)</pre>
     * or
     * <pre>(pid)</pre>
     * @param mag
     *  The magazine name (only in first case).
     * @param pos
     *  The position number (only in first case).
     * @param pid
     *  The string id defined as mag_pos (only in second case)
     * @param tIdx
     *  The index to a tool loaded in the CNC tool table.
     * @param toolType
     *  The tool type of the tool to be assigned to the particular position.
     * @param sn
     *  The tool serial number of the tool to be assigned to the particular
     *  position.
     * @return boolean
     *  <code>true</code> if successful, <code>false</code> otherwise.
     */
    public boolean updatePosition(String mag, int pos, int tIdx) {
        return provider.updatePosition(mag, pos, tIdx);
    }

    /**
     * Same as the mag/pos overload, but the pocket is named by a single mag_pos string id.
     */
    public boolean updatePosition(String pid, int tIdx) {
        return provider.updatePosition(pid, tIdx);
    }

    /**
     * Assigns the tool by type and serial number instead of by its index in the CNC tool table.
     */
    public boolean updatePosition(String mag, int pos, String toolType, int sn) {
        return provider.updatePosition(mag, pos, toolType, sn);
    }

    /**
     * Combines the mag_pos string id with a type and serial number lookup of the tool.
     */
    public boolean updatePosition(String pid, String toolType, int sn) {
        return provider.updatePosition(pid, toolType, sn);
    }

    /**
     * Unwraps a Scala Option for Java callers: an empty Option becomes null, so every method using
     * this reports failure as a null return rather than an exception. Callers must null-check
     * getTool, createTool and getPosition results.
     */
    private <T> T noOpt(Option<T> o) {
        return o.isDefined() ? o.get() : null;
    }

    private <T> List<T> seq2List(Seq<T> seq) {
        // Wraps the Scala Seq in a java.util.List view through JavaConverters. It is a view over
        // the Seq, so it does not support add or remove, and an empty Seq gives an empty list,
        // never null.
        return JavaConverters.seqAsJavaListConverter(seq).asJava();
    }
}
