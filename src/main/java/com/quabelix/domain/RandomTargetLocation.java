package com.quabelix.domain;

import java.awt.Point;
import java.util.Random;

/**
 * Generate a random target point location.
 */
public class RandomTargetLocation implements TargetLocation{
	private int alto;
	
	private int ancho;
	
	private Random rand;
	
	/**
	 * Width first, then height. Both must be positive for Random.nextInt.
	 */
	public RandomTargetLocation(int w,int h){
		alto=h;
		ancho=w;
		rand=new Random();
	}
	
	
	/**
	 * @return the random Point
	 */
	public Point getLocation(Target target) {
		// Values 0 to 10 are moved to 20, so y is never below 11.
		int y=rand.nextInt(alto);
		if(y<11)y=20;
		int x=rand.nextInt(ancho);
		return new Point(x,y);
	}

}
