import static org.junit.Assert.*;

import org.junit.Test;

public class MissionCompleteTest extends GameHarness {
	@Test
	public void theBosssDeathCompletesTheMission() throws Exception {
		enterScene2();
		Object boss = sprite(10);
		set(boss, "isActive", false);
		set(boss, "hp", 1);
		besideRole(boss);
		readyToStrike();
		press(SELECT);
		waitState(12);
		assertTrue(((String[]) get("str_system"))[0].startsWith("巴姆被打败了"));
		press(SELECT);
		waitState(33);
		waitMenu();
	}
}
