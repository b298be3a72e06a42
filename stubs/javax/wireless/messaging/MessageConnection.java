package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the Wireless Messaging API, which no registry here serves: the members SMSSender calls.
 * The emulator opens no sms:// connection, so Connector.open fails before any of these is reached.
 */
public interface MessageConnection extends Connection {
	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
