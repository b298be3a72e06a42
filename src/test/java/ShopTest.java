/*
 * At the merchant's shop (state 25), buys and sells the first stock item. It then tries a buy with
 * one coin too few and a buy with every bag slot full. buy ends in the state the purchase leads
 * to: 25 on success, 29 and 31 in the refused cases.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest extends GameHarness {
	static byte[] bag() throws Exception {
		return (byte[]) get("roleArmBox");
	}

	/** From the bag's first slot to the shop's first: the focus crosses over on the second step. */
	static void toStock() throws Exception {
		press(RIGHT);
		press(RIGHT);
		assertEquals(1, num("buyState"));
	}

	static void buy(int result) throws Exception {
		press(SELECT);
		waitState(28);
		press(SELECT);
		waitState(result);
	}

	@Test
	public void theMerchantsShopBuysAndSells() throws Exception {
		enterScene1();
		walkFrom("3,10", LEFT, 8);
		waitFor("the merchant's line", () -> (Boolean) get("npcSayNext"), 10000);
		press(SELECT);
		waitState(25);
		// With 100 money, a buy leaves 100 - price, and selling returns price / 2 by integer
		// division. For a price of 15, that is 85 and then 85 + 7 = 92.
		int price = ((int[][]) get(gameClass, "INT_BOX"))[0][5];
		set(role(), "money", 100);
		toStock();
		buy(25);
		assertEquals("buying costs the price", 100 - price, roleNum("money"));
		assertEquals("the bag gets the item", 1, bag()[0]);

		// Two LEFTs bring the focus back to the bag, buyState 0, at slot 0.
		press(LEFT);
		press(LEFT);
		assertEquals(0, num("buyState"));
		assertEquals(0, num("buyFocusIndex"));
		press(SELECT);
		waitState(27);
		press(SELECT);
		waitState(25);
		assertEquals("selling gives half the price", 100 - price + price / 2, roleNum("money"));
		assertEquals(0, bag()[0]);

		set(role(), "money", price - 1);
		toStock();
		buy(29);
		assertEquals(0, bag()[0]);
		press(SELECT);
		waitState(25);

		set(role(), "money", 100);
		// Every slot is filled with item 2, so none is free. buy runs without toStock, relying on
		// the focus still on the stock after the refused buy.
		java.util.Arrays.fill(bag(), (byte) 2);
		buy(31);
		assertEquals("a full bag takes nothing", 100, roleNum("money"));
		press(SELECT);
		waitState(25);
		press(RIGHT_SOFT);
		waitState(6);
	}
}
