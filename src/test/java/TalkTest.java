/*
 * Walks right into villager sprite 11 and checks that its ID and first line are taken up. Two
 * SELECT presses then pass through state 12 back to state 6.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TalkTest extends GameHarness {
	@Test
	public void touchingTheVillagerRunsItsScript() throws Exception {
		enterScene1();
		// the merchant stands within two cells of the villager, not touching the role
		Object merchant = sprite(12);
		set(merchant, "mapx", 150);
		set(merchant, "mapy", 50);
		walkUntil(RIGHT, 8);
		assertEquals(num(sprite(11), "ID"), num("currentNpcID"));
		assertTrue(((String[]) get("npcSay"))[0].startsWith("村子外面"));
		// SELECT is pressed only once npcSayNext turns true, within ten seconds.
		waitFor("the line to be out", () -> (Boolean) get("npcSayNext"), 10000);
		press(SELECT);
		waitState(12);
		assertTrue(((String[]) get("str_system"))[0].startsWith("从北边的山路"));
		press(SELECT);
		waitState(6);
	}
}
