package com.solvalio.android.pdf;

import android.graphics.PointF;
import android.graphics.drawable.shapes.Shape;

/** A piece of text found on a page: its text, outline, corners and angle. */
public class TextPosition {
	private final String text;
	private final Shape shape;
	private final PointF[] corners;
	private final float angle;
	private final int pageIndex;

	/** A position with no page given; its page index is -1. */
	public TextPosition(String text, Shape shape, PointF[] corners, float angle) {
		// -1 means no page, so check getPageIndex before using it as an index.
		this(text, shape, corners, angle, -1);
	}

	/**
	 * corners is kept as given, and getCorners returns that same array.
	 */
	public TextPosition(String text, Shape shape, PointF[] corners, float angle, int pageIndex) {
		this.text = text;
		this.shape = shape;
		this.corners = corners;
		this.angle = angle;
		this.pageIndex = pageIndex;
	}

	public String getText() {
		return text;
	}

	/** Top-left, top-right, bottom-left and bottom-right, in page coordinates. */
	public PointF[] getCorners() {
		return corners;
	}

	public int getPageIndex() {
		return pageIndex;
	}
}
