package com.solvalio.android.pdf;

import android.graphics.PointF;
import android.graphics.drawable.shapes.Shape;

/** A search hit with the text before and after it on its line. */
public class TextPositionWithContext extends TextPosition {
	private final String textBefore;
	private final String textAfter;

	/**
	 * Page comes first here but last in the parent constructor; hitText is what getText returns.
	 */
	public TextPositionWithContext(int page, String textBefore, String hitText, String textAfter, Shape shape,
			PointF[] corners, float angle) {
		super(hitText, shape, corners, angle, page);
		this.textBefore = textBefore;
		this.textAfter = textAfter;
	}

	public String getTextBefore() {
		return textBefore;
	}

	public String getTextAfter() {
		return textAfter;
	}
}
