/*
 * Flattens the tree built by TreeListWidgetActivity into list rows that can be expanded, collapsed
 * and checked. Two structures are kept in step: mOldModels, the full nested tree whose nodes are
 * changed in place, and mElements, the visible rows, which are copies of tree nodes without child
 * lists. Expanding copies a node's children out of the tree by its index path and inserts them
 * below it; collapsing removes the deeper rows that follow it. A check change is written into the
 * tree and into the matching visible rows before a redraw, and getTreeList hands the tree back for
 * the result.
 */
package com.gartatia.libraries.weight.treelistselect;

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
import com.gartatia.library.R;

import java.util.ArrayList;

@SuppressWarnings({ "unused", "unused", "rawtypes" })
public class TreeListWidgetAdapter extends ArrayAdapter {

	private LayoutInflater mInflater;
	// Visible rows in display order; a row's descendants sit right after it with larger levels.
	private ArrayList<TreeListWidgetModel> mElements;
	// The list passed in, kept as it is; the activity reads the check states back from it through
	// getTreeList.
	private ArrayList<TreeListWidgetModel> mOldModels;
	private boolean isShowCheck;
	// Receives leaf taps in single-select mode and must be set before one happens.
	private OnItemSwitchClickListener mListener;
	private Context context;

	public TreeListWidgetAdapter(Context context, ArrayList<TreeListWidgetModel> elements, boolean isShowCheck) {
		super(context, R.layout.adapter_treelist_widget_item, elements);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mOldModels = elements;
		this.isShowCheck = isShowCheck;
		// Only the roots become rows at first; the copies carry no nodeChildList, so children are
		// always fetched from the tree by dataPath.
		this.mElements = new ArrayList<TreeListWidgetModel>();
		for (TreeListWidgetModel oldModel : mOldModels) {
			TreeListWidgetModel model = new TreeListWidgetModel();
			model.nodeName = oldModel.nodeName;
			model.nodeValue = oldModel.nodeValue;
			model.isCheck = oldModel.isCheck;
			model.isNodeCheck = oldModel.isNodeCheck;
			model.level = oldModel.level;
			model.expanded = oldModel.expanded;
			model.dataPath = oldModel.dataPath;
			mElements.add(model);
		}
	}

	/**
	 * @功能描述: 得到拥有最新选中数据的集合
	 * @return
	 */
	public ArrayList<TreeListWidgetModel> getTreeList() {
		return mOldModels;
	}

	@Override
	public int getCount() {
		return mElements.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = mInflater.inflate(R.layout.adapter_treelist_widget_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.text = (TextView) view.findViewById(R.id.treelist_widget_item_text);
		holder.icon = (ImageView) view.findViewById(R.id.treelist_widget_item_icon);
		final TreeListWidgetModel element = mElements.get(position);
		int level = element.level; // 得到从第0开始的层级
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Level 0 is indented 5 dp; deeper rows get 15 dp per level plus 5 px added after
		// conversion, so level 2 gives dip2px(15) * 2 + 5 pixels.
		if (level == 0) {
			params.leftMargin = DensityUtil.dip2px(context, 5);
		} else {
			params.leftMargin = DensityUtil.dip2px(context, 15) * level + 5;
		}
		holder.icon.setLayoutParams(params);
		holder.text.setText(element.nodeName);
		// 是否是父节点 及是否富裕子集
		if (!element.isNodeCheck && !element.expanded) {
			// Collapsed branches show treeview_open and expanded ones treeview_cloes.
			holder.icon.setImageResource(R.drawable.treeview_open);
		} else if (!element.isNodeCheck && element.expanded) {
			holder.icon.setImageResource(R.drawable.treeview_cloes);
		} else if (element.isNodeCheck) {
			// Leaves keep an invisible icon so that their text lines up with branches at the same
			// level.
			holder.icon.setImageResource(R.drawable.treeview_open);
			holder.icon.setVisibility(View.INVISIBLE);
		}
		final int clickPosition = position;
		// Only the icon toggles expansion, and onExpandedItemClick ignores leaves.
		holder.icon.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onExpandedItemClick(clickPosition, element);
			}
		});
		if (isShowCheck == true) {
			holder.checkBox = (CheckBox) view.findViewById(R.id.treelist_widget_item_checkbox);
			holder.checkBox.setVisibility(View.VISIBLE);
			if (element.isCheck == true) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}

		view.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In multi-select mode a row tap flips the check of any node; otherwise only leaf
				// taps reach the listener, together with the whole tree.
				if (isShowCheck == true) {
					onCheckedChangeClick(element.isCheck == true ? false : true, element);
				} else {
					if (element.isNodeCheck == true) {
						mListener.onItemClick(element, mOldModels);
					}
				}
			}
		});
		return view;
	}

	/**
	 * @功能描述: 从构造好最新数据的树形集合中拿到
	 * @param dataPath
	 *            数据结构索引
	 * @param rootModels
	 *            BaseList集合
	 * @return
	 */
	private ArrayList<TreeListWidgetModel> getElementsArray(ArrayList<Integer> dataPath, ArrayList<TreeListWidgetModel> rootModels) {
		// Each index picks a node and steps into its children, so for [1, 2] the result is copied
		// from roots[1].children[2].children.
		ArrayList<TreeListWidgetModel> pathArray = rootModels;
		for (int i = 0; i < dataPath.size(); i++) {
			Integer path = dataPath.get(i);
			TreeListWidgetModel model = pathArray.get(path);
			pathArray = model.nodeChildList;
		}
		ArrayList<TreeListWidgetModel> nowPathArray = new ArrayList<TreeListWidgetModel>();
		// When the path ends on a missing or empty child list the result is empty; the copies take
		// isCheck from the tree, so rows expanded again show checks made while they were hidden.
		if (pathArray != null && pathArray.size() != 0) {
			for (TreeListWidgetModel oldModel : pathArray) {
				TreeListWidgetModel model = new TreeListWidgetModel();
				model.nodeName = oldModel.nodeName;
				model.nodeValue = oldModel.nodeValue;
				model.isCheck = oldModel.isCheck;
				model.isNodeCheck = oldModel.isNodeCheck;
				model.level = oldModel.level;
				model.expanded = oldModel.expanded;
				model.dataPath = oldModel.dataPath;
				nowPathArray.add(model);
			}
		}
		return nowPathArray;
	}

	/** 展开或折叠父节点 **/
	public void onExpandedItemClick(int pos, TreeListWidgetModel model) {
		// Leaves are ignored.
		if (model.isNodeCheck == false) {
			if (model.expanded == true) // 如果展开了就折叠并且删除子元素
			{
				model.expanded = false;
				int showModelSize = mElements.size();
				ArrayList<TreeListWidgetModel> removeList = new ArrayList<TreeListWidgetModel>();
				// The rows right after the clicked node that are deeper than it are its visible
				// descendants, and the first row at its level or above ends the scan. For example,
				// level 0 at row 2 with row 3 at level 1, row 4 at level 2 and row 5 at level 0
				// removes rows 3 and 4.
				for (int i = pos + 1; i < showModelSize; i++) {
					TreeListWidgetModel removeElementModel = mElements.get(i);
					if (model.level >= removeElementModel.level) {
						break;
					} else {
						removeElementModel.expanded = false;
						removeList.add(removeElementModel);
					}
				}
				mElements.removeAll(removeList);
			} else {
				model.expanded = true;
				// Only direct children are inserted, from pos + 1 onward in tree order;
				// grandchildren appear once their own parent is expanded.
				ArrayList<TreeListWidgetModel> newDataList = getElementsArray(model.dataPath, mOldModels); // 返回最新的数据集合
				for (int i = 1; i <= newDataList.size(); i++) {
					TreeListWidgetModel otherModel = newDataList.get(i - 1);
					mElements.add(pos + i, otherModel);
				}
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * @功能描述: 按数据结构索引同步选中状态
	 * @param isCheck
	 *            是否操作是选中
	 * @param elementModel
	 *            当前control所在Item
	 * @param oldModels
	 *            构造树形的集合
	 * @param showModels
	 *            显示当前Itemview的集合
	 */
	private void setElementsArray(boolean isCheck, TreeListWidgetModel elementModel, ArrayList<TreeListWidgetModel> oldModels,
			ArrayList<TreeListWidgetModel> showModels) {
		// Both branches leave pathArray at the clicked node's child list, which the cascade at the
		// end uses.
		ArrayList<TreeListWidgetModel> pathArray = oldModels;
		ArrayList<Integer> dataPath = elementModel.dataPath; //得到当前元素节点所在的树形关系
		if (!isCheck) // 如果不是选中的
		{
			for (int i = 0; i < dataPath.size(); i++) {
				Integer path = dataPath.get(i);
				TreeListWidgetModel model = pathArray.get(path);
				pathArray = model.nodeChildList;
			}
			// 这里应该判断点击的item的同级别其他Item的状态如果都为不选中则父也不选择否则要选择父
			for (int i = dataPath.size() - 1; i >= 0; i--) { // 循环遍历由末尾到开头
				int lastLevel = dataPath.get(i);

				int isExistMany = 0;
				// Descends to the sibling list at depth i: the roots for i = 0, otherwise the
				// children of the ancestor at depth i - 1.
				ArrayList<TreeListWidgetModel> temPathArray = oldModels;
				for (int m = 0; m < i; m++) {
					Integer path = dataPath.get(m);
					TreeListWidgetModel model = temPathArray.get(path);
					temPathArray = model.nodeChildList;
				}

				for (int j = 0; j < temPathArray.size(); j++) {
					TreeListWidgetModel pathModel = temPathArray.get(j);
					int lastNumber = pathModel.dataPath.size() - 1;
					// Siblings share the parent path, so the last index alone identifies the node
					// on the path.
					if (pathModel.dataPath.get(lastNumber) == lastLevel) { // 如果判断出为Item同级联的状态
						pathModel.isCheck = false; // 设置父元素isCheckFalse
						for (TreeListWidgetModel showModel : showModels) { // 从当前显示集合中找到的操作ckeck元素
							if (pathModel.dataPath.equals(showModel.dataPath)) // 如果节点链相等则找到目标
							{
								showModel.isCheck = false; // 设置父元素isCheckFalse
								break;
							}
						}
					}
					// The count is taken after the path node is cleared, so only other checked
					// siblings keep the walk from going up.
					isExistMany = pathModel.isCheck == true ? isExistMany + 1 : isExistMany;
				}

				if (isExistMany > 0) // 如果元素是选中状态则跳出操作
				{
					break;
				}
			}
		} else {
			// Checking marks the clicked node and every ancestor on its path, both in the tree and
			// in the visible row whose path equals each prefix.
			ArrayList<Integer> temPathList = new ArrayList<Integer>();
			for (int i = 0; i < dataPath.size(); i++) {
				Integer path = dataPath.get(i);
				temPathList.add(path);
				TreeListWidgetModel model = pathArray.get(path);
				model.isCheck = true;// 选中状态
				pathArray = model.nodeChildList;
				for (TreeListWidgetModel showModel : showModels) { // 从当前显示集合中找到的操作ckeck元素
					if (temPathList.equals(showModel.dataPath)) // 从上至下判断如果一个元素是父则设置所有
					{
						showModel.isCheck = true;
						break;
					}
				}
			}
		}

		// This is null for a node without children; otherwise the new state goes to every
		// descendant in the tree and to the visible rows under the clicked node.
		if (pathArray != null) {
			setOldChildElementsArray(isCheck, pathArray);
			setShowChildElementsArray(isCheck, dataPath, showModels);
		}

	}

	/**
	 * @功能描述: 把当前显示Item中ischeck状态跟子类一样
	 * @param isCheck
	 *            是否选中
	 * @param dataPath
	 *            子类数据结构
	 * @param showModels
	 *            显示集合
	 */
	private void setShowChildElementsArray(boolean isCheck, ArrayList<Integer> dataPath, ArrayList<TreeListWidgetModel> showModels) {
		// Paths are joined with a comma after each index, so [0,1] gives "0,1,". Rows whose string
		// starts with it, like [0,1,3] giving "0,1,3,", take the state, and so does the node itself.
		StringBuffer pathBuffer = new StringBuffer();
		for (int i = 0; i < dataPath.size(); i++) {
			Integer path = dataPath.get(i);
			pathBuffer.append(path).append(',');
		}
		for (TreeListWidgetModel model : showModels) {
			StringBuffer itemPathBuffer = new StringBuffer();
			for (int i = 0; i < model.dataPath.size(); i++) {
				Integer path = model.dataPath.get(i);
				itemPathBuffer.append(path).append(',');
			}
			// The trailing comma keeps [0, 1] from matching [0, 10], because "0,10," does not
			// start with "0,1,".
			if (itemPathBuffer.indexOf(pathBuffer.toString()) == 0) {
				model.isCheck = isCheck;
			}
		}
	}

	/**
	 * @功能描述: 所有子集类的类状态跟父类同步
	 * @param isCheck
	 * @param models
	 *            子集类
	 */
	private void setOldChildElementsArray(boolean isCheck, ArrayList<TreeListWidgetModel> models) {
		// Recurses into branches only, so every node below the starting list gets the state.
		for (TreeListWidgetModel model : models) {
			model.isCheck = isCheck;
			if (!model.isNodeCheck) {
				setOldChildElementsArray(isCheck, model.nodeChildList);
			}
		}
	}

	/**
	 * @功能描述: check按钮事件 为选中所触发的事件
	 * @param isCheck
	 *            是否为选中
	 * @param elementModel
	 *            当前所在的item 模块
	 */
	public void onCheckedChangeClick(boolean isCheck, TreeListWidgetModel elementModel) {
		// Both the tree and the visible rows are updated through setElementsArray before the
		// redraw.
		setElementsArray(isCheck, elementModel, mOldModels, mElements);
		notifyDataSetChanged();
	}

	// A new holder is created on each getView call and is not stored on the view.
	class ViewHolder {
		public TextView text;
		public ImageView icon;
		public CheckBox checkBox;
	}

	/**
	 * @功能描述: 得到单个组件项点击事件
	 * @param listener
	 */
	public void setOnItemSwitchClickListener(OnItemSwitchClickListener listener) {
		mListener = listener;
	}

	// Single-select callback that receives the tapped leaf and the full tree.
	public interface OnItemSwitchClickListener {
		public abstract void onItemClick(TreeListWidgetModel elementModel, ArrayList<TreeListWidgetModel> mShowModels);
	}
}
