/*
 * Opens the stock of shop 1 at level 6 and walks its two-column grid. For each slot, the screen in
 * state 28 must show that item's fourth text field before the right soft key returns to state 26.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EquipShopTest extends GameHarness {
	static void opens(int stock) throws Exception {
		press(SELECT);
		waitState(28);
		String[] item = ((String[][]) get(gameClass, "TXT_EQUIPSTRING"))[stock];
		assertTrue(String.join("", (String[]) get("lst_string")).contains(item[3]));
		press(RIGHT_SOFT);
		waitState(26);
	}

	@Test
	public void everySlotOfTheStockAboveLevel5Opens() throws Exception {
		enterScene1();
		set(role(), "level", 6);
		walkFrom("9,10", LEFT, 8);
		waitFor("the smith's line", () -> (Boolean) get("npcSayNext"), 10000);
		press(SELECT);
		waitState(26);
		byte[] stock = ((byte[][]) get(gameClass, "BUY_EQUIP_ARRAY"))[1];
		press(RIGHT);
		press(RIGHT);
		// down the left column, then up the right one
		int last = (stock.length - 1) / 2 * 2;
		for (int i = 0; i <= last; i += 2) {
			if (i > 0)
				press(DOWN);
			opens(stock[i]);
		}
		press(RIGHT);
		// last is the largest even index, so the right column starts at last + 1. With 7 items
		// last is 6, and index 7 is skipped by the length check. With 8 items last is also 6, and
		// index 7 opens.
		for (int i = last + 1; i > 0; i -= 2) {
			if (i < stock.length)
				opens(stock[i]);
			press(UP);
		}
	}
}
