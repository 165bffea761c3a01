/*
 * Builds a ToolService4J for one address, fetches positions for "1", and prints each position's
 * id, tool index and type.
 */
package it.mce.jfmx.cnc.service;

import it.mce.jfmx.cnc.model.ToolPosition;

import java.util.List;

public class Tester4J 
{
	public static void main(String[] args)
	{
		// A first command-line argument replaces the built-in connection string.
		ToolService4J ts=new ToolService4J(args.length > 0 ? args[0] : "S840Dsl://203.0.113.42");
		List<ToolPosition> lt=ts.getPositions("1");
		for (ToolPosition tp:lt)
		{
			System.out.println(tp.getPosId()+" "+tp.getToolIndex()+" "+tp.getPosType());
		}
	}

}
