/*
 * Cordova plugin that exits the app and keeps string entries in the private SharedPreferences file
 * named by cacheFileName. setCache, getCache and removeCache write, read and delete entries
 * directly. setWXRelate appends a lifetime of 172800000 ms and the current time to the value.
 * getWXRelate returns the bare value while it is unexpired and restarts its timer on each such
 * read, or deletes the entry once it has expired.
 */
package org.apache.cordova.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SystemPlugin extends CordovaPlugin {
	// Cache FileName
	private String cacheFileName = "cache";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if (action.equals("exit")) {
			// System.exit(0) ends the process, so the true return after it is not reached.
			cordova.getActivity().finish();
			System.exit(0);
			return true;

		} else if (action.equals("setCache")) {
			// With fewer than two arguments nothing is stored, yet the action still reports as
			// handled and no callback is sent.
			if (args.length() >= 2) {
				setCacheData(args.getString(0), args.getString(1));
			}

			return true;
		} else if (action.equals("getCache")) {
			if (args.length() >= 1) {
				// A missing key yields an empty string, because getCacheData defaults to it.
				callbackContext.success(getCacheData(args.getString(0)));
			} else {
				callbackContext.error("参数错误");
			}
			return true;

		} else if (action.equals("removeCache")) {
			if (args.length() >= 1) {
				Log.e("USERINFO", "into_removeCache");
				removeCacheData(args.getString(0));
			}

			return true;
		} else if (action.equals("getWXRelate")) {
			String data;
			if (args.length() >= 1) {
				Log.e("USERINFO", "into_getWXRelate");
				data = getCacheData(args.getString(0));
				// Stored as value|lifetimeMillis|startMillis; only the last two '|' separate, so a
				// value may hold '|' itself.
				String[] arrStr = data.split("[|](?=[^|]*([|][^|]*)?$)");
				// A missing key reads as an empty string and is passed back as empty; a value with
				// no lifetime and start (one stored through setCache) is passed back as it is.
				if( arrStr.length >= 3 ){
					Log.e("data:length", arrStr.length + "");
					Log.e("data:0", arrStr[0]);
					Log.e("data:1", arrStr[1]);
					Log.e("data:2", arrStr[2]);


					// Example: the stored text abc|172800000|1000 gives lExpiresIn 172800000 and
					// lStartTime 1000. Read at now 2000, the difference of 1000 is under the
					// lifetime, so abc is returned.
					long lExpiresIn = this.stringToLong(arrStr[1]);
					long lStartTime = this.stringToLong(arrStr[2]);

					long now = System.currentTimeMillis();

					Log.e("now", now + "");
					Log.e("now - start", now - lStartTime + "");


					// A difference exactly equal to the lifetime counts as expired. A lifetime
					// field that starts with a non-digit parses to 0, so the entry expires on its
					// first read.
					if ( now - lStartTime >= lExpiresIn ){
						data = "";
						removeCacheData(args.getString(0));
					}else{
						data = arrStr[0];

						//refresh cache timer
						setCacheData(
								args.getString(0),
								arrStr[0] + "|172800000|" + System.currentTimeMillis()
								);
					}
				}

				callbackContext.success(data);
			} else {
				callbackContext.error("参数错误");
			}
			return true;

		} else if (action.equals("setWXRelate")) {
			if (args.length() >= 2) {
				Log.e("USERINFO", "into_setWXRelate");
				String data = args.getString(1);
				data = data + "|172800000|" + System.currentTimeMillis();
				// The toast shows the full stored string, including the appended lifetime and
				// start time.
				Toast.makeText(cordova.getActivity(), data, Toast.LENGTH_LONG).show();
				setCacheData(args.getString(0), data);
			}

			return true;
		}

		return false;

	}

	public boolean isSynch(String action) {
		return false;
	}

	// Parses decimal digits; on a non-digit returns the sum reached so far
	public Long stringToLong(String str) {
		long lNum = 0;
		try {
			for (int i = 0; i < str.length(); i++) {
				// Each digit is weighted by 10 to the power of its distance from the end, so 123
				// is 100+20+3. The product is a double, which the compound assignment truncates
				// back to long. A non-digit makes Integer.valueOf throw and stops the loop, so
				// 12x4 gives 1200.
				lNum += Integer
						.valueOf(str.charAt(i) + "")
						* Math.pow(10, (str.length() - i - 1));
			}
		} catch (Exception e) {

		}
		return lNum;
	}

	private void setCacheData(String name, String value) {
		SharedPreferences settings = cordova.getActivity().getSharedPreferences(
				cacheFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);
		// commit writes the change before returning, so a getCacheData call right after it sees
		// the new value.
		editor.commit();
	}

	private String getCacheData(String name) {
		SharedPreferences settings = cordova.getActivity().getSharedPreferences(
				cacheFileName, Context.MODE_PRIVATE);
		return settings.getString(name, "");
	}

	private void removeCacheData(String name) {
		SharedPreferences settings = cordova.getActivity().getSharedPreferences(
				cacheFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(name);
		editor.commit();
	}

}
