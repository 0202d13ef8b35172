package galnerel.sdknew.control;

import static org.junit.Assert.assertEquals;

import galnerel.sdknew.utils.Data;

import org.junit.Test;

public class MagicTest {

	private final Magic magic = Magic.getInstance();

	@Test
	public void lockThenOpenGivesTheTextBack() {
		String text = "https://craft.example/2020/11/Origami (part 2).html?x=1";
		String locked = magic.lock(text, "k3y!");
		// Equal length shows that every character here, punctuation included, is in the alphabet;
		// one outside it would be dropped.
		assertEquals(text.length(), locked.length());
		assertEquals(text, magic.open(locked, "k3y!"));
	}

	@Test
	public void eachKeyCharacterRotatesOnePosition() {
		// The key's characters take turns; 'a' is the unrotated alphabet, 'b' shifts by one.
		assertEquals("ab", magic.lock("aa", "ab"));
		// After 'z' the alphabet goes on to 'A'.
		assertEquals("bA", magic.lock("az", "b"));
		// The rotation wraps from the alphabet's end ('9') to its start.
		assertEquals("a", magic.lock("9", "b"));
		// A character outside the alphabet is dropped but still uses a key position.
		assertEquals("ad", magic.lock("a\u00e9b", "abc"));
	}

	@Test
	public void mainLocksTheSampleAddress() {
		String[] lines = ControlTest.runMain(() -> Magic.main(new String[0]));
		assertEquals(2, lines.length);
		// The first printed line is the sample address locked with Data.key.
		assertEquals("https://blog-two.example/2020/11/page.html", magic.open(lines[0], Data.key));
	}
}
