/*
 * Builds a one-level lookup table for a canonical prefix code made of table lines, and decodes
 * numbers with it from a BitReader. readTable parses a serialized table into lines: a flag byte,
 * two 32-bit range bounds, then packed bit fields. It passes those lines to the constructor, which
 * gives codes out by prefix length and fills every slot each code covers. decodeValue indexes the
 * table with the top tableBits bits of the reader's window, adds any extra bits not folded into
 * the table, and writes the advanced window and counters back to the reader.
 */
package com.solvalio.android.huffman;

import com.solvalio.android.jbig2.error.DecodeException;
import com.solvalio.android.jbig2.util.BinaryUtils;
import java.util.Vector;

public class HuffmanTable
{
	/**
	 * One table slot: value is the decoded number, or the line base when extra bits remain;
	 * codeLength is the bits the lookup consumes, extraBits the bits still read after it, and
	 * flags a mix of the FLAG_ constants.
	 */
	public static class HuffmanNode
	{
		int value;
		byte codeLength;
		byte extraBits;
		byte flags;
		HuffmanTable child;
	}

	private static final int FLAG_BIT_VALUE = 0x01;
	private static final int FLAG_NEGATIVE = 0x02;
	private static final int FLAG_SUBTABLE = 0x04;

	/**
	 * When prefix plus extra bits exceed this, only the prefix goes into the table and the extra
	 * bits are read at decode time.
	 */
	private static final int MAX_CODE_BITS = 16;

	int tableBits;
	HuffmanNode[] entries;

	public HuffmanTable(HuffmanTableSpec spec) throws DecodeException
	{
		int[] codeSizes = new int[256];
		int numSizes = -1;
		int maxCodeSize = 0;
		// Counts lines per prefix length in codeSizes, with numSizes ending as the longest prefix,
		// and sizes the table from the longest prefix-plus-extra that fits in MAX_CODE_BITS.
		for (int i = 0; i < spec.lines.length; i++)
		{
			int size = spec.lines[i].bits;
			if (size > numSizes)
			{
				for (numSizes++; numSizes < size + 1; numSizes++)
					codeSizes[numSizes] = 0;
				numSizes = size;
			}
			codeSizes[size]++;
			int codeBits = size + spec.lines[i].extraBits;
			if (codeBits > MAX_CODE_BITS)
				codeBits = size;
			if (codeBits <= MAX_CODE_BITS && maxCodeSize < codeBits)
				maxCodeSize = codeBits;
		}
		int tableSize = 1 << maxCodeSize;
		tableBits = maxCodeSize;
		entries = new HuffmanNode[tableSize];
		for (int i = 0; i < tableSize; i++)
			entries[i] = new HuffmanNode();

		// Lines with prefix length 0 get no code, so their count must not shift the first code of
		// length 1.
		codeSizes[0] = 0;
		int x = 0;
		// Canonical assignment: the first code of length i is (first code of length i-1 + count of
		// length i-1) << 1, and each line of that length takes the next code in order. Example:
		// lines (bits 1, extra 0), (2, 1), (2, 0) give maxCodeSize 3; codes 0, 10 and 11 fill
		// slots 0-3, 4-5 and 6-7.
		for (int i = 1; i <= numSizes; i++)
		{
			int y = maxCodeSize - i;
			// A negative y means a prefix longer than MAX_CODE_BITS, which was kept out of
			// maxCodeSize.
			if (y < 0)
				throw new DecodeException("code length " + i
						+ " exceeds table bits " + maxCodeSize);
			x += codeSizes[i - 1];
			x <<= 1;
			int p = x;
			for (int j = 0; j < spec.lines.length; j++)
			{
				int size = spec.lines[j].bits;
				if (size == i)
				{
					int extraBits = spec.lines[j].extraBits;
					int cs = p << y;
					int ce = (p + 1) << y;
					p++;
					// Slots past the end mean the code lengths over-fill the code space.
					if (ce > tableSize)
						throw new DecodeException("ran off the end of the entries table! ("
								+ ce + " >= " + tableSize + ")");

					byte flags = 0;
					// The last line is the out-of-band symbol when hasSentinel is set; the
					// lower-range line, two before the end counting the sentinel, counts its extra
					// bits down from base.
					if (spec.hasSentinel && j == spec.lines.length - 1)
						flags = FLAG_BIT_VALUE;
					if (j == spec.lines.length - (spec.hasSentinel ? 3 : 2))
						flags |= FLAG_NEGATIVE;

					int totalCodeBits = size + extraBits;
					if (totalCodeBits > MAX_CODE_BITS)
					{
						while (cs < ce)
						{
							entries[cs].value = spec.lines[j].base;
							entries[cs].codeLength = (byte) size;
							entries[cs].extraBits = (byte) extraBits;
							entries[cs].flags = flags;
							++cs;
						}
					}
					else
					{
						// Extra bits folded in: e is the slot bits after the prefix, so in the
						// example above slot 5 (101) gives base+1 with codeLength 3 and nothing
						// left to read.
						while (cs < ce)
						{
							int e = cs >> (y - extraBits)
									& ((1 << extraBits) - 1);
							if ((flags & FLAG_NEGATIVE) != 0)
								entries[cs].value = spec.lines[j].base - e;
							else
								entries[cs].value = spec.lines[j].base + e;
							entries[cs].codeLength = (byte) (totalCodeBits);
							entries[cs].extraBits = 0;
							entries[cs].flags = flags;
							++cs;
						}
					}
				}
			}
		}
	}

	public static HuffmanTable readTable(StreamContext streamContext,
			Segment segment, byte[] cs, int csPos) throws DecodeException
	{
		int i = csPos;

		// Bit 0 marks an out-of-band line; bits 1-3 and 4-6 hold two field widths minus one, so
		// 0x25 gives a sentinel and widths 3 and 3.
		int e = cs[i++] & 255;
		boolean sentinel = (e & 1) != 0;
		int codeDataLen = ((e & 14) >> 1) + 1;
		int lastSizeLen = ((e & 112) >> 4) + 1;

		// range low
		int rangeLow = BinaryUtils.readInt32(cs, i);
		i += 4;
		// range high
		int rangeHigh = BinaryUtils.readInt32(cs, i);

		i += 4;
		Vector<TableLine> tmpLines = new Vector<TableLine>();
		// The reader spans the rest of the segment: segment.length minus the 9 header bytes
		// already read.
		BitReader bitReader = new BitReader(new ByteSource(cs, i,
				(int)(segment.length - (i - csPos))));

		int lineLow = rangeLow;
		// Runs at least once; each line covers 2^outLen values from lineLow until rangeHigh is
		// reached, so rangeLow 0, rangeHigh 10 and outLen 2 give bases 0, 4 and 8.
		do
		{
			int codeLen = bitReader.readBits(codeDataLen);
			int outLen = bitReader.readBits(lastSizeLen);
			tmpLines.add(new TableLine(codeLen, outLen, lineLow));
			lineLow += (int) Math.pow(2, outLen);
		}
		while (lineLow < rangeHigh);

		// The lower and upper range lines take 32 extra bits; this order, with the optional
		// out-of-band line last, is what the constructor's flag positions rely on.
		int codeLenLow = bitReader.readBits(codeDataLen);
		tmpLines.add(new TableLine(codeLenLow, 32, rangeLow - 1));
		int codeLenHigh = bitReader.readBits(codeDataLen);
		tmpLines.add(new TableLine(codeLenHigh, 32, rangeHigh));
		if (sentinel)
		{
			int codeLenOOB = bitReader.readBits(codeDataLen);
			tmpLines.add(new TableLine(codeLenOOB, 0, 0));
		}

		int size = tmpLines.size();
		TableLine[] lines = new TableLine[size];

		for (int j = 0; j < size; j++)
		{
			lines[j] = tmpLines.get(j);
		}

		HuffmanTableSpec spec = new HuffmanTableSpec(sentinel, lines);
		return new HuffmanTable(spec);
	}

	public int decodeValue(BitReader bitReader, boolean[] symbolOOB)
	{
		HuffmanNode result;
		// window holds the next 32 unread bits, top-aligned; bitsUsed counts bits taken from the
		// word at offset, and nextWord holds the word after it.
		int consumed = bitReader.bitsUsed;
		long code = bitReader.window;
		HuffmanTable curTable = this;
		byte flags;
		long nextWord;

		do
		{
			int index = (int) ((code) >> (32 - curTable.tableBits));

			result = curTable.entries[index];
			flags = result.flags;
			int codeLength = result.codeLength;

			nextWord = bitReader.nextWord;
			consumed += codeLength;
			// Crossing a word boundary: the old next word becomes the base and the count continues
			// past it; at exactly 32 the window is that word as it stands, so the shift below is
			// skipped.
			if (consumed >= 32)
			{
				// the window moves into the next word; fetch the one after it
				bitReader.offset += 4;
				long wordAfterNext = bitReader.source.readWord(bitReader.offset
						+ 4);
				codeLength = consumed - 32;
				bitReader.nextWord = wordAfterNext;
				consumed = codeLength;
				code = nextWord;
				nextWord = wordAfterNext;
			}
			if (codeLength != 0)
				code = ((code << codeLength) & 0xffffffffL)
						| (nextWord >> (32 - consumed));
			curTable = result.child;
		}
		while ((flags & FLAG_SUBTABLE) != 0);

		int value = result.value;
		int extraBits = result.extraBits;
		if (extraBits > 0)
		{
			// The extra bits are the top of the refreshed window, subtracted for the lower-range
			// line.
			int extra = (int) ((code) >> (32 - extraBits));
			if ((flags & FLAG_NEGATIVE) != 0)
				value -= extra;
			else
				value += extra;
			consumed += extraBits;
			long lowWord;
			long highWord;
			if (consumed >= 32)
			{
				bitReader.offset += 4;
				lowWord = bitReader.source.readWord(bitReader.offset + 4);
				extraBits = consumed - 32;
				bitReader.nextWord = lowWord;
				consumed = extraBits;
				highWord = nextWord;
			}
			else
			{
				lowWord = nextWord;
				highWord = code;
			}
			if (extraBits != 0)
				code = (lowWord >> (32 - consumed)) | ((highWord << extraBits) & 0xffffffffL);
			else
				code = highWord;
		}

		bitReader.window = code;
		bitReader.bitsUsed = consumed;
		// symbolOOB may be null; otherwise slot 0 reports whether the out-of-band line was
		// matched.
		if (symbolOOB != null)
			symbolOOB[0] = (flags & FLAG_BIT_VALUE) != 0;
		return value;
	}

}
