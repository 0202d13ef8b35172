package com.solvalio.android.pdf.util;

public class StringUtils {

	/** The object's text, or null for null. */
	public static String valueOf(Object obj) {
		return obj == null ? null : obj.toString();
	}

	/** True for null and for an empty text. */
	public static boolean isEmpty(Object obj) {
		return obj == null || obj.toString().length() == 0;
	}

	/** Null-safe and case-sensitive. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** True when both texts hold the same characters once white space is taken out. */
	public static boolean sameContent(String a, String b) {
		if (a == null || b == null)
			return a == b;
		return a.replaceAll("\\s+", "").equals(b.replaceAll("\\s+", ""));
	}
}
