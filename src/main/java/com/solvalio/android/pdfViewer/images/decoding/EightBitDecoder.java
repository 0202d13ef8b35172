/*
 * Splits interleaved 8-bit samples of a row into one int array per color component, over the given
 * column range.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;

public class EightBitDecoder extends PackedDecoder {
	
	public EightBitDecoder(PDFStream imageDict, int components) throws PDFException {
		super(imageDict, components);
	}

	@Override
	protected void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol) {
		for (int c = startCol; c < endCol; c++) {
			// Pixel c's component comp sits at byte c*components+comp, and masking with 0xFF keeps
			// values in 0..255.
			for (int comp=0; comp<components; comp++)
				colors[comp][c] = dec[c*components+comp] & 0xFF;
		}
	}
}
