/*
 * Converts one-component tint values to ARGB, with behaviour chosen by colorant name at
 * construction. "all" renders the inverted tint as grey, "none" is fully transparent, and any
 * other name runs the tint function and hands its outputs to the base colour space, giving opaque
 * black whenever evaluation throws PDFException. Byte, buffer and planar input skip per-pixel
 * evaluation by indexing a 256-entry table built from toRgb on first use.
 */
package com.solvalio.android.pdfViewer.colorspace;

import android.graphics.Color;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.android.pdfViewer.functions.TintFunction;
import com.solvalio.android.pdfViewer.functions.TintTransform;

public class SeparationColorSpace implements ColorSpace {

	private static final String NONE_NAME = "none";
	private static final String ALL_NAME = "all";
	private static final int transparent = Color.argb(0, 0, 0, 0);
	private static final int MODE_ALL = 1;
	private static final int MODE_NONE = 2;
	private static final int MODE_DEFAULT = 0;

	private ColorSpace baseSpace;
	private TintTransform tintTransform;

	private int[] lookupTable;

	private int mode = MODE_DEFAULT;

	public SeparationColorSpace(String colorantName, ColorSpace baseSpace, TintTransform tintTransform) {
		this.baseSpace = baseSpace;
		this.tintTransform = tintTransform;

		if (StringUtils.isEqual(colorantName, ALL_NAME)) {
			mode = MODE_ALL;
		} else if (StringUtils.isEqual(colorantName, NONE_NAME)) {
			mode = MODE_NONE;
		}
	}

	/**
	 * Built once, on first use: one entry per 8-bit tint, with 0..255 mapped to 0..1, each what
	 * toRgb gives for that tint.
	 */
	private int[] buildLookupTable() {
		if (lookupTable == null) {
			lookupTable = new int[256];

			float out[] = new float[1];
			for (int i = 0; i < 256; ++i) {
				float color = i / 255.0f;

				out[0] = color;
				lookupTable[i] = toRgb(out);
			}
		}

		return lookupTable;
	}

	@Override
	public int toRgb(float[] convertColor) {
		// Trap here for All and None mode
		if (mode == MODE_ALL) {
			// Tint 0 gives white (255), tint 1 gives black, and 0.5 gives (int) 127.5 = 127 on
			// each channel.
			return Color.argb(255, (int) ((1 - convertColor[0]) * 255), (int) ((1 - convertColor[0]) * 255), (int) ((1 - convertColor[0]) * 255));
		} else if (mode == MODE_NONE) {
			return transparent;
		}

		float[] outputs;
		try {
			outputs = tintTransform.getFunction().evaluate(convertColor, null);
			return baseSpace.toRgb(outputs);
		} catch (PDFException e) {
			return Color.BLACK;
		}
	}

	@Override
	public int toRgbFromBytes(int[] val) {
		// The table has 256 entries, so val[0] must lie in 0..255.
		return buildLookupTable()[val[0]];
	}

	@Override
	public ColorConverter createConverter() {
		return new SeparationConverterAdapter();
	}

	class SeparationConverterAdapter implements ColorConverter {

		float[] values;
		/**
		 * The tint function is fetched once, when the adapter is made, and the previous result
		 * array is passed back into evaluate on each call.
		 */
		TintFunction tf = tintTransform.getFunction();

		/**
		 * Unlike the byte and buffer paths, this evaluates the function on every call instead of
		 * using the lookup table.
		 */
		@Override
		public int toRgb(float[] convertColor) {
			if (mode == MODE_ALL) {
				return Color.argb(255, (int) ((1 - convertColor[0]) * 255), (int) ((1 - convertColor[0]) * 255), (int) ((1 - convertColor[0]) * 255));
			} else if (mode == MODE_NONE) {
				return transparent;
			}

			try {
				values = tf.evaluate(convertColor, values);
				return baseSpace.toRgb(values);
			} catch (PDFException e) {
				return Color.BLACK;
			}
		}

		@Override
		public void convertPlanar(int[][] nSrcData, int[] nOutputData) {
			SeparationColorSpace.this.convertPlanar(nSrcData, nOutputData);
		}
	}

	@Override
	public void convertBuffer(int[] bufIn, int nOffset, int nSize, int[] bufOut) {
		int[] lookups = buildLookupTable();

		// One tint byte per pixel, read from bufIn at nOffset + i and written to bufOut at i.
		for (int i = 0; i < nSize; ++i) {
			bufOut[i] = lookups[bufIn[nOffset + i]];
		}
	}

	@Override
	public void convertPlanar(int[][] nSrcData, int[] nOutputData) {
		int[] lookups = buildLookupTable();

		int nLen = nOutputData.length;
		for (int i = 0; i < nLen; ++i) {
			nOutputData[i] = lookups[nSrcData[0][i]];
		}
	}

	@Override
	public int getComponentCount() {
		return 1;
	}

}
