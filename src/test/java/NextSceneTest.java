/*
 * Steps on scene 1's next cell twice, each time getting prompt type 1. The right soft key cancels
 * and keeps /1.pak; the left soft key loads scene 2 from /3.pak with boss sprite 10 present.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NextSceneTest extends GameHarness {
	@Test
	public void theNextCellAsksBeforeTheSceneChanges() throws Exception {
		enterScene1();
		stepOnNext();
		assertEquals(1, num("smsType"));
		press(RIGHT_SOFT);
		waitFor("the role to step back off the cell", () -> state() == 6 && num("scriptState") == 5, 10000);
		assertEquals("cancelled, the scene stays", "/1.pak", get("packName"));
		assertEquals("第一章 龙之村", get("sceneName"));

		stepOnNext();
		assertEquals(1, num("smsType"));
		press(LEFT_SOFT);
		waitForScene("/3.s");
		assertEquals("/3.pak", get("packName"));
		assertEquals("第二章 巴姆的山洞", get("sceneName"));
		assertNotNull("the boss", sprite(10));
	}
}
