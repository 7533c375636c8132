package org.jgraph.layout;

import com.jgraph.layout.hierarchical.JGraphHierarchicalLayout;

/**
 * Stand-in for the Sugiyama layout of the old JGraph add-ons, which no registry serves:
 * the hierarchical (Sugiyama) layout of the JGraph jar does the work.
 */
public class SugiyamaLayoutAlgorithm extends JGraphHierarchicalLayout {
}
