package com.gartatia.libraries.abstracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garrivan.erp.AppTestSupport;
import com.gartatia.libraries.weight.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen built on AbstractSlidingMenuActivity: its menu lies behind the screen. */
@RunWith(RobolectricTestRunner.class)
public class AbstractSlidingMenuActivityTest {

	/** A caller's screen: content in front, a menu behind, a button that toggles the menu. */
	public static class MenuScreen extends AbstractSlidingMenuActivity {
		TextView content;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			content = new TextView(this);
			content.setText("生产任务");
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle();
				}
			});
			setContentView(content);
			TextView menu = new TextView(this);
			menu.setText("菜单");
			setBehindContentView(menu);
		}
	}

	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void menuOpensAndATapOnTheScreenClosesIt() {
		MenuScreen screen = Robolectric.buildActivity(MenuScreen.class,
				new Intent(AppTestSupport.context(), MenuScreen.class)).setup().get();
		assertEquals("生产任务\n", AppTestSupport.texts(screen));

		screen.content.performClick();
		assertTrue(screen.getSlidingMenu().isMenuShowing());
		assertEquals("菜单\n生产任务\n", AppTestSupport.texts(screen));
		// The screen (with its window's frame) slid aside, in front of the menu.
		View strip = screen.content;
		while (!(strip.getParent() instanceof SlidingMenu)) {
			strip = (View) strip.getParent();
		}
		assertTrue(strip.getTranslationX() > 0);

		// While the menu shows, a tap on the screen's strip only closes the menu.
		tap(strip);
		assertFalse(screen.getSlidingMenu().isMenuShowing());
		assertEquals("生产任务\n", AppTestSupport.texts(screen));
		assertEquals(0f, strip.getTranslationX(), 0f);
	}
}
