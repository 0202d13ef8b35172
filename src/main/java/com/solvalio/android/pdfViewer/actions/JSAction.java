package com.solvalio.android.pdfViewer.actions;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfReference;
import com.solvalio.android.pdf.objects.PDFStream;

import java.io.UnsupportedEncodingException;

public class JSAction extends Action {
	public static String ACTION_TYPE_DESCRIPTION = "Javascript Action";
	private PdfReference javascriptStream;
	private String javascript;

	/**
	 * Only the reference is kept; it is resolved and decoded when getJavascript is called.
	 */
	public JSAction(PdfReference docStream) {
		javascriptStream = docStream;
	}

	public JSAction(String javascript) {
		this.javascript = javascript;
	}

	@Override
	public String getActionType() {
		return "JavaScript";
	}

	@Override
	public String getActionTypeDesc() {
		return ACTION_TYPE_DESCRIPTION;
	}

	/**
	 * Returns the Javascript.
	 */
	public String getJavascript() throws PDFException {
		// Sometimes there will be a string
		if (javascript != null) {
			// An inline string takes precedence over the stream. With neither, or with a stream
			// without data, null is returned.
			return javascript;
		} else if (javascriptStream != null) {
			// The reference must resolve to a PDFStream, or the cast fails.
			PDFStream stream = (PDFStream) javascriptStream.getObject();
			byte[] bytes = stream.getData();
			if (bytes != null) {
				// Leading bytes FE FF select UTF-16BE, the mark itself dropped; anything else is
				// read as single-byte ISO-8859-1.
				if (bytes.length >= 2 && bytes[0] == -2 && bytes[1] == -1) {
					try {
						return new String(bytes, "UTF-16");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					try {
						return new String(bytes, "ISO-8859-1");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return ACTION_TYPE_DESCRIPTION;
	}

}
