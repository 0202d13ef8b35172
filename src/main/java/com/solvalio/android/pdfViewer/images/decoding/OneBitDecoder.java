/*
 * Unpacks rows of 1-bit samples, with components interleaved per pixel, into one array per
 * component holding 0 or 1.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;

public class OneBitDecoder extends PackedDecoder {
	private int components2;

	public OneBitDecoder(PDFStream imageDict, int components) throws PDFException {
		super(imageDict, components);
		components2 = components;
	}

	@Override
	protected void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol) {
		int bitInd = components2 * startCol;

		for (int c = startCol; c < endCol; c++) {
			for (int comp = 0; comp < components2; comp++) {
				// Bit bitInd lies in byte bitInd/8, most significant bit first: with 3 components,
				// column 2, component 1 is bit 7 of byte 0, shifted by 0.
				colors[comp][c] = (dec[bitInd >> 3] >> (7 - (bitInd & 7))) & 1;
				bitInd++;
			}
		}
	}
}
