/*
 * Holds LEFT in scene 1 until the role stops. It then checks that the role went down-left, that
 * the map scrolled, and that walls block it on the left and below.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class WalkTest extends GameHarness {
	@Test
	public void directionKeysMoveTheRoleAndScrollTheMapUntilAWall() throws Exception {
		enterScene1();
		int mapx = roleNum("mapx"), mapy = roleNum("mapy");
		assertEquals("the map starts at its top", 0, num("y"));
		call("keyPressed", LEFT);
		// The role counts as at rest when its position is unchanged across a half-second pause;
		// the wait gives up after 20 seconds.
		waitFor("the role to come to rest", () -> {
			int restx = roleNum("mapx"), resty = roleNum("mapy");
			Thread.sleep(500);
			return restx == roleNum("mapx") && resty == roleNum("mapy");
		}, 20000);
		call("keyReleased", LEFT);
		assertEquals(6, state());
		assertTrue("left walks down and to the left", roleNum("mapx") < mapx && roleNum("mapy") > mapy);
		assertTrue("the map scrolls with it", num("y") < 0);
		int footX = roleNum("mapx") + roleNum("footX"), footY = roleNum("mapy") + roleNum("footY");
		int cell = num("cellWidth");
		// Dividing the foot position by cellWidth gives the role's cell, so the cell one column to
		// the left must not pass.
		assertEquals("a wall on its left", false, call("isCellPass", footX / cell - 1, footY / cell));
		assertEquals("a wall below it", false, call("isCellPass", footX / cell, (footY + roleNum("footHeight")) / cell + 1));
	}
}
