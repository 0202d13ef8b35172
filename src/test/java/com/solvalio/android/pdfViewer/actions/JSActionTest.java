/*
 * Tests that JSAction gives back its script whether it was passed as a string or read from a PDF
 * stream. A stream is first decompressed as its Filter entry says. Its bytes are then read as
 * UTF-16 when they start with the bytes FE FF, and as ISO-8859-1 when they don't.
 */
package com.solvalio.android.pdfViewer.actions;

import static org.junit.Assert.assertEquals;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdf.objects.PdfReference;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

public class JSActionTest {

	/**
	 * Wraps dict and data in a stream behind a reference, the form the action takes when its
	 * script is kept in a stream.
	 */
	private static String script(Map<String, Object> dict, byte[] data) throws PDFException {
		return new JSAction(new PdfReference(new PDFStream(dict, data))).getJavascript();
	}

	@Test
	public void scriptInlineOrFromItsStream() throws Exception {
		JSAction inline = new JSAction("app.alert('Hi');");
		assertEquals("app.alert('Hi');", inline.getJavascript());
		assertEquals("JavaScript", inline.getActionType());

		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		// Closing the deflater through try-with-resources writes the end of the compressed data;
		// if toByteArray were called before that, the stream would be incomplete.
		try (DeflaterOutputStream out = new DeflaterOutputStream(packed)) {
			// In ISO-8859-1, é is one byte, so getting it back shows the decoded bytes are read as
			// Latin-1.
			out.write("app.alert('Caf\u00e9');".getBytes(StandardCharsets.ISO_8859_1));
		}
		assertEquals("app.alert('Caf\u00e9');", script(Map.of("Filter", "FlateDecode"), packed.toByteArray()));
	}

	@Test
	public void markedStreamIsUtf16() throws Exception {
		byte[] text = "print('\u03c0')".getBytes(StandardCharsets.UTF_16BE);
		// Two extra bytes hold the FE FF mark in front of the text.
		byte[] marked = new byte[text.length + 2];
		marked[0] = (byte) 0xFE;
		marked[1] = (byte) 0xFF;
		System.arraycopy(text, 0, marked, 2, text.length);
		// The mark selects the encoding and is not part of the text.
		assertEquals("print('\u03c0')", script(Map.of(), marked));
		// Without the mark, each byte is one ISO-8859-1 character.
		assertEquals(new String(text, StandardCharsets.ISO_8859_1), script(Map.of(), text));
	}
}
