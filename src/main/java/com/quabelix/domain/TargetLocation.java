package com.quabelix.domain;

import java.awt.Point;

/**
 * Chooses where a target is placed when the graph is drawn.
 */
public interface TargetLocation {
	
	/**
	 * @return the location Point of an target
	 */
	public Point getLocation(Target target);

}
