/*
 * Asserts nothing: it prints the URL that WXAuth loads for the launcher intent and for a sample
 * auth link.
 */
package com.tellenia.ssdj;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start in Robolectric (README): mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tellenia.ssdj");
		System.out.println("launcher: " + WXAuthTest.loadedPage(launch));
		String link = "ssdj://auth?userName=alice&yw=AccountAssociate";
		// The same link as WXAuthTest's AccountAssociate case.
		System.out.println(link + ": " + WXAuthTest.loadedPage(WXAuthTest.link(link)));
	}
}
