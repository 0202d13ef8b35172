/*
 * Shifts letters and digits around a ring of 36 slots with a repeating key: encode adds each key
 * character's ring index and decode subtracts it. Both run decodeWithStep, which resets the static
 * cursor fields and starts decodeChars. decodeChars recurses once per input character, moving the
 * input position and cycling the key position. Characters outside the ring pass through unchanged
 * but still use up a key character.
 */
package com.solvalio.android.text;

import com.solvalio.android.pdf.util.StringUtils;

public class AlphabetMapper
{
	private static int matchIndex;
	private static String accumulated;
	private static String remaining;
	private static String result;
	private static int position;
	private static int step;
	/**
	 * Both characters of a pair share one index, and the slot within the pair (matchIndex) is kept
	 * across a shift, so case is preserved.
	 */
	private static String[] SYMBOLS = { "0@", "1#", "2$", "3%", "4^", "5&",
			"6*", "7 = ", "8-", "9+", "Aa", "Bb", "Cc", "Dd", "Ee", "Ff", "Gg",
			"Hh", "Ii", "Jj", "Kk", "Ll", "Mm", "Nn", "Oo", "Pp", "Qq", "Rr",
			"Ss", "Tt", "Uu", "Vv", "Ww", "Xx", "Yy", "Zz" };

	// Decode
	private static int wrapIndex(int index)
	{
		// One subtraction suffices, since inputs are at most 35 + 36.
		if (index > 35)
			return index - 36;
		else
			return index;
	}

	private static String charToString(char ch)
	{
		return StringUtils.valueOf(new Character(ch));
	}

	public static String decode(String key, String str)
	{

		if (StringUtils.isEmpty(str))
		{
			return null;
		}
		return decodeWithStep(key, str, 1);
	}

	private static String decodeWithStep(String key, String str, int step)
	{
		if (StringUtils.isEmpty(str))
		{
			return null;
		}
		// The key must be non-empty, because its first character is read for the first input
		// character.
		int keyCharLength = key.length() - 1;
		position = 0;
		AlphabetMapper.step = 0;
		remaining = "";
		accumulated = "";
		result = "";
		return decodeChars(key, str, keyCharLength, step);
	}

	private static String decodeChars(String key, String str, int keyCharLength, int step)
	{

		/* Check if character is present in the symbol list */
		if (isSymbol(charToString(str.charAt(position))))
		{

			int shiftNumber = 0;

			// The step parameter (0 encode, 1 decode) hides the static key cursor of the same
			// name. A key character outside the ring gives shift 0; in decode, key '0' gives 36,
			// which wraps to no change.
			if (isSymbol(charToString(key.charAt(AlphabetMapper.step))))
			{
				if (step == 0)
				{
					shiftNumber = indexOfSymbol(charToString(key.charAt(AlphabetMapper.step)));
				}
				if (step == 1)
				{
					shiftNumber = 36 - indexOfSymbol(charToString(key.charAt(AlphabetMapper.step)));
				}
			}

			// Looked up after the key so that matchIndex ends up from the input character.
			// Example: encoding "a" with key "B" takes 'a' at 10 (slot 1) plus 11 to reach 21,
			// giving 'l'; decoding 'l' adds 25 to reach 46, which wraps to 10, giving 'a'.
			int charPosition = indexOfSymbol(charToString(str.charAt(position)));
			accumulated = accumulated + SYMBOLS[wrapIndex(charPosition + shiftNumber)].charAt(matchIndex);
		}
		else
		{
			accumulated = accumulated + (str.charAt(position));
		}
		remaining = str.substring(position + 1, str.length());
		// result is the output so far plus the untouched tail; it is returned once the last
		// character is done.
		result = accumulated + remaining;

		if (position == str.length() - 1)
		{
			return result;
		}
		position++;

		if (AlphabetMapper.step == keyCharLength)
		{
			AlphabetMapper.step = 0;
		}
		else
		{
			AlphabetMapper.step++;
		}

		return decodeChars(key, str, keyCharLength, step);

	}

	private static boolean isSymbol(String str)
	{
		boolean isSym = false;
		for (int i = 0; i < 36; i++)
		{
			if (StringUtils.equals(SYMBOLS[i].substring(0, 1), str)
					|| StringUtils.equals(SYMBOLS[i].substring(1, 2), str))
			{
				isSym = true;
			}
		}
		return isSym;
	}

	private static int indexOfSymbol(String str)
	{
		for (int i = 0; i < 36; i++)
		{
			if (StringUtils.equals(SYMBOLS[i].substring(0, 1), str)
					|| StringUtils.equals(SYMBOLS[i].substring(1, 2), str))
			{

				// matchIndex is set as a side effect that callers read after the call.
				if (StringUtils.equals(SYMBOLS[i].substring(0, 1), str))
				{
					matchIndex = 0;
				}
				if (StringUtils.equals(SYMBOLS[i].substring(1, 2), str))
				{
					matchIndex = 1;
				}
				return i;
			}
		}
		return -1;
	}

	// Encode
	public static String encode(String key, String str)
	{
		return decodeWithStep(key, str, 0);
	}

}
