/*
 * Calls SystemPlugin actions as a WXAuth page would. The cache actions set, get and remove values,
 * returning "" for a missing key and an error for missing arguments. WX relate entries are stored
 * in the "cache" preferences with a lifetime that is renewed on each read. The exit action
 * finishes the activity and exits with status 0.
 */
package org.apache.cordova.plugin;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.tellenia.ssdj.WXAuth;

import java.security.Permission;
import java.time.Duration;

import org.apache.cordova.PluginResult.Status;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SystemPluginTest {
	private final WXAuth activity = Robolectric.buildActivity(WXAuth.class).setup().get();

	private PageCall call(String action, String rawArgs) throws JSONException {
		return new PageCall(activity, "SystemPlugin", action, rawArgs);
	}

	@Test
	public void cacheKeepsValuesUntilRemoved() throws JSONException {
		call("setCache", "[\"k\",\"v\"]");
		assertEquals("v", call("getCache", "[\"k\"]").last(Status.OK));
		// A key that was never set gives an empty OK result, not an error.
		assertEquals("", call("getCache", "[\"never\"]").last(Status.OK));
		call("removeCache", "[\"k\"]");
		assertEquals("", call("getCache", "[\"k\"]").last(Status.OK));
		// An empty argument array gives an ERROR result carrying this message.
		assertEquals("参数错误", call("getCache", "[]").last(Status.ERROR));
	}

	@Test
	// Instrumented, the plugin's System.currentTimeMillis follows Robolectric's clock (ShadowSystem).
	@Config(instrumentedPackages = "org.apache.cordova.plugin")
	public void wxRelateLivesFortyEightHoursFromTheLastRead() throws JSONException {
		SharedPreferences cache = activity.getSharedPreferences("cache", 0);
		call("setWXRelate", "[\"rel\",\"openid\"]");
		// Stored as value|lifetime|time written, with a lifetime of 48*3600*1000 = 172800000 ms.
		assertEquals("openid|172800000|" + ShadowSystem.currentTimeMillis(), cache.getString("rel", null));
		ShadowSystemClock.advanceBy(Duration.ofHours(47));
		assertEquals("openid", call("getWXRelate", "[\"rel\"]").last(Status.OK));
		// 47 + 47 = 94 hours since the write, so this read succeeds only because the read before
		// it renewed the entry.
		ShadowSystemClock.advanceBy(Duration.ofHours(47));
		assertEquals("openid", call("getWXRelate", "[\"rel\"]").last(Status.OK));
		// 49 hours exceed the 48-hour lifetime, so the read returns "" and deletes the entry.
		ShadowSystemClock.advanceBy(Duration.ofHours(49));
		assertEquals("", call("getWXRelate", "[\"rel\"]").last(Status.OK));
		assertFalse(cache.contains("rel"));
	}

	@Test
	public void exitFinishesTheActivityAndEndsTheProcess() throws JSONException {
		// System.exit would end the test JVM: a security manager stops it and keeps its status.
		final int[] exitStatus = {-1};
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				// Throwing stops the exit, and it is caught around the call below.
				throw new SecurityException();
			}
		});
		try {
			call("exit", "[]");
		} catch (SecurityException expected) {
		} finally {
			// Reset in finally so that later tests run without this manager.
			System.setSecurityManager(null);
		}
		// Stays -1 if exit was never reached.
		assertEquals(0, exitStatus[0]);
		// The exception leaves the plugin as soon as it calls exit, so this holds only if the
		// plugin finishes the activity before exiting.
		assertTrue(activity.isFinishing());
	}
}
