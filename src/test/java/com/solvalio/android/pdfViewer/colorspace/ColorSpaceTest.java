/*
 * Tests how the calibrated, gamma, separation and delegating color spaces turn component values
 * into packed ARGB ints. The tests cover the float path toRgb, the byte paths toRgbFromBytes,
 * convertBuffer and convertPlanar, and the converter returned by createConverter. The separation
 * helper builds a tint function that counts its calls in the evaluations field, so a test can see
 * how often a space evaluates it. The last tests cover the YCC conversion and ColorSpaceUtil's
 * reading of number arrays.
 */
package com.solvalio.android.pdfViewer.colorspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.objects.PdfNumber;
import com.solvalio.android.pdfViewer.functions.TintFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorSpaceTest {

	/** sRGB red, green and blue in CIE XYZ, in CalRGB's file order (XA YA ZA XB YB ZB XC YC ZC). */
	private static final PdfArray SRGB_TO_XYZ = new PdfArray(0.4124, 0.2126, 0.0193, 0.3576, 0.7152, 0.1192,
			0.1805, 0.0722, 0.9505);

	/**
	 * Alpha must match exactly, while each color channel may be off by 1 to allow for rounding;
	 * the hex of the color found is the failure message.
	 */
	private static void assertColor(int a, int r, int g, int b, int color) {
		String got = Integer.toHexString(color);
		assertEquals(got, a, Color.alpha(color));
		assertEquals(got, r, Color.red(color), 1);
		assertEquals(got, g, Color.green(color), 1);
		assertEquals(got, b, Color.blue(color), 1);
	}

	@Test
	public void calRgbAppliesGammaMatrixAndOutputCurve() throws PDFException {
		// Gamma 2 applies to red only, and the matrix maps linear sRGB primaries to XYZ, so the
		// conversion returns to sRGB.
		CalRgbColorSpace cal = new CalRgbColorSpace(null, null, new PdfArray(new PdfNumber(2), 1, 1), SRGB_TO_XYZ);
		// Red 0.5 with gamma 2 is 0.25 in linear sRGB, 0.25^(1/2.2) = 0.532 after the output curve.
		assertColor(255, 135, 0, 0, cal.toRgb(new float[] { 0.5f, 0, 0 }));
		// Byte 255 stands for 1.0, so three full bytes give white.
		assertColor(255, 255, 255, 255, cal.toRgbFromBytes(new int[] { 255, 255, 255 }));
		int[] out = new int[2];
		// Offset 1 skips the leading 9, and the count of 2 reads pixels (0, 0, 0) and (255, 255,
		// 255).
		cal.convertBuffer(new int[] { 9, 0, 0, 0, 255, 255, 255 }, 1, 2, out);
		assertColor(255, 0, 0, 0, out[0]);
		assertColor(255, 255, 255, 255, out[1]);

		// Without a matrix, XYZ (1, 0, 0) is out of sRGB's range: red and green are clamped.
		CalRgbColorSpace identity = new CalRgbColorSpace(null, null, null, null);
		assertColor(255, 255, 0, 68, identity.createConverter().toRgb(new float[] { 1, 0, 0 }));
	}

	@Test
	public void gammaRgbBlendsFromC0ToC1() throws PDFException {
		PdfArray red = new PdfArray(0.4124, 0.2126, 0.0193);
		// C0 is null and C1 is the XYZ of red, so the result runs from black to red. The expected
		// values equal t to the power gamma, times 255: 0.5² × 255 ≈ 63, and with no gamma 0.5 ×
		// 255 ≈ 127. These results show no output curve.
		GammaRgbColorSpace squared = new GammaRgbColorSpace(null, red, new PdfNumber(2));
		assertColor(255, 0, 0, 0, squared.toRgb(new float[] { 0 }));
		assertColor(255, 63, 0, 0, squared.toRgb(new float[] { 0.5f }));
		assertColor(255, 255, 0, 0, squared.toRgbFromBytes(new int[] { 255 }));
		assertColor(255, 127, 0, 0, new GammaRgbColorSpace(null, red, null).toRgb(new float[] { 0.5f }));
	}

	/**
	 * Counts calls to the tint function; JUnit makes a new instance for each test, so the count
	 * starts at 0 in every test.
	 */
	private int evaluations;

	/** A separation whose tint 1 - t drives a red ramp; a tint of exactly 0.5 fails to evaluate. */
	private SeparationColorSpace separation(String name) {
		// A black C0 (zeros), the XYZ of red as C1 and a gamma of 1 make a linear red ramp.
		ColorSpace base = new GammaRgbColorSpace(new double[3], new double[] { 0.4124, 0.2126, 0.0193 }, 1);
		TintFunction inverse = (in, out) -> {
			evaluations++;
			if (in[0] == 0.5f)
				throw new PDFException("no tint");
			// The result goes into out when one is given; otherwise a new array is made.
			float[] result = out != null ? out : new float[1];
			result[0] = 1 - in[0];
			return result;
		};
		return new SeparationColorSpace(name, base, () -> inverse);
	}

	@Test
	public void separationModes() {
		// The name "All" gives gray at (1 - 0.25) × 255 ≈ 191 on every channel. "NONE" in capitals
		// still gives a fully transparent 0.
		assertColor(255, 191, 191, 191, separation("All").toRgb(new float[] { 0.25f }));
		assertColor(0, 0, 0, 0, separation("NONE").createConverter().toRgb(new float[] { 0.25f }));
		// The byte paths give what the float path gives for the tint byte / 255.
		SeparationColorSpace all = separation("All"), none = separation("None");
		assertEquals(all.toRgb(new float[] { 64 / 255f }), all.toRgbFromBytes(new int[] { 64 }));
		int[] out = { 5 };
		// For "None", the 0 overwrites the 5 that was in out.
		none.convertBuffer(new int[] { 255 }, 0, 1, out);
		assertEquals(0, out[0]);

		SeparationColorSpace spot = separation("Gold");
		// A tint of 0.25 maps to 0.75 red, which is 191. At 0.5 the tint function throws, and the
		// result is opaque black.
		assertColor(255, 191, 0, 0, spot.toRgb(new float[] { 0.25f }));
		assertEquals(Color.BLACK, spot.toRgb(new float[] { 0.5f }));
		assertColor(255, 191, 0, 0, spot.createConverter().toRgb(new float[] { 0.25f }));
	}

	@Test
	public void separationBytesUseA256EntryTableBuiltOnce() {
		SeparationColorSpace spot = separation("Gold");
		// Byte 64 is about 0.251, which maps to 1 - 0.251 ≈ 0.749 red, or 191.
		assertColor(255, 191, 0, 0, spot.toRgbFromBytes(new int[] { 64 }));
		int[] out = new int[3];
		// Offset 1 skips the 7; bytes 0, 64 and 255 give full red, the same value as byte 64
		// alone, and black.
		spot.convertBuffer(new int[] { 7, 0, 64, 255 }, 1, 3, out);
		assertColor(255, 255, 0, 0, out[0]);
		assertEquals(out[1], spot.toRgbFromBytes(new int[] { 64 }));
		assertColor(255, 0, 0, 0, out[2]);
		int[] planar = new int[1];
		spot.convertPlanar(new int[][] { { 255 } }, planar);
		assertColor(255, 0, 0, 0, planar[0]);
		// Every call here reads one 256-entry table, so the function runs exactly 256 times, once
		// for each byte value, and no call evaluates it again.
		assertEquals(256, evaluations);
	}

	@Test
	public void delegatingSpaceForwardsOrFallsBack() {
		// The base has one component and has white's XYZ as C1, so the space works as gray.
		DelegatingColorSpace gray = new DelegatingColorSpace(new GammaRgbColorSpace(new double[3],
				new double[] { 0.9505, 1, 1.089 }, 1));
		assertColor(255, 255, 255, 255, gray.toRgb(new float[] { 1 }));
		assertEquals(1, gray.getComponentCount());
		int[] out = { 5 };
		gray.convertBuffer(new int[] { 0 }, 0, 1, out);
		assertColor(255, 0, 0, 0, out[0]);

		DelegatingColorSpace none = new DelegatingColorSpace(null);
		// With no base, the float path gives black, the byte path gives 0, and convertPlanar
		// leaves the 5 already in out as it was.
		assertEquals(Color.BLACK, none.createConverter().toRgb(new float[] { 1 }));
		assertEquals(0, none.toRgbFromBytes(new int[] { 255 }));
		out[0] = 5;
		none.convertPlanar(new int[][] { { 0 } }, out);
		assertEquals(5, out[0]);
	}

	@Test
	public void yccPixelsFollowTheirInput() {
		int[] argb = YccConverter.convertYccToArgb(new int[] { 0x00FF8080, 0x00008080, 0xFF80FF80 });
		// The inputs' top bytes are 00 and FF, yet every output is opaque, so the input's top byte
		// does not set the alpha.
		assertArrayEquals(new int[] { 0xFF000000, 0xFFFFFFFF }, new int[] { argb[0], argb[1] });
		assertColor(255, 127, 170, 0, argb[2]);
	}

	@Test(expected = PDFException.class)
	public void aNonNumberIsAnError() throws PDFException {
		// The string "two" is not a number, so the call fails with a PDFException.
		ColorSpaceUtil.toDoubleArray(new PdfArray(1, "two"), 2, 0);
	}

	@Test
	public void shortArraysUseTheFallback() throws PDFException {
		// Entries missing from a short array take the fallback value 1, and a null array gives the
		// fallback in every slot.
		assertArrayEquals(new double[] { 0.5, 1, 1 }, ColorSpaceUtil.toDoubleArray(new PdfArray(0.5), 3, 1), 0);
		assertTrue(ColorSpaceUtil.toDoubleArray(null, 2, 7)[1] == 7);
	}
}
