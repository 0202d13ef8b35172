/*
 * Wraps the varargs items in a fixed-size list view over the array, which is then read by index
 * and size.
 */
package com.solvalio.android.pdf.objects;

import java.util.Arrays;
import java.util.List;

/** A PDF array of objects. */
public class PdfArray {
	private final List<Object> items;

	public PdfArray(Object... items) {
		this.items = Arrays.asList(items);
	}

	public Object get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}
}
