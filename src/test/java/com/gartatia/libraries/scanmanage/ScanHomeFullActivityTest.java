/*
 * Drives the QR-code scan screen end to end under Robolectric. frame builds NV21 preview data with
 * a ZXing-encoded code drawn into its luminance plane. scan takes the ScanHomeFullActivity a
 * caller started for result, fires its surface callbacks, feeds frames through the shadow camera's
 * preview callback, waits for the screen to finish and delivers its result back to the caller.
 * message reads and dismisses the notice dialog the caller then shows. The first-use test expects
 * login to open after a valid code; the settings test covers a cancelled scan, an unknown code and
 * a known one. Camera permission is granted before each test.
 */
package com.gartatia.libraries.scanmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.StandInTestBase;
import com.garrivan.erp.app.ConfigurationSettingActivity;
import com.garrivan.erp.app.FirstUseConfigurationActivity;
import com.garrivan.erp.app.UserLoginActivity;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Scanning a company code: the scan screen reads a QR code from the camera's preview frames. */
@RunWith(RobolectricTestRunner.class)
public class ScanHomeFullActivityTest extends StandInTestBase {

	/**
	 * scan sets this same preview size on the camera, so the frames fed to it and the camera's
	 * reported size agree.
	 */
	private static final int WIDTH = 640, HEIGHT = 480;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	/** A preview frame (NV21) of the camera's size: white, with a QR code of the text in the middle
	 * (none for null). */
	static byte[] frame(String text) throws Exception {
		// NV21 is a full-size luminance plane (640 × 480 = 307200 bytes) followed by a half-size
		// chroma block (153600 bytes), 460800 bytes in all. Luminance bytes of 255 are white.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// Only luminance bytes are written. The 300 × 300 code is centred: (640 −
						// 300) / 2 = 170 columns in and (480 − 300) / 2 = 90 rows down. Dark
						// modules become 0, or black.
						frame[(y + 90) * WIDTH + x + 170] = 0;
					}
				}
			}
		}
		return frame;
	}

	/** Opens the scan screen that the caller started, lets its camera see the frames until it closes,
	 * and hands its result back to the caller. */
	static void scan(Activity caller, byte[]... frames) throws Exception {
		// The caller must already have started the scan screen for result; otherwise this
		// assertion fails.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(ScanHomeFullActivity.class.getName(), started.intent.getComponent().getClassName());
		// Also drops the same launch from the plain started-activity list, so the later
		// peekNextStartedActivity check sees only what the caller starts after the scan.
		shadowOf(caller).getNextStartedActivity();
		ScanHomeFullActivity scan = Robolectric.buildActivity(ScanHomeFullActivity.class, started.intent).setup().get();
		SurfaceView preview = (SurfaceView) scan.findViewById(com.gartatia.library.R.id.preview_view);
		// Iterates over a copy, so a callback that changes the holder's callback list during
		// surfaceCreated cannot disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(preview.getHolder());
		}
		// Reads the screen's private camera field by reflection to reach its shadow. Its preview
		// size is set to the frame size before any frame is delivered.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(WIDTH, HEIGHT);
		camera.setParameters(parameters);
		// Frames are delivered in the given order. A frame with no code is passed over, and the
		// screen closes once it reads a code, so later frames may go unused.
		for (final byte[] frame : frames) {
			shadowOf(camera).invokePreviewCallback(frame);
		}
		// Waits until the screen is finishing, because only then are its result code and intent
		// final and safe to hand to the caller.
		AppTestSupport.waitUntil(() -> scan.isFinishing());
		shadowOf(caller).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
	}

	static String message() throws Exception {
		// Waits for a dialog whose first text line is the notice title, returns its second line
		// (the message), and dismisses it so the next call finds the next dialog.
		AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().startsWith("温馨提示\n"));
		String message = AppTestSupport.dialogTexts().split("\n")[1];
		ShadowDialog.getLatestDialog().dismiss();
		return message;
	}

	@Test
	public void firstUseScanVerifiesCodeAndOpensLogin() throws Exception {
		FirstUseConfigurationActivity setup = Robolectric.buildActivity(FirstUseConfigurationActivity.class).setup().get();
		setup.findViewById(R.id.first_use_configuration_scan_button).performClick();
		// A frame with no code in it is passed over; the next one is read.
		scan(setup, frame(null), frame("GRV"));
		// Login is started only after the scanned code is checked, so the test waits for the
		// launch before taking the new screen.
		AppTestSupport.waitUntil(() -> shadowOf(setup).peekNextStartedActivity() != null);
		UserLoginActivity login = AppTestSupport.next(setup, UserLoginActivity.class);
		assertTrue(AppTestSupport.texts(login).startsWith("华城混凝土有限公司\n"));
		// The scanned code is stored as the customer number in the saved user info.
		assertEquals("GRV", SaveIPConfiguration.getUserInfo(login).customerNumber);
	}

	@Test
	public void settingsScanChangesCompanyOrSaysWhyNot() throws Exception {
		AppTestSupport.saveCompany("GRV");
		ConfigurationSettingActivity settings = Robolectric.buildActivity(ConfigurationSettingActivity.class).setup().get();

		// Closed with its back button, the scan screen hands back nothing.
		settings.findViewById(R.id.configuration_setting_scan_button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		ScanHomeFullActivity scan = Robolectric.buildActivity(ScanHomeFullActivity.class, started.intent).setup().get();
		scan.findViewById(com.gartatia.library.R.id.scan_home_full_back_button).performClick();
		// Handing back the cancelled result still makes settings show a reason dialog.
		shadowOf(settings).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("不是一个有效的公司简码", message());

		settings.findViewById(R.id.configuration_setting_scan_button).performClick();
		// An unknown code gets the invalid-code message; a known code changes the company, which
		// then appears on the settings screen.
		scan(settings, frame("NOPE"));
		assertEquals("无效的公司简码，请您仔细核对后再试", message());

		settings.findViewById(R.id.configuration_setting_scan_button).performClick();
		scan(settings, frame("TLH"));
		assertEquals("验证成功，公司简码已变更", message());
		assertTrue(AppTestSupport.texts(settings).contains("天隆商品混凝土公司\nTLH\n"));
	}
}
