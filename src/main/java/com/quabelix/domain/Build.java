/*
 * Holds the parsed targets of a build file in insertion order, plus the name of its default
 * target.
 */
package com.quabelix.domain;

import java.util.Iterator;
import java.util.Vector;

public class Build {

    /**
     * getTargets returns this live Vector and setTargets replaces it; duplicates are kept.
     */
    private Vector targets=new Vector();

    private String defaultTargetName=null;
    
	public boolean  addTarget(Target newTarget){
		return targets.add(newTarget);
    }
    
	public String getDefaultTargetName() {
		return defaultTargetName;
	}

	public void setDefaultTargetName(String defaultTargetName) {
		this.defaultTargetName = defaultTargetName;
	}

	public Vector getTargets() {
		return targets;
	}

	/**
	 * @return the array of targets
	 */
    public Target[] getTargetsAsArray(){
    	// Copies in Vector order; an empty build gives a zero-length array.
    	Target[] aux=new Target[targets.size()];
    	Iterator i=targets.iterator();
    	int j=0;
    	while(i.hasNext()){
    		aux[j]=(Target)i.next();
    		j++;
    	}
    	return aux;
    }
    
	public void setTargets(Vector targets) {
		this.targets = targets;
	}

}
