package com.tellenia.ssdj;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that MyReceiver starts; a plain started service that binds nothing.
 */
public class MyService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
