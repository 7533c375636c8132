/*
 * Builds a JGraph view of a set of targets and arranges it with the Sugiyama layered layout. The
 * constructor makes one GUITarget per target, all sharing one attribute map and one ConnectionSet.
 * It initializes every GUITarget before connecting any, inserts all vertices and edges into the
 * model in one call, then applies the layout. Selecting a cell tells the AntGUI whether it is a
 * target containing an ant task. Hovering over a target cell shows that target's task names as a
 * tooltip.
 */
package com.quabelix.view;

import com.quabelix.AntGUI;
import com.quabelix.domain.GraphException;
import com.quabelix.domain.RandomTargetLocation;
import com.quabelix.domain.Target;
import com.quabelix.domain.TargetLocation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import org.jgraph.JGraph;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphModel;
import org.jgraph.layout.SugiyamaLayoutAlgorithm;
import org.jgraph.util.JGraphUtilities;

public class TargetsGraph extends JGraph {

	private Target[] targets;
	
	private GUITarget[] guiTargets;
	
	private Map attributes = new Hashtable();
	
	private GraphModel model;
	
	private ConnectionSet conns = new ConnectionSet();

	private int ancho;

	private int alto;

	private AntGUI gui;
	
	public TargetsGraph(Target[] theTargets, int newAncho, int newAlto, final AntGUI agui)
			throws GraphException {
		super();
		this.gui = agui;
		
		// Registration makes Swing ask getToolTipText on this component; without it the per-cell
		// tooltips would not appear.
		ToolTipManager.sharedInstance().registerComponent(this);
		
		this.targets = theTargets;
		this.ancho = newAncho;
		this.alto = newAlto;
		
		this.model = new DefaultGraphModel();

		this.setSize(newAncho, newAlto);
		this.setModel(this.model);
		this.addGraphSelectionListener(new GraphSelectionListener(){
			public void valueChanged(GraphSelectionEvent event) {
				for (int i = 0; i < targets.length; i++) {
					// The match is by label text, so selecting an edge, whose label is a number,
					// reports false unless an ant target bears that name.
					if(targets[i].isAnt() && targets[i].getName().equals(event.getCell().toString())){
						gui.antselected(true);
						return;
					}
				}
				gui.antselected(false);
			}
		});
		
		TargetLocation loc = new RandomTargetLocation(ancho,alto);
		
		Vector cells = new Vector();
		
		// carga y arma los componentes gráficos de la tarea
		
		guiTargets = new GUITarget[targets.length];
		for (int i = 0; i < targets.length; i++) {
			guiTargets[i] = new GUITarget(targets[i], this.attributes, this.conns);
			
			guiTargets[i].setPoint(loc.getLocation(targets[i]));
			
			guiTargets[i].init();
			
			cells.add(guiTargets[i].getNode());
			
		}
		
		// Connecting is a second pass because connect looks up each dependency's port, which
		// exists only after that target's init in the first loop.
		for (int i = 0; i < guiTargets.length; i++) {
			guiTargets[i].connect();
			
			cells.addAll(guiTargets[i].getEdges());
			
		}
				
		// Cells, attributes and connections are passed together, so the model receives each vertex
		// and edge with its attributes and endpoints at once.
		this.model.insert(cells.toArray(), this.attributes, this.conns, null, null);
		
		// run the Sugiyama algorithm on the graph
		try {
			// Any layout failure is rethrown as a GraphException that keeps the original exception
			// as its cause.
			JGraphUtilities.applyLayout(this, new SugiyamaLayoutAlgorithm());
		} catch (Exception e) {
			throw new GraphException("Error whith graph layout. "+e.getMessage(),e);
		}
	}

	public JPanel getPanel() {
		JPanel f = new JPanel(new BorderLayout());
		f.add(new JScrollPane(this));
		f.setPreferredSize(new Dimension(ancho, alto));
		return f;
	}
	
	public String getToolTipText(MouseEvent event){
        Object cell = getFirstCellForLocation(event.getX(), event.getY());
        if(cell instanceof GUITarget) {
            return ((GUITarget)cell).getToolTipString();
        }
        // Returning null for edges or empty space means no tooltip is shown.
        return null;
    }
}
