package com.solvalio.android.pdf.util;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfNumber;

public class StringUtils {

	/** The object's text, or null for null. */
	public static String valueOf(Object obj) {
		return obj == null ? null : obj.toString();
	}

	/** True for null and for an empty text. */
	public static boolean isEmpty(Object obj) {
		// The test uses toString, so any object whose text is empty counts as empty.
		return obj == null || obj.toString().length() == 0;
	}

	/** Null-safe and case-sensitive. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Null-safe, ignoring case. */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** The value of a PdfNumber or a Number; anything else is a PDFException. */
	public static double toDouble(Object obj) throws PDFException {
		// PdfNumber is tested first because it is not a java.lang.Number.
		if (obj instanceof PdfNumber)
			return ((PdfNumber) obj).doubleValue();
		if (obj instanceof Number)
			return ((Number) obj).doubleValue();
		throw new PDFException("Not a number: " + obj);
	}

	/** True when both texts hold the same characters once white space is taken out. */
	public static boolean sameContent(String a, String b) {
		if (a == null || b == null)
			return a == b;
		// All white space is removed, so "a b" matches "ab". Two nulls match; one null alone does
		// not.
		return a.replaceAll("\\s+", "").equals(b.replaceAll("\\s+", ""));
	}
}
