/*
 * Reads 8-bit, single-sample image rows from the inherited stream. readRow copies one row of width
 * bytes as 0..255 ints, so byte -1 becomes 255. decodeRow unpacks an already decoded row into
 * component 0.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdf.utils.StreamUtil;

import java.io.IOException;

public class EightBitReader extends StreamDecoder {
	private byte[] rowBytes;

	public EightBitReader(PDFStream imageDict) throws PDFException {
		super(imageDict);
		rowBytes = new byte[width];
	}

	@Override
	public synchronized int readRow(int[] rowBuff, int offRow) throws IOException {
		// Returns -1 once height rows have been read, and otherwise returns the index of the row
		// just read.
		if (rowIndex >= height)
			return -1;

		// Blocks until the whole row has arrived, and throws EOFException if the stream ends
		// first.
		StreamUtil.readFully(stream, rowBytes);
		for (int i = 0; i < width; i++) {
			rowBuff[offRow++] = rowBytes[i] & 0xFF;
		}

		return rowIndex++;
	}

	@Override
	protected void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol) {
		for (int c = startCol; c < endCol; c++) {
			colors[0][c] = dec[c] & 0xFF;
		}
	}
}
