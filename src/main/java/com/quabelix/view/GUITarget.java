/*
 * Wraps one Target as a JGraph vertex cell labelled with the target's name. The constructor links
 * the Target back to this cell. init puts the cell's display attributes into the shared attribute
 * map and adds its port. connect adds one arrowed edge per dependency to the shared ConnectionSet.
 * connect reads other targets' ports through their container, so init must have run on all of them
 * first.
 */
package com.quabelix.view;

import com.quabelix.domain.Target;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

public class GUITarget extends DefaultGraphCell{

	private Target target;
	private DefaultPort port;
	private Map attributes;
	private ConnectionSet conns;
	private Vector edges;
	private Point point;
	
	
	/**
	 * att and newConns are shared by every cell of one graph, with entries keyed by the vertex or
	 * edge they describe.
	 */
	public GUITarget(Target newTarget, Map att, ConnectionSet newConns) {
		super(newTarget.getName());
		
		this.target = newTarget;
		
		this.target.setContainer(this);
		
		this.attributes = att;
		
		conns = newConns;
		

	}

	public void init() {
		// Width grows with the label. A name like compile (7 characters) adds 35, giving bounds of
		// 75 by 20, or 75 by 45 when the ant icon is shown.
		int xtraH = target.getName().length()*5;
		int xtraV = 0;
		
		Map nodoAttrib = new Hashtable();
		this.attributes.put(this, nodoAttrib);
		
		if(target.isAnt()){
			Icon icon = new ImageIcon(Thread.currentThread().getContextClassLoader()
					.getResource("com/quabelix/images/ant.gif"));
			GraphConstants.setIcon(nodoAttrib, icon);
			xtraV = 25; 	
		}
		
		
		Rectangle bounds = new Rectangle(20,20,40+xtraH,20+xtraV); 
		
		GraphConstants.setBounds(nodoAttrib, bounds);
		GraphConstants.setEditable(nodoAttrib, false);
		GraphConstants.setBorderColor(nodoAttrib, Color.black);
		// The default target is painted with an opaque orange fill so it stands out from the other
		// targets.
		if(target.isDef()){
			GraphConstants.setBackground(nodoAttrib, Color.orange);
			GraphConstants.setOpaque(nodoAttrib, true);
		}
		
		this.port = new DefaultPort();
		this.add(port);
	}
	
	public DefaultGraphCell getNode(){
		return this;
	}
	
	public DefaultPort getPort(){
		return this.port;
	}

	public Vector getEdges() {
		return edges;
	}

	public void connect() {
		int arrow = GraphConstants.ARROW_CLASSIC;
		
		Target[] depTargets = target.getDepends();
		
		edges = new Vector();
		
		for (int i = 0; i < depTargets.length; i++) {
			
			// Edges are labelled with their position in the dependency array, counting from 1.
			DefaultEdge edge = new DefaultEdge(""+(i+1));
			
			Map edgeAttrib = new Hashtable();
			this.attributes.put(edge, edgeAttrib);
			
			GraphConstants.setLineEnd(edgeAttrib, arrow);
			GraphConstants.setEndFill(edgeAttrib, true);
			GraphConstants.setLabelAlongEdge(edgeAttrib, true);
			GraphConstants.setDisconnectable(edgeAttrib, false);
			GraphConstants.setEditable(edgeAttrib, false);
			
			edges.add(edge);
			
			// Each edge runs from this target's port to the dependency's port, which must already
			// exist from that target's init.
			conns.connect(edge, this.port, ((GUITarget)depTargets[i].getContainer()).getPort());
			
		}
		
	}

	public void setPoint(Point point) {
		this.point = point;
	}
	
	public String getToolTipString(){
		return target.getTaskNames();
	}
}
