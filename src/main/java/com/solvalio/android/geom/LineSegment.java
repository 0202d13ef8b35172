package com.solvalio.android.geom;

import android.graphics.PointF;

/** A straight segment from a start point to an end point. */
public class LineSegment {
	private final PointF start;
	private final PointF end;

	/**
	 * The points are kept, not copied, so changing a PointF later moves the segment.
	 */
	public LineSegment(PointF start, PointF end) {
		this.start = start;
		this.end = end;
	}

	public PointF getStart() {
		return start;
	}

	public PointF getEnd() {
		return end;
	}
}
