package javax.wireless.messaging;

/**
 * Stand-in for the Wireless Messaging API, which no registry here serves: the members SMSSender calls.
 */
public interface Message {
	void setAddress(String address);
}
