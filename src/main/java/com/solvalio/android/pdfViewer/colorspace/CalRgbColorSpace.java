/*
 * Converts CalRGB colour values to opaque Android ARGB ints. Each component is raised to its own
 * gamma, mixed through the nine-entry matrix into X, Y and Z, multiplied by the shared XYZ_TO_RGB
 * table, clamped to 0..1, then raised to 1/2.2 and scaled to 0..255. The byte, buffer, planar and
 * converter entry points all scale 0..255 samples to 0..1 and pass them through toRgb.
 */
package com.solvalio.android.pdfViewer.colorspace;

import android.graphics.Color;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.util.StringUtils;

public class CalRgbColorSpace implements ColorSpace {
	private double[] gamma;
	private double[] matrix;

	public CalRgbColorSpace(PdfArray whitePoint, PdfArray blackPoint, PdfArray gamma, PdfArray matrix) throws PDFException {
		// Three gamma values are read with 1.0 passed as the default; a null matrix gives the
		// identity.
		this.gamma = ColorSpaceUtil.toDoubleArray(gamma, 3, 1.0);
		if (matrix != null) {
			this.matrix = new double[9];
			// A given matrix is read for exactly nine entries, in order.
			for (int i = 0; i < 9; i++) {
				this.matrix[i] = StringUtils.toDouble(matrix.get(i));
			}
		} else {
			// Identity matrix
			this.matrix = new double[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		}
	}

	/**
	 * The gamma results are written back into the caller's array, so convertColor no longer holds
	 * the input afterwards. Matrix entries 0-2 are the X, Y, Z weights of the first component, 3-5
	 * of the second and 6-8 of the third; with the identity, (1, 0, 0) gives x=1, y=0, z=0.
	 */
	@Override
	public int toRgb(float[] convertColor) {
		// Apply gamma
		convertColor[0] = (float) Math.pow(convertColor[0], gamma[0]);
		convertColor[1] = (float) Math.pow(convertColor[1], gamma[1]);
		convertColor[2] = (float) Math.pow(convertColor[2], gamma[2]);

		// Apply matrix
		double x = convertColor[0] * matrix[0] + convertColor[1] * matrix[3] + convertColor[2] * matrix[6];
		double y = convertColor[0] * matrix[1] + convertColor[1] * matrix[4] + convertColor[2] * matrix[7];
		double z = convertColor[0] * matrix[2] + convertColor[1] * matrix[5] + convertColor[2] * matrix[8];

		double r = x * XYZ_TO_RGB[0] + y * XYZ_TO_RGB[3] + z * XYZ_TO_RGB[6];
		double g = x * XYZ_TO_RGB[1] + y * XYZ_TO_RGB[4] + z * XYZ_TO_RGB[7];
		double b = x * XYZ_TO_RGB[2] + y * XYZ_TO_RGB[5] + z * XYZ_TO_RGB[8];

		r = Math.max(0, Math.min(1, r));
		g = Math.max(0, Math.min(1, g));
		b = Math.max(0, Math.min(1, b));

		// Gamma correction
		double gammaCorrection = 1 / 2.2;

		// A clamped r of 0.5 becomes 0.5^(1/2.2) ≈ 0.7297, and 255 times that truncates to 186.
		return Color.argb(255, (int) (255 * Math.pow(r, gammaCorrection)), (int) (255 * Math.pow(g, gammaCorrection)), (int) (255 * Math.pow(b, gammaCorrection)));
	}

	@Override
	public int toRgbFromBytes(int[] bytes) {
		float[] convertColor = new float[3];
		convertColor[0] = (float) (bytes[0] / 255.0);
		convertColor[1] = (float) (bytes[1] / 255.0);
		convertColor[2] = (float) (bytes[2] / 255.0);
		return toRgb(convertColor);
	}

	public float getMinValue(int component) {
		return 0;
	}

	public float getMaxValue(int component) {
		return 1;
	}

	@Override
	public int getComponentCount() {
		return 3;
	}

	public String getSpaceName(int component) {
		return "CalRGB";
	}

	@Override
	public ColorConverter createConverter() {
		return new RgbConverterAdapter();
	}

	class RgbConverterAdapter implements ColorConverter {
		@Override
		public int toRgb(float[] convertColor) {
			return CalRgbColorSpace.this.toRgb(convertColor);
		}

		@Override
		public void convertPlanar(int[][] nSrcData, int[] nOutputData) {
			CalRgbColorSpace.this.convertPlanar(nSrcData, nOutputData);
		}
	}

	@Override
	public void convertBuffer(int[] bufIn, int nOffset, int nSize, int[] bufOut) {
		float[] convertColor = new float[3];
		for (int i = 0; i < nSize; ++i) {
			// bufIn holds nSize interleaved triples from nOffset on; results fill bufOut from
			// index 0.
			convertColor[0] = bufIn[nOffset] / 255.0f;
			convertColor[1] = bufIn[nOffset + 1] / 255.0f;
			convertColor[2] = bufIn[nOffset + 2] / 255.0f;
			bufOut[i] = toRgb(convertColor);
			nOffset += 3;
		}

	}

	@Override
	public void convertPlanar(int[][] nSrcData, int[] nOutputData) {
		float[] convertColor = new float[3];

		// The pixel count comes from nOutputData, so each of the three source planes must be at
		// least that long.
		int nLen = nOutputData.length;
		for (int i = 0; i < nLen; ++i) {
			convertColor[0] = nSrcData[0][i] / 255.0f;
			convertColor[1] = nSrcData[1][i] / 255.0f;
			convertColor[2] = nSrcData[2][i] / 255.0f;
			nOutputData[i] = toRgb(convertColor);
		}
	}
}
