/*
 * Groups the decoders for images with more than one component and picks one by the dictionary's
 * BitsPerComponent.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdf.utils.PDFObjectUtil;

public abstract class PackedDecoder extends ImageDecoder {
	protected PackedDecoder(PDFStream imageDict, int components) throws PDFException {
		super(imageDict, components);
	}

	public static ImageDecoder createDecoder(PDFStream imageDict, int components) throws PDFException {
		int bpc = PDFObjectUtil.toInt(imageDict.get("BitsPerComponent"));
		switch (bpc) {
			case 1: return new OneBitDecoder(imageDict, components);
			case 2: return new TwoBitDecoder(imageDict, components);
			case 4: return new FourBitDecoder(imageDict, components);
			case 8: return new EightBitDecoder(imageDict, components);
			case 16: return new SixteenBitDecoder(imageDict, components);
		}
		// Depths other than 1, 2, 4, 8 and 16 are rejected, so a depth of 3 gives "Invalid image
		// bits: 3".
		throw new PDFException("Invalid image bits: " + bpc);
	}
}
