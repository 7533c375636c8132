/*
 * Checked exception for failures while reading a build file's source text, with an optional
 * message and cause.
 */
package com.quabelix.domain;

public class SourceException extends Exception {
	
	public SourceException() {
		super();
	}

	public SourceException(String message) {
		super(message);
	}

	public SourceException(Throwable cause) {
		super(cause);
	}

	public SourceException(String message, Throwable cause) {
		super(message, cause);
	}

}
