/*
 * Runs script lines through the game's own loop at the main menu and reads the results with
 * getScriptVar. run writes the lines into vCommand from index 0, sets count and start, then sets
 * scriptState to 3 and waits for 5.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The script engine, run by the game's own loop on lines handed to it at the main menu. */
public class ScriptEngineTest extends GameHarness {
	/**
	 * vCommand must already have room for every line given.
	 */
	static void run(String... lines) throws Exception {
		String[] commands = (String[]) get("vCommand");
		for (int i = 0; i < lines.length; i++)
			commands[i] = lines[i];
		set("commandSize", lines.length);
		set("commandPoint", 0);
		set("scriptState", 3);
		waitFor("the script to end", () -> num("scriptState") == 5, 10000);
	}

	static int var(String name) throws Exception {
		return (Integer) call("getScriptVar", name);
	}

	@Test
	public void variablesAndArithmetic() throws Exception {
		waitMenu();
		// c = 7 * 3 = 21 and d = 7 % 3 = 1; e, first set to 5, becomes 0 after / 0; g = 7 - 10 =
		// -3. m = 0 - 1 = -1, so h = -1 + 5 = 4. Because 4 > -1, the block up to < sets m to 2.
		run("?a,7", "?b,3", "?c,0", "?d,0", "?e,5", "?f,0", "?g,0", "?h,0", "?m,0",
				":c=a*b", ":d=a%b", ":e=a/0", ":f=b", ":g=a-10", ":m=0-1", ":h=m+5", ";h>m", ":m=2", "<");
		assertEquals(21, var("c"));
		assertEquals(1, var("d"));
		assertEquals("division by zero leaves 0", 0, var("e"));
		assertEquals(3, var("f"));
		assertEquals(-3, var("g"));
		assertEquals("a variable holding -1 is read as a variable", 4, var("h"));
		assertEquals("and so it is in a condition", 2, var("m"));
	}

	@Test
	public void conditionsLabelsAndTheEnd() throws Exception {
		waitMenu();
		// a>b && b=3 is true, while both sides of a<b || b!3 are false (b is 3), so that block is
		// skipped. a]7 holds with a = 7. =skip jumps past :jumped=1 to skip:, and > stops before
		// :after=1.
		run("?a,7", "?b,3", "?yes,0", "?no,0", "?ge,0", "?jumped,0", "?after,0",
				";a>b&&b=3", ":yes=1", "<",
				";a<b||b!3", ":no=1", "<",
				";a]7", ":ge=1", "<",
				"=skip", ":jumped=1", "skip:",
				">", ":after=1");
		assertEquals(1, var("yes"));
		assertEquals("a false condition skips to the next <", 0, var("no"));
		assertEquals(1, var("ge"));
		assertEquals("a jump passes the lines before its label", 0, var("jumped"));
		assertEquals("> ends the script", 0, var("after"));
	}
}
