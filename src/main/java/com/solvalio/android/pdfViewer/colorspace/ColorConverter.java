package com.solvalio.android.pdfViewer.colorspace;

/** Converts colours of one colour space to packed ARGB colours. */
public interface ColorConverter {

	int toRgb(float[] convertColor);

	/**
	 * Takes one source array per component and writes one packed ARGB value per pixel.
	 */
	void convertPlanar(int[][] nSrcData, int[] nOutputData);
}
