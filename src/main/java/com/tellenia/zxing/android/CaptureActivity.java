/*
 * Opens the camera once the preview surface exists, runs every preview frame through a ZXing
 * multi-format reader, and on the first frame that decodes shows the text, returns it with
 * RESULT_OK and finishes. onCreate must run first, because it sets the ISO-8859-1 hint and
 * registers this activity as the surface callback, which is what lets surfaceCreated open the
 * camera and route frames to onPreviewFrame. The camera field is shared by these callbacks, and
 * releaseCamera empties it after an open failure, when the surface goes away, and after a decode.
 */
package com.tellenia.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tellenia.ssdj.R;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a code from the camera preview and returns its text as the extra "RESULT".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * One reader serves every frame, so it is reset after each attempt and one frame's state never
	 * carries into the next.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Null before surfaceCreated and after releaseCamera, so the null check makes a second release
	 * do nothing.
	 */
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);

		GradientDrawable frame = new GradientDrawable();
		// A 4-pixel outline drawn as the viewfinder's background.
		frame.setStroke(4, getResources().getColor(R.color.viewfinder_frame));
		findViewById(R.id.viewfinder_view).setBackground(frame);

		// ISO-8859-1 gives each byte of the code back as one char; BarCode reads those bytes
		// again as UTF-8 or GBK.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
		reader.setHints(hints);

		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// The callback is set before startPreview so that no frame is lost.
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("CaptureActivity", "camera preview failed", e);
			// If the preview can't be attached, the camera is released, and the activity stays
			// open without scanning.
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before the preview stops, so no frame arrives once the
			// camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The preview size is read again for each frame, from the camera that the frame came from.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Only the first width*height bytes are read, as luminance, over the whole frame and
		// unmirrored; a 640x480 frame uses its first 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code in this frame: wait for the next one.
			return;
		} finally {
			// Runs whether or not the frame decoded.
			reader.reset();
		}
		((TextView) findViewById(R.id.txtResult)).setText(result.getText());
		// With the ISO-8859-1 hint, each char of this text holds one byte of the code.
		setResult(RESULT_OK, new Intent().putExtra("RESULT", result.getText()));
		// The camera is released before finish so that no later frame decodes a second time.
		releaseCamera();
		finish();
	}
}
