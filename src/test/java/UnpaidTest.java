/*
 * Starting a new game while chargeGame answers unpaid must end the MIDlet.
 */
import org.junit.Test;

public class UnpaidTest extends GameHarness {
	@Test
	public void newGameUnpaidEndsTheMidlet() throws Exception {
		waitMenu();
		setPaid(false);
		press(SELECT);
		waitMidletEnded();
	}
}
