/*
 * Walks into the stranger and expects smsType 2. The left soft key then reaches state 12, and
 * SELECT returns to state 6.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StrangerTest extends GameHarness {
	@Test
	public void touchingTheStrangerAsksThenRunsItsScript() throws Exception {
		enterScene1();
		walkFrom("6,14", LEFT, 35);
		assertEquals(2, num("smsType"));
		frames(2);
		press(LEFT_SOFT);
		waitState(12);
		assertTrue(((String[]) get("str_system"))[0].startsWith("神秘人送你一句话"));
		press(SELECT);
		waitState(6);
	}
}
