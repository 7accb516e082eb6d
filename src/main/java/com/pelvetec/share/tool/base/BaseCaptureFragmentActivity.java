/*
 * Scanner screen. The camera opens on resume once permission is granted, and the preview starts
 * when both the camera and the surface exist, in whichever order they arrive. Each preview frame
 * is decoded, and the first decoded text ends the screen. The camera is released on pause, so it
 * is opened again each time the screen comes back.
 */
package com.pelvetec.share.tool.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.pelvetec.share.tool.R;

import java.io.IOException;

/**
 * 扫码页基类: 相机预览 (R.id.previewSv) 的每一帧交给 zxing 解码,
 * 解出后把文字放在 SCAN_RESULT 里 setResult(RESULT_OK) 并关闭
 */
public class BaseCaptureFragmentActivity extends StBaseFragmentActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {

	public static final String SCAN_RESULT = "result";

	private Camera camera = null;
	private SurfaceHolder holder = null;
	private MultiFormatReader reader = new MultiFormatReader();

	/**
	 * setContentView 之后调用
	 */
	public void initOnCreate() {
		SurfaceView previewSv = getViewObj(R.id.previewSv);
		// Registering the callback lets surfaceCreated supply the holder that startPreview needs.
		previewSv.getHolder().addCallback(this);
		if (!hasCameraPermission())
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
	}

	private boolean hasCameraPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 授权框关闭后也会走到这里
		if (hasCameraPermission())
			openCamera();
	}

	private void openCamera() {
		// Keeps a repeated onResume from opening the camera a second time.
		if (camera != null)
			return;
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			// Camera.open throws when the camera is busy or unavailable; the screen then stays
			// without a preview.
			camera = null;
		}
		// Camera.open also returns null when the device has no back-facing camera.
		if (camera != null) {
			camera.setPreviewCallback(this);
			startPreview();
		}
	}

	private void startPreview() {
		// The camera or the surface may come first; whichever arrives second starts the preview.
		if (camera != null && holder != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// Clearing the callback before release stops frames arriving for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Without a holder, a later startPreview does nothing until the surface is created again.
		this.holder = null;
	}

	/**
	 * 预览帧 (NV21, 前 width*height 字节是亮度) 解码
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame size comes from the camera's preview size, not from the size of the view.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Whole frame, with no crop and no mirroring; only the luminance bytes are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		String text;
		try {
			text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// No code was found in this frame, so the next frame tries again.
			return;
		} finally {
			// reset runs on success and on failure, clearing the reader's state between frames.
			reader.reset();
		}
		// Stops further frames so that a scan sets the result only once.
		camera.setPreviewCallback(null);
		Intent intent = new Intent();
		intent.putExtra(SCAN_RESULT, text);
		setResult(RESULT_OK, intent);
		finish();
	}
}
