/*
 * During the intro's dialogue, the left soft key opens the skip prompt in state 35 with smsType 0.
 * The right soft key returns to the same line. A second left soft key skips to scene 1 with gs at
 * 4 and isPressSkip cleared.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SkipIntroTest extends GameHarness {
	static String line() throws Exception {
		return ((String[]) get("npcSay"))[0];
	}

	@Test
	public void theLeftSoftKeyOffersTheSkipDuringTheIntro() throws Exception {
		waitMenu();
		setPaid(true);
		press(SELECT);
		waitFor("the intro's first line", () -> state() == 8 && (Boolean) get("npcSayNext"), 20000);
		String first = line();
		press(LEFT_SOFT);
		waitState(35);
		assertEquals(0, num("smsType"));
		frames(2);
		press(RIGHT_SOFT);
		waitState(8);
		assertEquals("cancelled, the intro goes on", first, line());
		press(SELECT);
		// Moving to the next line first shows that the cancelled prompt left the dialogue working.
		waitFor("the intro's next line", () -> state() == 8 && !first.equals(line()), 10000);

		press(LEFT_SOFT);
		waitState(35);
		frames(2);
		press(LEFT_SOFT);
		assertEquals("/1.pak", get("packName"));
		assertEquals(4, call("getScriptVar", "gs"));
		waitForScene("/1.s");
		assertEquals("第一章 龙之村", get("sceneName"));
		assertFalse((Boolean) get("isPressSkip"));
	}
}
