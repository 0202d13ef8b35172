/*
 * Turns packed YCbCr pixels into opaque ARGB ints, inverting each channel by subtracting it from
 * 255 and clamping to 0..255; the top byte is read, but alpha is always written as 0xFF.
 */
package com.solvalio.android.pdfViewer.colorspace;

public class YccConverter {
	public static int[] convertYccToArgb(int[] srcData) {
		int[] color = new int[4];
		int[] tempColor = new int[4];
		int[] convertedData = new int[srcData.length];
		for (int i = 0; i < srcData.length; i++) {
			// Y in bits 16-23, Cb in 8-15, Cr in 0-7, and a fourth value in 24-31.
			color[0] = (srcData[i] >> 16) & 0xFF;
			color[1] = (srcData[i] >> 8) & 0xFF;
			color[2] = srcData[i] & 0xFF;
			color[3] = (srcData[i] >>> 24) & 0xFF;
			// Neutral input Y=128, Cb=Cr=128 gives 255 - 128 = 127 on all three channels.
			tempColor[0] = (int) (255 - (color[0] + 1.402 * (color[2] - 128)));
			tempColor[1] = (int) (255 - (color[0] - 0.34414 * (color[1] - 128) - 0.71414 * (color[2] - 128)));
			tempColor[2] = (int) (255 - (color[0] + 1.772 * (color[1] - 128)));
			tempColor[3] = color[3];
			convertedData[i] = (0xFF << 24) | // alpha
					(Math.max(0, Math.min(255, tempColor[0])) << 16) | // red
					(Math.max(0, Math.min(255, tempColor[1])) << 8) | // green
					Math.max(0, Math.min(255, tempColor[2])); // blue
		}
		return convertedData;
	}
}
