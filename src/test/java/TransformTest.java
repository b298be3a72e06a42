/*
 * Checks that switching heroes with keys 1 and 0 keeps the position and all shown numbers. It then
 * checks that striking a nearby enemy with babySp raised turns the role into resID 1, and that it
 * goes back to form 0 once babyTime is set to 3.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TransformTest extends GameHarness {
	static String numbers() throws Exception {
		return roleNum("mapx") + "," + roleNum("mapy") + " hp " + roleNum("hp") + "/" + roleNum("maxHp") + " mp "
				+ roleNum("mp") + " level " + roleNum("level") + " attack " + roleNum("attack") + " money " + roleNum("money");
	}

	@Test
	public void herosTurnIntoEachOtherAndIntoTheirDragon() throws Exception {
		enterScene1();
		set(role(), "hp", 42);
		set(role(), "money", 321);
		// hp and money were set beforehand, so the snapshot holds values the switch would
		// otherwise have to reproduce by chance.
		String before = numbers();
		press('1');
		waitTurn(2);
		assertEquals("the turn keeps place and numbers", before, numbers());
		press('0');
		waitTurn(0);
		assertEquals(before, numbers());

		Object enemy = stillBesideRole(5, 1000);
		set(role(), "babySp", 99);
		readyToStrike();
		press(SELECT);
		waitFor("the dragon form and its message", () -> roleNum("resID") == 1
				&& String.valueOf(get("messageString")).startsWith("帕索"), 5000);
		set("babyTime", 3);
		waitTurn(0);
	}
}
