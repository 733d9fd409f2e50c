/*
 * Builds an expandable menu from a caller-supplied list of OAManagementAdapterModel entries: each
 * entry is one group, and its entityArray of JurisdictionEntity items supplies the children. The
 * group title comes from matching the entry's sign, and each child's label, description and icon
 * from matching the entity's busiSign, both through MenuAuthoritySign.equals against fixed sign
 * strings. getChildView passes each child to one of three setters, chosen by the group's sign, and
 * each setter knows only the busiSign values of its own group. Rows are recycled through holders
 * kept as view tags.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.helper.MenuAuthoritySign;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class OAManagementAdapter extends BaseExpandableListAdapter {

	/**
	 * Held by reference from the constructor and returned unchanged by getArrayList, so changes
	 * made through either reference change what the adapter shows once the list is redrawn.
	 */
	private ArrayList<OAManagementAdapterModel> aoFunctionList;
	/** 上下文 */
	private Context context;

	public OAManagementAdapter(Activity context,
			ArrayList<OAManagementAdapterModel> aoFunctionList) {
		super();
		this.context = context;
		this.aoFunctionList = aoFunctionList;
	}

	public ArrayList<OAManagementAdapterModel> getArrayList() {
		return aoFunctionList;
	}

	@Override
	public int getGroupCount() {
		return aoFunctionList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count per group is the size of that entry's entityArray, so childPosition in
		// the setters is an index into it.
		return aoFunctionList.get(groupPosition).entityArray.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// groupPosition 组的索引
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition 组的索引
		// childPosition 组.array.子的索引
		return aoFunctionList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// 获取组的id
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// 获取child的id
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Holder for a group row: the title, a separator above it, and a line that getGroupView always
	 * hides.
	 */
	class OAGroupHolder {
		public TextView txt;
		public TextView spliteView;

		public TextView spliteViewline;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		OAGroupHolder groupHolder = null;
		if (convertView == null) {
			groupHolder = new OAGroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_oamanagemente_item, null);
			groupHolder.txt = (TextView) convertView
					.findViewById(R.id.adapter_oaapplicationtype_item_typeName);
			groupHolder.spliteView = (TextView) convertView
					.findViewById(R.id.adapter_oaapplicationtype_item_splite);
			groupHolder.spliteViewline = (TextView) convertView
					.findViewById(R.id.adapter_oaapplicationtype_item_line);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (OAGroupHolder) convertView.getTag();
		}

		// The separator is hidden only for the first group, so separators appear between groups
		// but never above the top one.
		if (groupPosition == 0) {
			groupHolder.spliteView.setVisibility(View.GONE);
		} else {
			groupHolder.spliteView.setVisibility(View.VISIBLE);
		}
		
		OAManagementAdapterModel model = aoFunctionList.get(groupPosition);
		// The title depends on the sign, not on the position; a sign matching none of the three
		// sets no title.
		if (MenuAuthoritySign.equals(model.sign, "SJXMYYGL_OAGL_GWGL")) {
			groupHolder.txt.setText("公文管理");
		} else if (MenuAuthoritySign.equals(model.sign, "SJXMYYGL_OAGL_SPLB")) {
			groupHolder.txt.setText("审批流程");
		} else if (MenuAuthoritySign.equals(model.sign, "SJXMYYGL_OAGL_XXGL")) {
			groupHolder.txt.setText("消息管理");
		}

		// spliteViewline is hidden for every group, whatever its position or sign.
		groupHolder.spliteViewline.setVisibility(View.GONE);
		return convertView;
	}

	class OAItemHolder {
		public TextView txt;
		public TextView expandable_list_name_desc;
		public ImageView img;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		OAItemHolder itemHolder = null;
		// Views are inflated and looked up only when no recycled row is given; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			itemHolder = new OAItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_oaexpandablelistview_child_item, null);
			itemHolder.txt = (TextView) convertView
					.findViewById(R.id.adapter_oaexpandablelistview_child_item_name);
			itemHolder.expandable_list_name_desc = (TextView) convertView
					.findViewById(R.id.adapter_oaexpandablelistview_child_item_desc);
			itemHolder.img = (ImageView) convertView
					.findViewById(R.id.adapter_oaexpandablelistview_child_item_icon);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (OAItemHolder) convertView.getTag();
		}

		// The setter is picked by the group's sign, and it then compares the child's busiSign. A
		// child whose busiSign matches none of that setter's values gets no text or icon set.
		OAManagementAdapterModel model = aoFunctionList.get(groupPosition);
		if (MenuAuthoritySign.equals(model.sign, "SJXMYYGL_OAGL_GWGL")) {
			setGWGLModelInfo(itemHolder, model, childPosition);
		} else if (MenuAuthoritySign.equals(model.sign, "SJXMYYGL_OAGL_SPLB")) {
			setSPLCModelInfo(itemHolder, model, childPosition);
		} else if (MenuAuthoritySign.equals(model.sign, "SJXMYYGL_OAGL_XXGL")) {
			setXXGLModelInfo(itemHolder, model, childPosition);
		}

		return convertView;
	}
	
	/**
	 * One menu group: sign selects both the title and the child setter, and entityArray lists the
	 * entries shown beneath it, in order.
	 */
	public static class OAManagementAdapterModel {
		public String sign;
		public ArrayList<JurisdictionEntity> entityArray;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so taps on child rows are passed on to the list's child click
		// handling.
		return true;
	}


	/**
	 * OA管理 1
	 * 公文管理
	 * @param itemHolder
	 * @param model
	 * @param childPosition
	 */
	private void setGWGLModelInfo(final OAItemHolder itemHolder,
			final OAManagementAdapterModel model, int childPosition) {
		// Reads the entity at childPosition, which stays within entityArray because
		// getChildrenCount reports exactly its size.
		final JurisdictionEntity entity = model.entityArray.get(childPosition);
		// Three busiSign values are recognised here, and each sets the title, description and icon
		// together, so a recycled row shows no mix of two entries.
		if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_GWGL_WDGW")) { // 业务标识 我的公文 SJXMYYGL_OAGL_GWGL_WDGW
			itemHolder.txt.setText("我的公文");
			itemHolder.expandable_list_name_desc.setText("查看已收到公文");
			itemHolder.img.setImageResource(R.drawable.my_briefcase);
		} else if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_GWGL_YFSGW")) {// 业务标识 已发送公文 SJXMYYGL_OAGL_GWGL_YFSGW
			itemHolder.txt.setText("已发送公文");
			itemHolder.expandable_list_name_desc.setText("查看已发送的公文");
			itemHolder.img.setImageResource(R.drawable.send_briefcase);
		} else if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_GWGL_FSGW")) {// 业务标识 发布公文 SJXMYYGL_OAGL_GWGL_FSGW
			itemHolder.txt.setText("发布公文");
			itemHolder.expandable_list_name_desc.setText("填写并发布公文");
			itemHolder.img.setImageResource(R.drawable.upload_briefcase);
		}
	}
	
	/**
	 *  OA管理 2
	 * 审批流程
	 * 
	 * @param itemHolder
	 * @param model
	 * @param childPosition
	 */
	private void setSPLCModelInfo(final OAItemHolder itemHolder,
			final OAManagementAdapterModel model, int childPosition) {
		JurisdictionEntity entity = model.entityArray.get(childPosition);
		// Same pattern as the document-management setter, with four busiSign values for the
		// approval group.
		if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_SPLB_WDSQ")) { // 业务标识 我的申请 SJXMYYGL_OAGL_SPLB_WDSQ
			itemHolder.txt.setText("我的申请");
			itemHolder.expandable_list_name_desc.setText("查看发起的申请");
			itemHolder.img.setImageResource(R.drawable.my_examine);
		} else if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_SPLB_WDSP")) {// 业务标识 我的审批 SJXMYYGL_OAGL_SPLB_WDSP
			itemHolder.txt.setText("我的审批");
			itemHolder.expandable_list_name_desc.setText("需要审批的文件");
			itemHolder.img.setImageResource(R.drawable.my_approval);
		} else if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_SPLB_SYSP")) {// 业务标识 所有审批 SJXMYYGL_OAGL_SPLB_SYSP
			itemHolder.txt.setText("所有审批");
			itemHolder.expandable_list_name_desc.setText("查看所有审批和申请");
			itemHolder.img.setImageResource(R.drawable.all_approval);
		} else if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_SPLB_SQSQ")) {// 业务标识 发起申请 SJXMYYGL_OAGL_SPLB_SQSQ
			itemHolder.txt.setText("发起申请");
			itemHolder.expandable_list_name_desc.setText("填写并发起审批申请");
			itemHolder.img.setImageResource(R.drawable.upload_examine);
		}
	}

	/**
	 *  OA管理 3
	 * 消息管理
	 * 
	 * @param itemHolder
	 * @param model
	 * @param childPosition
	 */
	private void setXXGLModelInfo(final OAItemHolder itemHolder,
			final OAManagementAdapterModel model, int childPosition) {
		JurisdictionEntity entity = model.entityArray.get(childPosition);
		// Same pattern for the message group's three busiSign values, each setting the title,
		// description and icon together.
		if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_XXGL_WDXX")) { // 业务标识 我的消息 SJXMYYGL_OAGL_XXGL_WDXX
			itemHolder.txt.setText("我的消息");
			itemHolder.expandable_list_name_desc.setText("查看已收到的消息");
			itemHolder.img.setImageResource(R.drawable.my_message);
		} else if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_XXGL_YFBXX")) {// 业务标识 已发布消息 SJXMYYGL_OAGL_XXGL_YFBXX
			itemHolder.txt.setText("已发布消息");
			itemHolder.expandable_list_name_desc.setText("查看已发布的消息");
			itemHolder.img.setImageResource(R.drawable.send_message);
		} else if (MenuAuthoritySign.equals(entity.getBusiSign(),
				"SJXMYYGL_OAGL_XXGL_FSXX")) {// 业务标识 发送消息 SJXMYYGL_OAGL_XXGL_FSXX
			itemHolder.txt.setText("发布消息");
			itemHolder.expandable_list_name_desc.setText("填写并发起消息");
			itemHolder.img.setImageResource(R.drawable.upload_message);
		}
	}
	
}
