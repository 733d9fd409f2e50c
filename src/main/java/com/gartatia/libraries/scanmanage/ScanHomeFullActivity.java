/*
 * Frames from the back camera's preview are decoded one at a time until a code is read.
 * onPreviewFrame on the main thread passes each frame to a HandlerThread, which rotates and
 * decodes it with ZXing and posts the outcome to mainHandler: a failure asks for the next frame,
 * and a success closes the camera and returns the text. The camera opens only when the surface
 * exists and the camera permission is granted, whichever of surfaceCreated, onResume or the
 * permission answer comes last, and it closes in onPause. When the camera's focus mode is auto or
 * macro, a focus run repeats through the same main handler.
 */
package com.gartatia.libraries.scanmanage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.library.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码界面: shows the camera picture and decodes its frames until a code is read (a QR code, or
 * a bar code when that tab is chosen). The text read goes back to the caller with
 * setBackTransmitData and the screen closes; the back button closes it with no data.
 */
public class ScanHomeFullActivity extends AbstractNavigationActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Matched in onRequestPermissionsResult; a denial also reaches openCamera there, which checks
	 * the permission again and returns.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 1;
	/** Pause between two focus runs when the camera cannot focus by itself, ms */
	private static final long AUTO_FOCUS_INTERVAL = 1500L;

	private SurfaceHolder surfaceHolder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; openCamera is called only while it is
	 * true, because setPreviewDisplay needs a live surface.
	 */
	private boolean hasSurface;
	private Camera camera;
	/**
	 * Cleared when the camera is released, because a reopened camera starts with the flash off.
	 */
	private boolean lightOn;
	private boolean qrMode = true;
	/** The decoder's formats, read on the decode thread */
	private volatile Map<DecodeHintType, Object> hints;

	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Runs on the main thread, so the camera is only touched there. Decode results come from the
	 * decode thread, and focus ticks are delayed messages.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.decode_succeeded) {
				handleDecode((String) msg.obj);
			} else if (msg.what == R.id.decode_failed) {
				requestPreviewFrame();
			} else if (msg.what == R.id.auto_focus) {
				requestAutoFocus();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHideTitleBar(true);
		setContentView(R.layout.activity_scan_home_full);

		findViewById(R.id.scan_home_full_back_button).setOnClickListener(this);
		findViewById(R.id.scan_home_full_light_button).setOnClickListener(this);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.scan_home_full_radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		radioGroup.check(R.id.scan_home_full_qr);
		// hints must exist before the first frame reaches decode, which hands it to the reader.
		setHints();

		decodeThread = new HandlerThread("ScanDecode");
		decodeThread.start();
		// Frames are decoded off the UI thread. Only one frame is in flight, because the next one
		// is asked for only after a result comes back.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Camera preview needs this type on early Android versions; later versions set it
		// themselves.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// When the permission is missing, the camera opens later from onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
					REQUEST_CAMERA_PERMISSION);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		// The camera is released while the screen is hidden. onResume reopens it if the surface
		// survived; otherwise surfaceCreated does.
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Messages still queued on the decode thread are dropped.
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA_PERMISSION && hasSurface) {
			openCamera();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Opens the back camera on the preview surface and starts looking for codes.
	 */
	private void openCamera() {
		// onResume, surfaceCreated and the permission answer can all call this; a second call must
		// not open the camera again.
		if (camera != null) {
			return;
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			// Camera.open() returns null on a device with no back camera. The throw sends that
			// case to the catch, which shows the toast.
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back camera");
			}
			// Only the display is turned to portrait; frames still arrive in sensor orientation,
			// hence the rotation in decode.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// When continuous focus is unsupported, the default mode stays, and requestAutoFocus
			// focuses on a timer if that mode is auto or macro.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		// Starts both loops: frame requests and focus runs.
		requestPreviewFrame();
		requestAutoFocus();
	}

	private void closeCamera() {
		// A pending focus tick would restart the focus loop, so it is removed here.
		mainHandler.removeMessages(R.id.auto_focus);
		if (camera != null) {
			// The callback is cleared first so no frame is delivered for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			lightOn = false;
		}
	}

	/**
	 * Asks the camera for its next preview frame.
	 */
	private void requestPreviewFrame() {
		if (camera != null) {
			// A one-shot callback delivers one frame per request.
			camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * Focuses now and again, for cameras that do not focus by themselves.
	 */
	private void requestAutoFocus() {
		if (camera == null) {
			return;
		}
		String focusMode = camera.getParameters().getFocusMode();
		// Continuous modes focus by themselves, so the loop does not start for them.
		if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode)) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						// The next run is timed from the end of this one, whether focusing
						// succeeded or not.
						mainHandler.sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL);
					}
				});
			} catch (RuntimeException e) {
				mainHandler.sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL);
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// On a missing frame or size, another frame is requested so the loop does not stop.
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (data == null || size == null) {
			requestPreviewFrame();
			return;
		}
		decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
	}

	/**
	 * Runs on the decode thread. The frame is turned upright first (the picture is shown turned by
	 * 90 degrees), so a bar code held across the screen reads across the frame too.
	 */
	private void decode(byte[] data, int width, int height) {
		// Only the first width*height bytes are used: the luminance plane, which comes first in
		// the default NV21 preview format.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Clockwise turn. With width 4 and height 2, pixel (x=0,y=0) goes to index 1,
				// (0,1) goes to 0, and (3,0) goes to 7, giving an image 2 wide and 4 tall.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		Result rawResult = null;
		MultiFormatReader reader = new MultiFormatReader();
		try {
			// Width and height are swapped to match the turned image, and the whole image is
			// scanned.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width,
					false);
			// hints is read once per frame, so a tab change applies from the next frame.
			rawResult = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		} catch (ReaderException re) {
			// nothing found in this frame
		} catch (RuntimeException e) {
			// a frame of another size than expected: try the next one
		} finally {
			reader.reset();
		}
		if (rawResult != null) {
			// On success, no new frame is requested; handleDecode ends the loop.
			Message.obtain(mainHandler, R.id.decode_succeeded, rawResult.getText()).sendToTarget();
		} else {
			// On failure, the main thread asks for the next frame, which keeps the loop going.
			Message.obtain(mainHandler, R.id.decode_failed).sendToTarget();
		}
	}

	/**
	 * A code was read: beep, hand the text back and close.
	 */
	private void handleDecode(String text) {
		// A result that arrives after finish(), for example after the back button, is dropped.
		if (isFinishing()) {
			return;
		}
		// The camera is closed first so no further frames or focus ticks run while the screen
		// closes.
		closeCamera();
		playBeep();
		setBackTransmitData(text);
		finish();
	}

	private void playBeep() {
		// create returns null when the sound cannot be loaded, and then there is no beep.
		// Otherwise the player releases itself when playback ends.
		MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
		}
	}

	/**
	 * The formats looked for: QR codes, or the common bar codes.
	 */
	private void setHints() {
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		if (qrMode) {
			formats.add(BarcodeFormat.QR_CODE);
		} else {
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.CODE_39);
			formats.add(BarcodeFormat.CODE_93);
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.UPC_A);
			formats.add(BarcodeFormat.UPC_E);
			formats.add(BarcodeFormat.ITF);
			formats.add(BarcodeFormat.CODABAR);
		}
		// A new map is filled and then assigned in one step, so the decode thread never sees a
		// half-built map.
		Map<DecodeHintType, Object> newHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		newHints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		newHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		newHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints = newHints;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any tab other than the bar code tab means QR mode.
		qrMode = checkedId != R.id.scan_home_full_code;
		setHints();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scan_home_full_back_button) {
			finish();
		} else if (v.getId() == R.id.scan_home_full_light_button) {
			switchLight();
		}
	}

	/**
	 * Turns the flash light on or off, where the camera has one.
	 */
	private void switchLight() {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> flashModes = parameters.getSupportedFlashModes();
		if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
			Toast.makeText(this, "没有闪光灯", Toast.LENGTH_SHORT).show();
			return;
		}
		// The flag flips only after torch support is confirmed, so it keeps matching the camera's
		// real flash state.
		lightOn = !lightOn;
		parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}
}
