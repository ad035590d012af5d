/*
 * Cordova plugin that answers the decode action by launching CaptureActivity and later hands that
 * activity's RESULT string to the JavaScript callback. execute stores the callback in a field and
 * sends a kept-open NO_RESULT. onActivityResult checks request code 10, re-reads the string's
 * chars as ISO-8859-1 bytes, and sends back either a UTF-8 or a GBK decoding of those bytes as OK.
 */
package org.apache.cordova.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tellenia.zxing.android.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class BarCode extends CordovaPlugin {

	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// The callback is stored for every action, even ones that return false, so
		// onActivityResult answers whichever callback was stored last.
		this.callbackContext = callbackContext;
		if (action.equals("decode")) {

			Intent intent = new Intent().setClass(
					this.cordova.getActivity(), CaptureActivity.class);
			this.cordova.startActivityForResult(this, intent, 10);

			PluginResult pluginResult = new PluginResult(
					PluginResult.Status.NO_RESULT);
			// Keeping the callback open lets it receive the later OK result sent from
			// onActivityResult.
			pluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(pluginResult);

			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The request code must match the 10 passed to startActivityForResult. A cancelled result
		// sends nothing to the callback.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK
				&& callbackContext != null) {
			Bundle bundle = intent.getExtras();
			String barcode = bundle.getString("RESULT");
			Log.e("barcode", barcode);
			String final_barcode = barcode;
			try {
				// Each char becomes one byte (chars above U+00FF become '?'), and the bytes are
				// decoded again as UTF-8. Invalid UTF-8 sequences come out as U+FFFD, which
				// isChineseCharacter rejects.
				String utf8_barcode = new String(barcode.getBytes("ISO-8859-1"), "UTF-8");
				boolean isUTF8 = isChineseCharacter(utf8_barcode);
				Log.e("isChineseCharacter", isUTF8 + "");
				Log.e("utf8_barcode", utf8_barcode);
				// If the string as received holds the sequence isSpecialCharacter looks for, the
				// UTF-8 reading is used regardless.
				if (isSpecialCharacter(barcode)) {
					isUTF8 = true;
				}
				String gb_barcode = null;
				// GBK decoding runs only when the UTF-8 reading was rejected, so gb_barcode stays
				// null on the UTF-8 path.
				if(!isUTF8){
					gb_barcode = new String(barcode.getBytes("ISO-8859-1"), "GBK");
					Log.e("isGBK", gb_barcode);
				}

				if (isUTF8) {
					final_barcode = utf8_barcode;
				} else {
					final_barcode = gb_barcode;
				}
			} catch (UnsupportedEncodingException e) {
			}
			// If a charset were unsupported, final_barcode keeps its last assigned value, which at
			// first is the unchanged RESULT string.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,final_barcode));
		}
	}
	
	// True when no character is U+FFFD (replacement character) or U+FFFF
	public static final boolean isChineseCharacter(String chineseStr) {
		char[] charArray = chineseStr.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			// For example, a string holding U+4E2D passes, while any U+FFFD returns false at once.
			// An empty string returns true.
			if (!((charArray[i] >= 0 && charArray[i] < 0xFFFD) || (charArray[i] > 0xFFFD && charArray[i] < 0xFFFF))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * This is a plain substring test on the string before any re-decoding.
	 */
	public static final boolean isSpecialCharacter(String str){
		if(str.contains("ï¿½")){
			return true;
		}
		return false;
	}
	
	/**
	 * Besides CJK ideographs, general punctuation, CJK punctuation and half/full-width forms also
	 * count.
	 */
	private static final boolean isChinese(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	public static final boolean isChinese(String strName) {
		char[] ch = strName.toCharArray();
		// Returns true as soon as any one char qualifies. An empty string gives false.
		for (int i = 0; i < ch.length; i++) {
			if (isChinese(ch[i])) {
				return true;
			}
		}

		return false;
	}

}
