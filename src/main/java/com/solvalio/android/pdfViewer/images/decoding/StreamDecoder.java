/*
 * Base for single-component decoders that can also be read row by row. readRow takes the next row
 * from the shared stream and advances rowIndex, so rows arrive in order and each is read once. The
 * factory picks the reader by BitsPerComponent. The first two constructors fix the component count
 * at 1, and the third passes nComp through.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdf.utils.PDFObjectUtil;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class StreamDecoder extends ImageDecoder {
	
	protected StreamDecoder(PDFStream imageDict) throws PDFException {
		super(imageDict, 1);
	}
	
	protected StreamDecoder(DataInputStream dis, int imWidth, int imHeight, int bitsPerComponent) {
		super(dis, imWidth, imHeight, bitsPerComponent, 1);
	}
	
	protected StreamDecoder(DataInputStream dis, int imWidth, int imHeight, int bitsPerComponent, int nComp) {
		super(dis, imWidth, imHeight, bitsPerComponent, nComp);
	}
	
	public static StreamDecoder createStreamDecoder(PDFStream imageDict) throws PDFException {
		int bpc = PDFObjectUtil.toInt(imageDict.get("BitsPerComponent"));
		switch (bpc) {
			case 1: return new OneBitReader(imageDict);
			case 2: return new TwoBitReader(imageDict);
			case 4: return new FourBitReader(imageDict);
			case 8: return new EightBitReader(imageDict);
			case 16: return new SixteenBitReader(imageDict);
		}
		// Depths other than 1, 2, 4, 8 and 16 throw a PDFException.
		throw new PDFException("Invalid image bits: " + bpc);
	}
	

	
	// Reads the next row into rowBuff starting at offRow and returns its row index, or -1 when all rows are read
	public abstract int readRow(int[] rowBuff, int offRow) throws IOException;
	
}
