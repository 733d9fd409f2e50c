/*
 * Shows call-record entities in a list. Each row holds the contact name, post, phone number (a
 * placeholder when empty), a day label and a finer time label, both built from the entity's call
 * time. getView uses getTime for the day bucket and showTime for the seconds-ago or time-of-day
 * text. The constructor and setAdapterList copy the given entries into the adapter's own list.
 */
package com.garrivan.erp.app.address_book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.db.greendao.MainCallRecordEntity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainCallRecordsAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<MainCallRecordEntity> mainCallRecordsList;

	public MainCallRecordsAdapter(Context mContext,
			ArrayList<MainCallRecordEntity> mylist) {
		this.mContext = mContext;
		// The given entries are copied, so later changes to the caller's list do not alter the
		// rows; a null list starts the adapter empty.
		mainCallRecordsList = new ArrayList<>();
		if (mylist != null)
			mainCallRecordsList.addAll(mylist);
	}

	/**
	 * listInfo must not be null here, since addAll is called on it directly.
	 */
	public void setAdapterList(ArrayList<MainCallRecordEntity> listInfo) {
		mainCallRecordsList.clear();
		mainCallRecordsList.addAll(listInfo);
		notifyDataSetChanged();
	}

	public ArrayList<MainCallRecordEntity> getAdapterList() {
		return mainCallRecordsList;
	}

	@Override
	public int getCount() {
		return mainCallRecordsList.size();
	}

	@Override
	public MainCallRecordEntity getItem(int position) {
		return mainCallRecordsList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		if (null == convertView) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_main_callrecords_fragment, null);
			mHolder.iconImageView = (ImageView) convertView
					.findViewById(R.id.adapter_main_callrecords_fragment_icon);

			mHolder.showDetailedImageView = (ImageView) convertView
					.findViewById(R.id.adapter_main_callrecords_fragment_showDetailed_Icon);
			mHolder.userTextView = (TextView) convertView
					.findViewById(R.id.adapter_main_callrecords_fragment_user);
			mHolder.postionTextView = (TextView) convertView
					.findViewById(R.id.adapter_main_callrecords_fragment_postion);
			mHolder.molblePhoneTextView = (TextView) convertView
					.findViewById(R.id.adapter_main_callrecords_fragment_molblephone);
			mHolder.callTimeTextView = (TextView) convertView
					.findViewById(R.id.adapter_main_callrecords_fragment_call_time);
			mHolder.talkTimeTextView = (TextView) convertView
					.findViewById(R.id.adapter_main_callrecords_fragment_talk_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}
		MainCallRecordEntity entity = mainCallRecordsList.get(position);
		mHolder.userTextView.setText(entity.getUserName());
		if (TextUtils.isEmpty(entity.getPhoneNumber())) {
			mHolder.molblePhoneTextView.setText("未知");
		} else {
			mHolder.molblePhoneTextView.setText(entity.getPhoneNumber());
		}
		// The same call time feeds both labels: the day bucket and the seconds-ago or
		// hour-and-minute text.
		Date date = entity.getCallTime();
		String time = getTime(date);
		mHolder.callTimeTextView.setText(time);
		String taketime = showTime(date, "yyyy-MM-dd kk:mm:ss");
		mHolder.talkTimeTextView.setText(taketime);
		mHolder.postionTextView.setText(entity.getUserPostName());
		// Every row shows the same default photo regardless of the entry.
		mHolder.iconImageView.setImageResource(R.drawable.oa_call_photo_default);
		return convertView;
	}

	/**
	 * Picks one of three labels by comparing the date with local midnight of today and then of the
	 * day before.
	 */
	public String getTime(Date date) {
		String todySDF = "今天";
		String yesterDaySDF = "昨天";
		String otherSDF = "y年M月d日";
		Calendar dateCalendar = Calendar.getInstance();// 日历对象
		dateCalendar.setTime(date);// 设置日历时间
		String time;// 返回值
		Date now = new Date();
		Calendar targetCalendar = Calendar.getInstance();// 日历对象
		targetCalendar.setTime(now);// 设置日历时间
		targetCalendar.set(Calendar.HOUR_OF_DAY, 0);// 凌晨00:00:00
		targetCalendar.set(Calendar.MINUTE, 0);
		targetCalendar.set(Calendar.SECOND, 0);
		targetCalendar.set(Calendar.MILLISECOND, 0);
		SimpleDateFormat sfd;
		// after is strict, so a call at exactly midnight today is not after it and falls to the
		// yesterday check; any later time, including a future one, gets the today label.
		if (dateCalendar.after(targetCalendar)) {// 大于00:00:00为今天以后&当天
			sfd = new SimpleDateFormat(todySDF);
			time = sfd.format(date);
		} else {
			// Moves the boundary back one day to yesterday's midnight; a call at 23:59 the
			// previous evening is after it and gets the yesterday label.
			targetCalendar.add(Calendar.DATE, -1);
			if (dateCalendar.after(targetCalendar)) {// 前天 00:00:00-
														// 昨天
														// 00:00:00为昨天
				sfd = new SimpleDateFormat(yesterDaySDF);
				time = sfd.format(date);
			} else {
				// The Chinese characters in this pattern are not pattern letters, so they print
				// literally between the year, month and day numbers.
				sfd = new SimpleDateFormat(otherSDF);// 前天以前
				time = sfd.format(date);
			}
		}
		return time;
	}

	/**
	 * 日期转换成字符串
	 * 
	 * @param ctime
	 * @param format
	 * @return str
	 */
	public static String showTime(Date ctime, String format) {
		System.out.println("当前时间是：" + new Timestamp(System.currentTimeMillis()));
		// A null date returns this empty string.
		String r = "";
		if (ctime != null) {
			long nowtimelong = System.currentTimeMillis();
			long ctimelong = ctime.getTime();
			// The difference is absolute, so future times are measured like past ones. For
			// example, 45,300 ms apart gives 45 seconds and the seconds-ago text, while under
			// 1,000 ms gives 0 and the just-now text.
			long result = Math.abs(nowtimelong - ctimelong);
			if (result < 60000) {
				long seconds = result / 1000;
				if (seconds == 0) {
					r = "刚刚";
				} else {
					r = seconds + "秒前";
				}
			} else {
				// At a minute or more apart, only the hour and minute in 24-hour form are shown,
				// with no date.
				SimpleDateFormat   df = new SimpleDateFormat("HH:mm");
				r = df.format(ctime).toString();
			}
		}
		return r;
	}

	public class ViewItemHolder {
		public ImageView iconImageView;
		public ImageView showDetailedImageView;
		public TextView userTextView;
		public TextView postionTextView;
		public TextView molblePhoneTextView;
		public TextView callTimeTextView;
		public TextView talkTimeTextView;

	}
}
