/*
 * Reads QR codes or barcodes from live camera preview frames. onResume opens the camera, after the
 * camera permission check on Android 6 and later. Preview starts only when both the camera and the
 * SurfaceView's surface exist, so whichever comes second calls startPreview. onPreviewFrame passes
 * the first decoded text to ScanCodeActivity as "result" and closes this screen. onPause detaches
 * the callback and releases the camera.
 */
package com.pelviren.xiaomeistore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫一扫：从相机预览帧中识别二维码或条码，识别到后把内容交给 ScanCodeActivity 显示
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder holder;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_code);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the permission it asks for it and does not open the camera on this resume.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			return;
		}
		camera = Camera.open();
		camera.setDisplayOrientation(90);
		// Kept for onPreviewFrame, which needs the frame's width and height to read its luminance.
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		// Called from both onResume and surfaceCreated; it returns early until the second of the
		// two has happened.
		if (camera == null || holder == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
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
		this.holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
				0, 0, previewSize.width, previewSize.height, false);
		try {
			String result = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Detaching the callback stops later frames from starting a second ScanCodeActivity.
			camera.setPreviewCallback(null);
			Intent intent = new Intent(this, ScanCodeActivity.class);
			intent.putExtra("result", result);
			startActivity(intent);
			finish();
		} catch (NotFoundException e) {
			// 这一帧里没有可识别的码，等下一帧
		}
	}
}
