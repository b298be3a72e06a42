package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the Wireless Messaging API, which no registry here serves: the members SMSSender calls.
 * Connector.open gives one for "sms://" addresses from org.microemu.cldc.sms.Connection.
 */
public interface MessageConnection extends Connection {
	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
