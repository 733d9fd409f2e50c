package com.garrivan.erp.app.otheractivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.treelistselect.TreeListWidgetActivity;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.MISTreeListWidgetAdapter;
import com.garrivan.erp.app.model.MISTreeViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 树形选择界面（OA发送对象、代发机构、审批节点）
 * The app's tree select. It receives through setToTransmitData the tree that OA_GetTree_Public
 * returned, after putNewJsonValue tagged it: maps with "pName" (name), "id" (value), "pid"
 * (parent), the string flags "expanded", "isCheck", "isNodeCheck" ("true" on leaves) and the
 * children in "Thelower". Intent extras: "setTreeTitle" the title, "isShowCheck" "1" for
 * check boxes (any other value picks one leaf), "setObject" the key the result goes back with.
 * Result with check boxes: a map with "selectData", the checked leaves' ids joined by commas, and
 * "selectDataName", their names each followed by a comma. Result of a pick: the list of node maps
 * from the root down to the picked leaf.
 */
public class ERPTreeListWidgetActivity extends TreeListWidgetActivity implements MISTreeListWidgetAdapter.OnItemSwitchClickListener {

	private ListView mListView;
	private MISTreeListWidgetAdapter mTreeAdapter;
	/**
	 * The tree as received; a pick returns its maps.
	 */
	private ArrayList<HashMap<String, Object>> mTreeList;
	private boolean isShowCheck;
	private String setObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base screen sets its layout here, which already delivers the tree to
		// onActivityReceive.
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("setTreeTitle");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityReceive(Object object) {
		// Replaces the library's reading of a web page's tree; this screen gets the app's list of
		// maps instead.
		isShowCheck = "1".equals(getIntent().getStringExtra("isShowCheck"));
		setObject = getIntent().getStringExtra("setObject");
		if (isShowCheck) {
			setNavigationRightBtn("确定");
		}

		mTreeList = (ArrayList<HashMap<String, Object>>) object;
		if (mTreeList == null) {
			mTreeList = new ArrayList<HashMap<String, Object>>();
		}
		ArrayList<MISTreeViewModel> treeModels = mapListToTreeList(mTreeList, 0, new ArrayList<Integer>());

		mTreeAdapter = new MISTreeListWidgetAdapter(this, treeModels, isShowCheck);
		mTreeAdapter.setOnItemSwitchClickListener(this);
		mListView = (ListView) findViewById(R.id.treelist_widget_list);
		mListView.setAdapter(mTreeAdapter);
	}

	/**
	 * 服务器树形数据转换为树形组件数据
	 * Each node gets its level and its own copy of the index path from the root, e.g. the second
	 * child of the first root gets [0, 1] at level 1.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<MISTreeViewModel> mapListToTreeList(ArrayList<HashMap<String, Object>> mapList, int level, ArrayList<Integer> dataPath) {
		ArrayList<MISTreeViewModel> modelList = new ArrayList<MISTreeViewModel>();
		for (int i = 0; i < mapList.size(); i++) {
			HashMap<String, Object> map = mapList.get(i);
			MISTreeViewModel model = new MISTreeViewModel();
			model.nodeName = getMapString(map, "pName");
			model.nodeValue = getMapString(map, "id");
			model.pId = getMapString(map, "pid");
			model.isCheck = "true".equals(getMapString(map, "isCheck"));
			model.isNodeCheck = "true".equals(getMapString(map, "isNodeCheck"));
			model.expanded = "true".equals(getMapString(map, "expanded"));
			model.level = level;
			ArrayList<Integer> childDataPath = new ArrayList<Integer>();
			childDataPath.addAll(dataPath);
			childDataPath.add(i);
			model.dataPath = childDataPath;
			Object children = map.get("Thelower");
			if (!model.isNodeCheck && children instanceof ArrayList) {
				model.nodeChildList = mapListToTreeList((ArrayList<HashMap<String, Object>>) children, level + 1, childDataPath);
			}
			modelList.add(model);
		}
		return modelList;
	}

	private String getMapString(HashMap<String, Object> map, String key) {
		Object value = map.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * 确定：返回选中的对象
	 */
	@Override
	protected void onClickNavigationRight(View v) {
		StringBuffer selectData = new StringBuffer();
		StringBuffer selectDataName = new StringBuffer();
		getSelectData(mTreeAdapter.getTreeList(), selectData, selectDataName);
		if (selectData.length() > 0) {
			// "a,b," becomes "a,b"; the names keep their last comma, which the callers drop.
			selectData.deleteCharAt(selectData.length() - 1);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("selectData", selectData.toString());
			map.put("selectDataName", selectDataName.toString());
			setBackTransmitData(map, setObject);
			finish();
		} else {
			CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
			builder.setMessage("您没有选择任何对象，请选择对象");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Only checked leaves add their value and name, each followed by a comma; other nodes only
	 * pass on to their children.
	 */
	private void getSelectData(ArrayList<MISTreeViewModel> modelList, StringBuffer selectData, StringBuffer selectDataName) {
		if (modelList == null) {
			return;
		}
		for (MISTreeViewModel model : modelList) {
			if (model.isNodeCheck) {
				if (model.isCheck) {
					selectData.append(model.nodeValue).append(",");
					selectDataName.append(model.nodeName).append(",");
				}
			} else {
				getSelectData(model.nodeChildList, selectData, selectDataName);
			}
		}
	}

	/**
	 * 单选：返回从根节点到选中节点的路径
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(MISTreeViewModel model, ArrayList<MISTreeViewModel> models) {
		ArrayList<HashMap<String, Object>> pathList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> levelList = mTreeList;
		// dataPath [2, 0] gives root 2, then its child 0.
		for (Integer index : model.dataPath) {
			HashMap<String, Object> map = levelList.get(index);
			pathList.add(map);
			Object children = map.get("Thelower");
			if (children instanceof ArrayList) {
				levelList = (ArrayList<HashMap<String, Object>>) children;
			}
		}
		setBackTransmitData(pathList, setObject);
		finish();
	}
}
