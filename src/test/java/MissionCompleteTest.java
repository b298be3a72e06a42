/*
 * In scene 2, kills a 1-hp boss (resID 10) and checks the text of state 12. SELECT then leads
 * through state 33 back to the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MissionCompleteTest extends GameHarness {
	@Test
	public void theBosssDeathCompletesTheMission() throws Exception {
		enterScene2();
		Object boss = stillBesideRole(10, 1);
		readyToStrike();
		press(SELECT);
		waitState(12);
		assertTrue(((String[]) get("str_system"))[0].startsWith("巴姆被打败了"));
		press(SELECT);
		waitState(33);
		waitMenu();
	}
}
