/*
 * Uses key '3' (the doctor) and key '7' (the dragon). Each is first refused for lack of mp or sp
 * and then used, and the test traces the numbers they change on the role and on a still enemy.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class DoctorAndDragonTest extends GameHarness {
	@Test
	public void theDoctorHealsAndTheDragonStrikesTheEnemiesOnScreen() throws Exception {
		enterScene1();
		set(role(), "mp", 30);
		press('3');
		assertTrue("too little mp for the doctor shows its hint", (Boolean) get("skillUseHit"));
		assertEquals(0, roleNum("resID"));

		set(role(), "hp", 50);
		set(role(), "mp", 60);
		press('3');
		assertTrue((Boolean) get("doctorStart"));
		assertEquals("the doctor comes", 4, roleNum("resID"));
		// Both parts are needed: doctorStart only clears when the help is over, and the message
		// prefix shows that the restore was applied.
		waitFor("the doctor's help and its message", () -> !(Boolean) get("doctorStart")
				&& String.valueOf(get("messageString")).startsWith("得到医生罗杰的魔法恢复"), 10000);
		assertEquals("the role turns back", 0, roleNum("resID"));
		// hp goes from 50 to 90 and mp from 60 to 30: 40 hp for 30 mp.
		assertEquals(90, roleNum("hp"));
		assertEquals(30, roleNum("mp"));

		Object enemy = stillBesideRole(5, 1000);
		set(role(), "sp", 10);
		press('7');
		assertTrue("without full sp the dragon does not come", (Boolean) get("useBigHit"));
		assertFalse((Boolean) get("dragonStart"));
		set(role(), "sp", roleNum("maxSp"));
		int roleHp = roleNum("hp");
		press('7');
		assertEquals("the dragon spends all sp", 0, roleNum("sp"));
		// The enemy was set to 1000 hp, so any change shows that the strike has landed.
		waitFor("the dragon's strike", () -> !(Boolean) get("dragonStart") && num(enemy, "hp") != 1000, 10000);
		assertEquals("the enemy on screen loses 200", 800, num(enemy, "hp"));
		assertEquals("the role keeps its hp", roleHp, roleNum("hp"));
	}
}
