/*
 * Checks that exitLoginState clears the saved user and starts the login screen, and that a login
 * screen built from that intent shows the given message in a dialog. The company and user are
 * saved inside the test because this class extends StandInTestBase, not CompanyTestBase.
 */
package com.garrivan.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrivan.erp.app.UserLoginActivity;
import com.garrivan.erp.helper.SaveUserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out hands its message to the login screen through the screen bases' static hand-over. */
@RunWith(RobolectricTestRunner.class)
public class GeneralApplicationTest extends StandInTestBase {

	@Test
	public void logoutMessageReachesLoginScreen() throws Exception {
		AppTestSupport.saveCompany("GRV");
		AppTestSupport.saveUser("admin");
		GeneralApplication.getInstance().exitLoginState("您的账号已在其他设备登录，请重新登录");
		assertNull(SaveUserInfoHelper.getUserInfo(AppTestSupport.context()));

		Intent intent = shadowOf(GeneralApplication.getInstance()).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
		assertEquals("温馨提示\n您的账号已在其他设备登录，请重新登录\n知道了\n", AppTestSupport.dialogTexts());
		// The split keeps each line's newline, so element 0 is only the first text line: the
		// company name saved for GRV.
		assertEquals("华城混凝土有限公司\n", AppTestSupport.texts(login).split("(?<=\n)")[0]);
	}
}
