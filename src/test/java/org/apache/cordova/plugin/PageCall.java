package org.apache.cordova.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

/** A page's cordova.exec call to a plugin of the activity's own plugin manager, keeping what it sends. */
final class PageCall {
	final List<PluginResult> results = new ArrayList<PluginResult>();

	PageCall(Activity activity, String service, String action, String rawArgs) throws JSONException {
		// CordovaActivity gives its WebView the id 100.
		CordovaWebView webView = ((CordovaWebViewEngine.EngineView) activity.findViewById(100)).getCordovaWebView();
		webView.getPluginManager().getPlugin(service).execute(action, rawArgs, new CallbackContext("page", webView) {
			@Override
			public void sendPluginResult(PluginResult result) {
				results.add(result);
			}
		});
	}

	String last(PluginResult.Status status) {
		PluginResult result = results.get(results.size() - 1);
		assertEquals(status.ordinal(), result.getStatus());
		return result.getStrMessage();
	}
}
