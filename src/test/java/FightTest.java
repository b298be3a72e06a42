/*
 * Checks strike damage. A strike does attack minus defend when that is positive and 3 to 7 when
 * defend outweighs it. The same rule holds after key '1' turns the role to resID 2, and an enemy
 * on the other side takes nothing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FightTest extends GameHarness {
	/**
	 * Returns the hp the enemy loses to the first hit of one SELECT swing. It fails if no change
	 * appears within 5 seconds.
	 */
	static int firstLoss(Object enemy) throws Exception {
		readyToStrike();
		int hp = num(enemy, "hp");
		press(SELECT);
		// watched without a pause, so that the first of the swing's hits is seen alone
		long end = System.currentTimeMillis() + 5000;
		while (num(enemy, "hp") == hp)
			assertTrue("a hit", System.currentTimeMillis() < end);
		return hp - num(enemy, "hp");
	}

	@Test
	public void strikesHurtByAttackMinusDefendAsEitherHero() throws Exception {
		enterScene1();
		Object enemy = stillBesideRole(5, 1000);
		assertEquals(roleNum("attack") - num(enemy, "defend"), firstLoss(enemy));

		set(enemy, "defend", 500);
		int loss = firstLoss(enemy);
		assertTrue("a strike that the defence stops still does 3 to 7", loss >= 3 && loss <= 7);

		readyToStrike();
		press('1');
		waitTurn(2);
		set(enemy, "defend", 5);
		besideRole(enemy);
		assertEquals(roleNum("attack") - 5, firstLoss(enemy));

		readyToStrike();
		call("runCommand", "5u_r");
		set(enemy, "mapx", roleNum("mapx") - 16);
		int hp = num(enemy, "hp");
		press(SELECT);
		waitFor("the swing", () -> roleNum("actState") == 1, 5000);
		readyToStrike();
		assertEquals("facing up and right, the swing misses an enemy on the left", hp, num(enemy, "hp"));
	}
}
