/*
 * Reads 1-bit single-component images, where each row is (width+7)/8 bytes with the leftmost pixel
 * in the top bit. readRow writes 0 or 1 per pixel into the caller's buffer, and decodeRow does the
 * same into colors[0] from a row already read. Both handle whole bytes first and then the bits of
 * a last partial byte.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdf.utils.StreamUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class OneBitReader extends StreamDecoder {
	// Bit masks from the most significant bit to the least
	private static final int[] bitMasks = {0x80, 0x40, 0x20, 0x10, 8, 4, 2, 1};
	private byte[] packedRow;

	public OneBitReader(PDFStream imageDict) throws PDFException {
		super(imageDict);
		// Forces a depth of 1 whatever the dictionary says, so that draw's row size matches the
		// packed layout.
		bitsPerComponent = 1;
		packedRow = new byte[(width + 7) / 8];
	}
	
	public OneBitReader(DataInputStream dis, int imWidth, int imHeight) {
		super(dis, imWidth, imHeight, 1);
		bitsPerComponent = 1;
		packedRow = new byte[(width + 7) / 8];
	}

	@Override
	public synchronized int readRow(int[] rowBuff, int offRow) throws IOException {
		if (rowIndex >= height)
			return -1;

		StreamUtil.readFully(stream, packedRow);

		int bitCnt = 0;
		int byteInd = 0;
		// Takes eight pixels while a whole byte remains, so width 20 runs the loop twice (bitCnt 0
		// and 8) and leaves 4 pixels.
		while (bitCnt + 7 < width) {
			rowBuff[offRow++] = (packedRow[byteInd] & bitMasks[0]) == 0 ? 0 : 1;
			rowBuff[offRow++] = (packedRow[byteInd] & bitMasks[1]) == 0 ? 0 : 1;
			rowBuff[offRow++] = (packedRow[byteInd] & bitMasks[2]) == 0 ? 0 : 1;
			rowBuff[offRow++] = (packedRow[byteInd] & bitMasks[3]) == 0 ? 0 : 1;
			rowBuff[offRow++] = (packedRow[byteInd] & bitMasks[4]) == 0 ? 0 : 1;
			rowBuff[offRow++] = (packedRow[byteInd] & bitMasks[5]) == 0 ? 0 : 1;
			rowBuff[offRow++] = (packedRow[byteInd] & bitMasks[6]) == 0 ? 0 : 1;
			rowBuff[offRow++] = (packedRow[byteInd] & bitMasks[7]) == 0 ? 0 : 1;
			
			byteInd++;
			bitCnt += 8;
		}
		
		//There is a non-multiple of 8 in last column
		if (width % 8 != 0) {
			// Leftover pixels come from the top nRem bits of the next byte, so width 20 reads 4
			// bits from byte 2.
			int nRem = width % 8;
			for (int c=0; c<nRem; c++)
				rowBuff[offRow++] = (packedRow[byteInd] & bitMasks[c]) == 0? 0: 1;
		}

		return rowIndex++;
	}

	@Override
	protected void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol) {
		int nBytes = width / 8;
		
		int decInd = 0;
		for (int c = 0; c < nBytes; c++) {
			colors[0][decInd++] =  (dec[c] >> 7) & 1;
			colors[0][decInd++] =  (dec[c] >> 6) & 1;
			colors[0][decInd++] =  (dec[c] >> 5) & 1;
			colors[0][decInd++] =  (dec[c] >> 4) & 1;
			colors[0][decInd++] =  (dec[c] >> 3) & 1;
			colors[0][decInd++] =  (dec[c] >> 2) & 1;
			colors[0][decInd++] =  (dec[c] >> 1) & 1;
			colors[0][decInd++] =  dec[c] & 1;
		}
		
		//There is an extra 1-bit
		if (colors[0].length % 8 != 0) {
			// The leftover count comes from the length of colors[0], which draw sizes to width.
			int nRem = colors[0].length % 8;
			for (int c=0; c < nRem; c++)
				colors[0][decInd+c] = (dec[nBytes] >> (7 - c)) & 1;
		}
	}
}
