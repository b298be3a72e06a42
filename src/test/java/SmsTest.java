/*
 * Checks that SMSSender hands an address and text to the phone's messaging, and that an empty text
 * is replaced by a warning. The send helper pushes one message through the object getSMSSender
 * returns, captures standard output, and returns the printed "to address: text" part.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SmsTest extends GameHarness {
	@Test
	public void sendHandsTheTextToThePhonesMessaging() throws Exception {
		Class<?> sender = gameClass.getClassLoader().loadClass("SMSSender");
		assertEquals("to sms://10086: 开通", send(sender, "10086", "开通"));
		assertEquals("an empty text sends the warning", "to sms://10086: [WARN] Error formatted message!",
				send(sender, "10086", ""));
	}

	static String send(Class<?> sender, String address, String text) throws Exception {
		Object sms = sender.getMethod("getSMSSender").invoke(null);
		sender.getMethod("setMessageText", String.class, String.class).invoke(sms, address, text);
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true, "UTF-8"));
		try {
			assertEquals(true, sender.getMethod("send").invoke(sms));
		} finally {
			System.setOut(out);
		}
		String line = seen.toString("UTF-8");
		// Skips the 15-character tag printed before "to", then keeps only the first line.
		return line.substring(line.indexOf("[sms stand-in] ") + 15).split("\n")[0].trim();
	}
}
