/*
 * Drives the company-code dialog on the first-use screen and on the settings screen reached from
 * login, checking the message each code gets and what is saved. Both tests share two helpers:
 * typeCode opens the dialog and submits a code, and message waits for the prompt dialog that
 * follows and returns its message line. The first test stops the server partway through to get the
 * no-network message, so startServer must run again before the valid code can be checked.
 */
package com.garrivan.erp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.StandInTestBase;
import com.gartatia.libraries.helper.IPConfiguration;
import com.gartatia.libraries.helper.SaveIPConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The company code: typed on the first-use screen, and changed later from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCodeTest extends StandInTestBase {

	/** Opens the input dialog with the screen's button, types the code and presses 验证. */
	static void typeCode(Activity screen, int inputButton, String code) {
		// The button click must come first, because getLatestDialog then picks up the dialog it
		// opened; the assert confirms it by its title line.
		screen.findViewById(inputButton).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		assertTrue(AppTestSupport.dialogTexts().startsWith("请输入公司简码\n"));
		((EditText) input.findViewById(R.id.custom_dialog_widget_ipaddress_edit)).setText(code);
		// The library dialog's negativeButton is the one that submits the typed code here.
		input.findViewById(com.gartatia.library.R.id.negativeButton).performClick();
	}

	/** Waits until a message dialog (温馨提示) shows, and gives its message. */
	static String message() throws Exception {
		// The check answers asynchronously, so the test waits for the dialog rather than reading
		// it at once.
		AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().startsWith("温馨提示\n"));
		// Element 1 is the line under the title: for title, message and button lines, it is the
		// message.
		return AppTestSupport.dialogTexts().split("\n")[1];
	}

	@Test
	public void typedCodeOpensLoginOrShowsWhyNot() throws Exception {
		FirstUseConfigurationActivity setup = Robolectric.buildActivity(FirstUseConfigurationActivity.class).setup().get();
		// An empty code gets the invalid-format message; XYZ is well formed but unknown to the
		// server, gets a different message, and nothing is saved.
		typeCode(setup, R.id.first_use_configuration_input_button, "");
		assertEquals("不是一个有效的公司简码，请重新输入", message());

		typeCode(setup, R.id.first_use_configuration_input_button, "XYZ");
		assertEquals("无效的公司简码，请您仔细核对后再试", message());
		assertEquals(null, SaveIPConfiguration.getUserInfo(setup));

		// With the server stopped, even the known code GRV cannot be checked, so the no-network
		// message shows.
		StandInServer.stop();
		typeCode(setup, R.id.first_use_configuration_input_button, "GRV");
		assertEquals("您没有连接网络，请连接网络后再试", message());

		AppTestSupport.startServer();
		typeCode(setup, R.id.first_use_configuration_input_button, "GRV");
		// The login screen starts only after the server answers, so the test waits for the intent
		// before taking it.
		AppTestSupport.waitUntil(() -> shadowOf(setup).peekNextStartedActivity() != null);
		UserLoginActivity login = AppTestSupport.next(setup, UserLoginActivity.class);
		assertTrue(setup.isFinishing());
		assertTrue(AppTestSupport.texts(login).startsWith("华城混凝土有限公司\n"));
		IPConfiguration saved = SaveIPConfiguration.getUserInfo(login);
		// The saved configuration holds the server's base URL, the company name and the code. All
		// three are joined so a single assert checks them.
		assertEquals(StandInServer.get().baseUrl() + " 华城混凝土有限公司 GRV",
				saved.ipAddress + " " + saved.customerName + " " + saved.customerNumber);
	}

	@Test
	public void loginSettingsButtonChangesCompany() throws Exception {
		AppTestSupport.saveCompany("GRV");
		ActivityController<UserLoginActivity> controller = Robolectric.buildActivity(UserLoginActivity.class).setup();
		UserLoginActivity login = controller.get();
		login.findViewById(R.id.login_content_ip_button).performClick();
		ConfigurationSettingActivity settings = AppTestSupport.next(login, ConfigurationSettingActivity.class);
		assertTrue(AppTestSupport.texts(settings).contains("公司简码配置\n华城混凝土有限公司\nGRV\n"));

		typeCode(settings, R.id.configuration_setting_input_button, "NOPE");
		assertEquals("无效的公司简码，请您仔细核对后再试", message());
		typeCode(settings, R.id.configuration_setting_input_button, "TLH");
		assertEquals("验证成功，公司简码已变更", message());
		assertTrue(AppTestSupport.texts(settings).contains("天隆商品混凝土公司\nTLH\n"));
		assertEquals("TLH", SaveIPConfiguration.getUserInfo(settings).customerNumber);

		// Back on the login screen, the new company's name shows.
		settings.finish();
		// Pausing and resuming the login screen makes it read the saved company again, so its
		// heading shows the new name.
		controller.pause().resume();
		assertTrue(AppTestSupport.texts(login).startsWith("天隆商品混凝土公司\n"));
	}
}
