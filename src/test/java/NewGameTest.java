/*
 * A paid New game passes state 9 into the intro's dialogue with /1.pak loaded. The script variable
 * gs goes from 0 to 4 by the time scene 1's script has run.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest extends GameHarness {
	@Test
	public void paidNewGameLoadsTheIntroThenScene1() throws Exception {
		waitMenu();
		setPaid(true);
		press(SELECT);
		waitState(9);
		waitFor("the intro's dialogue", () -> state() == 8, 20000);
		assertEquals("/1.pak", get("packName"));
		assertEquals(0, call("getScriptVar", "gs"));
		waitForScene("/1.s");
		assertEquals(4, call("getScriptVar", "gs"));
		assertEquals("第一章 龙之村", get("sceneName"));
	}
}
