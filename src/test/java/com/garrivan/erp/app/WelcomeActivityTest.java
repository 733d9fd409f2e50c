/*
 * Checks where the splash screen leads. On a first start, it goes to the three-page intro and then
 * the company-code screen. Once the intro is marked as seen, it goes to the company-code screen
 * while no company is saved, and to the login screen after one is.
 */
package com.garrivan.erp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.StandInTestBase;
import com.gartatia.libraries.utilities.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program's start: splash, intro on the first run, then company code or login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends StandInTestBase {

	static WelcomeActivity splash() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	@Test
	public void firstStartShowsIntroThenCompanyCodeScreen() {
		WelcomeActivity welcome = splash();
		// The splash is still open at 1900 ms and has finished by 2100 ms, so its delay falls
		// between the two.
		AppTestSupport.idleFor(1900);
		assertTrue(!welcome.isFinishing());
		AppTestSupport.idleFor(200);
		assertTrue(welcome.isFinishing());
		FunctionIntroductActivity intro = AppTestSupport.next(welcome, FunctionIntroductActivity.class);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.functionintroduction_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The button is pressed on the last of the three pages; false jumps there without a smooth
		// scroll.
		pager.setCurrentItem(2, false);
		AppTestSupport.idleFor(100);
		intro.findViewById(R.id.showButton).performClick();
		assertTrue(SharedPreferenceUtil.getBoolean(intro, FunctionIntroductActivity.IS_USE_FUNCTION_INTRODUCTION, false));
		FirstUseConfigurationActivity setup = AppTestSupport.next(intro, FirstUseConfigurationActivity.class);
		assertEquals("扫码配置\n手动输入公司简码\n", AppTestSupport.texts(setup));
	}

	@Test
	public void laterStartGoesToCompanyCodeThenLogin() throws Exception {
		SharedPreferenceUtil.setBoolean(AppTestSupport.context(), FunctionIntroductActivity.IS_USE_FUNCTION_INTRODUCTION, true);
		WelcomeActivity welcome = splash();
		AppTestSupport.idleFor(2000);
		AppTestSupport.next(welcome, FirstUseConfigurationActivity.class);

		// Saving a company between the two starts is what sends the second start to the login
		// screen.
		AppTestSupport.saveCompany("GRV");
		welcome = splash();
		AppTestSupport.idleFor(2000);
		UserLoginActivity login = AppTestSupport.next(welcome, UserLoginActivity.class);
		assertTrue(AppTestSupport.texts(login).startsWith("华城混凝土有限公司\n"));
	}
}
