/*
 * Tests that ImageDecoder and its readers unpack image rows of 1, 2, 4, 8 and 16 bits per
 * component, and that bad depths are refused. The image helper packs samples made by sample into
 * rows that start on a byte boundary, and can Flate-compress them. The Rows target records each
 * row that draw hands over. The canvas helper reports a chosen clip, which tests which rows get
 * drawn. Each test builds its own decoders, since reading a row moves a decoder forward.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PDFStream;
import com.solvalio.android.pdfViewer.colorspace.ColorConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDecoderTest {

	/** Sample i of an image with the given bit depth. */
	private static int sample(int i, int bits) {
		// The mask keeps each sample within the bit depth, for example 0 to 15 at 4 bits.
		return (i * 40503 + 1) & ((1 << bits) - 1);
	}

	/** An image of width x height pixels of n components, each row packed from its most significant bit. */
	private static PDFStream image(int width, int height, int n, int bits, boolean flate) throws Exception {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (int row = 0; row < height; row++) {
			// acc collects sample bits and held counts the bits not yet written. Each time 8 or
			// more are held, the top 8 are written out.
			long acc = 0;
			int held = 0;
			for (int s = 0; s < width * n; s++) {
				acc = (acc << bits) | sample(row * width * n + s, bits);
				for (held += bits; held >= 8; held -= 8)
					data.write((int) (acc >> (held - 8)));
			}
			// The last partial byte is padded on the right with zeros, so the next row starts on a
			// byte boundary. For example, 3 samples of 1 bit leave 3 bits, shifted left by 5.
			if (held > 0)
				data.write((int) (acc << (8 - held)));
		}
		byte[] bytes = data.toByteArray();
		Map<String, Object> dict = new HashMap<>();
		dict.put("Width", width);
		dict.put("Height", height);
		dict.put("BitsPerComponent", bits);
		if (flate) {
			dict.put("Filter", "FlateDecode");
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			try (DeflaterOutputStream out = new DeflaterOutputStream(packed)) {
				out.write(bytes);
			}
			bytes = packed.toByteArray();
		}
		return new PDFStream(dict, bytes);
	}

	/** Keeps each row drawn, as its row index and a copy of its samples. */
	private static class Rows implements RenderTarget {
		final List<Integer> indices = new ArrayList<>();
		final List<int[][]> rows = new ArrayList<>();

		@Override
		public ColorConverter getColorConverter() {
			// No converter is needed, since rows are only recorded, never drawn.
			return null;
		}

		@Override
		public void drawRow(int row, int[][] colors, Canvas c, Paint paint, ColorConverter cc) {
			indices.add(row);
			// Copies are kept so each recorded row stays as it was at this call, even if the
			// caller reuses the arrays later.
			int[][] copy = new int[colors.length][];
			for (int i = 0; i < colors.length; i++)
				copy[i] = colors[i].clone();
			rows.add(copy);
		}
	}

	/** A canvas clipped to the rows from top to bottom. */
	private static Canvas canvas(int width, int height, int top, int bottom) {
		// Only getClipBounds is overridden, so draw sees a clip from top to bottom while the
		// bitmap itself is never clipped.
		return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
			@Override
			public boolean getClipBounds(Rect bounds) {
				bounds.set(0, top, width, bottom);
				return true;
			}
		};
	}

	@Test
	public void grayImageIsReadAndDrawn() throws Exception {
		ImageDecoder decoder = ImageDecoder.createDecoder(image(3, 2, 1, 8, true), 1);
		int[] row = new int[3];
		// The cast shows that createDecoder returns a StreamDecoder for 8-bit gray. readRow
		// returns the index of the row it read, here 0.
		assertEquals(0, ((StreamDecoder) decoder).readRow(row, 0));
		assertArrayEquals(new int[] { sample(0, 8), sample(1, 8), sample(2, 8) }, row);

		Rows target = new Rows();
		// A new decoder is made because the first one has already read row 0.
		ImageDecoder.createDecoder(image(3, 2, 1, 8, true), 1).draw(target, canvas(3, 2, 0, 2), new Paint());
		assertEquals(List.of(0, 1), target.indices);
		// Row 1 of a 3-wide image holds samples 3, 4 and 5.
		assertArrayEquals(new int[] { sample(3, 8), sample(4, 8), sample(5, 8) }, target.rows.get(1)[0]);
	}

	@Test
	public void everyBitDepthDecodesThroughBothFactories() throws Exception {
		int width = 3, height = 2;
		for (int bits : new int[] { 1, 2, 4, 8, 16 }) {
			StreamDecoder reader = StreamDecoder.createStreamDecoder(image(width, height, 1, bits, false));
			int[] row = new int[width];
			for (int r = 0; r < height; r++) {
				assertEquals(r, reader.readRow(row, 0));
				for (int c = 0; c < width; c++)
					assertEquals(bits + " bits", sample(r * width + c, bits), row[c]);
			}
			// Once the last row has been read, readRow returns -1.
			assertEquals(-1, reader.readRow(row, 0));

			Rows target = new Rows();
			// The recorded arrays are indexed by component and then by column, so
			// rows.get(r)[n][c] is component n of pixel c.
			PackedDecoder.createDecoder(image(width, height, 3, bits, false), 3).draw(target,
					canvas(width, height, 0, height), new Paint());
			for (int r = 0; r < height; r++)
				for (int c = 0; c < width; c++)
					for (int n = 0; n < 3; n++)
						assertEquals(bits + " bits", sample((r * width + c) * 3 + n, bits), target.rows.get(r)[n][c]);
		}
	}

	@Test
	public void drawWritesOnlyTheClipsRows() throws Exception {
		Rows target = new Rows();
		// With a clip of rows 2 to 3, the rows drawn are 1 to 3. Row 1 of a 2-wide image holds
		// samples 2 and 3.
		ImageDecoder.createDecoder(image(2, 6, 1, 4, false), 1).draw(target, canvas(2, 6, 2, 3), new Paint());
		// The clip is grown by one row on each side.
		assertEquals(List.of(1, 2, 3), target.indices);
		assertArrayEquals(new int[] { sample(2, 4), sample(3, 4) }, target.rows.get(0)[0]);

		// Readers built on a stream read one component per pixel.
		for (int bits : new int[] { 2, 4, 16 }) {
			DataInputStream in = new DataInputStream(image(3, 5, 1, bits, false).getDecodedStream());
			// Each reader is given width 3 and height 5 and reads the decoded stream directly.
			ImageDecoder reader = bits == 2 ? new TwoBitReader(in, 3, 5, bits)
					: bits == 4 ? new FourBitReader(in, 3, 5, bits) : new SixteenBitReader(in, 3, 5, bits);
			Rows rows = new Rows();
			reader.draw(rows, canvas(3, 5, 2, 3), new Paint());
			assertEquals(List.of(1, 2, 3), rows.indices);
			// The first row recorded is image row 1, so recorded row r holds samples 3r + 3 to 3r
			// + 5.
			for (int r = 0; r < 3; r++)
				assertArrayEquals(bits + " bits", new int[] { sample(r * 3 + 3, bits), sample(r * 3 + 4, bits),
						sample(r * 3 + 5, bits) }, rows.rows.get(r)[0]);
		}
	}

	@Test
	public void otherBitDepthsAreRejected() throws Exception {
		for (int components : new int[] { 1, 3 }) {
			try {
				ImageDecoder.createDecoder(image(1, 1, components, 3, false), components);
				// An AssertionError is not a PDFException, so it passes through the catch and
				// fails the test.
				throw new AssertionError("3 bits accepted");
			} catch (PDFException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid image bits: 3"));
			}
		}
	}
}
