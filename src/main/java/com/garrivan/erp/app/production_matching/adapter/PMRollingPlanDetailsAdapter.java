/*
 * Drives an ExpandableListView with three fixed groups: task details, shipping details and a menu
 * of shipping-document entries. Groups 0 and 1 each have one child, built at draw time from the
 * first list in the matching HashMap as one title/content row of TextViews per
 * ListCombinationModel. Group 2 has one child per MenuModel, or a single child showing the view
 * from hintListItmeView when the menu list is empty. A click on a menu child is passed by index to
 * the registered OnRollingPlanMenuLinister. The two maps and the menu list are the caller's
 * objects, held by reference.
 */
package com.garrivan.erp.app.production_matching.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.utilities.DensityUtil;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.user_center.model.MenuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * 滚动计划详情 Adapter
 */
public class PMRollingPlanDetailsAdapter extends CustomExpandableListAdapter {
	private Context mContext;// 上下文
	/**
	 * Only the first entry produced by iteration is drawn. HashMap iteration order is unspecified,
	 * so with several keys the list that appears is not fixed.
	 */
	private HashMap<String, ArrayList<ListCombinationModel>> taskListInfo; // 订单信息集合
	private HashMap<String, ArrayList<ListCombinationModel>> shipListInfor; // 发货信息集合
	private ArrayList<MenuModel> menuList; // 发货列表集合
	/**
	 * Optional. Until it is set, menu clicks are ignored.
	 */
	private OnRollingPlanMenuLinister listener;// 子菜单点击事件回调
	/**
	 * Passed to hintListItmeView when group 2 has no menu items.
	 */
	private int prossorType; // 菜单进度类型

	public PMRollingPlanDetailsAdapter(Context mContext, HashMap<String, ArrayList<ListCombinationModel>> taskListInfo,
									   HashMap<String, ArrayList<ListCombinationModel>> shipListInfor, ArrayList<MenuModel> menuList) {
		super();
		this.mContext = mContext;
		this.taskListInfo = taskListInfo;
		this.shipListInfor = shipListInfor;
		this.menuList = menuList;
	}

	public ArrayList<MenuModel> getMenuListInfo() {
		return menuList;
	}

	// 获取 任务单填充视图数据
	public HashMap<String, ArrayList<ListCombinationModel>> getTaskListInfo() {
		return taskListInfo;
	}

	@Override
	public void notifyDataSetChanged(ExpandableListView listView) {
		// After the base refresh, each of the getGroupCount() groups is expanded, so all sections
		// show their children.
		super.notifyDataSetChanged();
		int count = getGroupCount();
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}

	}

	/*
	 * 增加发货视图显示
	 */
	@SuppressLint("ResourceAsColor")
	public void addEditExamineWidget(Context context, LinearLayout view, ArrayList<ListCombinationModel> listValue) {

		// Adds one horizontal row per model to view, with a title TextView followed by a content
		// TextView. listValue must not be null. The 2 dp top and bottom padding goes through
		// dp2px, so the spacing scales with screen density.
		for (int i = 0; i < listValue.size(); i++) {
			ListCombinationModel model = listValue.get(i);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setPadding(0, DensityUtil.dp2px(mContext, 2), 0, DensityUtil.dp2px(mContext, 2));

			TextView titleView = new TextView(context);
			titleView.setTextColor(context.getResources().getColor(R.color.gray_text));
			titleView.setText(model.itemTitle);
			titleView.setTextSize(15);
			layout.addView(titleView);

			TextView contentView = new TextView(context);
			contentView.setTextColor(context.getResources().getColor(R.color.gray_text));
			contentView.setText(model.itemContent);
			contentView.setTextSize(15);
			layout.addView(contentView);

			view.addView(layout);
		}

	}

	@Override
	public int getGroupCount() {
		// Fixed at 3 regardless of data. Indices 0, 1 and 2 match the branches in getGroupView and
		// getChildView.
		return 3;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int groupCount = 0;
		// Groups 0 and 1 always report one child, even when their map is empty, in which case the
		// child is an empty container.
		if (groupPosition == 0 || groupPosition == 1) {
			groupCount = 1;
		} else if (groupPosition == 2) {
			// 无菜单时仍保留一项用于显示提示视图
			groupCount = 1;
			if (menuList != null && menuList.size() > 0) {
				// For example, 4 menu items give group 2 four children. A null or empty list keeps
				// the count at 1, and getChildView then returns the hint view.
				groupCount = menuList.size();
			}
		}
		return groupCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the task map for every group position.
		return taskListInfo;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Ignores groupPosition and indexes menuList by childPosition, so this is meaningful only
		// for group 2 children.
		return menuList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new header is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
		TextView titleView = (TextView) view.findViewById(R.id.adapter_listview_item_header_title);
		TextView spliteView = (TextView) view.findViewById(R.id.adapter_listview_item_header_splite);
		if (groupPosition == 0) {
			// Only the first header hides its splitter view. Groups 1 and 2 keep it.
			spliteView.setVisibility(View.GONE);
			titleView.setText("任务单信息");
		} else if (groupPosition == 1) {
			titleView.setText("发货信息");
		} else if (groupPosition == 2) {
			titleView.setText("发货单信息");
		}
		return view;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view;

		if (groupPosition == 0) {
			// Each call inflates a fresh container and fills it from the map, so the rows are
			// rebuilt every time the child is drawn.
			LinearLayout llayout = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.adapter_listview_item_empty, null);
			view = llayout;

			if (taskListInfo != null && taskListInfo.size() > 0) {
				for (Iterator<?> iter = taskListInfo.entrySet().iterator(); iter.hasNext();) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, ArrayList<ListCombinationModel>> entry = (Map.Entry<String, ArrayList<ListCombinationModel>>) iter
							.next();
					ArrayList<ListCombinationModel> value = entry.getValue();
					addEditExamineWidget(mContext, llayout, value);
					// The break stops the loop after the first entry, so at most one list from the
					// map is rendered.
					break;
				}
			}

		} else if (groupPosition == 1) {
			LinearLayout llayout = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.adapter_listview_item_empty, null);
			view = llayout;

			if (shipListInfor != null && shipListInfor.size() > 0) {
				for (Iterator<?> iter = shipListInfor.entrySet().iterator(); iter.hasNext();) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, ArrayList<ListCombinationModel>> entry = (Map.Entry<String, ArrayList<ListCombinationModel>>) iter
							.next();
					ArrayList<ListCombinationModel> value = entry.getValue();
					addEditExamineWidget(mContext, llayout, value);
					break;
				}
			}
		} else if (groupPosition == 2) {
			// With no menu items, the single child from getChildrenCount becomes the hint view.
			// Otherwise a menu row is built for childPosition.
			if (menuList == null || menuList.size() <= 0) {
				view = hintListItmeView(mContext, prossorType);
			} else {
				view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pm_rollintplandetails_menu_item, null);
				setMenuItemValue(view, childPosition);
			}
		} else {
			view = convertView;
		}
		return view;
	}

	/*
	 * 填充发货单菜单子项的值
	 */
	private void setMenuItemValue(View view, final int positionValue) {
		TextView lineTextView = (TextView) view.findViewById(R.id.adapter_pm_rollintplandetails_menu_item__line);
		LinearLayout menuLayout = (LinearLayout) view.findViewById(R.id.adapter_pm_rollintplandetails_menu_LinearLayout);

		TextView menuName = (TextView) view.findViewById(R.id.adapter_pm_rollintplandetails_menu_item_name_TextView);
		TextView menuDesc = (TextView) view.findViewById(R.id.adapter_pm_rollintplandetails_menu_item_desc_TextView);
		ImageView menuImg = (ImageView) view.findViewById(R.id.adapter_pm_rollintplandetails_menu_item_ImageView);

		// Shows the divider line on every menu row.
		lineTextView.setVisibility(View.VISIBLE);
		MenuModel menuModel = menuList.get(positionValue);
		menuName.setText(menuModel.getTitleName()); // 标题
		menuDesc.setText(menuModel.getTitleDescript()); // 简述
		menuImg.setBackgroundResource(menuModel.getImage()); // 图标
		// positionValue is final, so the handler captures this row's index. With no listener
		// registered, the click does nothing.
		menuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRollingPlanMenuClick(positionValue);
				}
			}
		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Replaces any earlier listener. Passing null stops click delivery.
	 */
	public void setOnRollingPlanMenuLinister(OnRollingPlanMenuLinister listener) {
		this.listener = listener;
	}

	// 负责收货发货单菜单点击 接口
	public interface OnRollingPlanMenuLinister {
		/**
		 * position is the index into menuList of the clicked row.
		 */
		public void onRollingPlanMenuClick(int position);
	}

}
