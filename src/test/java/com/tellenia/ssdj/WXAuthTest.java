/*
 * Starts WXAuth with given intents and checks the URL its WebView loads. An AccountAssociate link
 * gives WXAuth.html, while any other link or a plain launch gives WXLogin.html, with the link's yw
 * and userName passed on as yw and id.
 */
package com.tellenia.ssdj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXAuthTest {

	/** The URL that WXAuth, started by the intent, loads in its own WebView (view id 100). */
	static String loadedPage(Intent intent) {
		// setup runs the activity up to resume, so the page load has already been requested.
		WXAuth activity = Robolectric.buildActivity(WXAuth.class, intent).setup().get();
		return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
	}

	static Intent link(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	@Test
	public void accountAssociateLinkOpensWXAuthPage() {
		assertEquals("file:///android_asset/www/WXAuth.html?yw=AccountAssociate&id=alice",
				loadedPage(link("ssdj://auth?userName=alice&yw=AccountAssociate")));
	}

	@Test
	public void otherLinksAndPlainLaunchOpenWXLoginPage() {
		// The "%20" stays encoded in the loaded URL, so the parameter is passed on in its raw
		// form.
		assertEquals("file:///android_asset/www/WXLogin.html?yw=Bind%20me&id=bob",
				loadedPage(link("ssdj://auth?userName=bob&yw=Bind%20me")));
		// With no link, both parameters come out as the literal text "null".
		assertEquals("file:///android_asset/www/WXLogin.html?yw=null&id=null",
				loadedPage(new Intent(Intent.ACTION_MAIN)));
	}
}
