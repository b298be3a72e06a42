package javax.wireless.messaging;

/**
 * Stand-in for the Wireless Messaging API, which no registry here serves: the members SMSSender calls.
 */
public interface TextMessage extends Message {
	void setPayloadText(String data);
}
