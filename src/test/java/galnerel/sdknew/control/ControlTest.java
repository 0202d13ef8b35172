/*
 * Tests Control.main by capturing what it prints. The first line must be JSON that Gson reads back
 * into a Control with the expected fields. The second line must match a fixed address. runMain
 * also serves MagicTest in this package.
 */
package galnerel.sdknew.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ControlTest {

	static String[] runMain(Runnable main) {
		// System.out is put back in the finally block even if main throws, so later tests print as
		// usual.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush makes sure every println has reached bytes before toString is called.
		System.setOut(new PrintStream(bytes, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		// \R splits on any line break, and split drops trailing empty strings, so two printed
		// lines give a length of 2.
		return bytes.toString().split("\\R");
	}

	@Test
	public void mainPrintsTheSampleAndParsesItBack() {
		String[] lines = runMain(() -> Control.main(new String[0]));
		assertEquals(2, lines.length);

		Control sample = new Gson().fromJson(lines[0], Control.class);
		assertEquals("true", sample.getEnable_app());
		assertEquals("ca-app-pub-3940256099942544/2247696110", sample.getAdunit_native());
		assertEquals("https://play.google.com/store/apps/developer?id=xx+yyyy", sample.getRating_url());
		assertNull(sample.getCross_promote_title());
		// The key must not appear in the printed JSON at all, not even with an empty value.
		assertFalse(lines[0].contains("babe_packagename"));

		assertEquals("https://play.google.com/store/apps/developer?id=Indosat+Ooredoo", lines[1]);
	}
}
