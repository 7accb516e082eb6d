// Stand-in for the SIM Alliance Open Mobile API (org.simalliance.openmobileapi), a device part: this device has no SIM
// secure element, so the service connects and lists no reader, and nothing can be opened on one.
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Channel {
	Channel() {
	}

	public byte[] transmit(byte[] command) throws IOException {
		throw new IOException("no secure element");
	}

	public void close() {
	}
}
