package org.jgraph.util;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.JGraphLayout;

import org.jgraph.JGraph;

/**
 * Stand-in for the JGraph add-ons' utilities, which no registry serves:
 * only applyLayout, handed on to the layouts of the JGraph jar.
 */
public class JGraphUtilities {

	/**
	 * Runs the layout on the graph's cells and moves the cells to where it puts them.
	 */
	public static void applyLayout(JGraph graph, JGraphLayout layout) {
		JGraphFacade facade=new JGraphFacade(graph);
		facade.setIgnoresUnconnectedCells(false);
		layout.run(facade);
		graph.getGraphLayoutCache().edit(facade.createNestedMap(true, true));
	}
}
