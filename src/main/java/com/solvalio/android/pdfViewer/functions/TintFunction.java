package com.solvalio.android.pdfViewer.functions;

import com.solvalio.android.pdf.PDFException;

/** Maps a tint to the components of the base colour space. */
public interface TintFunction {

	/** Returns the outputs for the inputs, written into out when out is given. */
	float[] evaluate(float[] in, float[] out) throws PDFException;
}
