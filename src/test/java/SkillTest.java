/*
 * Spends 10 skill points on screen 23, each choice passing through state 19. It then uses '*' to
 * step skillFocus and '#' to cast, checking mp, the enemy's hp, and the hint for an unlearned
 * skill or too little mp.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SkillTest extends GameHarness {
	static int level(int skill) throws Exception {
		return ((int[]) get("skillLevel"))[skill];
	}

	@Test
	public void skillsAreLearnedRaisedSteppedAndCast() throws Exception {
		enterScene1();
		set("havePoint", 10);
		openGameMenuScreen(3, 23);
		press(SELECT);
		waitState(19);
		press(SELECT);
		waitState(23);
		assertEquals("learning skill 0 costs its 2 points", 1, level(0));
		assertEquals(8, num("havePoint"));
		press(SELECT);
		waitState(19);
		press(SELECT);
		waitState(23);
		assertEquals("raising it costs one", 2, level(0));
		press(UP);
		press(SELECT);
		waitState(19);
		press(SELECT);
		waitState(23);
		assertEquals(1, level(1));
		// Points go 10, then 8 after learning skill 0, then 7 after raising it; learning skill 1
		// costs 6 and leaves 1. Skill 2 then needs more and ends in state 34.
		assertEquals(1, num("havePoint"));
		press(UP);
		press(SELECT);
		waitState(19);
		press(SELECT);
		waitState(34);
		assertEquals("too few points", 0, level(2));
		press(SELECT);
		waitState(23);
		backToGameMenu("skillMenu");
		closeGameMenu();

		Object enemy = stillBesideRole(5, 1000);
		press('*');
		assertEquals(1, num("skillFocus"));
		int mp = roleNum("mp");
		press('#');
		assertEquals("mp falls by the skill's cost", mp - 20, roleNum("mp"));
		// The expected loss is 30 + 3 × level 1 minus defend, since skill 1 is at level 1 here.
		waitFor("the magic to reach the enemy", () -> num(enemy, "hp") == 1000 - (30 + 3 * 1 - num(enemy, "defend")), 5000);

		press('*');
		press('#');
		assertTrue("an unlearned skill shows its hint", (Boolean) get("skillUseHit"));
		assertEquals(0, num("hitType"));
		// From focus 2, six more presses bring it back to 0, the learned skill 0.
		for (int i = 0; i < 6; i++)
			press('*');
		assertEquals(0, num("skillFocus"));
		set(role(), "mp", 0);
		press('#');
		assertEquals("too little mp shows its hint", 1, num("hitType"));
		assertEquals(0, roleNum("mp"));
	}
}
