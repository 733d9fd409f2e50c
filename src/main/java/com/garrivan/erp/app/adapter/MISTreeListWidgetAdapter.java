/*
 * Drives a tree shown as a flat list with expand arrows and optional checkboxes. mOldModels holds
 * the nested tree: each node reaches its children through nodeChildList and locates itself by
 * dataPath, a list of child indexes counted from the top. mElements holds copied rows for the
 * nodes currently shown, starting with the top level. Expanding inserts copies of a node's
 * children below its row and collapsing removes the deeper rows that follow it, while checking
 * writes isCheck into both the tree and the matching shown rows.
 */
package com.garrivan.erp.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.utilities.DensityUtil;
import com.garrivan.erp.R;
import com.garrivan.erp.app.model.MISTreeViewModel;

import java.util.ArrayList;

/**
 *  Class Desc: mis.Class框架树形控件监听
 *  
 */
public class MISTreeListWidgetAdapter extends ArrayAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	
	/**
	 * When true, rows show a checkbox and a row tap toggles it; when false, only a tap on a row
	 * with isNodeCheck set is passed to mListener.
	 */
	private boolean isShowCheck;
	// 原数据
	private ArrayList<MISTreeViewModel> mOldModels;
	// 展示数据 不方便直接删除，要考虑到原来的数据
	private ArrayList<MISTreeViewModel> mElements;
	
	/**
	 * Must be set before a row with isNodeCheck is tapped while checkboxes are off, because the
	 * click handler calls it without a null check.
	 */
	private OnItemSwitchClickListener mListener;
	
	/**
	 * ViewHolder静态类
	 */
	 static class ViewHolder
	{
	   	 TextView text;
	     ImageView icon;
	     CheckBox checkBox;
	}
	
	
	/**
	* 单击事件监听器
	*/
	 public interface OnItemSwitchClickListener
	{
		public  void onItemClick(MISTreeViewModel model,ArrayList<MISTreeViewModel> models);
	}

	 
	 public ArrayList<MISTreeViewModel> getTreeList(){
		
		return mOldModels;
		
	}
	
	
	public MISTreeListWidgetAdapter(Context context,ArrayList<MISTreeViewModel> objects,boolean isShowCheck) {
		
		super(context, R.layout.adapter_mis_treelist_widget_item, objects);
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// The caller's tree is stored by reference, so check changes made here show up through
		// getTreeList.
		this.mOldModels = objects;
		this.isShowCheck = isShowCheck;
		this.mElements = new ArrayList<MISTreeViewModel>();
		
	    
		// Each copy takes every field except nodeChildList, so rows can change expanded without
		// touching the tree; children are looked up in mOldModels by dataPath when a row is
		// expanded.
		for (MISTreeViewModel oldModel : mOldModels) {
			
			MISTreeViewModel model = new MISTreeViewModel();
			model.nodeName= oldModel.nodeName;
			model.nodeValue=oldModel.  nodeValue;
			model.isCheck=oldModel.  isCheck;
			model.pId=oldModel.  pId;
			model.isNodeCheck=oldModel.  isNodeCheck;
			model.level=oldModel.  level;
			model.expanded=oldModel.  expanded;
			model.dataPath=oldModel.  dataPath;
			mElements.add(model);
		
		}
	}
	
	@Override
	public int getCount() {
		return mElements.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		view = mInflater.inflate(R.layout.adapter_mis_treelist_widget_item, null);
		ViewHolder holder = new ViewHolder();
		
		holder.text = (TextView) view.findViewById(R.id.mis_treelist_widget_item_text);
		holder.icon = (ImageView) view.findViewById(R.id.mis_treelist_widget_item_icon);
		
		final MISTreeViewModel element = mElements.get(position);

		//该节点的等级
		int level = element.level;
		//定义布局参数
		LinearLayout.LayoutParams  params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		// The indent grows with depth. Level 0 gets 5dp, and level n gets 5 raw pixels plus n
		// times 15dp converted, so level 2 is 5 plus twice the 15dp width.
		if(level == 0){
			//设置边距
			params.leftMargin=DensityUtil.dip2px(context, 5);
		}else{
			//设置边距
			params.leftMargin=5+DensityUtil.dip2px(context, 15)*level;
		}
		
		holder.icon.setLayoutParams(params); 
		//赋值节点名称
		holder.text.setText(element.nodeName);
		
		// The arrow image follows expanded. Rows with isNodeCheck set keep the icon's space but
		// hide it, and onExpandedItemClick ignores them.
		if(!element.isNodeCheck && !element.expanded){//根节点的状态设置
			holder.icon.setImageResource(R.drawable.mis_treeview_open);
		}else if(!element.isNodeCheck  && element.expanded){
			holder.icon.setImageResource(R.drawable.mis_treeview_cloes);
		}else if(element.isNodeCheck){
			holder.icon.setImageResource(R.drawable.mis_treeview_open);
			holder.icon.setVisibility(View.INVISIBLE);
		}
		
		final int clickPosition = position;
		//触发事件
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onExpandedItemClick(clickPosition,element);
			}
		});

		

		if (isShowCheck) {
			

			holder.checkBox = (CheckBox) view.findViewById(R.id.mis_treelist_widget_item_checkbox);
			holder.checkBox.setVisibility(View.VISIBLE);
			
			if (element.isCheck) {
				
				holder.checkBox.setChecked(true);
			
			}else{
			
				holder.checkBox.setChecked(false);
			
			}
			
		}
		//触发事件
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (isShowCheck) {
					// Passes the opposite of the current state, so each tap toggles the check.
					onCheckedChangeClick(!element.isCheck,element);
				}else {
					if (element.isNodeCheck) {
						mListener.onItemClick(element,mOldModels);
					}
				}
				
				
			}
		});
		
		
		return view;
	}
	
	
	//根据dataPath,取得原始数据
	private ArrayList<MISTreeViewModel> getElementsArray(ArrayList<Integer> dataPath,ArrayList<MISTreeViewModel> arrayList){
		
		// Walks down from the top level by each index in turn; for dataPath [1,2] it ends at the
		// children of node 2 under top node 1. An empty path leaves the top-level list.
		for (int i = 0;i<dataPath.size();i++) {
			Integer path = dataPath.get(i);
			MISTreeViewModel model = arrayList.get(path);
			arrayList = model.nodeChildList;
		}
		
		ArrayList<MISTreeViewModel> nowPathArray = new ArrayList<MISTreeViewModel>();
		
		// A node with null or no children yields an empty list, so expanding it inserts nothing.
		if (arrayList != null && arrayList.size()!=0) {

			for(final MISTreeViewModel oldModel : arrayList){

				MISTreeViewModel model = new MISTreeViewModel();
				model.nodeName= oldModel.nodeName;
				model.nodeValue=oldModel.nodeValue;
				model.isCheck=oldModel.isCheck;
				model.isNodeCheck=oldModel.isNodeCheck;
				model.level=oldModel.level;
				model.pId=oldModel.pId;
				model.expanded=oldModel.expanded;
				model.dataPath=oldModel.dataPath;
				
				nowPathArray.add(model);
				
			}
			
			
		}
		
		return nowPathArray;
	}
	
	
	//展开或者收缩
	public void onExpandedItemClick(int position, MISTreeViewModel elementModel){
		
		if (!elementModel.isNodeCheck) {

			if(elementModel.expanded){//展开状态
				elementModel.expanded = false ;
				
				int showModelSize = mElements.size();
				ArrayList<MISTreeViewModel> removeList = new ArrayList<MISTreeViewModel>();

				// Removes the following rows until one at the same or a shallower level. With
				// shown levels [0,1,2,1,0] and row 0 collapsed, rows 1 to 3 are removed and row 4
				// ends the loop.
				for (int index = position+1;index <showModelSize;index++){
					MISTreeViewModel removeElementModel = mElements.get(index);
					if(elementModel.level >= removeElementModel.level){
						break;
					}else{
						removeElementModel.expanded = false;
						removeList.add(removeElementModel);
					}
				}

				// Removal is collected first and done once, because removing inside the index loop
				// would shift the rows still being scanned.
				mElements.removeAll(removeList);
			}else{
				elementModel.expanded = true;
				ArrayList<MISTreeViewModel> newDataList = getElementsArray(elementModel.dataPath, mOldModels);			
				// Inserting at position+i keeps the children in tree order directly under the
				// expanded row.
				for (int i = 1; i <= newDataList.size(); i++) {
					MISTreeViewModel model = newDataList.get(i-1);
					mElements.add(position+i, model);
				}
			}

			notifyDataSetChanged();
		
		}
		
	}
	//递归算法处理
	private void setElementsArray(boolean isCheck,MISTreeViewModel elementModel,ArrayList<MISTreeViewModel> oldArrayList,ArrayList<MISTreeViewModel> arrayList){
		
		// Both branches leave pathArray at the clicked node's own children, which the cascade
		// below then marks.
		ArrayList<MISTreeViewModel> pathArray = oldArrayList;
		
		ArrayList<Integer> dataPath = elementModel.dataPath;	
		
		//取消选择，要同步他的所有父节点
		if (!isCheck) {
			//原始数组I
			for (int i = 0;i<dataPath.size();i++) {
				Integer path = dataPath.get(i);
				MISTreeViewModel model = pathArray.get(path);
				pathArray = model.nodeChildList;
			}
			
			//同步父级 如果它所有的子节点都没有选择时，取消父级
			for (int j = dataPath.size()-1;j>=0;j--) {
				
				// The index of the node's ancestor at depth j among its siblings; at the last j it
				// is the node itself.
				int lastLevel = dataPath.get(j);
				
				// Counts the siblings still checked after the uncheck. For node [0,1], j=1
				// unchecks [0,1]; if [0,0] is also unchecked, j=0 goes on to uncheck top node [0]
				// and counts its siblings.
				int isExistMany = 0;
				
				//取它的父级的nodeChild数组
				ArrayList<MISTreeViewModel> temPathArray = oldArrayList;
				// Follows the first j indexes to reach the sibling list at depth j.
				for (int s = 0;s<j;s++) {
					Integer path = dataPath.get(s);
					MISTreeViewModel model = temPathArray.get(path);
					temPathArray = model.nodeChildList;
				}
				
				//遍历它的父级的节点
				for (int k = 0;k<temPathArray.size();k++) {
					MISTreeViewModel pathModel = temPathArray.get(k);
					
					int  lastNumber = pathModel.dataPath.size()-1;
					
					//取消的节点同层级下有子选中
					if (pathModel.dataPath.get(lastNumber) == lastLevel) {								
						// Only the sibling whose last index equals this level's index is
						// unchecked, which is the node or its ancestor at this depth; its shown
						// row, found by an equal dataPath, follows.
						pathModel.isCheck = false;
						
						for(MISTreeViewModel showModel : arrayList){

							if (pathModel.dataPath.equals(showModel.dataPath)) {
								showModel.isCheck = false;
								break;
							}
						}
					}
					
					if (pathModel.isCheck) {
						isExistMany += 1;
					}
				}
				
				if (isExistMany > 0) {//同层级中，有子节点处于选中状态，停止循环
					break;
				}
				
			}
			
		}else{

			// Checking marks each ancestor and then the node itself, prefix by prefix; temPathList
			// holds the prefix so far and is used to find the matching shown row.
			ArrayList<Integer> temPathList = new ArrayList<Integer>();
			
			for (int i = 0;i<dataPath.size();i++) {
				Integer path = dataPath.get(i);
				temPathList.add(path);
				MISTreeViewModel model = pathArray.get(path);
				model.isCheck = true;
				pathArray = model.nodeChildList;
			
				//同步show数组
				for(MISTreeViewModel showModel : arrayList){
					if (temPathList.equals(showModel.dataPath)) {
						showModel.isCheck = true;
						break;
					}
				}
			}
			
		}
		
		
		// The cascade runs only when the node has children; it sets the whole subtree in the tree
		// and every shown row under the node's path.
		if (pathArray != null && pathArray.size()>0) {
			setOldChildElementsArray(isCheck,pathArray);
							
			setShowChildElementsArray(isCheck, dataPath,arrayList);
		}
		
	}
	
	//如点击第一级节点，展开的节点子草泽要全选
		private void setShowChildElementsArray(boolean isCheck,ArrayList<Integer> dataPath,ArrayList<MISTreeViewModel> arrayList){

			// Paths are joined as digits, each followed by a comma. For example, [1,2] gives "1,2,",
			// which matches row [1,2,0] as "1,2,0," because that string starts with "1,2,".
			StringBuffer  pathBuffer = new StringBuffer();
			
			for (int i = 0; i<dataPath.size(); i++) {
				Integer path = dataPath.get(i);
				pathBuffer.append(path).append(',');
			}

			// A row's path also starts with itself, so the clicked row is set again here along
			// with its shown descendants.
			for (MISTreeViewModel model:arrayList) {

				StringBuffer  itemPathBuffer = new StringBuffer();

				for (int i = 0; i<model.dataPath.size(); i++) {

					Integer path = model.dataPath.get(i);
					itemPathBuffer.append(path).append(',');

				}

				if(itemPathBuffer.indexOf(pathBuffer.toString()) == 0){//路径以该节点路径开头
					model.isCheck=isCheck;
				}

			}
			
		}
	//修改树型data数据 子节点状态
	private void setOldChildElementsArray(boolean isCheck,ArrayList<MISTreeViewModel> arrayList){

		for(MISTreeViewModel model : arrayList){

			model.isCheck = isCheck;

			// Nodes with isNodeCheck set still get the new state, but their children are not
			// visited.
			if (model.nodeChildList!= null && model.nodeChildList.size()>0 && !model.isNodeCheck) {
				setOldChildElementsArray(isCheck,model.nodeChildList);
			}
		}
	}
	
	//选择
	public void onCheckedChangeClick(boolean isCheck,MISTreeViewModel elementModel){
		
		setElementsArray(isCheck, elementModel,mOldModels,mElements);

		notifyDataSetChanged();
		
	}
	
	
	/**
	 * 设置单击事件监听器
	 * @param listener
	 */
	public void setOnItemSwitchClickListener(OnItemSwitchClickListener listener)
	{
		this.mListener = listener;
	}

}
