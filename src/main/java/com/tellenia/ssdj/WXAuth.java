/*
 * Reads the userName and yw query parameters from the URI of a view intent and loads one of two
 * bundled pages, with both values passed on in the page's query string.
 */
package com.tellenia.ssdj;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class WXAuth extends CordovaActivity {

	private String cacheFileName = "cache";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.init();
        
        
        Intent mIntent = getIntent();
        String id = null;
        String yw = null;
	    String action = mIntent.getAction();
	    if (Intent.ACTION_VIEW.equals(action)) {
	        Uri uri = mIntent.getData();
	        if (uri != null) {
	        	id = uri.getQueryParameter("userName");
	        	yw = uri.getQueryParameter("yw");
	        }
	    }
	    
	    // Only the exact value AccountAssociate opens WXAuth.html. Anything else opens
	    // WXLogin.html, including the null that yw keeps when the intent is not a view intent or
	    // carries no URI.
	    if ("AccountAssociate".equals(yw)) {
	    	super.loadUrl("file:///android_asset/www/WXAuth.html?yw=" + Uri.encode(yw) + "&id=" + Uri.encode(id));
	    } else {
	    	super.loadUrl("file:///android_asset/www/WXLogin.html?yw=" + Uri.encode(yw) + "&id=" + Uri.encode(id));
	    }
	    

    }
}
