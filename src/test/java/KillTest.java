/*
 * Kills a still, 1-hp enemy of resID 6 with one strike. The kill must give exp equal to the
 * enemy's defend, exactly one of four rewards, and one level with its stat gains.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class KillTest extends GameHarness {
	/**
	 * Counts the non-zero slots of a bag, so a reward placed in an empty slot raises the count by
	 * one.
	 */
	static int count(String bag) throws Exception {
		int n = 0;
		for (byte b : (byte[]) get(bag))
			if (b != 0)
				n++;
		return n;
	}

	@Test
	public void aKillGivesExpOneRewardAndALevel() throws Exception {
		enterScene1();
		Object enemy = stillBesideRole(6, 1);
		set(role(), "sp", 0);
		int level = roleNum("level"), maxHp = roleNum("maxHp"), attack = roleNum("attack"), defend = roleNum("defend");
		int exp = roleNum("exp"), money = roleNum("money"), items = count("roleArmBox"), gear = count("roleEquipBox");
		readyToStrike();
		press(SELECT);
		// True only once a particle of parType 1 exists and the enemy is dead; either one alone
		// keeps the wait going.
		waitFor("the kill and its death effect", () -> {
			for (Object par : (Object[]) get("vPar"))
				if (par != null && num(par, "parType") == 1)
					return (Boolean) get(enemy, "isDead");
			return false;
		}, 5000);
		assertEquals(exp + num(enemy, "defend"), roleNum("exp"));
		int rewards = (roleNum("money") > money ? 1 : 0) + (count("roleArmBox") > items ? 1 : 0)
				+ (count("roleEquipBox") > gear ? 1 : 0) + (roleNum("sp") > 0 ? 1 : 0);
		assertEquals("one reward", 1, rewards);
		assertEquals(level + 1, roleNum("level"));
		// One level gives 2 skill points, +2 maxHp, +1 attack and +1 defend.
		assertEquals(2, num("havePoint"));
		assertEquals(maxHp + 2, roleNum("maxHp"));
		assertEquals(attack + 1, roleNum("attack"));
		assertEquals(defend + 1, roleNum("defend"));
	}
}
