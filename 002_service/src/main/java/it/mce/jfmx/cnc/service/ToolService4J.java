package it.mce.jfmx.cnc.service;

import it.mce.jfmx.cnc.model.CNCTool;
import it.mce.jfmx.cnc.model.ToolPosition;

import java.net.URI;
import java.util.List;

import scala.Option;
import scala.collection.JavaConverters;
import scala.collection.Seq;

/**
 * Java-facing wrapper over a ToolServiceProvider: Scala Options become nullable values and Scala
 * Seqs become java.util.List.
 */
public class ToolService4J {

	private ToolServiceProvider provider;
	
	public ToolService4J(String uri){
		// URI.create throws IllegalArgumentException on a malformed string, before any provider is
		// built.
		this(URI.create(uri));
	}
	
	public ToolService4J(URI uri){
		// The URI decides which provider the factory returns.
		provider = ToolServiceProviderFactory.newProvider(uri);
	}
	
	public CNCTool getTool(int index){
		// Returns null when the provider finds no tool for this index.
		return noOpt(provider.getTool(index));
	}
	
	public CNCTool getTool(String toolType, int sn){
		return noOpt(provider.getTool(toolType, sn));
	}
	
	public List<CNCTool> list(){
		return seq2List(provider.list());
	}
	
	public List<CNCTool> table(){
		return seq2List(provider.table());
	}

	public CNCTool createTool(CNCTool newTl){
		return noOpt(provider.createTool(newTl));
	}
	
	public CNCTool createTool(String toolType, int sn){
		return noOpt(provider.createTool(toolType, sn));
	}
	
	public boolean updateTool(CNCTool tl){
		return provider.updateTool(tl);
	}
	
	public boolean deleteTool(int index){
		return provider.deleteTool(index);
	}
	
	public boolean deleteTool(String toolType, int sn){
		return provider.deleteTool(toolType, sn);
	}
	
	public boolean deleteToolCorrector(int toolIndex){
		return provider.deleteToolCorrector(toolIndex);
	}
	
	/**
	 * The returned List is a view over the Scala Seq, so it cannot be modified.
	 */
	public List<ToolPosition> getPositions(String mag) {
		return seq2List(provider.getPositions(mag));
	}

	public ToolPosition getPosition(String mag, int pos) {
		return noOpt(provider.getPosition(mag, pos));
	}

	public ToolPosition getPosition(String pid) {
		return noOpt(provider.getPosition(pid));
	}
	
	public boolean updatePosition(String mag, int pos, int tIdx) {
		return provider.updatePosition(mag, pos, tIdx);
	}

	public boolean updatePosition(String pid, int tIdx) {
		return provider.updatePosition(pid, tIdx);
	}

	public boolean updatePosition(String mag, int pos, String toolType, int sn) {
		return provider.updatePosition(mag, pos, toolType, sn);
	}

	public boolean updatePosition(String pid, String toolType, int sn) {
		return provider.updatePosition(pid, toolType, sn);
	}
	
	// Unwraps a Scala Option, giving null when empty
	private<T> T noOpt(Option<T> o){
		// Callers of the single-item getters and createTool must check for null.
		return o.isDefined() ? o.get() : null;
	}
	
	// Wraps a Scala Seq as a Java List
	private<T> List<T> seq2List(Seq<T> seq){
		// asJava wraps the Seq in a java.util.List view; calls that would modify it throw
		// UnsupportedOperationException.
		return JavaConverters.seqAsJavaListConverter(seq).asJava();
	}
	
}
