/*
 * Base for expandable list adapters that adds shared helpers: a string-keyed store of views kept
 * across refreshes, a refresh that re-expands the groups, and a builder for a single hint row
 * (loading, no data, or load failed). The store map is created lazily by each accessor and dropped
 * by clearViewHashMap, after which the next access creates a new empty one. Subclasses supply the
 * group and child data.
 */
package com.garrivan.erp.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivan.erp.R;

import java.util.LinkedHashMap;

public abstract class CustomExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Insertion-ordered; null until first use and again after clearViewHashMap.
	 */
	private LinkedHashMap<String, View> saveViewHashMap;

	// 保存不被刷新的View

	public void addSaveView(String groupPosition, View saveView) {
		if (saveViewHashMap == null) {
			saveViewHashMap = new LinkedHashMap<String, View>();
		}
		// A repeated key replaces the earlier view; setSaveView does the same put.
		saveViewHashMap.put(groupPosition, saveView);
	}

	public View getSaveView(String groupPosition) {
		if (saveViewHashMap == null) {
			saveViewHashMap = new LinkedHashMap<String, View>();
		}
		return saveViewHashMap.get(groupPosition);
	}

	public void setSaveView(String groupPosition, View saveView) {
		if (saveViewHashMap == null) {
			saveViewHashMap = new LinkedHashMap<String, View>();
		}
		saveViewHashMap.put(groupPosition, saveView);
	}

	public void clearViewHashMap() {
		if (saveViewHashMap != null) {
			saveViewHashMap.clear();
			// Setting the field to null rather than only clearing it lets the lazy checks rebuild
			// the map on next use.
			saveViewHashMap = null;
		}
	}

	/**
	 * Refreshes, then expands every group of this adapter, from 0 up to getGroupCount() minus one.
	 */
	public void notifyDataSetChanged(ExpandableListView expandableListView) {

		super.notifyDataSetChanged();

		// Groups are expanded after the refresh so the list shows all of them open; with zero
		// groups the loop does nothing.
		int groupCount = getGroupCount();

		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}

	}

	public interface OnExpandableListListener {

		public abstract void reloadListViewItemData(View view);

	}

	/**
	 * Set by setOnExpandableListListener; taps on the error row are ignored while this is null.
	 */
	private OnExpandableListListener listener;

	public void setOnExpandableListListener(OnExpandableListListener listener) {
		this.listener = listener;
	}

	/**
	 * 加载中...
	 */
	public static final int LODAING = 0;
	/**
	 * 未找到数据...
	 */
	public static final int NOTDATA = 1;
	/**
	 * 加载失败...
	 */
	public static final int ERROR = 2;

	@SuppressWarnings("deprecation")
	@SuppressLint({ "Recycle", "InflateParams" })
	public View hintListItmeView(Context mContext, int prossorType) {
		// A fresh view is inflated on every call, so a hint row is never recycled.
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		/* 引入布局文件 */
		View convertView = mInflater.inflate(R.layout.weight_loading_for_listview, null);
		/* 获取指定ID */
		ImageView prosserImage = (ImageView) convertView.findViewById(R.id.weight_loading_forlist_image);
		/* 获取指定ID */
		TextView prosserText = (TextView) convertView.findViewById(R.id.weight_loading_forlist_text);
		/* 设置提示类型 */
		if (prossorType == LODAING) {
			/* 文本 - 隐藏 */
			prosserText.setVisibility(View.GONE);
			/* 图片 - 显示 */
			prosserImage.setVisibility(View.VISIBLE);
			/* 创建动画对象 */
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_loading_dialog);
			/* 开始动画 */
			prosserImage.startAnimation(hyperspaceJumpAnimation);
		} else if (prossorType == NOTDATA) {
			/* 文本 - 显示 */
			prosserText.setVisibility(View.VISIBLE);
			/* 图片 - 隐藏 */
			prosserImage.setVisibility(View.GONE);
			/* 文本 - 未找到数据 */
			prosserText.setText("未找到数据");
		} else if (prossorType == ERROR) {
			/* 文本 - 显示 */
			prosserText.setVisibility(View.VISIBLE);
			/* 图片 - 隐藏 */
			prosserImage.setVisibility(View.GONE);
			/* 文本 - 加载失败 */
			prosserText.setText("加载失败，点击重试");
			/* 父View - 监听事件 */
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after the row was built is
					// still used.
					if (listener != null) {
						listener.reloadListViewItemData(v);
					}
				}
			});
		}

		// A type other than these three constants returns the row as the layout inflates it, with
		// no visibility, text or click changes.
		return convertView;
	}

}
