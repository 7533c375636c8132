/*
 * Models one build target: its trimmed name, the names of the targets it depends on, and a
 * parallel array of the resolved Target objects. setDependsList or addToDependsList set the names
 * first. chkDepends is then called with candidate targets and stores each match at the same index
 * as its name. Equality and hashing use only the name, and the class also carries two flags, a
 * container object and a task-name list.
 */
package com.quabelix.domain;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class Target{
	
	private static final String DEPENDS_DELIMITER=",";

	private static final String TASKS="Tasks: ";
	
	private String name;
	
	/**
	 * Same length as dependsList; slot i holds the target for dependsList[i], or null until
	 * chkDepends finds it.
	 */
	private Target[] depends=new Target[0];
	
	private String[] dependsList=new String[0];

	private Object container;

	private boolean def=false;
	
	private boolean ant=false;

    private StringBuffer taskNames=new StringBuffer(TASKS);

	public boolean isDef() {
		return def;
	}

	public void setDef(boolean def) {
		this.def = def;
	}

	/**
	 * @param theName
	 */
	public Target(String theName) {
		//remove leading and trailing white space
		name=theName.trim();
	}

	/**
	 * Stores the resolved dependency at the given position.
	 */
	private void addDepends(Target target, int pos) {
		depends[pos]= target;
	}
	
	public void chkDepends(Target target) {
		for(int i=0;i<dependsList.length;i++){
			// Only the first matching name is filled, so a repeated name leaves later slots null.
			// Example: with [init, compile], a target named compile lands in depends[1].
			if(dependsList[i].equals(target.getName())){
				addDepends(target,i);
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean ok=false;
		if((obj!=null)&&(obj instanceof Target)){
			// Two targets are equal when their trimmed names match, which agrees with hashCode.
			ok=((Target)obj).getName().equals(this.getName());
		}
		return ok;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return this.name.hashCode();
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return name;
	}

	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the dependsList.
	 */
	public String[] getDependsList() {
		return dependsList;
	}


	/**
	 * @param newDependsList The new dependsList.
	 */
	public void setDependsList(String newDependsList) {
		// Splits on commas and trims each name; StringTokenizer skips empty pieces, so "
		// init,,compile " gives [init, compile], and depends is reset to all nulls.
		StringTokenizer st=new StringTokenizer(newDependsList,DEPENDS_DELIMITER);
		dependsList=new String[st.countTokens()];
		depends=new Target[dependsList.length];
		for(int i=0;i<dependsList.length;i++) {
			dependsList[i]=st.nextToken().trim();
		}
	}
	
	public void addToDependsList(String newDepend){
		Collection col=toCollection(dependsList);
		col.add(newDepend);
		dependsList=toArray(col);
		// Grows depends by one so both arrays keep equal lengths and any dependsList index is
		// valid in depends.
		depends=new Target[depends.length+1];
	}
	


	private String[] toArray(Collection col){
		String[] arr=new String[col.size()];
		int i=0;
		Iterator iter=col.iterator();
		while(iter.hasNext()){
			String element=(String)iter.next();
			arr[i]=element;
			i++;
		}
		return arr;
	}
	
	private Collection toCollection(String[] arr){
		Collection coll=new Vector();
		for(int i=0;i<arr.length;i++){
			coll.add(arr[i]);
		}
		return coll;
	}
	
	/**
	 * @return Returns the container.
	 */
	public Object getContainer() {
		return container;
	}
	/**
	 * @param container The container to set.
	 */
	public void setContainer(Object container) {
		this.container = container;
	}

	/**
	 * @return Returns the depends.
	 */
	public Target[] getDepends() {
		return depends;
	}

	/**
	 * @return Returns the ant.
	 */
	public boolean isAnt() {
		return ant;
	}

	/**
	 * @param ant The ant to set.
	 */
	public void setAnt(boolean ant) {
		this.ant = ant;
	}

	public void addTaskName(String taskName) {
		
		// A separator is added only once something follows the prefix: adding javac then jar gives
		// "Tasks: javac, jar".
		if(taskNames.length()!=TASKS.length()){
			taskNames.append(", ");
		}
		
		taskNames.append(taskName);
	}

	public String getTaskNames() {
		return taskNames.toString();
	}
}
