package com.solvalio.android.pdf.utils;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.util.StringUtils;

public class PDFObjectUtil {

	/** The integer value of a number object; anything else is a PDFException. */
	public static int toInt(Object obj) throws PDFException {
		// The cast truncates toward zero: 2.9 gives 2, and -2.9 gives -2.
		return (int) StringUtils.toDouble(obj);
	}
}
