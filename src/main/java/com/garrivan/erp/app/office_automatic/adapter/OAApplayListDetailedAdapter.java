/*
 * Fills an expandable list with four fixed sections for one approval record: details, template
 * contents, attachments and approval results. Sections 0 and 1 show all rows of one model list
 * inside a single child, built in code by addEditExamineWidget. Sections 2 and 3 show one child
 * per attachment or approval node, or a single placeholder or hint child when their list is empty.
 * The detail map and attachment list come from the constructor, while the template map and node
 * list arrive later through the two setters, which also record prossorType for the hint rows. Taps
 * on an attachment's download icon or an approver's submit area are passed to the registered
 * listener as a child index; with no listener set, nothing happens.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.helper.FilerIconTypeHelper;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OAApplayListDetailedAdapter extends CustomExpandableListAdapter{
	/**
	 * Context used to inflate every header and row layout, and to build the rows made in code.
	 */
	private Context mContext;
	//审批详细
	private HashMap<String, ArrayList<ListCombinationModel>> hashMap;
	//审批模板内容
	private HashMap<String, ArrayList<ListCombinationModel>> approvalMap;
	//附件列表
	private ArrayList<HashMap<String, Object>> annexList;
	//审批结果
	private ArrayList<HashMap<String, Object>> approvalNodelist;

	//审批提交接口
	private OnSubmitApprovalLinister subListener;
	//下载附件接口
	private OnDownAnnexLinister listener;
	
	/**
	 * Type last passed to setApprovalList or setapprovalNodeList; it is handed to hintListItmeView
	 * whenever section 1 or section 3 has no data to show.
	 */
	private int prossorType;
	
	/**
	 * Keeps the caller's detail map and attachment list by reference, so later changes to them
	 * appear on the next refresh. The template map and node list start empty, so sections 1 and 3
	 * show the hint row until their setters are called.
	 */
	public OAApplayListDetailedAdapter(Context context,HashMap<String, ArrayList<ListCombinationModel>> hashMapList,ArrayList<HashMap<String, Object>> orderListss) {
		this.mContext = context;
		this.hashMap = hashMapList;
		this.approvalMap = new HashMap<String, ArrayList<ListCombinationModel>>();
		this.annexList = orderListss;
		this.approvalNodelist = new ArrayList<HashMap<String,Object>>();
	}

	/**
	 * clear() empties the map held until now unless the same map is passed again, and that map may
	 * be the caller's own. A null argument
	 * leaves that emptied map in place, so section 1 shows the hint row.
	 */
	public void setApprovalList(HashMap<String, ArrayList<ListCombinationModel>> hashData,int type){
		if (hashData != approvalMap) approvalMap.clear();
		prossorType = type;
		if (hashData != null) {
			approvalMap = hashData;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Same replace rule as setApprovalList. clear() empties the list held until now unless the same
	 * list is passed again, and a null
	 * argument leaves section 3 showing the hint row.
	 */
	public void setapprovalNodeList(ArrayList<HashMap<String, Object>> hashData,int type){
		if (hashData != approvalNodelist) approvalNodelist.clear();
		prossorType = type;
		if (hashData != null) {
			approvalNodelist = hashData;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the held node list itself, not a copy, so the caller can read the row behind a
	 * submit callback's index.
	 */
	public ArrayList<HashMap<String, Object>> getapprovalNodelistInfo() {
		return approvalNodelist;
	}
	
	/**
	 * Returns the held attachment list itself, so a download callback's index can be looked up in
	 * it.
	 */
	public ArrayList<HashMap<String, Object>> getOrderListInfo() {
		return annexList;
	}

	/**
	 * Refreshes the data, then expands by index every group of this adapter, so the
	 * sections are shown opened.
	 */
	@Override
	public void notifyDataSetChanged(ExpandableListView expandableListView){
		// The refresh must run before the loop: expandGroup is called for indices 0 to
		// getGroupCount()-1, which is always 0 to 3.
		super.notifyDataSetChanged();
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount;i++) {
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * Appends one horizontal row per model to the given layout, with the title and then the
	 * content, both gray at 14sp. Existing children are kept, and an empty list adds nothing.
	 */
	@SuppressLint("ResourceAsColor")
	public void addEditExamineWidget(Context context,LinearLayout linearLayout,ArrayList<ListCombinationModel> listValue){
		int sizeCount = listValue.size();

		for (int i = 0; i < sizeCount; i++){
			ListCombinationModel combinationModel = listValue.get(i);
			LinearLayout linearLayout2 = new LinearLayout(context);
			linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView titleTextView = new TextView(context);
			titleTextView.setTextColor(context.getResources().getColor(R.color.gray_text));
			titleTextView.setText(combinationModel.itemTitle);
			titleTextView.setTextSize(14);
			linearLayout2.addView(titleTextView);
			
			TextView contentTextView = new TextView(context);
			contentTextView.setTextColor(context.getResources().getColor(R.color.gray_text));
			contentTextView.setText(combinationModel.itemContent);
			contentTextView.setTextSize(14);
			linearLayout2.addView(contentTextView);

			linearLayout.addView(linearLayout2);
		}
	}

	/**
	 * The section count is fixed; the order 0 to 3 matches the titles in getGroupView and the
	 * branches in getChildView.
	 */
	@Override
	public int getGroupCount() {
		return 4;
	}

	/**
	 * Sections 0 and 1 always have one child, because a single container holds all of their rows.
	 * Sections 2 and 3 count their list but never return fewer than 1, so the placeholder row
	 * still gets a slot; for example, 3 attachments give 3 children and an empty or null list
	 * gives 1.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int sizeCount = 1;
		if (groupPosition == 0) {
			return 1;
		}else if (groupPosition == 1) {
			return 1;
		}else if (groupPosition == 2) {
			if (annexList == null){
				return 1;
			}else{
				return annexList.size() > 0 ? annexList.size() : 1;
			}
		} else if (groupPosition == 3) {
			if (approvalNodelist == null) {
				sizeCount = 1;
			}else{
				sizeCount = approvalNodelist.size() > 0 ? approvalNodelist.size() : 1;
			}
		} else {
			sizeCount = 0;
		}
		return sizeCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return hashMap;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return annexList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they change whenever the data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * A new header is inflated on every call and convertView is ignored. Section 0 hides the
	 * divider because it is the first header.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		@SuppressWarnings("static-access")
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
		TextView groupTextView = (TextView)view.findViewById(R.id.adapter_listview_item_header_title);
		TextView fjspLineTextView = (TextView)view.findViewById(R.id.adapter_listview_item_header_splite);	
		if (groupPosition == 0) {
			fjspLineTextView.setVisibility(View.GONE);
			groupTextView.setText("审批详细");
		}else if (groupPosition == 1) {
			groupTextView.setText("审批模板内容");
			
		}else if (groupPosition == 2) {
			groupTextView.setText("附件列表");
		}else if (groupPosition == 3) {
			groupTextView.setText("审批结果");
		}		
		return view;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Every branch below inflates a new view, so a recycled convertView is returned only for a
		// group position outside 0 to 3.
		View view = convertView;
		if (groupPosition == 0) {
			//加载空数据View
			LinearLayout groupLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
			view = groupLayout;
			// Only the first entry the map's iterator yields is shown. A null or empty map leaves
			// the container empty.
			if (hashMap != null && hashMap.size() > 0) {
				Iterator<?> iter = hashMap.entrySet().iterator(); 
				Map.Entry entry = (Map.Entry) iter.next(); 
				ArrayList<ListCombinationModel> value = (ArrayList<ListCombinationModel>)entry.getValue();
				addEditExamineWidget(mContext,groupLayout,value);
			}
		}else if (groupPosition == 1) {
			//加载审批模板内容
			if (approvalMap != null && approvalMap.size() > 0) {				
				// Same first-entry rule as section 0, but without data this section falls back to
				// the hint row instead of an empty container.
				LinearLayout groupLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
				view = groupLayout;
				Iterator<?> iter = approvalMap.entrySet().iterator(); 
				Map.Entry entry = (Map.Entry) iter.next(); 
				ArrayList<ListCombinationModel> value = (ArrayList<ListCombinationModel>)entry.getValue();
				addEditExamineWidget(mContext,groupLayout,value);
			}else {
				//加载提示信息
				view = hintListItmeView(mContext,prossorType);
			}
		}else if (groupPosition == 2 ) {
			// With attachments, each child binds the attachment at its own index. Without them,
			// the single child is the error-item layout.
			if (annexList != null && annexList.size()>0) {
				view = LayoutInflater.from(mContext).inflate(R.layout.adapter_oaexamineapplyannex_listview_item, null);
				setFJItemValue(view,childPosition);
			}else{
				view = LayoutInflater.from(mContext).inflate(R.layout.adapter_error_item,null);
			}
		}else if (groupPosition == 3) {
			// Each child binds the node at its own index; without nodes, the single child is the
			// hint row for prossorType.
			if (approvalNodelist != null && approvalNodelist.size() > 0){
				view = LayoutInflater.from(mContext).inflate(R.layout.adapter_oa_approvalresutl_item,null);
				setSPItemValue(view,childPosition);
			}else{
				view = hintListItmeView(mContext,prossorType);
			}
		}
		return view;
	}

	/**
	 * 为审批结果item设置相关信息
	 * @param convertView
	 */
	private void setSPItemValue(View convertView,final int childPosition){
		HashMap<String,Object> nodelisHashMap = approvalNodelist.get(childPosition);
		LinearLayout nodeTypeLinearLayout = (LinearLayout)convertView.findViewById(R.id.adapter_oa_approvalresutl_item_LinearLayout);
		LinearLayout submitApprovalLinearLayout = (LinearLayout)convertView.findViewById(R.id.adapter_oa_approvalresutl_item_submitApproval_LinearLayout);
		TextView approvalNumberTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalresutl_item_number);
		TextView approvalObjectTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalresutl_item_approvalObject);
		TextView approvalTimeTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalresutl_item_approvalTime);
		TextView signedOpinionsTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalresutl_item_signedOpinions);
		TextView approvalStateTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalresutl_item_approvalState);
		TextView stateIcon = (TextView)convertView.findViewById(R.id.adapter_oa_approvalresutl_item_icon);
		TextView lineTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalresutl_item_line);
		lineTextView.setVisibility(View.VISIBLE);
		
		// Shown numbers start at 1, so the node at index 0 is labelled "1".
		int itemNumer = (childPosition+1);
		approvalNumberTextView.setText(""+itemNumer);
		String nodeId = (String)nodelisHashMap.get("reviseid");
		String nodeName = (String)nodelisHashMap.get("tnodename");
		// The reviser id is shown when present; otherwise the node name is shown.
		approvalObjectTextView.setText(TextUtils.isEmpty(nodeId) ? nodeName : nodeId);
		String affixTo = (String)nodelisHashMap.get("affixTo");
		String revisetime = (String)nodelisHashMap.get("revisetime");
		Integer state = (Integer)nodelisHashMap.get("approvalstate");
		if (state == 0) {
			nodeTypeLinearLayout.setBackgroundColor(Color.parseColor("#aaaaaa"));
			approvalStateTextView.setText("未审批");
			approvalTimeTextView.setText("暂无");
			signedOpinionsTextView.setText("暂无");
			
			Integer processingResults = (Integer)nodelisHashMap.get("keshengp");//keshengp int 审批处理结果	0	不需要自己审批		1	需要自己审批
			// Only a pending node with keshengp equal to 1 gets an orange bar and a click handler
			// that reports this index. Other rows have no handler, because each row is freshly
			// inflated.
			if (processingResults == 1) {
				nodeTypeLinearLayout.setBackgroundColor(Color.parseColor("#fda040"));
				approvalStateTextView.setText("我要审批");
				final int positionValue = childPosition;
				submitApprovalLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (subListener != null) {
							subListener.onSubmitApprova(positionValue);
						}
					}
				});
			}
		}else if (state == 1) {
			approvalStateTextView.setText("已审批");
			nodeTypeLinearLayout.setBackgroundColor(Color.parseColor("#3aada6"));
			approvalTimeTextView.setText(revisetime);
			if (TextUtils.isEmpty(affixTo)) {
				signedOpinionsTextView.setText("无意见");
			}else{
				signedOpinionsTextView.setText(affixTo);
			}
			stateIcon.setVisibility(View.VISIBLE);
			stateIcon.setText("同意");
		}
		// These checks are separate ifs, but states 2 and 3 can't also match the branches above,
		// so only one of them applies.
		if (state == 2) {
			approvalStateTextView.setText("已拒绝");
			nodeTypeLinearLayout.setBackgroundColor(Color.parseColor("#f35017"));
			approvalTimeTextView.setText(revisetime);
			if (TextUtils.isEmpty(affixTo)) {
				signedOpinionsTextView.setText("无意见");
			}else{
				signedOpinionsTextView.setText(affixTo);
			}
			stateIcon.setVisibility(View.VISIBLE);
			stateIcon.setText("不同意");
		}
		if (state == 3) {
			approvalStateTextView.setText("已执行");
			nodeTypeLinearLayout.setBackgroundColor(Color.parseColor("#3aada6"));
			approvalTimeTextView.setText(revisetime);
			if (TextUtils.isEmpty(affixTo)) {
				signedOpinionsTextView.setText("无意见");
			}else{
				signedOpinionsTextView.setText(affixTo);
			}
			stateIcon.setVisibility(View.VISIBLE);
			stateIcon.setText("执行");
		}
	}
	
	/**
	 * Binds one attachment row, reading the map at childPosition under the keys attname and
	 * fileSize.
	 */
	private void setFJItemValue(View convertView,int childPosition){
		TextView lineTextView = (TextView)convertView.findViewById(R.id.adapter_oaexamineapplyannex_listview_item_line);
		TextView fileName = (TextView)convertView.findViewById(R.id.adapter_oaexamineapplyannex_listview_item_fileName_TextView);
		TextView fileSize = (TextView)convertView.findViewById(R.id.adapter_oaexamineapplyannex_listview_item_file_Size_TextView);
		ImageView fileType = (ImageView)convertView.findViewById(R.id.adapter_oaexamineapplyannex_listview_item_file_type_ImageView);
		ImageView fileDelete = (ImageView)convertView.findViewById(R.id.adapter_oaexamineapplyannex_listview_item_file_down_ImageView);
		
		HashMap<String, Object> annexItem = annexList.get(childPosition);
		if (annexItem.size() > 1) {
			lineTextView.setVisibility(View.VISIBLE);
		}
		final int positionValue = childPosition;
		//判断文件名是否大于14个字符,如果大于则进行省略
		String fileNmae = annexItem.get("attname").toString();
		// Names longer than 14 characters keep their first 6 characters plus the 6 characters
		// before the last dot and the extension. For example, "quarterly_report_final.docx" has
		// its dot at index 22, so it shows "quarte" + "..." + "_final.docx".
		if (fileNmae.length() > 14) {
			int lastPointComa = fileNmae.lastIndexOf(".");
			fileName.setText(fileNmae.substring(0, 6)+"..."+fileNmae.substring(lastPointComa-6, fileNmae.length()));
		}else{
			fileName.setText(fileNmae);
		}
		// The stored size is shown as it is, with "KB" appended, and is not converted.
		fileSize.setText(annexItem.get("fileSize").toString()+"KB");
		
		//设置文件上传类型
		String fileTypeString = fileNmae.substring(fileNmae.lastIndexOf(".")+1);
		int fileTypeInt = FilerIconTypeHelper.getFileIcon(fileTypeString);
		fileType.setImageResource(fileTypeInt);
		
		//设置文件下载点击事件
		fileDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//调用下载文件
				if (listener != null) {
					listener.onAnnexDownClick(positionValue);
				}
			}
		});
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 设置审批提交点击事件回调接口
	 * @param listener
	 */
	public void setOnSubmitApprovalLinister(OnSubmitApprovalLinister listener){
		this.subListener = listener;
	}
	
	
	/**
	 * Only one download listener is kept; a new call replaces it, and passing null turns download
	 * taps off.
	 */
	public void setOnOnDownAnnexLinister(OnDownAnnexLinister listener){
		this.listener = listener;
	}
	
	/**
	 * 附件点击下载点击事件回调接口
	 */
	public interface OnDownAnnexLinister {
		void onAnnexDownClick(int position);
	}
	
	/**
	 * 审批提交点击事件回调接口
	 * 
	 */
	public interface OnSubmitApprovalLinister {
		void onSubmitApprova(int position);
	}
}
