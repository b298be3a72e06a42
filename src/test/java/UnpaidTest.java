import org.junit.Test;
import org.microemu.MIDletBridge;

public class UnpaidTest extends GameHarness {
	@Test
	public void newGameUnpaidEndsTheMidlet() throws Exception {
		waitMenu();
		setPaid(false);
		press(SELECT);
		waitFor("the MIDlet to end", () -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("iApp"), 10000);
	}
}
