/*
 * Visits three game-menu screens in turn: role state (16), items (20) and missions (24). Each is
 * opened with openGameMenuScreen and left with backToGameMenu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameMenuTest extends GameHarness {
	@Test
	public void roleStateItemsAndMissionScreens() throws Exception {
		enterScene1();
		openGameMenuScreen(0, 16);
		assertNotNull("the hero's face", get("roleHeadImg"));
		frames(3);
		backToGameMenu("roleStateMenu");

		// Item 1 goes in slot 0 and item 5 in slot 1. hp 50 and mp 10 leave room for each +20: 50
		// to 70 and 10 to 30.
		byte[] items = (byte[]) get("roleArmBox");
		items[0] = 1;
		items[1] = 5;
		set(role(), "hp", 50);
		set(role(), "mp", 10);
		openGameMenuScreen(2, 20);
		press(SELECT);
		waitState(21);
		press(SELECT);
		waitState(20);
		assertEquals("the first item restores 20 hp", 70, roleNum("hp"));
		assertEquals("and is used up", 0, ((byte[]) get("roleArmBox"))[0]);
		press(RIGHT);
		press(SELECT);
		waitState(21);
		press(SELECT);
		waitState(20);
		assertEquals("the fifth restores 20 mp", 30, roleNum("mp"));
		assertEquals(0, ((byte[]) get("roleArmBox"))[1]);
		backToGameMenu("boxMenu");

		// The F1 command runs before the screen opens, and the screen must then list exactly
		// TXT_MISSION entry 1.
		call("runCommand", "F1");
		openGameMenuScreen(4, 24);
		assertEquals(((String[]) get(gameClass, "TXT_MISSION"))[1], String.join("", (String[]) get("lst_string")));
		backToGameMenu("missionMenu");
		closeGameMenu();
	}
}
