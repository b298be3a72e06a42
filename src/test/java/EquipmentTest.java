/*
 * Puts two swords in the gear bag and, on equipment screen 17, equips, removes and swaps them. It
 * checks worn slot 1, the bag, and the role's attack and skillID. The second sword is refused
 * until the role reaches level 16.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EquipmentTest extends GameHarness {
	static byte[] worn() throws Exception {
		return (byte[]) get("roleEquip");
	}

	static byte[] bag() throws Exception {
		return (byte[]) get("roleEquipBox");
	}

	@Test
	public void equippingAddsStatsTakingOffRemovesThemAndLevelsGate() throws Exception {
		enterScene1();
		bag()[0] = 4; // a sword: attack +10, any level
		bag()[1] = 8; // a sword for level 16
		int attack = roleNum("attack");
		openGameMenuScreen(1, 17);
		for (int i = 0; i < 4; i++)
			press(DOWN);
		// Each change takes two SELECTs: the first leads to state 18, and the second confirms and
		// returns to state 17.
		press(SELECT);
		waitState(18);
		press(SELECT);
		waitState(17);
		assertEquals(4, worn()[1]);
		assertEquals(0, bag()[0]);
		assertEquals(attack + 10, roleNum("attack"));

		for (int i = 0; i < 3; i++)
			press(UP);
		press(SELECT);
		waitState(18);
		press(SELECT);
		waitState(17);
		// Removing the sword puts it back in bag slot 0 and takes exactly its 10 attack away.
		assertEquals(0, worn()[1]);
		assertEquals(4, bag()[0]);
		assertEquals(attack, roleNum("attack"));

		for (int i = 0; i < 3; i++)
			press(DOWN);
		press(RIGHT);
		press(SELECT);
		waitState(18);
		press(SELECT);
		// The too-low level sends the game to state 30 instead of 17, and one SELECT leaves it.
		waitState(30);
		assertEquals("too low a level keeps it in the bag", 8, bag()[1]);
		press(SELECT);
		waitState(17);

		set(role(), "level", 16);
		press(SELECT);
		waitState(18);
		press(SELECT);
		waitState(17);
		assertEquals(8, worn()[1]);
		assertEquals("the sword for level 16 gives skill 3", 3, roleNum("skillID"));
		// LEFT moves to bag slot 0, which holds sword 4. Equipping it swaps with the worn sword 8,
		// which lands in that slot.
		press(LEFT);
		press(SELECT);
		waitState(18);
		press(SELECT);
		waitState(17);
		assertEquals(4, worn()[1]);
		assertEquals(8, bag()[0]);
		assertEquals("a plain sword in its place takes the skill away", 0, roleNum("skillID"));
		backToGameMenu("equipmentMenu");
		closeGameMenu();
	}
}
