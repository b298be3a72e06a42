package org.microemu.cldc.sms;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's text messaging, a device the emulator lacks. MicroEmulator's Connector
 * opens "sms://" addresses through this class; send() prints the address and the text on standard
 * output instead of sending them.
 */
public class Connection implements ClosedConnection, MessageConnection {
	public javax.microedition.io.Connection open(String name) {
		return this;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message msg) {
		Text text = (Text) msg;
		System.out.println("[sms stand-in] to " + text.address + ": " + text.payload);
	}

	public void close() {
	}

	static class Text implements TextMessage {
		String address;
		String payload;

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPayloadText(String data) {
			payload = data;
		}
	}
}
