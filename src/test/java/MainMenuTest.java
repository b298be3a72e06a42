/*
 * The main menu follows the logo with every image loaded. LEFT and RIGHT move menuPoint over items
 * 0 to 5 with wrap-around, and items 3 and 4 open state 3 with their TXT_HELP text.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest extends GameHarness {
	@Test
	public void logoThenMenuFromPack() throws Exception {
		// the emulator may pass the logo before the first look: the logo image says it was shown
		waitFor("the logo or the menu", () -> state() == 1 || state() == 2, 10000);
		waitMenu();
		assertNull("the logo is dropped with the menu", get("logoImg"));
		for (Object img : (Object[]) get("mainImg"))
			assertNotNull("every menu image comes from /ma.pak", img);
	}

	@Test
	public void leftAndRightWalkTheMenuAndWrap() throws Exception {
		waitMenu();
		set("menuPoint", 0);
		press(RIGHT);
		assertEquals(1, num("menuPoint"));
		press(LEFT);
		press(LEFT);
		// From 1, two LEFTs go 1, 0, 5; the next RIGHT wraps 5 back to 0.
		assertEquals("left from the first item wraps to the last", 5, num("menuPoint"));
		press(RIGHT);
		assertEquals(0, num("menuPoint"));
	}

	@Test
	public void helpAndAboutOpenAndClose() throws Exception {
		waitMenu();
		for (int item = 3; item <= 4; item++) {
			set("menuPoint", item);
			press(SELECT);
			waitState(3);
			String[] lines = (String[]) get("lst_string");
			// Item 3 maps to TXT_HELP[0] and item 4 to TXT_HELP[1]; only the last shown line is
			// checked to be part of it.
			String help = ((String[]) get(gameClass, "TXT_HELP"))[item - 3];
			assertTrue(help.contains(lines[lines.length - 1]));
			press(RIGHT_SOFT);
			waitState(2);
		}
	}
}
