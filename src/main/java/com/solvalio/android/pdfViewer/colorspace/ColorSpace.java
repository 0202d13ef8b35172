package com.solvalio.android.pdfViewer.colorspace;

/** A PDF colour space: turns its colour components into packed ARGB colours. */
public interface ColorSpace {

	/**
	 * Linear sRGB (D65) from CIE XYZ: r = X * [0] + Y * [3] + Z * [6], g uses [1], [4], [7] and b
	 * uses [2], [5], [8].
	 */
	double[] XYZ_TO_RGB = { 3.2406, -0.9689, 0.0557, -1.5372, 1.8758, -0.2040, -0.4986, 0.0415, 1.0570 };

	/** Components in 0..1 to ARGB. */
	int toRgb(float[] convertColor);

	/** Components in 0..255 to ARGB. */
	int toRgbFromBytes(int[] val);

	/**
	 * Gives a ColorConverter for this colour space.
	 */
	ColorConverter createConverter();

	/**
	 * The number of components one colour has in this space.
	 */
	int getComponentCount();

	/** Converts nSize pixels of interleaved 0..255 components, read from nOffset, into bufOut. */
	void convertBuffer(int[] bufIn, int nOffset, int nSize, int[] bufOut);

	/** Converts pixels whose components lie in one array a component, one output per pixel. */
	void convertPlanar(int[][] nSrcData, int[] nOutputData);
}
