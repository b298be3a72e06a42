/*
 * Forces a defeat by setting the role's hp to 1 and placing enemy sprite 5 up and to the left of
 * it. Either soft-key answer to the prompt in state 35 must then reach the main menu with all
 * three bags zeroed.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class DefeatTest extends GameHarness {
	static void defeatThenAnswer(int key) throws Exception {
		enterScene1();
		((byte[]) get("roleArmBox"))[0] = 1;
		((byte[]) get("roleEquipBox"))[0] = 1;
		((byte[]) get("roleEquip"))[0] = 1;
		set(role(), "hp", 1);
		Object enemy = sprite(5);
		set(enemy, "mapx", roleNum("mapx") - 28);
		set(enemy, "mapy", roleNum("mapy") - 28);
		waitState(13);
		waitState(35);
		assertEquals(3, num("smsType"));
		press(key);
		waitMenu();
		// The three bags were seeded with a 1 in slot 0, so a surviving non-zero byte shows that a
		// bag kept its contents.
		for (String bag : new String[] { "roleArmBox", "roleEquipBox", "roleEquip" })
			for (byte b : (byte[]) get(bag))
				assertEquals("the bags are emptied", 0, b);
	}

	@Test
	public void aDefeatAsksThenEitherKeyEndsInTheMainMenu() throws Exception {
		defeatThenAnswer(LEFT_SOFT);
		defeatThenAnswer(RIGHT_SOFT);
	}
}
