/*
 * Unpacks 4-bit samples into one int array per component over a column range, with samples
 * interleaved per pixel and packed high nibble first.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;

public class FourBitDecoder extends PackedDecoder {
	private static final int[] nibbleShifts = {4, 0};

	public FourBitDecoder(PDFStream imageDict, int components) throws PDFException {
		super(imageDict, components);
	}

	@Override
	protected void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol) {
		// Decoding starts at nibble components*startCol, so 3 components at column 5 give nibble
		// 15, which is the low half of byte 7.
		int byteInd = components * startCol / 2;
		int compNibInd = (components * startCol) % 2;
		
		for (int c = startCol; c < endCol; c++) {
			for (int comp = 0; comp < components; comp++) {
				colors[comp][c] = (dec[byteInd] >> nibbleShifts[compNibInd]) & 0xF;
				compNibInd = 1 - compNibInd;
				if (compNibInd == 0)
					byteInd++;
			}
		}
	}
}
