/*
 * Checks, under Robolectric, that a screen built on BaseAppCompatActivity shows its title in
 * toolbar_title, gets a support action bar, hides toolbar_shadow, and that the toolbar's back
 * arrow finishes the screen only once isFinish answers true. ToolbarScreen builds the toolbar
 * layout in code and then calls baseInit, setTitle and setEnabledNavigation; the test reads the
 * shown texts through AppTestSupport.texts and clicks the arrow twice.
 */
package com.dortatix.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatix.library.R;
import com.garrivan.erp.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen built on BaseAppCompatActivity: a toolbar with its own title and a back arrow. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppCompatActivityTest {

	/** A caller's screen whose layout holds the toolbar (tool_bar, toolbar_title, toolbar_shadow). */
	public static class ToolbarScreen extends BaseAppCompatActivity {
		/**
		 * Answer of isFinish; false until the test sets it, so the first back click must leave the
		 * screen open.
		 */
		boolean mayClose;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			Toolbar toolbar = new Toolbar(this);
			toolbar.setId(R.id.tool_bar);
			TextView title = new TextView(this);
			title.setId(R.id.toolbar_title);
			toolbar.addView(title);
			layout.addView(toolbar);
			View shadow = new View(this);
			shadow.setId(R.id.toolbar_shadow);
			layout.addView(shadow);
			setContentView(layout);
			baseInit();
			setTitle("我的订单");
			setEnabledNavigation(true);
		}

		@Override
		protected boolean isFinish() {
			return mayClose;
		}
	}

	@Test
	public void toolbarShowsTitleAndBackArrowClosesWhenAllowed() {
		// setup runs create, start and resume, so onCreate has built the toolbar before any check.
		ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
		// The toolbar's own title is the blank " " that keeps it from showing the screen's label.
		assertEquals("我的订单\n \n", AppTestSupport.texts(screen));
		assertTrue(screen.getSupportActionBar() != null);
		assertEquals(View.GONE, screen.findViewById(R.id.toolbar_shadow).getVisibility());

		// The back arrow is found as the toolbar's ImageButton child; the last one found is kept.
		View back = null;
		for (int i = 0; i < screen.getToolBar().getChildCount(); i++) {
			if (screen.getToolBar().getChildAt(i) instanceof ImageButton) {
				back = screen.getToolBar().getChildAt(i);
			}
		}
		back.performClick();
		// isFinish still answers false here, so the click must not finish the screen.
		assertTrue(!screen.isFinishing());
		screen.mayClose = true;
		back.performClick();
		assertTrue(screen.isFinishing());
	}
}
