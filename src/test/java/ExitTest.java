/*
 * Toggles sound with menu item 2 and exits with item 5. It then reads byte 0 of record 1 in the
 * SND store to check that the flipped value outlasted the MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ExitTest extends GameHarness {
	@Test
	public void soundTogglesAndExitKeepsItInRms() throws Exception {
		waitMenu();
		int sound = num("soundSet");
		set("menuPoint", 2);
		press(SELECT);
		// 1 - sound flips 0 to 1 and 1 to 0.
		assertEquals(1 - sound, num("soundSet"));
		set("menuPoint", 5);
		press(SELECT);
		waitMidletEnded();
		RecordStore snd = RecordStore.openRecordStore("SND", false);
		assertEquals(1 - sound, snd.getRecord(1)[0]);
		snd.closeRecordStore();
	}
}
