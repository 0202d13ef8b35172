/*
 * Euclidean distance between two points, given as PointF objects or as coordinates, computed with
 * Math.hypot.
 */
package com.solvalio.android.geom;

import android.graphics.PointF;

public class GeomUtils {

	public static float distance(PointF a, PointF b) {
		return distance(a.x, a.y, b.x, b.y);
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}
}
