/*
 * Checked exception with a detail message and an optional cause, both passed on to Exception.
 */
package com.selnenix.ccsdk;

public class ActivateFailedException extends Exception {

	private static final long serialVersionUID = 9088308680862667969L;

	public ActivateFailedException(String detailMessage) {
		super(detailMessage);
	}

	public ActivateFailedException(String detailMessage, Throwable t) {
		super(detailMessage,t);
	}

}
