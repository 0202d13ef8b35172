package com.solvalio.android.pdf.objects;

/** A reference to a PDF object. */
public class PdfReference {
	private final Object object;

	/**
	 * The target object is held directly, so getObject does no lookup.
	 */
	public PdfReference(Object object) {
		this.object = object;
	}

	/** The object referred to. */
	public Object getObject() {
		return object;
	}
}
