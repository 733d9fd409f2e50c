/*
 * Home screen that shows four fragments in one frame and switches between them with four tab
 * views. It also owns a popup for switching stations, an unread-message badge and a loading
 * dialog. onCreate registers the activity with two observables, binds the views, registers the
 * fragments, shows the loading dialog, builds the popup and then starts two background services;
 * onDestroy unregisters the activity. Updates from GetMessageObservable refresh the badge, and
 * updates from MenuAuthorityObservable close the dialog and fill the station list. A back press
 * exits only if it comes within two seconds of the previous one.
 */
package com.garrivan.erp.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationFragmentActivity;
import com.garrivan.erp.app.adapter.PopupWindowStationChangeAdapter;
import com.garrivan.erp.app.address_book.CommunicationActivity;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.helper.StationChangeSqliteHelper;
import com.garrivan.erp.observers.GetMessageObservable;
import com.garrivan.erp.observers.MenuAuthorityObservable;
import com.garrivan.erp.service.GetMessageService;
import com.garrivan.erp.service.MenuAuthorityService;
import com.garrivan.erp.widget.BadgeView;
import com.dortatix.library.helper.FragmentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 主面板
 */
public class MainBodyPageActivity extends ERPAbstractNavigationFragmentActivity implements View.OnClickListener, Observer, AdapterView.OnItemClickListener {

	/**
	 * Holds the four fragments keyed by their simple class names and shows one at a time in
	 * home_body_frame.
	 */
	private FragmentHelper mFragmentHelper;
	private BadgeView mBadgeView; // 新消息提示View
	/**
	 * Created and shown in onCreate; it is closed by the first MenuAuthorityObservable update or
	 * by onDestroy.
	 */
	private Dialog mProgressDialog;
	private PopupWindow mPopupWindow; // 弹出切换站点的界面
	private PopupWindowStationChangeAdapter adapter;
	private TextView titleText, zdtitleText;
	private Button sendButton, leftSendButton;
	private ImageButton searchButton;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long firstTime;

	/**
	 * Popup shown anchored to the work spinner button.
	 */
	private WorkPopu mWorkPopu;

	@Bind(R.id.new_task_activity) TextView mNewTaskActivity;
	@Bind(R.id.work_activity) TextView mWorkActivity;
	@Bind(R.id.work_spinner_button) Button mWorkSpinnerButton;

	/**
	 * The tab view that is currently selected. It starts as mNewTaskActivity, and
	 * bindTabActionListener compares against it by identity so that only one tab is marked
	 * selected.
	 */
	private View mSelectedTabActionView;

	/**
	 * 启动程序首页
	 * 如果有开启密码锁功能，启动时需要验证^V^
	 * 反之直接进入程序
	 */
	public static void startVerifyIntent(Activity activity) {
		// When the lock is enabled, the pattern lock screen is started in verify mode instead of
		// this activity.
		if (SecurityCenterHelper.isLockChecked(activity)) {
			PatternLockActivity.startIntent(activity, PatternLockHelper.TYPE_VERIFY);
		} else {
			startIntent(activity);
		}
	}

	public static void startIntent(Activity activity) {
		activity.startActivity(new Intent(activity, MainBodyPageActivity.class));
	}

	/**
	 * Makes the same choice as startVerifyIntent but returns the class instead of starting it, for
	 * callers that build their own Intent.
	 */
	public static Class getIntentClass(Context activity) {
		Class cls = MainBodyPageActivity.class;
		if (SecurityCenterHelper.isLockChecked(activity)) {
			cls = PatternLockActivity.class;
		}
		return cls;
	}

	@Override
	public void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so it is
		// dismissed before super.onDestroy.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
		// Unregistering drops the observables' references to this activity so that a destroyed
		// activity gets no more updates.
		GetMessageObservable.unRegisterMessageObservable(this);
		MenuAuthorityObservable.unRegisterMessageObservable(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The observers are registered first, but the services that produce updates start only at
		// the end of onCreate, after the badge, adapter and dialog that update touches have been
		// created.
		GetMessageObservable.registerMessageObservable(this);
		MenuAuthorityObservable.registerMessageObservable(this);
		// The theme must be set before setContentView inflates the views, or it does not apply to
		// them.
		setTheme(R.style.ActionSheetStyleIOS7);
		setContentView(R.layout.activity_homepage);
		// Must run after setContentView, because binding looks the views up in the inflated
		// layout; it fills the three @Bind fields and attaches the tab listeners.
		ButterKnife.bind(this);

		// The first tab is marked selected to match MainPageFragment, which is shown below.
		mSelectedTabActionView = mNewTaskActivity;
		setTabActionViewSelect(true);

		mBadgeView = new BadgeView(mActivity, mWorkActivity);

		setHidenTitleView();
		sendButton = (Button) findViewById(R.id.navigation_homepage_send_text);
		leftSendButton = (Button) findViewById(R.id.navigation_homepage_left_send_text);
		searchButton = (ImageButton) findViewById(R.id.navigation_homepage_send_btn);
		titleText = (TextView) findViewById(R.id.navigation_homepage_title);
		zdtitleText = (TextView) findViewById(R.id.navigation_homepage_zhandian_title);
		titleText.setText("协砼管家");

		searchButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		leftSendButton.setOnClickListener(this);

		// Each fragment is registered under its simple class name, and show and get later use
		// these same keys.
		mFragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.home_body_frame);
		mFragmentHelper.addFragmentItem(new FragmentHelper.FragmentInfo(mActivity, MainPageFragment.class.getSimpleName(), MainPageFragment.class));
		mFragmentHelper.addFragmentItem(new FragmentHelper.FragmentInfo(mActivity, MainCallRecordsFragment.class.getSimpleName(), MainCallRecordsFragment.class));
		mFragmentHelper.addFragmentItem(new FragmentHelper.FragmentInfo(mActivity, MainUserCenterFragment.class.getSimpleName(), MainUserCenterFragment.class));
		mFragmentHelper.addFragmentItem(new FragmentHelper.FragmentInfo(mActivity, WorkFragment.class.getSimpleName(), WorkFragment.class));
		mFragmentHelper.show(MainPageFragment.class.getSimpleName());

		// Stays visible until setStationPopuwindow runs on a MenuAuthorityObservable update.
		mProgressDialog = ProgressDialogWidget.createLoadingDialog(this, "正在加载数据");
		mProgressDialog.show();

		// Inflated with no parent because it becomes the popup's content view; this is why
		// InflateParams is suppressed.
		View view = getLayoutInflater().inflate(R.layout.popup_window_station_change, null);
		ListView popupWindowList = (ListView) view.findViewById(R.id.popup_window_station_change_list);
		adapter = new PopupWindowStationChangeAdapter(this);
		popupWindowList.setAdapter(adapter);
		popupWindowList.setOnItemClickListener(this);

		// Full width, with a height that wraps the station list.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		// Outside touches, focus and a non-null background together let the popup close on a tap
		// outside or on back; PopupWindow needs the background for this on older platform
		// versions.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mWorkPopu = new WorkPopu(mActivity);

		startService();
	}
	/**
	 * The button is visible only while the work tab is active (see onTabCheckedChanged).
	 */
	@OnClick(R.id.work_spinner_button) void onWorkSpinnerClick(View v) {
		mWorkPopu.show(v);
	}

	private void setWorkSpinnerVisibility(int visibility) {
		mWorkSpinnerButton.setVisibility(visibility);
	}

	private void setTabActionViewSelect(boolean isSelect) {
		mSelectedTabActionView.setSelected(isSelect);
	}

	/**
	 * Tapping the tab that is already selected does nothing. Example: with the new-task tab
	 * selected, tapping the work tab deselects new-task, selects work and calls
	 * onTabCheckedChanged(R.id.work_activity), which shows WorkFragment and the spinner.
	 */
	@OnClick({ R.id.new_task_activity, R.id.work_activity, R.id.return_task_activity, R.id.photoupload_activity })
	void bindTabActionListener(View v) {
		if (mSelectedTabActionView != v) {
			setTabActionViewSelect(false);
			mSelectedTabActionView = v;
			setTabActionViewSelect(true);
			onTabCheckedChanged(v.getId());
		}
	}

	/**
	 * 启动服务
	 */
	private void startService() {
		// The menu-authority service is started before the message service; their updates come
		// back through update().
		Intent menuAuthorityIntent = new Intent(this, MenuAuthorityService.class);
		startService(menuAuthorityIntent);
		Intent intentService = new Intent(this, GetMessageService.class);
		startService(intentService);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.navigation_homepage_send_btn) {
			Intent intent = new Intent(this, CommunicationActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.navigation_homepage_send_text) {
		} else if (v.getId() == R.id.navigation_homepage_left_send_text) {// 切换站点经弹出切换框
			// The left header button toggles the station popup, which drops down below the
			// navigation bar.
			if (!mPopupWindow.isShowing()) {
				mPopupWindow.showAsDropDown(findViewById(R.id.navigation_homepage_navbar));
			} else {
				mPopupWindow.dismiss();
			}
		}
	}

	/**
	 * Each branch shows one fragment, sets which header controls are visible and sets the title.
	 * An id that matches no branch changes nothing.
	 */
	public void onTabCheckedChanged(int checkedId) {
		getSupportFragmentManager().beginTransaction();
		if (checkedId == R.id.new_task_activity) {
			mFragmentHelper.show(MainPageFragment.class.getSimpleName());
			MainPageFragment fragment = (MainPageFragment) mFragmentHelper.get(MainPageFragment.class.getSimpleName());
			fragment.goTop();
			JurisdictionEntity entity = StationChangeSqliteHelper.getSelectStationEntity(this);
			// The left button is shown only when a station is selected; with no selected station
			// it keeps the visibility it already had.
			if (entity != null) {
				leftSendButton.setVisibility(View.VISIBLE);
			}
			sendButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			setWorkSpinnerVisibility(View.GONE);
			titleText.setText("协砼管家");
		} else if (checkedId == R.id.return_task_activity) {
			mFragmentHelper.show(MainCallRecordsFragment.class.getSimpleName());
			leftSendButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
			setWorkSpinnerVisibility(View.GONE);
			titleText.setText("通讯录");
		} else if (checkedId == R.id.photoupload_activity) {
			mFragmentHelper.show(MainUserCenterFragment.class.getSimpleName());
			leftSendButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			setWorkSpinnerVisibility(View.GONE);
			titleText.setText("个人中心");
		} else if (checkedId == R.id.work_activity) {
			mFragmentHelper.show(WorkFragment.class.getSimpleName());
			leftSendButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			setWorkSpinnerVisibility(View.VISIBLE);
			titleText.setText("我的工作");
		}
	}

	/**
	 * 当前是切换站点的点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closes the popup, then stores the tapped station as the selected one. The position
		// indexes directly into the adapter's current list.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		ArrayList<JurisdictionEntity> result = adapter.getArrayListData();
		JurisdictionEntity entity = result.get(position);
		StationChangeSqliteHelper.updataStationEntity(this, entity);
	}

	/**
	 * 第一个是：收听mesage数据
	 * 第二个是：站点权限的收听
	 */
	@SuppressWarnings("rawtypes")
	public void update(Observable o, Object obj) {
		// 更新消息
		if (o instanceof GetMessageObservable) {
			setMessageView(obj);
		} else if (o instanceof MenuAuthorityObservable) {
			setStationPopuwindow();
		}
	}

	/**
	 * 新消息提示数量加载
	 */
	public void setMessageView(Object obj) {

		// A null payload is ignored. Otherwise the payload must be a map in which each of the four
		// keys holds an Integer; a missing key fails when it is unboxed. Example: 2, 0, 1, 0 gives
		// a sum of 3 and the badge shows "3"; a sum of 0 hides the badge.
		if (obj != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> messageMap = (HashMap<String, Object>) obj;
			int masge = (Integer) messageMap.get("unreadOrder");
			int mysq = (Integer) messageMap.get("mysq");
			int office = (Integer) messageMap.get("office");
			int myapp = (Integer) messageMap.get("myapp");
			int sum = masge + mysq + office + myapp;
			if (sum > 0) {
				mBadgeView.setTextColor(Color.WHITE);
				mBadgeView.setVisibility(View.VISIBLE);
				mBadgeView.setText(String.valueOf(sum));
				mBadgeView.show();
			} else {
				mBadgeView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 切换站点加载
	 */
	public void setStationPopuwindow() {
		// The loading dialog is closed on every authority update, even when no stations come back.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		ArrayList<JurisdictionEntity> result = StationChangeSqliteHelper.getAllStationToArray(this);
		if (result != null) {
			// Only a non-empty station list fills the adapter, shows the switch button and shows
			// the selected station's name; a null or empty list leaves all of these unchanged.
			if (result.size() > 0) {
				adapter.setArrayList(result);
				leftSendButton.setVisibility(View.VISIBLE);
				leftSendButton.setText("切换");
				

				JurisdictionEntity entity = StationChangeSqliteHelper.getSelectStationEntity(this);
				String siteName = entity.getName();
				zdtitleText.setText(siteName);
				zdtitleText.setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Example: with firstTime 0, a press at t=10000 differs by more than 2000, so it shows the
		// toast, sets firstTime to 10000 and consumes the event. A press at 11500 is within 2000,
		// so exitAppState runs and the event then goes on to super. A press at 13000 instead would
		// show the toast again.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次返回键关闭程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				GeneralApplication.getInstance().exitAppState();
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
