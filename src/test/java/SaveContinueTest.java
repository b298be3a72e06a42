/*
 * Saves from state 11, quits to the main menu and continues. The ROLE store must hold one record,
 * and money, level, hp, pack and the role's map cell must come back.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveContinueTest extends GameHarness {
	@Test
	public void saveQuitAndContinueRestoreTheRole() throws Exception {
		enterScene1();
		hold(LEFT, 300);
		set(role(), "money", 777);
		set(role(), "level", 3);
		set(role(), "hp", 55);
		// Position is compared by cell (pixel coordinate divided by cell size), not by pixel.
		int cellX = roleNum("mapx") / num("cellWidth"), cellY = roleNum("mapy") / num("cellHeight");

		press(RIGHT_SOFT);
		waitState(11);
		press(DOWN);
		press(DOWN);
		// This entry saves: the game passes state 32, returns to play in state 6, and leaves one
		// record in ROLE.
		press(SELECT);
		waitState(32);
		waitState(6);
		RecordStore db = RecordStore.openRecordStore("ROLE", false);
		assertEquals(1, db.getNumRecords());
		db.closeRecordStore();

		press(RIGHT_SOFT);
		waitState(11);
		press(UP);
		press(SELECT);
		waitMenu();
		assertNull("quitting drops the role", get("role"));

		press(RIGHT);
		press(SELECT);
		waitForScene("/1.s");
		assertEquals("/1.pak", get("packName"));
		assertEquals(777, roleNum("money"));
		assertEquals(3, roleNum("level"));
		assertEquals(55, roleNum("hp"));
		assertEquals(cellX, roleNum("mapx") / num("cellWidth"));
		assertEquals(cellY, roleNum("mapy") / num("cellHeight"));
	}
}
