/**
 * Stand-in for the carrier billing client, a billing service that is not rebuilt here.
 * chargeGame answers unpaid (false) unless a test's own call has set paid.
 */
public class Tool {
	static boolean paid;

	public boolean chargeGame(String url, int count) {
		return paid;
	}
}
