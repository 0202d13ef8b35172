package com.solvalio.android.pdfViewer.images.decoding;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvalio.android.pdfViewer.colorspace.ColorConverter;

/** Where ImageDecoder.draw puts decoded rows; handed in by draw's caller. */
public interface RenderTarget {

	ColorConverter getColorConverter();

	/** Draws one image row; colors holds one array of samples a component. */
	void drawRow(int row, int[][] colors, Canvas c, Paint paint, ColorConverter cc);
}
