package com.solvalio.android.pdf.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

	/** Fills the whole buffer from the stream, or throws EOFException when the stream ends first. */
	public static void readFully(InputStream in, byte[] buffer) throws IOException {
		int read = 0;
		while (read < buffer.length) {
			// read may return fewer bytes than asked, hence the loop; an empty buffer reads
			// nothing.
			int n = in.read(buffer, read, buffer.length - read);
			if (n < 0)
				throw new EOFException("Stream ended after " + read + " of " + buffer.length + " bytes");
			read += n;
		}
	}
}
