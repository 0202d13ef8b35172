package com.solvalio.android.pdfViewer.colorspace;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.util.StringUtils;

public class ColorSpaceUtil {

	/** The first count numbers of the array, with the fallback where the array is null or too short. */
	public static double[] toDoubleArray(PdfArray array, int count, double fallback) throws PDFException {
		double[] values = new double[count];
		// Missing entries take the fallback: [1 0] with count 3 and fallback 0.5 gives 1, 0, 0.5.
		// A non-number entry throws.
		for (int i = 0; i < count; i++)
			values[i] = (array != null && i < array.size()) ? StringUtils.toDouble(array.get(i)) : fallback;
		return values;
	}
}
