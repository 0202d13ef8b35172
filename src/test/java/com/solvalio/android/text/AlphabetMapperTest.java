package com.solvalio.android.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AlphabetMapperTest {

	@Test
	public void encodeThenDecodeGivesTheTextBack() {
		// Digits, spaces and punctuation must also come back unchanged.
		String text = "Hello World 2024, page 7!";
		String encoded = AlphabetMapper.encode("Key9z", text);
		assertNotEquals(text, encoded);
		assertEquals(text.length(), encoded.length());
		assertEquals(text, AlphabetMapper.decode("Key9z", encoded));
	}

	@Test
	public void keyShiftsKeepTheCaseOfEachCharacter() {
		// 'b' is symbol 11, so it shifts 'a' (10) to 'l' (21) and 'A' to 'L'; '!' is no symbol.
		assertEquals("lL!", AlphabetMapper.encode("b", "aA!"));
		// Empty input, like null input, gives null rather than an empty string.
		assertNull(AlphabetMapper.encode("b", ""));
		assertNull(AlphabetMapper.decode("b", null));
	}
}
