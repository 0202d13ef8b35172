/*
 * Base of the image row decoders. It holds the image size, the bit depth, the component count and
 * a stream of decoded sample bytes, and it picks a subclass by component count. draw skips the
 * rows above the clip, then reads whole packed rows in order. It hands each row to the subclass's
 * decodeRow and passes the per-component values to the RenderTarget. Subclass row readers advance
 * the shared rowIndex.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solvalio.android.debug.Debug;
import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdf.utils.PDFObjectUtil;
import com.solvalio.android.pdfViewer.colorspace.ColorConverter;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class ImageDecoder {
	protected int width, height;
	protected int bitsPerComponent;
	protected int components;

	protected DataInputStream stream;
	protected int rowIndex = 0;

	public ImageDecoder(PDFStream imageDict, int components) throws PDFException {
		this.stream = new DataInputStream(imageDict.getDecodedStream());
		width = PDFObjectUtil.toInt(imageDict.get("Width"));
		height = PDFObjectUtil.toInt(imageDict.get("Height"));
		bitsPerComponent = PDFObjectUtil.toInt(imageDict.get("BitsPerComponent"));
		this.components = components;
	}

	public ImageDecoder(DataInputStream dis, int imWidth, int imHeight, int bitsPerComponent, int nComp) {
		stream = dis;
		width = imWidth;
		height = imHeight;
		this.bitsPerComponent = bitsPerComponent;
		components = nComp;
	}

	/**
	 * A single component goes to a StreamDecoder, which also offers readRow; any other count goes
	 * to a packed decoder chosen by bit depth.
	 */
	public static ImageDecoder createDecoder(PDFStream imageDict, int components) throws PDFException {
		if (components == 1)
			return StreamDecoder.createStreamDecoder(imageDict);
		
		return PackedDecoder.createDecoder(imageDict, components);
	}
	
	public int getBitsPerComponent() {
		return bitsPerComponent;
	}
	
	// Clip bounds grown by one pixel on each side and clamped to the image
	protected Rect computeVisibleRect( Canvas c ) {
		Rect r = c.getClipBounds();
		r.top   = r.top    == 0? 0: (r.top-1);
		r.top   = r.top    < 0 ? 0:r.top;
		r.bottom=r.bottom  <=height? (r.bottom+1):r.bottom;
		r.bottom=r.bottom  <=height? r.bottom : height;
		r.left  = r.left   == 0? 0:(r.left-1);
		r.left  = r.left   >= 0? r.left:0;
		r.right=(r.right+1)<=width? (r.right+1):r.right;
		r.right=r.right    <=width? r.right:width;
		
		return r;
	}
	
	public final void draw( RenderTarget dest, Canvas c, Paint paint ) {
		try {
			// Bytes per row are rounded up, so width 5, 3 components and 4 bits give ceil(15/2)=8.
			int nBytes = (int) Math.ceil((width * components)	/ (8F / bitsPerComponent));
			byte[] buff = new byte[nBytes];
			int[][] colors = new int[components][];
			for (int comp=0;comp<components;comp++) 
				colors[comp] = new int[width];
			
			Rect r = computeVisibleRect(c);
			// Skips r.top whole rows so that the first read lands on row r.top.
			if (r.top>0) stream.skip((long)nBytes*r.top);
			
			ColorConverter cc = dest.getColorConverter();
			
			for (int i=r.top; i<r.bottom; i++) {
				// readFully needs a full row, and a short stream throws an IOException that ends
				// drawing in the catch below.
				stream.readFully(buff);
				decodeRow(buff, colors, r.left, r.right);
				dest.drawRow(i, colors, c, paint, cc);
			}
		} catch (IOException e) {
			Debug.printException(e);
		}
	}

	protected abstract void decodeRow(byte[] dec, int[][] colors, int startCol, int endCol);

	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
}
