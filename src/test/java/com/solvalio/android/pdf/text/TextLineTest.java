/*
 * Tests how TextLine merges, searches, selects, hit-tests and sorts lines of text. Each line comes
 * from the line helpers, which space glyphs 6 units apart and place the line on the page with a
 * matrix. The texts helper turns a vector of lines into one bracketed string, so a single
 * assertion checks both the order and the grouping of lines. The tests share no state, and each
 * one builds its own lines.
 */
package com.solvalio.android.pdf.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.solvalio.android.pdf.TextPosition;
import com.solvalio.android.pdf.TextPositionWithContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLineTest {

	/** A line of 6-unit glyphs, font size 10 (ascent 8, descent 2), its baseline starting at (x, y). */
	static TextLine line(String text, float x, float y, float degrees) {
		// Each glyph starts 6 units after the one before it, so "Hello" has offsets 0, 6, 12, 18
		// and 24 and a width of 30, which selectionAndHitTest checks through getWidth.
		Vector<Double> offsets = new Vector<>();
		for (int i = 0; i < text.length(); i++)
			offsets.add(6.0 * i);
		TextLine line = new TextLine(text, 6.0 * text.length(), 6.0 * text.length(), offsets, 8, 2, 10);
		Matrix m = new Matrix();
		// The order of these steps matters: y is flipped first, then the line is rotated about the
		// origin, then moved, so local point (0, 0) always ends up at (x, y) whatever the angle.
		m.setScale(1, -1);
		m.postRotate(degrees);
		m.postTranslate(x, y);
		line.setMatrix(m);
		return line;
	}

	static TextLine line(String text, float x, float y) {
		return line(text, x, y, 0);
	}

	private static Vector<TextLine> lines(TextLine... lines) {
		return new Vector<>(Arrays.asList(lines));
	}

	private static String texts(Vector<TextLine> lines) {
		StringBuilder s = new StringBuilder();
		for (TextLine l : lines)
			s.append('[').append(l.getText()).append(']');
		return s.toString();
	}

	@Test
	public void mergedLinesAreSearchedWithContext() {
		// "Paper folding" starts at 10 and is 13 × 6 = 78 wide, so it ends at 88; "is an art"
		// starts at 92, and that gap of 4 becomes a space in the merged text.
		Vector<TextLine> merged = TextLine.mergeLines(lines(line("Paper folding", 10, 100), line("is an art", 92, 100)), true);
		assertEquals("[Paper folding is an art]", texts(merged));

		// The query is in upper case yet matches "folding", so the false argument turns off case
		// matching; the hit keeps the case of the page text, and 2 comes back as its page index.
		Vector<TextPositionWithContext> hits = TextLine.findWithContext("FOLDING", merged, 2, false, true);
		assertEquals(1, hits.size());
		assertEquals("folding", hits.get(0).getText());
		// The context before the hit is prefixed with the page label "(P2) ".
		assertEquals("(P2) Paper ", hits.get(0).getTextBefore());
		assertEquals(" is an art", hits.get(0).getTextAfter());
		assertEquals(2, hits.get(0).getPageIndex());
		// "folding" spans chars 6 to 13: x 46 to 88.
		assertEquals(46, hits.get(0).getCorners()[0].x, 1e-4);
		assertEquals(88, hits.get(0).getCorners()[3].x, 1e-4);
	}

	@Test
	public void searchHonoursWholeWordAndCase() {
		TextLine concat = line("concat cat", 10, 100);
		Vector<TextLine> lines = lines(concat, line("dog", 10, 50));
		// Whole-word search skips the "cat" inside "concat" and finds chars 7 to 9, whose left
		// edge is 10 + 7 × 6 = 52.
		Vector<TextPosition> whole = TextLine.findPositions("cat", lines, true, true);
		assertEquals(1, whole.size());
		assertEquals("cat", whole.get(0).getText());
		assertEquals(52, whole.get(0).getCorners()[0].x, 1e-4);
		// Without whole-word matching, the "cat" inside "concat" also counts, which makes 2 hits.
		assertEquals(2, TextLine.findPositions("cat", lines, true, false).size());
		// Case-sensitive search for "CAT" finds nothing; the next line turns case matching off and
		// finds both.
		assertEquals(0, TextLine.findPositions("CAT", lines, true, false).size());
		assertEquals(2, TextLine.findPositions("CAT", lines, false, false).size());
		// filterContaining returns just the lines that hold a match, so "dog" is left out.
		assertEquals(lines(concat), TextLine.filterContaining("CAT", lines, false, true));
		// "con" is only part of "concat", so whole-word filtering keeps no line.
		assertEquals(0, TextLine.filterContaining("con", lines, true, true).size());
		// "room0" is not the whole word "room", so only the second word counts.
		assertEquals(1, TextLine.findPositions("room", lines(line("room0 room", 10, 100)), true, true).size());
	}

	@Test
	public void contextIsCutAtSpaces() {
		TextLine l = line("one two three four five six seven eight nine ten eleven twelve thirteen", 0, 100);
		// The expected strings keep one word before the hit and five words after it, and each side
		// is cut at a space, never inside a word.
		TextPositionWithContext hit = TextLine.findWithContext("five", lines(l), 3, true, true).get(0);
		assertEquals("(P3) four ", hit.getTextBefore());
		assertEquals(" six seven eight nine ten", hit.getTextAfter());
	}

	@Test
	public void mergeDropsDuplicatesAndJoinsNeighbours() {
		assertEquals("[Hello world]", texts(TextLine.mergeLines(
				lines(line("Hello", 10, 100), line("Hello", 10.5f, 100), line("world", 44, 100)), true)));

		// Gaps of 4 (over 30% of the font size: a space) and 2 (none); "far" is past 1.8 heights.
		Vector<TextLine> merged = TextLine.mergeLines(lines(line("Hello", 10, 100), line("World", 44, 100),
				line("again", 76, 100), line("far", 200, 100), line("tilted", 240, 100, 30)), true);
		// "World" ends at 74 and "again" starts at 76, a gap of 2, which is under 3 (30% of size
		// 10), so no space is added. "far" is 94 units past "again", well beyond 1.8 heights.
		// "tilted" is rotated, so it stays on its own.
		assertEquals("[Hello Worldagain][far][tilted]", texts(merged));
		// A rect from y 90 to 110 covers the whole merged line, so the text it returns is all of
		// it.
		assertEquals("Hello Worldagain", merged.get(0).textInRect(new RectF(0, 90, 200, 110)).getText());
	}

	@Test
	public void selectionAndHitTest() {
		TextLine hello = line("Hello", 10, 100);
		// With the line starting at 10, char 1 spans x 16 to 22 and char 2 spans 22 to 28, so the
		// rect selects "el". The y range 97 to 99 lies just above the baseline at 100, inside the
		// ascent of 8.
		assertEquals("el", hello.textInRect(new RectF(16, 97, 28, 99)).getText());
		assertNull(hello.textInRect(new RectF(100, 0, 120, 10)));

		// x 17 falls in char 1. x 5 is before the line's start at 10, which gives -1. x 50 is past
		// its end at 40, which gives 5, the text length.
		assertEquals(1, hello.charIndexAt(new PointF(17, 97)));
		assertEquals(-1, hello.charIndexAt(new PointF(5, 97)));
		assertEquals(5, hello.charIndexAt(new PointF(50, 97)));

		RectF highlight = new RectF();
		// The right edge is 30, not the page's 40, and charX(2) is 12, not 22, so both results are
		// in the line's own units, before the matrix is applied.
		hello.highlightPath(3, 5).computeBounds(highlight, false);
		assertEquals(30, highlight.right, 1e-4);
		assertEquals(12, hello.charX(2), 1e-4);
		assertEquals(30, hello.getWidth(), 1e-4);

		Vector<Double> offsets = new Vector<>(Arrays.asList(0.0, 6.0, 12.0, 18.0));
		// The extra true argument makes a vertical line with no matrix set. The expected corners
		// run across from -5 to 8 and along from -24 to 24, for a width of 24.
		PointF[] vertical = new TextLine("abcd", 24, 24, offsets, 8, 2, 10, true).getCornerPoints();
		assertEquals(new PointF(-5, -24), vertical[0]);
		assertEquals(new PointF(8, 24), vertical[3]);
	}

	@Test
	public void linesSortByRowThenPositionWithHorizontalFirst() {
		TextLine right = line("b", 50, 100), left = line("a", 10, 100), above = line("c", 10, 50),
				tilted = line("d", 0, 0, 30);
		Vector<TextLine> sorted = lines(tilted, right, left, above);
		// "c" sorts first because its row at y 50 comes first. In the row at y 100, "a" at x 10
		// comes before "b" at x 50. The tilted "d" comes last even though its y is 0.
		Collections.sort(sorted);
		assertEquals("[c][a][b][d]", texts(sorted));
	}
}
