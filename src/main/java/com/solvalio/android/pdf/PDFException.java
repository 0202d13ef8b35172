package com.solvalio.android.pdf;

/** A problem with a PDF's content or its processing. */
public class PDFException extends Exception {

	/**
	 * A checked exception that carries only a message, with no cause.
	 */
	public PDFException(String message) {
		super(message);
	}
}
