package com.solvalio.android.pdfViewer.functions;

/** The tint transform of a separation colour space, handed in by its caller. */
public interface TintTransform {

	/**
	 * The function that maps a tint to base colour components.
	 */
	TintFunction getFunction();
}
