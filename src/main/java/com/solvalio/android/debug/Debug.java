/*
 * Prints a throwable's stack trace to standard error.
 */
package com.solvalio.android.debug;

public class Debug {

	public static void printException(Throwable t) {
		t.printStackTrace();
	}
}
