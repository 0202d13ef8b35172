package com.solvalio.android.pdf.text;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

import com.solvalio.android.geom.GeomUtils;
import com.solvalio.android.geom.LineSegment;
import com.solvalio.android.pdf.TextPosition;
import com.solvalio.android.pdf.TextPositionWithContext;
import com.solvalio.android.pdf.util.StringUtils;

import java.util.Vector;

/*
 * A TextLine object represents a sequence of adjacent glyphs that can be grouped together in the same line.
 */
public class TextLine implements Comparable<TextLine> {
	private TextRun run;
	private Matrix matrix;

	/** The baseline of this line in page coordinates, from its first to its last point. */
	private LineSegment bounds;

	/** Corners of this line in page coordinates. */
	private PointF topLeft;
	private PointF topRight;
	private PointF bottomLeft;
	private PointF bottomRight;
	private float angle;

	/** The minimum ratio of the vertical overlap of two lines to the height of either line to count as merged. */
	private static final float MIN_OVERLAP_RATIO = .75f;

	/**
	 * Create a new line with one or more glyphs in the same text styling
	 * @param text The text string to create
	 * @param stringWidth the width of the entire text string
	 * @param endOffset the end offset of the text run
	 * @param charOffsets the offsets of each piece of text within the whole string
	 * @param ascent the ascent of the glyphs
	 * @param descent the descent of the glyphs
	 * @param fontSize the font size
	 */
	public TextLine(String text, double stringWidth, double endOffset, Vector<Double> charOffsets,
			float ascent, float descent, float fontSize) {
			this(text, stringWidth, endOffset, charOffsets, ascent, descent, fontSize, false);
	}

	public TextLine(String text, double stringWidth, double endOffset, Vector<Double> charOffsets,
			float ascent, float descent, float fontSize, boolean isVertical) {
		run = new TextRun(text, stringWidth, endOffset, charOffsets, ascent, descent, fontSize, isVertical);
		matrix = new Matrix();
		computeCorners();
	}

	/** Create an un-transformed object from an already defined run of text. */
	private TextLine(TextRun run, Matrix matrix) {
		this.run = run;
		this.matrix = matrix;
		computeCorners();
	}

	/**
	 * Special version of indexOf that allows giving a whole word search term. It will check ahead to see if the match
	 * is on a word boundary.
	 * @param searchStr
	 * @param searchIn
	 * @param caseSens
	 * @param wholeWord
	 * @param subStartIndex
	 * @return the start index of the searchStr in the searchIn string or -1 if not found
	 */
	private static int indexOfTerm(String searchStr, String searchIn, boolean caseSens, boolean wholeWord, int subStartIndex) {
		// Smart quotes in the searched text are normalized first
		searchIn = normalizeQuotes(searchIn);

		int i;

		// A null search string or null text gives no match.
		if (searchStr == null || searchIn == null)
			return -1;

		if (!caseSens)
			i = searchIn.toLowerCase().indexOf(searchStr.toLowerCase(), subStartIndex);
		else
			i = searchIn.indexOf(searchStr, subStartIndex);

		if (i < 0)
			return i;

		if (wholeWord) {
			// A hit touching a word character on either side is rejected and the search resumes
			// one character later. So "cat" in "concat cat" is found at 7. Only ASCII letters and
			// the digits 0 to 9 count as word characters.
			if ((i > 0 && isWordChar(searchIn.charAt(i - 1))) ||
					(searchStr.length() + i < searchIn.length() && isWordChar(searchIn.charAt(searchStr.length() + i)))) {

				++i;
				return indexOfTerm(searchStr, searchIn, caseSens, wholeWord, i);
			}

		}

		return i;
	}

	/**
	 * Map a vector through the given matrix.
	 * @param mat
	 * @param p
	 * @return
	 */
	private PointF mapVector(Matrix mat, PointF p) {
		float vector[] = { p.x, p.y };
		mat.mapVectors(vector);
		return new PointF(vector[0], vector[1]);
	}

	/**
	 * Create a Shape from the given four corners.
	 */
	public static Shape createQuadShape(PointF tl, PointF tr, PointF bl, PointF br) {
		Path path = new Path();
		path.moveTo(bl.x, bl.y);
		path.lineTo(br.x, br.y);
		path.lineTo(tr.x, tr.y);
		path.lineTo(tl.x, tl.y);
		path.close();

		RectF bounds = new RectF();
		path.computeBounds(bounds, false);

		// The path's bounding size becomes the shape's standard size, so the shape is scaled by
		// the ratio of its resized size to that.
		return new PathShape(path, bounds.width(), bounds.height());
	}

	private TextPositionWithContext createContextPosition(int pageNumber, String textBefore, String hitText,
			String textAfter) {
		PointF corners[] = { topLeft, topRight, bottomLeft, bottomRight };

		Path path = new Path();
		path.moveTo(bottomLeft.x, bottomLeft.y);
		path.lineTo(bottomRight.x, bottomRight.y);
		path.lineTo(topRight.x, topRight.y);
		path.lineTo(topLeft.x, topLeft.y);
		path.close();

		RectF bounds = new RectF();
		path.computeBounds(bounds, false);

		PathShape pathShape = new PathShape(path, bounds.width(), bounds.height());

		return new TextPositionWithContext(pageNumber, textBefore, hitText, textAfter, pathShape, corners, angle);
	}

	private static String normalizeQuotes(String s) {
		if (s != null) {
			s = s.replaceAll("[\u201C\u201D]", "\"");
			s = s.replaceAll("[\u2018\u2019]", "'");
		}

		return s;
	}

	public static Vector<TextPositionWithContext> findWithContext(String searchStr, Vector<TextLine> lines, int pageIndex, boolean caseSens, boolean wholeWord) {
		Vector<TextPositionWithContext> vfound = new Vector<TextPositionWithContext>();
		if (lines == null || lines.size() <= 0)
			return vfound;

		searchStr = normalizeQuotes(searchStr);

		for (int l = 0; l < lines.size(); ++l) {
			TextLine line = lines.get(l);

			if (line == null)
				continue;

			String lineStr = line.getText();

			int startAt = 0;

			// After each hit the search restarts one character further on, so overlapping hits are
			// reported: "aa" in "aaa" gives hits at 0 and 1.
			for (int i = indexOfTerm(searchStr, lineStr, caseSens, wholeWord, startAt); i >= 0; i += 1, startAt = i, i = indexOfTerm(
					searchStr, lineStr, caseSens, wholeWord, startAt)) {
				int endAt = i + searchStr.length();
				// The context before a hit is prefixed with "(P", the page index and ") ".
				String textbefore = "(P" + pageIndex + ") " + contextBefore(lineStr, i);
				String textafter = contextAfter(lineStr, endAt);
				String hitText = lineStr.substring(i, endAt);
				TextLine subLine = line.subLine(i, endAt);

				vfound.add(subLine.createContextPosition(pageIndex, textbefore, hitText, textafter));
			}
		}

		return vfound;
	}

	/**
	 *
	 * @param searchStr the string to search for
	 * @param lines
	 * @param caseSens if true, case is relevant
	 * @param wholeWord if true, then searchString must not be continuous with other word characters
	 * @return
	 */
	public static Vector<TextPosition> findPositions(String searchStr, Vector<TextLine> lines, boolean caseSens, boolean wholeWord) {
		Vector<TextPosition> textPositions = new Vector<TextPosition>();

		if (lines == null || lines.size() <= 0)
			return textPositions;

		for (int l = 0; l < lines.size(); ++l) {
			// Normalizing again on every pass yields the same string, since the replacement is
			// idempotent.
			searchStr = normalizeQuotes(searchStr);
			TextLine line = lines.get(l);

			if (line == null)
				continue;

			String lineStr = line.getText();

			int startAt = 0;

			for (int i = indexOfTerm(searchStr, lineStr, caseSens, wholeWord, startAt); i >= 0; i += 1, startAt = i, i = indexOfTerm(
					searchStr, lineStr, caseSens, wholeWord, startAt)) {
				int endAt = i + searchStr.length();
				TextLine subLine = line.subLine(i, endAt);
				textPositions.add(subLine.toPosition());
			}
		}

		return textPositions;
	}

	/**
	 * Given a vector of lines, return a list of lines merged for display.
	 *
	 * @param individualLines
	 * @param isLTR true if the text is oriented text-left-to-right
	 * @return
	 */
	@SuppressWarnings("null")
	public static Vector<TextLine> mergeLines(Vector<TextLine> individualLines, boolean isLTR) {
		Vector<TextLine> combinedLines = new Vector<TextLine>();

		if (individualLines == null || individualLines.size() <= 0)
			return combinedLines;

		// Elements must be non-null. The first one starts the output unconditionally.
		TextLine prevLine = individualLines.get(0);
		combinedLines.add(prevLine);

		// Tight pairs are removed before any comparison, so the text and offsets compared below
		// are already reduced.
		prevLine.tidyKerning();

		for (int i = 1; i < individualLines.size(); ++i) {
			TextLine l1 = individualLines.get(i);

			l1.tidyKerning();

			// Lines whose angles differ by 0.05 radians or more are never merged; each is kept as
			// its own entry.
			if (sameAngle(prevLine, l1)) {
				LineSegment r1 = l1.getBounds(), r2 = prevLine.getBounds();

				// If overlapping or adjacent and same MEANINGFUL content, merge them.
				boolean merged = false;

				// A line with the same content whose start is within 15% of the previous line's
				// height of the previous start is left out of the output. With height 10 the two
				// starts may be at most 1.5 apart.
				if (StringUtils.sameContent(l1.getText(), prevLine.getText())) {
					if (GeomUtils.distance(r1.getStart(), r2.getStart()) <= 0.15 * prevLine.getHeight()) {
						merged = true;
					}
				}

				// Lines that overlap vertically merge when the gap from the previous end to this
				// start is at most 1.8 times the previous height. With height 10, a gap of 12
				// merges and a gap of 20 does not. For left-to-right text the gap is signed, so a
				// start left of the previous end always passes; otherwise its absolute value is
				// used.
				if (!merged && overlapsVertically(l1, prevLine)
						&& (isLTR ? (r1.getStart().x - r2.getEnd().x) : Math.abs(r1.getStart().x - r2.getEnd().x)) <= 1.8 * prevLine.getHeight()) {
					float hGap = (r1.getStart().x - r2.getEnd().x);
					if (!isLTR)
						hGap = Math.abs(hGap);
					// appendLine changes the object already held in combinedLines, so nothing is
					// added here.
					prevLine.appendLine(l1, hGap);

					// The combined line stays the previous line
					continue;
				}

				if (!merged)
					combinedLines.add(l1);
			} else {
				combinedLines.add(l1);
			}

			// The previous line is the last one kept in the output.
			prevLine = combinedLines.lastElement();
		}

		return combinedLines;
	}

	/** Compute the baseline segment of this line in page coordinates. Called whenever the corners change. */
	private void updateBounds() {
		float baseline[] = new float[4];
		// The baseline is y = 0 in run coordinates and spans the run's bounds in x.
		run.writeBaselineCorners(baseline);
		matrix.mapPoints(baseline);

		PointF start = new PointF(baseline[0], baseline[1]);
		PointF end = new PointF(baseline[2], baseline[3]);

		bounds = new LineSegment(start, end);
	}

	private static boolean isWordChar(char ch) {
		return ('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z') || ('0' <= ch && ch <= '9');
	}
	/** True if the two lines overlap vertically by at least the minimum overlap ratio. */
	private static boolean overlapsVertically(TextLine l1, TextLine l2) {
		// Each line's vertical extent is the y range between its left bottom and top corners,
		// whichever is lower.
		float bottom1 = Math.min(l1.bottomLeft.y, l1.topLeft.y), bottom2 = Math.max(l1.bottomLeft.y, l1.topLeft.y), bottom3 = Math
				.min(l2.bottomLeft.y, l2.topLeft.y), bottom4 = Math.max(l2.bottomLeft.y, l2.topLeft.y);
		float maxBottom = Math.max(bottom1, bottom3), minBottom = Math.min(bottom2, bottom4);

		if (maxBottom >= minBottom)
			return false; // no intersection
		float overlap = minBottom - maxBottom;

		// Get the ratio of the overlap to the height of each line
		float intersectRatio1 = overlap / (l1.topLeft.y - l1.bottomLeft.y), intersectRatio2 = overlap
				/ (l2.topLeft.y - l2.bottomLeft.y);
		// The overlap must reach 75% of a line's height, and the larger of the two ratios counts,
		// so a short line lying wholly inside a tall one qualifies. With heights 10 and 20 and an
		// overlap of 8, the ratios are 0.8 and 0.4, which passes.
		return Math.max(intersectRatio1, intersectRatio2) >= MIN_OVERLAP_RATIO;
	}

	/** Provide up to 30 characters of text following given position, as context to help user. */
	private static String contextAfter(String line, int endAt) {
		final int MAX_CONTEXT = 30;

		// Text ending within 30 characters of the hit is returned whole. Otherwise the
		// 30-character window is cut at its last space, or kept whole if it has none.
		if (endAt + MAX_CONTEXT >= line.length())
			return line.substring(endAt, line.length());

		String afterText = line.substring(endAt, endAt + MAX_CONTEXT);

		// Trim back to last word, to avoid chopping.
		int lastSpace = afterText.lastIndexOf(" ");

		if (lastSpace >= 0)
			afterText = afterText.substring(0, lastSpace);

		return afterText;
	}

	/**
	 * @param searchStr the string to search for
	 * @param lines
	 * @param caseSens if true, case is relevant
	 * @param wholeWord if true, then searchString must not be continuous with other word characters
	 * @return
	 */
	public static Vector<TextLine> filterContaining(String searchStr, Vector<TextLine> lines, boolean caseSens, boolean wholeWord) {
		Vector<TextLine> matchingLines = new Vector<TextLine>();

		if (lines == null || lines.size() <= 0)
			return matchingLines;

		searchStr = normalizeQuotes(searchStr);

		for (int l = 0; l < lines.size(); ++l) {
			TextLine line = lines.get(l);

			if (line == null)
				continue;

			if (indexOfTerm(searchStr, line.getText(), caseSens, wholeWord, 0) > -1)
				matchingLines.add(line);
		}

		return matchingLines;
	}

	private void computeCorners() {
		float corners[] = new float[8];
		run.writeBoundsCorners(corners);

		matrix.mapPoints(corners);
		topLeft = new PointF(corners[0], corners[1]);
		topRight = new PointF(corners[2], corners[3]);
		bottomLeft = new PointF(corners[4], corners[5]);
		bottomRight = new PointF(corners[6], corners[7]);
		// The angle of the bottom edge, in radians. sameAngle tests a difference below 0.05 and
		// isNearZero a value below 0.01.
		angle = (float) Math.atan2(bottomRight.y - bottomLeft.y, bottomRight.x - bottomLeft.x);

		updateBounds();
	}

	/** @return true if this angle is nearly zero */
	private boolean isNearZero(float value) {
		return Math.abs(value) < .01;
	}

	/** @return true if the two lines have nearly the same angle */
	public static boolean sameAngle(TextLine a, TextLine b) {
		return (Math.abs(a.angle - b.angle) < .05);
	}

	/** Provide up to 10 characters of text preceding given position, as context to help user. */
	private static String contextBefore(String line, int startIndex) {
		final int MAX_CONTEXT = 10;

		// Within 10 characters of the line start, everything before the hit is returned. Otherwise
		// the 10-character window starts after its first space.
		if (startIndex - MAX_CONTEXT <= 0)
			return line.substring(0, startIndex);

		String beforeText = line.substring(startIndex - MAX_CONTEXT, startIndex);

		// If there's a space, start just after it.
		int firstSpace = beforeText.indexOf(" ");
		if (firstSpace >= 0)
			beforeText = beforeText.substring(firstSpace + 1);

		return beforeText;
	}

	private void tidyKerning() {
		run.removeTightPairs();
	}

	private Matrix inverseMatrix() {
		Matrix inv = new Matrix();
		// Matrix.invert leaves the target untouched when the matrix is singular, so a singular
		// matrix yields the identity.
		matrix.invert(inv);
		return inv;
	}

	/** Corners of the full rectangle of the run in page coordinates. */
	private PointF[] runCorners() {
		float corners[] = new float[8];
		run.writeFullCorners(corners);

		matrix.mapPoints(corners);

		return new PointF[] { new PointF(corners[0], corners[1]), new PointF(corners[2], corners[3]),
				new PointF(corners[4], corners[5]), new PointF(corners[6], corners[7]), };
	}

	/**
	 * Given a point in page coordinates, which character would you hit, counting from start of the string?
	 *
	 * @param screenPoint
	 * @return -1 if out of bounds, 0 as the first character, up to the length of the string (one past the input)
	 */
	public int charIndexAt(PointF screenPoint) {
		float localPoint[] = new float[] { screenPoint.x, screenPoint.y };
		inverseMatrix().mapPoints(localPoint);

		return run.indexAt(new PointF(localPoint[0], localPoint[1]));
	}

	public TextPosition charPosition(int i) {
		PointF corners[] = { topLeft, topRight, bottomLeft, bottomRight };

		Path path = new Path();
		path.moveTo(bottomLeft.x, bottomLeft.y);
		path.lineTo(bottomRight.x, bottomRight.y);
		path.lineTo(topRight.x, topRight.y);
		path.lineTo(topLeft.x, topLeft.y);
		path.close();

		RectF bounds = new RectF();
		path.computeBounds(bounds, false);

		PathShape pathShape = new PathShape(path, bounds.width(), bounds.height());

		return new TextPosition(getText(), pathShape, corners, angle, i);
	}

	public TextPosition textInRect(RectF r) {

		// Apply inverse transform
		RectF srcRect = new RectF(r);
		Matrix inv = new Matrix();
		matrix.invert(inv);
		// mapRect yields the axis-aligned bounds of the mapped rectangle, which can exceed the
		// selection when the line is rotated.
		inv.mapRect(srcRect);

		int[] underIndices = run.charRange(srcRect);

		// An empty range, including the {0, 0} returned when the rectangle misses the run, gives
		// null.
		if (underIndices[0] >= underIndices[1])
			return null;

		String selText = getText().substring(underIndices[0], underIndices[1]);
		float corners[] = run.rangeGlyphCorners(underIndices[0], underIndices[1]);

		// Transform into page coordinates
		matrix.mapPoints(corners);

		PointF positionCorners[] = { new PointF(corners[0], corners[1]), new PointF(corners[2], corners[3]),
				new PointF(corners[4], corners[5]), new PointF(corners[6], corners[7]), };

		return new TextPosition(selText, null, positionCorners, this.angle);
	}

	public Vector<TextPositionWithContext> findAllWithContext(String targetStr, int pageIndex) {
		Vector<TextPositionWithContext> vfound = new Vector<TextPositionWithContext>();

		// Only the line text is lower-cased, so targetStr must already be lower case to match.
		// Hits step by one, so overlapping hits are all returned.
		int i = getText().toLowerCase().indexOf(targetStr);
		while (i > -1) {
			String hitText = getText().substring(i, targetStr.length() + i);

			float corners[] = run.rangeGlyphCorners(i, targetStr.length() + i);

			matrix.mapPoints(corners);

			PointF positionCorners[] = { new PointF(corners[0], corners[1]), new PointF(corners[2], corners[3]),
					new PointF(corners[4], corners[5]), new PointF(corners[6], corners[7]), };

			String textbefore = contextBefore(getText(), i);
			String textafter = contextAfter(getText(), targetStr.length() + i);
			vfound.add(new TextPositionWithContext(pageIndex, textbefore, hitText, textafter, null, positionCorners,
					angle));

			i = getText().toLowerCase().indexOf(targetStr, i + 1);
		}

		return vfound;
	}

	public void appendChar(char ch, float extraWidth) {
		run.appendChar(ch, extraWidth);
	}

	public void extendWidth(float newLength) {
		// Only the width changes; bounds and corners keep their old values until they are
		// recomputed.
		run.width += newLength;
	}

	/** Sets the location of the text in global page coordinates */
	public void setMatrix(Matrix matrix) {
		// The matrix is kept by reference, and getMatrix returns the same object. Later changes to
		// it do not move the corners until they are recomputed.
		this.matrix = matrix;
		computeCorners();
	}

	/**
	 * Append another line to the end of this line, separated by the given horizontal gap in page coordinates.
	 */
	public void appendLine(TextLine other, float gap) {
		// The gap is measured in page units. Mapping it as a vector through the inverse matrix
		// turns it into this line's units without translation, so with a matrix scaling by 2, a
		// page gap of 10 becomes a local gap of 5.
		Matrix inv = new Matrix();
		matrix.invert(inv);

		float gapVector[] = { gap, 0 };
		inv.mapVectors(gapVector);

		float localGap = gapVector[0];

		// The inverse of this matrix followed by the other line's matrix maps its own coordinates into
		// this line's, so the transformed run can be placed right after this run.
		Matrix localMatrix = new Matrix(inv);
		localMatrix.preConcat(other.matrix);
		TextRun localRun = other.run.transform(localMatrix);

		run.appendWithGap(localGap, localRun);

		// Corners, angle and baseline depend on the run's bounds and must be recomputed after the
		// run grows.
		computeCorners();
	}

	public PointF[] charCorners(int startChar, int endChar) {
		if (startChar < 0)
			startChar = 0;
		if (endChar > getLength())
			endChar = getLength();
		if (startChar >= endChar)
			return null;

		float corners[] = run.glyphCorners(startChar, endChar);
		matrix.mapPoints(corners);

		return new PointF[] { new PointF(corners[0], corners[1]), new PointF(corners[2], corners[3]),
				new PointF(corners[4], corners[5]), new PointF(corners[6], corners[7]) };
	}

	public int clampIndex(int index) {
		return run.clampIndex(index);
	}

	public String substringText(int start, int end) {
		return run.substringText(start, end);
	}

	public float charX(int i) {
		// The offset is mapped as a vector, so the result is its distance along the line, without
		// the line's translation.
		float v[] = new float[] { run.offsetAt(i), 0 };
		matrix.mapVectors(v);
		return GeomUtils.distance(0, 0, v[0], v[1]);
	}

	@Override
	public int compareTo(TextLine l2) {
		// Sort
		if (sameAngle(this, l2)) {
			LineSegment r1 = getBounds(), r2 = l2.getBounds();
			if (overlapsVertically(this, l2)) {
				if (r1.getStart().x > r2.getStart().x)
					return 1;
			} else {
				if (r1.getStart().y > r2.getStart().y)
					return 1;
			}
			return -1;
		} else if (isNearZero(angle) && !isNearZero(l2.angle)) {
			return -1; // prioritize horizontal
		} else if (!isNearZero(angle) && isNearZero(l2.angle)) {
			return 1; // deprioritize non-horizontal lines
		} else
			// Just sort by angle
			return (angle < l2.angle) ? -1 : 1;
	}

	public Path highlightPath(int i, int length) {
		return run.highlightPath(i, length);
	}

	public String getText() {
		return run.text;
	}

	public Vector<TextPosition> findAllPositions(String targetStr, int pageIndex) {
		Vector<TextPosition> vfound = new Vector<TextPosition>();
		// Only the line text is lower-cased, so targetStr must already be lower case to match.
		int i = getText().toLowerCase().indexOf(targetStr);
		while (i > -1) {
			String hitText = getText().substring(i, targetStr.length() + i);

			float corners[] = run.rangeGlyphCorners(i, targetStr.length() + i);
			matrix.mapPoints(corners);

			PointF positionCorners[] = { new PointF(corners[0], corners[1]), new PointF(corners[2], corners[3]),
					new PointF(corners[4], corners[5]), new PointF(corners[6], corners[7]), };

			vfound.add(new TextPosition(hitText, null, positionCorners, angle, pageIndex));

			i = getText().toLowerCase().indexOf(targetStr, i + 1);
		}

		return vfound;
	}

	public Path getPath() {
		Path p = new Path();
		p.moveTo(bottomLeft.x, bottomLeft.y);
		p.lineTo(bottomRight.x, bottomRight.y);
		p.lineTo(topRight.x, topRight.y);
		p.lineTo(topLeft.x, topLeft.y);
		p.close();
		return p;
	}

	public void appendRun(TextLine line) {
		run.appendRun(line.run);
	}

	/**
	 * Corners of a given range of characters, in sequence for display. Ranges outside the text are truncated to 0
	 * and getLength.
	 */
	public PointF[] rangeCorners(int a, int b) {

		if (a < 0)
			a = 0;
		if (b > getLength())
			b = getLength();
		if (a >= b)
			return null;

		float corners[] = run.rangeGlyphCorners(a, b);
		matrix.mapPoints(corners);

		return new PointF[] { new PointF(corners[0], corners[1]), new PointF(corners[2], corners[3]),
				new PointF(corners[4], corners[5]), new PointF(corners[6], corners[7]) };
	}

	public TextLine subLine(int startIndex, int endIndex) {
		TextRun subRun = run.subRun(startIndex, endIndex);
		Matrix subMatrix = new Matrix(getMatrix());
		subMatrix.preTranslate(run.charOffsets.get(startIndex).floatValue(), 0);
		return new TextLine(subRun, subMatrix);
	}

	public boolean isEmpty() {
		return run.isEmpty();
	}

	@Override
	public String toString() {
		return run.toString();
	}

	public int getLength() {
		return run.getCount();
	}

	/** Baseline segment of this line in the page coordinates. */
	public LineSegment getBounds() {
		return bounds;
	}

	public TextPosition toPosition() {

		PointF corners[] = { topLeft, topRight, bottomLeft, bottomRight };

		Path path = new Path();
		path.moveTo(bottomLeft.x, bottomLeft.y);
		path.lineTo(bottomRight.x, bottomRight.y);
		path.lineTo(topRight.x, topRight.y);
		path.lineTo(topLeft.x, topLeft.y);
		path.close();

		RectF bounds = new RectF();
		path.computeBounds(bounds, false);

		PathShape pathShape = new PathShape(path, bounds.width(), bounds.height());

		return new TextPosition(getText(), pathShape, corners, angle);
	}

	public float getWidth() {
		// This is the length of the bottom edge, from bottomLeft to bottomRight.
		return GeomUtils.distance(bottomLeft, bottomRight);
	}

	public float getAngle() {
		return angle;
	}

	/** Return the font size of this line mapped into page coordinates. */
	public float getHeight() {
		// Both points are mapped, so translation cancels in their distance, leaving the font size
		// scaled along the run's x axis. A scale of 2 turns font size 12 into 24.
		float vOne[] = new float[] { 0, 0, run.fontSize, 0 };
		matrix.mapPoints(vOne, vOne);
		return GeomUtils.distance(vOne[0], vOne[1], vOne[2], vOne[3]);
	}

	/** The first point of the baseline segment of this line. */
	public PointF getCenter() {
		return bounds.getStart();
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public float getRunWidth() {
		return (float) run.width;
	}

	public Path getQuadPath() {
		PointF corners[] = runCorners();
		Path quadPath = new Path();
		// Corners from writeFullCorners come as top-left, top-right, bottom-left, bottom-right.
		// The path runs bottom-left, bottom-right, top-right, top-left.
		quadPath.moveTo(corners[2].x, corners[2].y);
		quadPath.lineTo(corners[3].x, corners[3].y);
		quadPath.lineTo(corners[1].x, corners[1].y);
		quadPath.lineTo(corners[0].x, corners[0].y);
		quadPath.close();

		return quadPath;
	}

	public PointF[] getCornerPoints() {
		return new PointF[] { topLeft, topRight, bottomLeft, bottomRight };
	}

	/** A run of text in its own untransformed coordinates. */
	private class TextRun {
		/** Total string, including all runs, from left-side */
		String text;

		/** Width of the string in text coordinates. */
		double width;

		/** End offset of the run, used for its full extent. */
		double endOffset;

		/** Ascent of the glyph run. */
		float ascent;

		/** Descent of the glyph run. */
		float descent;

		float fontSize;

		/** Start offset of each character along the baseline. */
		Vector<Double> charOffsets;

		RectF bounds;

		boolean vertical;

		TextRun(String s, double width, double endOffset, Vector<Double> charOffsets, float ascent, float descent,
				float fontSize, boolean isVertical) {
			this.text = s;
			this.width = width;
			this.endOffset = endOffset;
			this.ascent = ascent;
			this.descent = descent;
			this.fontSize = fontSize;
			// The offsets are copied, so removing or appending offsets never changes the caller's
			// vector.
			this.charOffsets = new Vector<Double>(charOffsets);
			this.vertical = isVertical;
			this.bounds = computeBounds();
		}

		/**
		 * Remove a repeated character when it sits no further than 15% of the font size from the previous one.
		 */
		private void removeTightPairs() {
			// Drops a character that repeats the one before it when its start lies at most 15% of
			// the font size after that one's start. With font size 10 and offsets 20.0 and 21.0,
			// the gap of 1.0 is within 1.5, so the second character and its offset are removed
			// together, keeping text and charOffsets aligned. The i < charOffsets.size() test
			// skips characters that have no offset.
			for (int i = 1; i < text.length(); ++i) {
				if (text.charAt(i) == text.charAt(i - 1) && i < charOffsets.size()) {
					Double kern = new Double(charOffsets.get(i).floatValue() - charOffsets.get(i - 1).floatValue());

					if (kern.compareTo(new Double(.15 * fontSize)) <= 0) {
						charOffsets.remove(i);
						text = text.substring(0, i) + text.substring(i + 1, text.length());

						// Step back so the character now at i is checked against the same
						// predecessor, so a run of three tight copies collapses to one.
						--i;
					}
				}
			}
		}

		private RectF glyphRect(float start, float end) {
			if (vertical) {
				float halfWidth = -(ascent + descent) / 2f;
				return new RectF(halfWidth, -start, Math.abs(ascent), end);
			} else {
				return new RectF(start, -descent, end, Math.abs(ascent));
			}
		}

		/**
		 * Append a run already in this run's coordinates, after the given gap. A space is inserted when the gap is
		 * wider than 30% of the font size.
		 */
		private void appendWithGap(float gap, TextRun other) {
			// The bounds span both runs' widths and the gap, using the larger ascent and the larger
			// descent of the two.
			float maxDescent = Math.max(Math.abs(descent), Math.abs(other.descent));
			float maxAscent = Math.max(Math.abs(ascent), Math.abs(other.ascent));
			bounds = new RectF(0, -maxDescent, (float) (width + gap + other.width), maxAscent);

			double localGap = gap;
			// A gap wider than 30% of the font size becomes a space at the current end. With font
			// size 10, a gap of 4 inserts a space and a gap of 2 does not.
			if (localGap > fontSize * 0.3) {
				text = text + ' ';
				charOffsets.add(new Double(width));
			}
			width += localGap;

			// The other run's offsets were mapped as points, translation included, so they already
			// lie in this run's coordinates and are copied unshifted.
			for (Double offset : other.charOffsets)
				charOffsets.add(Double.valueOf(offset.doubleValue()));

			// The other run's end offset and width were mapped as vectors, so they are relative
			// and are shifted by the width reached after the gap.
			endOffset = other.endOffset + width;
			width += other.width;
			text = text + other.text;
		}

		public int getCount() {
			return charOffsets.size();
		}

		/**
		 * The sub-run's offsets are rebased so its first character starts at 0. This requires 0 <=
		 * i < j <= text length, with i inside charOffsets. With offsets 0, 5, 11, 16 and width 20,
		 * subRun(1, 3) gives offsets 0 and 6 and length 16 - 5 = 11. subRun(2, 4) has no offset at
		 * 4 and takes 20 - 11 = 9.
		 */
		TextRun subRun(int i, int j) {
			Vector<Double> subCharOffsets = new Vector<Double>();
			float offsetStart = charOffsets.get(i).floatValue();

			subCharOffsets.add(new Double(0));
			for (int x = i + 1; x < j; ++x)
				subCharOffsets.add(new Double(charOffsets.get(x).floatValue() - offsetStart));

			float length;

			if (charOffsets.size() >= j + 1)
				length = charOffsets.get(j).floatValue() - offsetStart;
			else
				length = (float) (width - offsetStart);

			// The length serves as both the width and the end offset of the new run.
			return new TextRun(text.substring(i, j), length, length, subCharOffsets, ascent, descent, fontSize, vertical);
		}

		TextRun transform(Matrix mat) {
			// Five vectors: (width,0), (0,ascent), (0,descent), (fontSize,0) and (endOffset,0).
			// mapVectors ignores translation, so these stay sizes. After mapping, index 3 holds
			// the ascent, 5 the descent, 6 the font size and 8 the end offset.
			float bounds[] = new float[] { (float) width, 0, 0, ascent, 0, descent, fontSize, 0,
					(float) endOffset, 0 };

			mat.mapVectors(bounds);

			Vector<Double> transformedOffsets = new Vector<Double>();
			for (Double offset : charOffsets) {
				float endPoint[] = new float[] { offset.floatValue(), 0 };
				// Offsets are mapped as points, so translation is applied; only the x of each
				// result is kept.
				mat.mapPoints(endPoint);
				transformedOffsets.add(new Double(endPoint[0]));
			}

			return new TextRun(text, bounds[0], bounds[8], transformedOffsets, bounds[3], bounds[5], bounds[6], vertical);
		}

		void appendChar(char ch, float extraWidth) {
			// The new character starts at the old width, and width and end offset both grow by
			// extraWidth. Width 30 with extra 6 gives offset 30 and width 36.
			charOffsets.add(new Double(width));
			this.endOffset = (this.width += extraWidth);
			this.bounds = computeBounds();
			text += ch;
		}

		void appendRun(TextRun other) {
			// The appended run's offsets are shifted by the current width. Unlike appendLine, no
			// gap or space is added.
			for (int i = 0; i < other.charOffsets.size(); ++i)
				charOffsets.add(new Double((other.charOffsets.get(i).floatValue() + width)));

			this.endOffset = other.endOffset + width;
			this.width += other.width;
			this.bounds = computeBounds();
			text += other.text;
		}

		public boolean isEmpty() {
			return text.length() == 0;
		}

		/**
		 * Results run from 0 to the count, one past the last character, as for a cursor position.
		 */
		public int clampIndex(int i) {
			if (i < 0)
				return 0;
			if (i >= charOffsets.size())
				return charOffsets.size();
			return i;
		}

		public String substringText(int startIndex, int endIndex) {
			if (startIndex < 0)
				startIndex = 0;
			if (endIndex > text.length())
				endIndex = text.length();

			if (startIndex >= endIndex)
				return "";
			if (endIndex - startIndex >= text.length())
				return text;
			else
				return text.substring(startIndex, endIndex);
		}

		public float offsetAt(int i) {
			if (i < 0)
				return 0;
			if (i >= charOffsets.size())
				return bounds.right;
			return charOffsets.get(i).floatValue();
		}

		@Override
		public String toString() {
			return "m_Text=" + text + " ," + "m_StringWidth=" + width + " ," + "m_OrigRect=" + bounds;
		}

		public int indexAt(PointF localPoint) {
			// A y past bounds.bottom gives the count and a y before bounds.top gives -1. Otherwise
			// the result is the last offset not beyond x: offsets 0, 5, 11 with x = 7 give 1, and
			// an x before the first offset gives -1.
			if (localPoint.y > bounds.bottom)
				return getCount();
			else if (localPoint.y < bounds.top)
				return -1;

			int i = -1;
			for (Double offset : charOffsets) {
				if (localPoint.x >= offset.floatValue())
					++i;
				else
					return i;
			}

			if (localPoint.x > bounds.right)
				return getCount();
			else
				return getCount() - 1;
		}

		/** Fill the given array of eight with the corners of the bounds of this run. */
		private void writeBoundsCorners(float corners[]) {
			corners[0] = bounds.left;
			corners[1] = bounds.top;
			corners[2] = bounds.right;
			corners[3] = bounds.top;
			corners[4] = bounds.left;
			corners[5] = bounds.bottom;
			corners[6] = bounds.right;
			corners[7] = bounds.bottom;
		}

		private void writeBaselineCorners(float baseline[]) {
			baseline[0] = bounds.left;
			baseline[1] = 0;
			baseline[2] = bounds.right;
			baseline[3] = 0;
		}

		private float[] glyphCorners(int i, int j) {
			float start = charOffsets.get(i).floatValue();
			// The last character ends at endOffset here, while rangeGlyphCorners ends it at width.
			float end = j >= charOffsets.size() ? (float) endOffset : charOffsets.get(j).floatValue();

			RectF range = glyphRect(start, end);
			return new float[] { range.left, range.top, range.right, range.top, range.left, range.bottom, range.right,
					range.bottom };
		}

		/** Fill the given array of eight with corners of this run, with descent, ascent brackets. */
		private void writeFullCorners(float fullCorners[]) {
			RectF fullRect = getFullRect();

			fullCorners[0] = fullRect.left;
			fullCorners[1] = fullRect.top;
			fullCorners[2] = fullRect.right;
			fullCorners[3] = fullRect.top;
			fullCorners[4] = fullRect.left;
			fullCorners[5] = fullRect.bottom;
			fullCorners[6] = fullRect.right;
			fullCorners[7] = fullRect.bottom;
		}

		private RectF getFullRect() {
			if (vertical) {
				float widthHalf = -(ascent + descent) / 2;
				return new RectF(widthHalf, (float) -endOffset, Math.abs(ascent), (float) endOffset);
			} else {
				// The full rectangle extends to endOffset rather than width.
				return new RectF(0, -descent, (float) endOffset, Math.abs(ascent));
			}
		}

		private float[] rangeGlyphCorners(int start, int end) {
			float startX = charOffsets.get(start).floatValue();
			float endX = end >= charOffsets.size() ? (float) width : charOffsets.get(end).floatValue();
			RectF range = glyphRect(startX, endX);
			return new float[] { range.left, range.top, range.right, range.top, range.left, range.bottom, range.right,
					range.bottom };
		}

		public Path highlightPath(int start, int end) {

			if (start < 0)
				start = 0;
			if (end > getCount())
				end = getCount();

			Path result = new Path();

			if (start >= end)
				return result;

			result.moveTo(charOffsets.get(start).floatValue(), bottomLeft.y);
			result.lineTo(offsetAt(end), bottomRight.y);
			result.lineTo(offsetAt(end), topRight.y);
			result.lineTo(charOffsets.get(start).floatValue(), topLeft.y);
			result.close();

			return result;
		}

		private RectF computeBounds() {
			if (vertical) {
				float verticalMargin = -(ascent + descent) / 2f;
				return new RectF(verticalMargin, (float) -width, Math.abs(ascent), (float) width);
			} else {
				return new RectF(0, -descent, (float) width, Math.abs(ascent));
			}
		}

		private int[] charRange(RectF glyphRange) {
			RectF thisBounds = getBox();
			// intersect shrinks thisBounds to the overlap with the selection, and the character
			// range is taken from that overlap.
			if (!thisBounds.intersect(glyphRange))
				return new int[2];
			else if (vertical) {
				return verticalCharRange(thisBounds);
			} else {
				return horizontalCharRange(thisBounds);
			}
		}

		/** Rectangle in untranslated, unscaled glyph space, used for text selection. */
		private RectF getBox() {
			RectF bounds = new RectF(this.bounds);

			if (vertical) {
				float verticalMargin = (ascent + descent) / 2f;
				bounds.left = -verticalMargin;
				bounds.right = verticalMargin;
			} else {
				// Horizontal selection uses only the band from the baseline to half the ascent.
				bounds.top = 0;
				bounds.bottom = (float) (Math.abs(ascent) * .5);
			}

			return bounds;
		}

		private int[] horizontalCharRange(RectF thisBounds) {
			int startIdx = 0;
			int endIdx = 0;
			for (int i = 0; i < charOffsets.size(); ++i) {
				float start = charOffsets.get(i).floatValue();
				float end = (i == charOffsets.size() - 1) ? (float) width : charOffsets.get(i + 1).floatValue(), mid = (end - start)
						/ 3;

				// A glyph is dropped at the start when the selection's left edge passes two thirds
				// of it, and included at the end once the right edge passes one third of it. For a
				// glyph from 10 to 16, a left edge at 15 excludes it and a right edge at 13
				// includes it.
				if (thisBounds.left > 2 * (end - start) / 3 + start)
					startIdx = i + 1;
				if (thisBounds.right > start + mid)
					endIdx = i + 1;
			}

			return new int[] { startIdx, endIdx };
		}

		private int[] verticalCharRange(RectF thisBounds) {
			int startIdx = 0;
			int endIdx = 0;
			for (int i = 0; i < charOffsets.size(); ++i) {
				float start = charOffsets.get(i).floatValue();
				float end = (i == charOffsets.size() - 1) ? (float) width : charOffsets.get(i + 1).floatValue(), mid = (end - start)
						/ 3;

				if (thisBounds.top > -start - mid)
					startIdx = i + 1;
				if (thisBounds.bottom > -start)
					endIdx = i + 1;
			}

			return new int[] { startIdx, endIdx };
		}
	}
}
