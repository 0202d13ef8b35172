/*
 * Wraps another ColorSpace and forwards every conversion to it, while allowing the wrapped space
 * to be null. With no delegate, toRgb gives opaque black but toRgbFromBytes gives 0, the component
 * count is 1, and the buffer and planar conversions leave the output untouched.
 */
package com.solvalio.android.pdfViewer.colorspace;

import android.graphics.Color;

public class DelegatingColorSpace implements ColorSpace {
	private ColorSpace delegate;

	public DelegatingColorSpace(ColorSpace delegate) {
		this.delegate = delegate;
	}

	@Override
	public int toRgb(float[] convertColor) {
		if (delegate != null) {
			return delegate.toRgb(convertColor);
		} else {
			return Color.BLACK;
		}
	}

	@Override
	public int toRgbFromBytes(int[] val) {
		if (delegate != null) {
			return delegate.toRgbFromBytes(val);
		} else {
			return 0;
		}
	}

	@Override
	public ColorConverter createConverter() {
		return new DelegatingConverter();
	}

	@Override
	public int getComponentCount() {
		return (delegate != null) ? delegate.getComponentCount() : 1;
	}

	@Override
	public void convertBuffer(int[] nSrcData, int nOffset, int nSize, int[] nOutputData) {
		if (delegate != null) {
			delegate.convertBuffer(nSrcData, nOffset, nSize, nOutputData);
		}
	}

	@Override
	public void convertPlanar(int[][] nSrcData, int[] nOutputData) {
		if (delegate != null) {
			delegate.convertPlanar(nSrcData, nOutputData);
		}
	}

	public ColorSpace getDelegate() {
		return delegate;
	}

	/**
	 * Routes back through the outer methods, so the null-delegate fallbacks also apply to
	 * converters.
	 */
	class DelegatingConverter implements ColorConverter {
		@Override
		public int toRgb(float[] convertColor) {
			return DelegatingColorSpace.this.toRgb(convertColor);
		}

		@Override
		public void convertPlanar(int[][] nSrcData, int[] nOutputData) {
			DelegatingColorSpace.this.convertPlanar(nSrcData, nOutputData);
		}
	}
}
