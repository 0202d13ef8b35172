/*
 * Maps a single 0..1 component onto a colour by blending between two three-value endpoints. The
 * component is raised to the exponent to give a weight, each endpoint value is interpolated by
 * that weight, the result goes through the shared XYZ_TO_RGB table, and each channel is clamped to
 * 0..1 and scaled to 0..255 with no further gamma step. Byte, buffer and planar inputs are scaled
 * from 0..255 before reaching toRgb.
 */
package com.solvalio.android.pdfViewer.colorspace;

import android.graphics.Color;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.objects.PdfNumber;
import com.solvalio.android.pdf.util.StringUtils;

public class GammaRgbColorSpace implements ColorSpace {
	double[] startColor;
	double[] endColor;
	double exponent;

	public GammaRgbColorSpace(PdfArray C0, PdfArray C1, PdfNumber gamma) throws PDFException {
		// Both endpoints take three values with 0.0 passed as the default; a missing gamma gives
		// exponent 1, a straight linear blend.
		startColor = ColorSpaceUtil.toDoubleArray(C0, 3, 0.0);
		endColor = ColorSpaceUtil.toDoubleArray(C1, 3, 0.0);

		if (gamma == null) {
			exponent = 1;
		} else {
			exponent = StringUtils.toDouble(gamma);
		}
	}

	public GammaRgbColorSpace(double[] C0, double[] C1, double g) {
		// These arrays are stored as given, not copied, and need at least three entries each.
		startColor = C0;
		endColor = C1;
		exponent = g;
	}

	@Override
	public int toRgb(float[] convertColor) {
		// With exponent 2, start (0,0,0) and end (1,1,1), an input of 0.5 gives weight 0.25, so b0
		// = b1 = b2 = 0.25.
		double weight = Math.pow(convertColor[0], exponent);

		double b0 = startColor[0] + weight * (endColor[0] - startColor[0]);
		double b1 = startColor[1] + weight * (endColor[1] - startColor[1]);
		double b2 = startColor[2] + weight * (endColor[2] - startColor[2]);

		double r = b0 * XYZ_TO_RGB[0] + b1 * XYZ_TO_RGB[3] + b2 * XYZ_TO_RGB[6];
		double g = b0 * XYZ_TO_RGB[1] + b1 * XYZ_TO_RGB[4] + b2 * XYZ_TO_RGB[7];
		double b = b0 * XYZ_TO_RGB[2] + b1 * XYZ_TO_RGB[5] + b2 * XYZ_TO_RGB[8];

		r = Math.max(0, Math.min(1, r));
		g = Math.max(0, Math.min(1, g));
		b = Math.max(0, Math.min(1, b));

		return Color.argb(255, (int) (255 * r), (int) (255 * g), (int) (255 * b));
	}

	@Override
	public int toRgbFromBytes(int[] val) {
		float[] convertColor = new float[1];
		convertColor[0] = (float) (val[0] / 255.0);
		return toRgb(convertColor);
	}

	@Override
	public int getComponentCount() {
		return 1;
	}

	@Override
	public ColorConverter createConverter() {
		return new GammaConverterAdapter();
	}

	@Override
	public void convertBuffer(int[] bufIn, int nOffset, int nSize, int[] bufOut) {
		float[] convertColor = new float[1];
		// One sample per pixel: nOffset advances by one, and bufOut fills from index 0.
		for (int i = 0; i < nSize; ++i) {
			convertColor[0] = bufIn[nOffset] / 255.0f;
			bufOut[i] = toRgb(convertColor);
			++nOffset;
		}

	}

	@Override
	public void convertPlanar(int[][] nSrcData, int[] nOutputData) {
		float[] convertColor = new float[1];

		int nLen = nOutputData.length;
		for (int i = 0; i < nLen; ++i) {
			convertColor[0] = nSrcData[0][i] / 255.0f;
			nOutputData[i] = toRgb(convertColor);
		}
	}

	class GammaConverterAdapter implements ColorConverter {
		@Override
		public int toRgb(float[] convertColor) {
			return GammaRgbColorSpace.this.toRgb(convertColor);
		}

		@Override
		public void convertPlanar(int[][] nSrcData, int[] nOutputData) {
			GammaRgbColorSpace.this.convertPlanar(nSrcData, nOutputData);

		}
	}
}
