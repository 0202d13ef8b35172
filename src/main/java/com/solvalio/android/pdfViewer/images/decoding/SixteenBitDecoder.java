/*
 * Unpacks rows of big-endian 16-bit samples, with components interleaved per pixel, into one array
 * per component with values 0..65535.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;

public class SixteenBitDecoder extends PackedDecoder {
	private int components2;

	public SixteenBitDecoder(PDFStream imageDict, int components) throws PDFException {
		super(imageDict, components);
		components2 = components;
	}

	@Override
	protected void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol) {
		for (int c = startCol; c < endCol; c++) {
			for (int comp = 0; comp < components2; comp++) {
				// Each sample takes two bytes: with 3 components, column 1, component 2 starts at
				// byte 2*(3+2) = 10.
				int b = 2 * (c * components2 + comp);
				colors[comp][c] = ((dec[b] & 0xFF) << 8) + (dec[b + 1] & 0xFF);
			}
		}
	}
}
