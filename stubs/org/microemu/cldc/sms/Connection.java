/*
 * Stand-in for a phone's SMS network: MicroEmulator's Connector opens
 * "sms://..." through this class. Each sent message is recorded in SENT and printed; with the
 * system property wma.sms.fail=true every send fails with an IOException.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
	/** Each sent message as {address, text}, oldest first. */
	public static final Vector SENT = new Vector();

	private String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		address = name;
		return this;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException(type);
		}
		return new TextMessage() {
			private String text;

			public String getAddress() {
				return address;
			}

			public String getPayloadText() {
				return text;
			}

			public void setPayloadText(String data) {
				text = data;
			}
		};
	}

	public void send(Message msg) throws IOException {
		if (Boolean.getBoolean("wma.sms.fail")) {
			throw new IOException("SMS send failed (wma.sms.fail)");
		}
		String text = ((TextMessage) msg).getPayloadText();
		SENT.addElement(new String[] { address, text });
		System.out.println("SMS to " + address + ": " + text);
	}

	public void close() {
	}
}
