package com.solvalio.android.pdf.objects;

import com.solvalio.android.pdf.PDFException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.InflaterInputStream;

/** A PDF stream: its dictionary's entries and its bytes as stored in the file. */
public class PDFStream {
	private final Map<String, Object> entries;
	private final byte[] data;

	public PDFStream(Map<String, Object> entries, byte[] data) {
		this.entries = entries;
		this.data = data;
	}

	/** The dictionary entry under the key, or null. */
	public Object get(String key) {
		return entries.get(key);
	}

	/** The stream's bytes: inflated when the Filter is FlateDecode, as stored when there is no Filter. */
	public byte[] getData() throws PDFException {
		Object filter = get("Filter");
		if (filter == null)
			return data;
		// Only a single filter name given as a string is handled; an array of filters or any other
		// name throws.
		if (!"FlateDecode".equals(filter))
			throw new PDFException("Unsupported filter: " + filter);
		// The stream is inflated wholly in memory, so the result must fit in one byte array.
		try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
			return in.readAllBytes();
		} catch (IOException e) {
			// Only the message of the IOException is kept, not the exception itself.
			throw new PDFException("Error inflating stream: " + e.getMessage());
		}
	}

	public InputStream getDecodedStream() throws PDFException {
		return new ByteArrayInputStream(getData());
	}
}
