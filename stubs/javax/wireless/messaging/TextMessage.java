/*
 * Stand-in for the WMA (JSR-120) API, which no registry serves for MicroEmulator:
 * only the members this project calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	String getPayloadText();

	void setPayloadText(String data);
}
