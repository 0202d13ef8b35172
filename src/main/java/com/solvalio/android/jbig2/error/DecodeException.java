package com.solvalio.android.jbig2.error;

/** JBIG2 data that cannot be decoded. */
public class DecodeException extends Exception {

	/**
	 * A checked exception, so callers must handle undecodable data; it carries only a message.
	 */
	public DecodeException(String message) {
		super(message);
	}
}
