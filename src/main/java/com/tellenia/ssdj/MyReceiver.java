/*
 * Starts MyService each time this receiver gets a broadcast, after logging the broadcast's action
 * at error level.
 */
package com.tellenia.ssdj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("get broadcast", intent.getAction());
        Intent myIntent=new Intent(context,MyService.class);
		context.startService(myIntent);
	}
}
