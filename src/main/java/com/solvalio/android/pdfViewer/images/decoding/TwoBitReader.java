/*
 * Reads 1-component 2-bit images with (width+3)/4 bytes per row and the leftmost pixel in the top
 * two bits. readRow expands one row per call to values in 0..3, and decodeRow unpacks a row
 * already read into colors[0].
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdf.utils.StreamUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class TwoBitReader extends StreamDecoder {
	private byte[] packedRow;

	public TwoBitReader(PDFStream imageDict) throws PDFException {
		super(imageDict);
		packedRow = new byte[(width + 3) / 4];
	}
	
	public TwoBitReader(DataInputStream dis, int imWidth, int imHeight, int bitsPerComponent) {
		super(dis, imWidth, imHeight, bitsPerComponent);
		packedRow = new byte[(width + 3) / 4];
	}

	@Override
	public synchronized int readRow(int[] rowBuff, int offRow) throws IOException {
		if (rowIndex >= height)
			return -1;

		StreamUtil.readFully(stream, packedRow);
		for (int i = 0; i < width; i++) {
			// i>>2 picks the byte and i&3 picks the pair, so i=6 reads byte 1 shifted right by 2.
			rowBuff[offRow++] = (packedRow[i >> 2] >> (6 - 2 * (i & 3))) & 3;
		}

		return rowIndex++;
	}

	@Override
	protected void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol) {
		int nBytes = width / 4;

		int decInd = 0;
		for (int c = 0; c < nBytes; c++) {
			colors[0][decInd++] = (dec[c] >> 6) & 3;
			colors[0][decInd++] = (dec[c] >> 4) & 3;
			colors[0][decInd++] = (dec[c] >> 2) & 3;
			colors[0][decInd++] =  dec[c] & 3;
		}
		
		//There is an extra 2-bits
		if (colors[0].length % 4 != 0) {
			int shift = 6;
			// Leftover pixels come from the high bits of byte nBytes, so width 10 leaves 2 pixels,
			// read at shifts 6 and 4.
			int nRem = colors[0].length % 4;
			
			for (int c=0; c < nRem; c++) {
				colors[0][decInd+c] = (dec[nBytes] >> shift) & 3;
				shift -= 2;
			}
		}
	}
}
