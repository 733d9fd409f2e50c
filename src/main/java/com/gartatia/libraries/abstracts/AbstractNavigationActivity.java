package com.gartatia.libraries.abstracts;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.helper.ActivityManageHelper;
import com.gartatia.libraries.utilities.SystemStatusManager;
import com.gartatia.library.R;

public class AbstractNavigationActivity extends FragmentActivity {
	protected Activity mActivity;
	private static final String INTENT_TRANSIMT_KEY = "intent_transmit_key";
	private Object toActivityData;
	private Object backActivityData;
	private Object key;
	private ViewGroup bodyView;
	private TextView titleView;
	private TextView titleDescView;
	private TextView settingView;
	private ImageButton backImageBtn;
	private TextView backTextView;
	private int backgroundResId;
	private boolean isHideTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate() and before any content is set, or Android throws when
		// the window feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Paired with the removeActivity() call in finish().
		ActivityManageHelper.instance().addActivity(this);
		mActivity = this;

	}

	protected void hideSystemUI() {
		ImmersiveModeHelper.hideSystemUI(this);
	}

	/**
	 * Set data delivery
	 *
	 * @param object
	 *            Up to data
	 */
	public void setToTransmitData(Object object) {
		toActivityData = null;
		toActivityData = object;
	}

	/**
	 * Set data to be delivered multiple parameters
	 *
	 * @param object
	 *            Delivery data
	 * @param key
	 *            Parameters to be delivered
	 */
	public void setToTransmitData(Object object, Object key) {
		toActivityData = null;
		toActivityData = object;
		this.key = null;
		this.key = key;
	}

	/**
	 * Set data back to return
	 *
	 * @param object
	 *            Back to return data
	 */
	public void setBackTransmitData(Object object) {
		backActivityData = null;
		backActivityData = object;
	}

	/**
	 * Set the return data of multiple parameters
	 *
	 * @param object
	 *            Back to return data
	 * @param key
	 *            Parameters to be passed
	 */
	public void setBackTransmitData(Object object, Object key) {
		backActivityData = null;
		backActivityData = object;
		this.key = null;
		this.key = key;
	}

	/**
	 * Set the title bar is hidden, custom layout effect
	 *
	 * @param flag
	 *            True hidden title bar, false does not hide
	 */
	public void setHideTitleBar(boolean flag) {
		isHideTitleBar = flag;
	}

	/**
	 * Set the return title, icon back
	 *
	 * @param title
	 *            return title icon
	 */
	public void setBackBtnTitle(String title) {
		// backImageBtn and backTextView are only assigned by setContentView() when the title bar
		// is shown, so calling this earlier, or with the title bar hidden, throws
		// NullPointerException.
		backImageBtn.setVisibility(View.GONE);
		backTextView.setVisibility(View.VISIBLE);
		backTextView.setText(title);
	}

	/**
	 * Set the static data passing
	 *
	 * @param intent
	 *            into intention
	 * @param object
	 *            Up to data
	 */
	public static void setToTransmitStaticData(Intent intent, Object object) {
		// Puts only the data, with no key, so the receiving activity sees a null key.
		TransmitSerializables mTransmit = new TransmitSerializables();
		mTransmit.transmitData = object;
		intent.putExtra(INTENT_TRANSIMT_KEY, mTransmit);
	}

	/**
	 * Get the data passed
	 *
	 * @return 返回数据
	 */
	public Object getToTransmitData() {
		// Reads the intent that launched this activity, not the data queued with
		// setToTransmitData().
		TransmitSerializables mTransmit = (TransmitSerializables) this.getIntent().getSerializableExtra(
				INTENT_TRANSIMT_KEY);

		return mTransmit != null ? mTransmit.transmitData : null;
	}

	/**
	 * The right title bar set text
	 *
	 * @param buttonName
	 */
	public void setNavigationRightText(String buttonName) {
		// Looks the views up in the whole content view, so with a hidden title bar the custom
		// layout must define both ids or this throws NullPointerException.
		ImageView imageView = (ImageView) findViewById(R.id.navigation_simplenes_setting_img);
		TextView textView = (TextView) findViewById(R.id.navigation_simplenes_setting_text);
		imageView.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);
		textView.setText(buttonName);
	}

	// / <summary>
	// / when the activity has been created here to initialize the default
	// / navigation and rollback rollback event creation, the rollback event
	// / requires event rewritten onClickBackButton
	// / </ summary>
	@Override
	public void setContentView(int layoutResID) {
		// setHideTitleBar() and setNavigationBackgroundResId() only take effect if called before
		// this method, because the layout is built here once.
		if (isHideTitleBar) {
			setTranslucentStatus(true);
			super.setContentView(layoutResID);
		} else {
			setTranslucentStatus(false);
			LayoutInflater layoutInflator = LayoutInflater.from(this);
			// Inflated with no parent, so the layout's own root size is dropped and replaced by
			// the MATCH_PARENT params added below.
			bodyView = (ViewGroup) layoutInflator.inflate(layoutResID, null);
			ViewGroup convertView = (ViewGroup) layoutInflator.inflate(R.layout.navigation_simplenes, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			convertView.addView(bodyView, params);
			// This resolves to setContentView(View), not to this int override, so it does not
			// recurse.
			setContentView(convertView);

			FrameLayout backButton = (FrameLayout) convertView.findViewById(R.id.navigation_simplenes_backbtn);
			FrameLayout settingButton = (FrameLayout) convertView.findViewById(R.id.navigation_simplenes_settingbtn);
			titleView = (TextView) convertView.findViewById(R.id.navigation_simplenes_title);
			LinearLayout layout1 = (LinearLayout) convertView.findViewById(R.id.hiden_title);
			// 0, the default, means no background was set and the layout's own background stays.
			if (backgroundResId > 0) {
				layout1.setBackgroundResource(backgroundResId);
			}
			titleDescView = (TextView) convertView.findViewById(R.id.navigation_simplenes_title_zdName);
			settingView = (TextView) convertView.findViewById(R.id.navigation_simplenes_setting_text);
			backImageBtn = (ImageButton) convertView.findViewById(R.id.navigation_simplenes_backimag_btn);
			backTextView = (TextView) convertView.findViewById(R.id.navigation_simplenes_back_text);
			titleView.setText(R.string.navigation_default_title);
			// If either frame is missing from the layout, neither listener is attached.
			if (backButton != null && settingButton != null) {
				backButton.setOnClickListener(new NavigatiOnClickListener());
				settingButton.setOnClickListener(new NavigatiOnClickListener());
			}
		} 

		// The receive hooks run from here, so a subclass only gets the incoming data if it calls
		// setContentView(int). Both overloads are called with the same data.
		TransmitSerializables mTransmit = (TransmitSerializables) this.getIntent().getSerializableExtra(
				INTENT_TRANSIMT_KEY);
		if (mTransmit != null) {
			// Keeps the incoming key so that finish() sends it back unless a setter replaces it.
			key = mTransmit.key;
		}
		// When the data received are available, perform receive operation
		if (mTransmit != null) {
			onActivityReceive(mTransmit.transmitData);
		}
		if (mTransmit != null) {
			onActivityReceive(mTransmit.transmitData, mTransmit.key);
		}

	}

	/**
	 * on=true gives a transparent status bar tint and false gives theme blue.
	 * FLAG_TRANSLUCENT_STATUS is only set on API 19 and later, but the tint is applied on every
	 * version.
	 */
	private void setTranslucentStatus(boolean on) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		if (!on)
			tintManager.setStatusBarTintResource(R.color.theme_blue);
		else
			tintManager.setStatusBarTintResource(R.color.transparent);
	}

	/**
	 * setNavigationBackgroundResId
	 *
	 * @param id
	 */
	public void setNavigationBackgroundResId(int id) {
		backgroundResId = id;
	}

	/**
	 * Set Title
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		// Overloads Activity.setTitle(CharSequence), which only a String argument reaches.
		// titleView is null when the title bar is hidden.
		titleView.setText(title);
	}

	/**
	 * Set Title Desc
	 *
	 * @param titleDesc
	 */
	public void setTitleDesc(String titleDesc) {
		if (titleDescView != null && titleDesc != null) {
			titleDescView.setText(titleDesc);
			titleDescView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The right side of the title bar displays the text style settings
	 *
	 * @param title
	 */
	public void setNavigationRightBtn(String title) {
		settingView.setText(title);
		settingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Add view function, will not add load view program to remove the headline,
	 * please set the inherited settings method
	 * setHideTitleBar(true)
	 *
	 * @param v
	 */
	public void addView(View v) {
		// bodyView is only set when the title bar is shown, so this throws NullPointerException
		// otherwise.
		bodyView.addView(v);
	}

	/**
	 * Remove a view from the body view
	 *
	 * @param v
	 */
	public void removeView(View v) {
		bodyView.removeView(v);
	}

	/**
	 * Response to the navigation on the return button rollback Click according
	 * to demand for rewriting
	 *
	 * @param v
	 *            Back to view
	 */
	protected void onClickBackButton(View v) {
		finish();
	}

	/**
	 * Response to a click on the right button of the navigation, override
	 * according to demand
	 *
	 * @param v
	 *            Clicked view
	 */
	protected void onClickNavigationRight(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		// The result is always -1, that is RESULT_OK, with a transmit object attached. The
		// caller's result hooks therefore run even when no back data was set, and then receive
		// null.
		Intent it = new Intent();
		TransmitSerializables mTransmit = new TransmitSerializables();
		mTransmit.transmitData = backActivityData;
		mTransmit.key = key;
		it.putExtra(INTENT_TRANSIMT_KEY, mTransmit);
		// setResult() must come before super.finish(), or the result is not delivered.
		this.setResult(RESULT_OK, it);

		super.finish();

		ActivityManageHelper.instance().removeActivity();
	}

	@Override
	public void startActivity(Intent intent) {
		// Data is attached only when some was queued. A key set on its own is not sent.
		if (toActivityData != null) {
			TransmitSerializables mTransmit = new TransmitSerializables();
			mTransmit.transmitData = toActivityData;
			mTransmit.key = key;
			intent.putExtra(INTENT_TRANSIMT_KEY, mTransmit);
		}
		super.startActivity(intent);

		// Queued data goes with one launch only. The key is not cleared and is reused by later
		// launches.
		this.toActivityData = null;
	}

	private class NavigatiOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both buttons share this listener, and the clicked view's id selects the hook.
			if (v.getId() == R.id.navigation_simplenes_backbtn) {
				onClickBackButton(v);
			} else if (v.getId() == R.id.navigation_simplenes_settingbtn) {
				onClickNavigationRight(v);
			}

		}

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (toActivityData != null) {
			TransmitSerializables mTransmit = new TransmitSerializables();
			mTransmit.transmitData = toActivityData;
			mTransmit.key = key;
			intent.putExtra(INTENT_TRANSIMT_KEY, mTransmit);
		}
		super.startActivityForResult(intent, requestCode);

		this.toActivityData = null;
	}

	/*
	 * override this method to view the respective agreement to implement their
	 * own business Note here in Activity onCreate reception event method
	 * before
	 */
	protected void onActivityReceive(Object data) {

	}
	protected void onActivityReceive(Object data, Object key) {

	}

	protected void onActivityResult(Object objectData) {

	}

	protected void onActivityResult(Object objectData, Object key) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, and results with no intent, skip both hooks.
		if (resultCode == Activity.RESULT_OK && data != null) {
			TransmitSerializables mTransmit = (TransmitSerializables) data
					.getSerializableExtra(INTENT_TRANSIMT_KEY);
			if (mTransmit != null) {
				onActivityResult(mTransmit.transmitData);
			}
			if (mTransmit != null) {
				onActivityResult(mTransmit.transmitData, mTransmit.key);
			}
		}

	}

}
