/*
 * Exercises AbstractNavigationActivity through a small Screen subclass that logs each hook call in
 * a list. One test sets the title bar's texts and checks its right and back buttons. The other
 * hands data and a key to a started screen and checks that they arrive only once. It then sends a
 * reply back, which the first screen receives together with the original key. Shadow activities
 * supply the started intents and carry the result back.
 */
package com.gartatia.libraries.abstracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrivan.erp.AppTestSupport;
import com.gartatia.library.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The library's base screen: its title bar, and data handed to the next screen and back. */
@RunWith(RobolectricTestRunner.class)
public class AbstractNavigationActivityTest {

	/** A screen with the title bar that records what its hooks receive. */
	public static class Screen extends AbstractNavigationActivity {
		/**
		 * Hook calls in the order they arrive; the tests compare the list's toString.
		 */
		final List<String> received = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Borrows the app's activity_welcome layout; with the base's bar added, the only text
			// shown is 标题, as the first test checks.
			setContentView(com.garrivan.erp.R.layout.activity_welcome);
		}

		@Override
		protected void onActivityReceive(Object data, Object key) {
			received.add("receive " + data + " " + key);
		}

		@Override
		protected void onActivityResult(Object data, Object key) {
			received.add("result " + data + " " + key);
		}

		@Override
		protected void onClickNavigationRight(View v) {
			received.add("right");
		}
	}

	@Test
	public void titleBarShowsTitleAndButtons() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// Before any setter runs, the bar shows only its default title; texts ends each view's
		// text with a newline.
		assertEquals("标题\n", AppTestSupport.texts(screen));
		screen.setTitle("合同审核");
		screen.setTitleDesc("华城一站");
		screen.setNavigationRightBtn("保存");
		screen.setBackBtnTitle("取消");
		// The texts come out as back button, title, subtitle, right button.
		assertEquals("取消\n合同审核\n华城一站\n保存\n", AppTestSupport.texts(screen));
		screen.findViewById(R.id.navigation_simplenes_settingbtn).performClick();
		// Only onClickNavigationRight fired; the title setters called no hook.
		assertEquals("[right]", screen.received.toString());
		screen.findViewById(R.id.navigation_simplenes_backbtn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void dataGoesToNextScreenAndComesBack() {
		Screen first = Robolectric.buildActivity(Screen.class).setup().get();
		// Stores the data and its key on the first screen; the next start carries them in its
		// intent.
		first.setToTransmitData("合同 HT-001", "contract");
		first.startActivityForResult(new Intent(first, Screen.class), 7);
		ShadowActivity.IntentForResult sent = shadowOf(first).getNextStartedActivityForResult();
		// Building the second screen from the captured intent delivers the data and key to
		// onActivityReceive during setup.
		Screen second = Robolectric.buildActivity(Screen.class, sent.intent).setup().get();
		assertEquals("[receive 合同 HT-001 contract]", second.received.toString());
		assertEquals("合同 HT-001", second.getToTransmitData());

		// The data goes with one start only.
		first.startActivity(new Intent(first, Screen.class));
		// The empty log shows that onActivityReceive was not called at all, not that it was called
		// with nulls.
		Screen third = Robolectric.buildActivity(Screen.class, shadowOf(first).getNextStartedActivity()).setup().get();
		assertEquals("[]", third.received.toString());

		// The reply is set before finish so that it goes out in the result intent.
		second.setBackTransmitData("已审核");
		second.finish();
		// Gives the first screen the second screen's result code and intent, matched to request
		// 7's intent. The first screen's hook receives the reply together with the key it sent,
		// contract.
		shadowOf(first).receiveResult(sent.intent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
		assertEquals("[result 已审核 contract]", first.received.toString());
	}
}
