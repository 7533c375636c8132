/*
 * Checked exception that carries a message together with the cause it wraps.
 */
package com.quabelix.domain;

public class GraphException extends Exception {
	
	public GraphException(String message, Throwable cause) {
		super(message, cause);
	}

}
