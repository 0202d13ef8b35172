/*
 * Unpacks 2-bit samples into one int array per component, with samples interleaved per pixel and
 * packed four per byte from the high bits down.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;

public class TwoBitDecoder extends PackedDecoder {
	public TwoBitDecoder(PDFStream imageDict, int components) throws PDFException {
		super(imageDict, components);
	}

	@Override
	protected void decodeRow(byte[] buff, int[][] colors, int startCol, int endCol) {
		int byteInd = 0;
		int b = buff[byteInd] & 0xFF;
		byteInd++;

		int shift = 6;

		// Decodes the whole row from column 0 up to width, whatever startCol and endCol say.
		for (int c = 0; c < width; c++) {
			for (int comp = 0; comp < components; comp++) {
				colors[comp][c] = b >> shift & 3;
				shift -= 2;
				
				// Move to the next byte once all four 2-bit values are used
				if (shift < 0 && byteInd < buff.length) {
					b = buff[byteInd] & 0xFF;
					shift = 6;
					byteInd++;
				}
			}
		}
	}
}
