/*
 * Reads 1-component 16-bit images, where each sample is two bytes with the most significant byte
 * first, giving values 0..65535. readRow reads whole rows from the stream, and decodeRow unpacks a
 * column range of a row already read.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdf.utils.StreamUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class SixteenBitReader extends StreamDecoder {
	private byte[] rowBytes;

	public SixteenBitReader(PDFStream imageDict) throws PDFException {
		super(imageDict);
		rowBytes = new byte[2*width];
	}

	public SixteenBitReader(DataInputStream dis, int imWidth, int imHeight, int bitsPerComponent) {
		super(dis, imWidth, imHeight, bitsPerComponent);
		rowBytes = new byte[2*width];
	}

	@Override
	public synchronized int readRow(int[] rowBuff, int offRow) throws IOException {
		if (rowIndex >= height)
			return -1;

		StreamUtil.readFully(stream, rowBytes);
		int b = 0;
		while (b < 2*width) {
			// The two increments of b run left to right, so bytes 0x12 and 0x34 give 0x1234, which
			// is 4660.
			rowBuff[offRow++] = ((rowBytes[b++] & 0xFF) << 8) + (rowBytes[b++] & 0xFF);
		}		

		return rowIndex++;
	}

	@Override
	protected void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol) {
		for (int c=startCol;c<endCol;c++) {
			colors[0][c] = ((dec[2*c]&0xFF) << 8) + (dec[2*c+1]&0xFF);
		}
	}
}
