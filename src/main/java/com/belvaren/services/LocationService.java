/*
 * A Service whose onBind returns null, so binding yields no interface; it overrides nothing else.
 */
package com.belvaren.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class LocationService extends Service {
	public LocationService() {
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
