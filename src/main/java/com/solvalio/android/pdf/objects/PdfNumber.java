/*
 * Immutable holder of one PDF numeric value as a double.
 */
package com.solvalio.android.pdf.objects;

/** A PDF number. */
public class PdfNumber {
	private final double value;

	public PdfNumber(double value) {
		this.value = value;
	}

	public double doubleValue() {
		return value;
	}
}
