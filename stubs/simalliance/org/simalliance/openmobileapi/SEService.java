// Stand-in for the SIM Alliance Open Mobile API (org.simalliance.openmobileapi), a device part: this device has no SIM
// secure element, so the service connects and lists no reader, and nothing can be opened on one.
package org.simalliance.openmobileapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SEService {
	private boolean connected;

	public interface CallBack {
		void serviceConnected(SEService service);
	}

	public SEService(Context context, final CallBack listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connected = true;
				listener.serviceConnected(SEService.this);
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public Reader[] getReaders() {
		return new Reader[0];
	}

	public void shutdown() {
		connected = false;
	}
}
