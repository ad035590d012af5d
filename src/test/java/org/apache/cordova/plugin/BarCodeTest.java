/*
 * Drives BarCode's decode action from a WXAuth page call through a real CaptureActivity. scan
 * starts the scanner, fakes the surface callback so the camera opens, and pushes one synthetic
 * 640x480 frame; returnToWXAuth then hands the scanner's result back. The tests check that UTF-8
 * and GBK codes both come back as their original text, and that a blank frame followed by back
 * sends nothing more.
 */
package org.apache.cordova.plugin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tellenia.ssdj.R;
import com.tellenia.ssdj.WXAuth;
import com.tellenia.zxing.android.CaptureActivity;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.cordova.PluginResult.Status;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BarCodeTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets a fresh WXAuth.
	 */
	private final WXAuth activity = Robolectric.buildActivity(WXAuth.class).setup().get();
	private PageCall decode;
	private IntentForResult started;
	private CaptureActivity capture;

	/** The page calls "decode"; the scanner it starts gets a 640x480 frame with the bytes as a QR code, if any. */
	private void scan(byte[] code) throws Exception {
		decode = new PageCall(activity, "BarCode", "decode", "[]");
		// The first result keeps the callback open so that the scanned text can follow later.
		assertTrue(decode.results.get(0).getKeepCallback());
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
		capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Robolectric doesn't create the surface, so surfaceCreated is called by hand, which makes
		// CaptureActivity open the camera.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}

		// 640*480*3/2 = 460800 bytes in YUV layout; the first 307200 bytes are luminance and are
		// set to white, and the rest are left at 0.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, 0, 640 * 480, (byte) 255);
		if (code != null) {
			// Without an encoding hint the writer keeps each char as one byte and adds no ECI.
			BitMatrix qr = new QRCodeWriter().encode(new String(code, ISO_8859_1), BarcodeFormat.QR_CODE, 0, 0);
			// Each matrix cell becomes an 8x8 block, offset 80 pixels right and 40 down, so cell
			// (0,0) fills rows 40–47 and columns 80–87.
			for (int y = 0; y < qr.getHeight() * 8; y++) {
				for (int x = 0; x < qr.getWidth() * 8; x++) {
					// Dark cells are written as luminance 0, light cells as 255.
					frame[(y + 40) * 640 + x + 80] = qr.get(x / 8, y / 8) ? 0 : (byte) 255;
				}
			}
		}
		// The camera field is private, so it is read by reflection.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// The frame goes to onPreviewFrame at once, so the scanner has acted by the time scan
		// returns.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** The scanner's result goes back to WXAuth, which hands it to BarCode. */
	private void returnToWXAuth() {
		shadowOf(activity).receiveResult(started.intent, shadowOf(capture).getResultCode(),
				shadowOf(capture).getResultIntent());
	}

	@Test
	public void decodeSendsTheScannedUtf8Text() throws Exception {
		scan("扫码 hello".getBytes("UTF-8"));
		assertTrue(capture.isFinishing());
		// The scanner shows the UTF-8 bytes as ISO-8859-1 chars, and only BarCode turns them back
		// into the original text.
		assertEquals(new String("扫码 hello".getBytes("UTF-8"), ISO_8859_1),
				((TextView) capture.findViewById(R.id.txtResult)).getText().toString());
		returnToWXAuth();
		assertEquals("扫码 hello", decode.last(Status.OK));
	}

	@Test
	public void decodeReadsGbkCodes() throws Exception {
		scan("中文测试".getBytes(Charset.forName("GBK")));
		returnToWXAuth();
		assertEquals("中文测试", decode.last(Status.OK));
	}

	@Test
	public void blankFrameAndBackSendNothing() throws Exception {
		scan(null);
		// The blank frame fails to decode, so the scanner keeps waiting.
		assertFalse(capture.isFinishing());
		capture.onBackPressed();
		assertTrue(capture.isFinishing());
		returnToWXAuth();
		// Only the keep-callback result from the call itself, and nothing for the cancelled scan.
		assertEquals(1, decode.results.size());
	}
}
