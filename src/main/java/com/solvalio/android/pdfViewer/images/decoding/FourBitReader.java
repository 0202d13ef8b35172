/*
 * Reads 1-component 4-bit images, where each row takes (width+1)/2 bytes. readRow pulls one packed
 * row from the stream per call and expands each nibble to a value in 0..15, high nibble first.
 * decodeRow unpacks a row that is already read into colors[0].
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdf.utils.StreamUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class FourBitReader extends StreamDecoder {
	private byte[] packedRow;

	public FourBitReader(PDFStream imageDict) throws PDFException {
		super(imageDict);
		packedRow = new byte[(width + 1) / 2];
	}
	
	public FourBitReader(DataInputStream dis, int imWidth, int imHeight, int bitsPerComponent) {
		super(dis, imWidth, imHeight, bitsPerComponent);
		packedRow = new byte[(width + 1) / 2];
	}

	@Override
	public synchronized int readRow(int[] rowBuff, int offRow) throws IOException {
		if (rowIndex >= height)
			return -1;

		StreamUtil.readFully(stream, packedRow);
		for (int i = 0; i < width; i++) {
			// i>>1 picks the byte and even i takes the high nibble, so i=3 reads the low half of
			// byte 1.
			rowBuff[offRow++] = (packedRow[i >> 1] >> ((i & 1) == 0 ? 4 : 0)) & 0xf;
		}

		return rowIndex++;
	}

	@Override
	protected void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol) {
		int nBytes = width / 2;

		int decInd = 0;
		for (int c = 0; c < nBytes; c++) {
			colors[0][decInd++] = (dec[c] >> 4) & 0xF;
			colors[0][decInd++] =  dec[c] & 0xF;
		}
		
		//There is an extra 4-bits
		if (colors[0].length % 2 != 0)
			colors[0][decInd] = (dec[nBytes] >> 4) & 0xF;
	}
}
