/*
 * Checks that HuffmanTable.readTable builds a table from a JBIG2 code table segment and that
 * decodeValue reads values and the out-of-band code through a BitReader. It also checks that the
 * HuffmanTable constructor rejects impossible code lengths with a DecodeException.
 */
package com.solvalio.android.huffman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.android.jbig2.error.DecodeException;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class HuffmanTableTest {

	/** Packs bit strings, most significant bit first, into bytes. */
	private static byte[] bits(String... fields) {
		String all = String.join("", fields);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < all.length(); i += 8)
			out.write(Integer.parseInt((all.substring(i, Math.min(i + 8, all.length())) + "0000000").substring(0, 8), 2));
		return out.toByteArray();
	}

	private static String bin(long value, int width) {
		String s = Long.toBinaryString(value);
		// Left-pads with zeros to width; a value longer than width makes repeat throw.
		return "0".repeat(width - s.length()) + s;
	}

	/**
	 * Prefix size 3, range size 2, values 0 to 7 and out-of-band: codes 0 (0..3, 2 extra bits),
	 * 10 (4..7, 2 extra bits), 110 (lower range, below 0), 1110 (upper range, 8 on), 1111 (OOB).
	 */
	private static HuffmanTable table() throws DecodeException {
		byte[] segment = new byte[12];
		// Bit 0 turns on out-of-band, bits 1-3 hold prefix size minus 1 (3) and bits 4-6 hold
		// range size minus 1 (2). Bytes 1-4 hold the low bound 0 and bytes 5-8 the high bound 8.
		segment[0] = 1 | (2 << 1) | (1 << 4);
		segment[8] = 8;
		// Lines (1, 2) and (2, 2) cover 0..3 and 4..7 and reach the high bound. They are followed
		// by the lower, upper and out-of-band prefix lengths 3, 4 and 4.
		System.arraycopy(bits("001", "10", "010", "10", "011", "100", "100"), 0, segment, 9, 3);
		return HuffmanTable.readTable(new StreamContext(), new Segment(segment.length), segment, 0);
	}

	@Test
	public void tableFromSegmentDecodesARunOfValues() throws DecodeException {
		byte[] data = bits("1".repeat(30), "0" + "10", "10" + "11", "110" + bin(4, 32), "1110" + bin(0x12345, 32), "1111", "0" + "00",
				"10" + "00");
		BitReader reader = new BitReader(new ByteSource(data, 0, data.length));
		// Plain bits first, so that the first code straddles the first word boundary.
		assertEquals((1 << 30) - 1, reader.readBits(30));
		HuffmanTable table = table();
		boolean[] oob = new boolean[1];
		// Index 4 is out-of-band and its value goes unchecked; the flag must turn false again for
		// the values after it.
		int[] expected = { 2, 7, -5, 8 + 0x12345, 0, 0, 4 };
		for (int i = 0; i < expected.length; i++) {
			int value = table.decodeValue(reader, oob);
			assertEquals("value " + i, i == 4, oob[0]);
			if (i != 4)
				assertEquals("value " + i, expected[i], value);
		}
	}

	@Test
	public void badCodeLengthsAreDecodeErrors() {
		// The first table has a 17-bit prefix. The second asks for three 1-bit codes and a 2-bit
		// one, whose shares 3/2 + 1/4 exceed the whole code space.
		TableLine[][] bad = { { new TableLine(1, 0, 0), new TableLine(17, 0, 1), new TableLine(1, 32, 0), new TableLine(2, 32, 2) },
				{ new TableLine(1, 0, 0), new TableLine(1, 0, 1), new TableLine(1, 32, 0), new TableLine(2, 32, 2) } };
		for (TableLine[] lines : bad) {
			try {
				new HuffmanTable(new HuffmanTableSpec(false, lines));
				// AssertionError is not a DecodeException, so it escapes the catch and fails the
				// test.
				throw new AssertionError("accepted");
			} catch (DecodeException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("table"));
			}
		}
	}
}
