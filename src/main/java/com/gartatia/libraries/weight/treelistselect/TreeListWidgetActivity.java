/*
 * Shows a tree of selectable objects decoded from a Base64 JSON array, then passes the choice to
 * setBackTransmitData and finishes. onActivityReceive decodes the tree into nested
 * TreeListWidgetModel lists, each node tagged with its depth and index path, and hands them to
 * TreeListWidgetAdapter through setTreeAdapter. When the tree menu type is "1", rows carry
 * checkboxes and the right navigation button packs every checked leaf plus the re-encoded tree
 * into the result. Otherwise a tap on a leaf reaches onItemClick, which returns that leaf at once.
 * Both paths write the tree back with ListArrayToJSONArray, the inverse of JSONArrayToListArray.
 */
package com.gartatia.libraries.weight.treelistselect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.webkit.UrlJsonResolveModel;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.library.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:树形组件加载界面
 */
@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
public class TreeListWidgetActivity extends AbstractNavigationActivity implements TreeListWidgetAdapter.OnItemSwitchClickListener {

	private ListView mListView;
	// Created by setTreeAdapter; it stays null when no tree was decoded, and then the confirm
	// button does nothing.
	private TreeListWidgetAdapter mTreeViewAdapter;
	// Tree menu part of the received data; its functionA goes out with the multi-select result,
	// and the whole model goes out with the single-select one.
	private UrlJsonResolveModel.UrlJsonResolveTreeMenuModel mTreeMenuModel;
	// Whole received model; its json string is parsed again on confirm so the new treeData can be
	// written into its TreeMenu object.
	private UrlJsonResolveModel oldAllDataModel;
	// True when the tree menu type is "1": checkboxes are shown, the confirm button appears and
	// row taps toggle checks instead of picking a leaf.
	private boolean isShowCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treelist_widget);
		this.setTitle("选择对象");
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	protected void onActivityReceive(Object object) {
		UrlJsonResolveModel modl = (UrlJsonResolveModel) object;
		// A null model or a missing treeMenu leaves the screen with no adapter.
		if (modl != null) {
			oldAllDataModel = modl;
			UrlJsonResolveModel.UrlJsonResolveTreeMenuModel model = modl.treeMenu;
			if (model != null) {
				mTreeMenuModel = model;
				isShowCheck = model.type.equals("1") == true ? true : false;
				if (isShowCheck == true) {
					setNavigationRightBtn("确定");
				}
				String jsonBase64 = model.treeData;
				if (!TextUtils.isEmpty(jsonBase64)) {
					try {
						// Base64.decode throws IllegalArgumentException on bad input; it is caught
						// below with the JSON and encoding errors, and any of them leaves the list
						// without an adapter.
						byte[] jsonDataByte = Base64.decode(jsonBase64, Base64.DEFAULT);
						String jsonData = new String(jsonDataByte, "UTF-8");
						ArrayList<Integer> childDataPath = new ArrayList<Integer>();
						JSONArray jsonArray = new JSONArray(jsonData);
						// Roots start at level 0 with an empty path, so the first root's path is
						// [0].
						ArrayList<TreeListWidgetModel> mJsonList = JSONArrayToListArray(jsonArray, 0, childDataPath);
						setTreeAdapter(mJsonList, isShowCheck);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	protected void onClickNavigationRight(View v) {
		if (mTreeViewAdapter == null) {
			return;
		}
		try {
			// This is the full tree with the check states the adapter has kept, not only the
			// visible rows.
			ArrayList<TreeListWidgetModel> mShowModels = mTreeViewAdapter.getTreeList();
			// Each checked leaf value is followed by a comma, so leaves "a" and "b" give "a,b,"
			// and the trailing comma is cut to leave "a,b".
			StringBuffer selectData = ListArrayToString(mShowModels);
			if (selectData.length() > 0) {
				selectData.deleteCharAt(selectData.length() - 1);
			}
			if (selectData != null && selectData.length() > 0) {
				String jsonDataStr = ListArrayToJSONArray(mShowModels).toString();

				// Base64.DEFAULT breaks its output into lines; the encoded tree replaces treeData
				// inside the TreeMenu object of the originally received JSON.
				byte[] jsonBase4Dta = Base64.encode((jsonDataStr).getBytes(), Base64.DEFAULT);
				String jsonBase4Str = new String(jsonBase4Dta);

				JSONObject jsonObject = new JSONObject(oldAllDataModel.json);
				jsonObject.getJSONObject("TreeMenu").put("treeData", jsonBase4Str);
				String replaceJsonStr = new String(jsonObject.toString());
				byte[] newJsonBase4 = Base64.encode(replaceJsonStr.replaceAll("\\\n", "").getBytes(), Base64.DEFAULT);
				String newJsonBase4Str = new String(newJsonBase4);
				newJsonBase4Str = newJsonBase4Str.replaceAll("\\\n", "");
				String treeMenuStr = "js-calls://" + newJsonBase4Str;
				// The result list holds, in this order, the encoded string, the comma-joined
				// selected values and functionA.
				LinkedList<Object> mLinkedList = new LinkedList<Object>();
				mLinkedList.add(treeMenuStr);
				mLinkedList.add(selectData.toString());
				mLinkedList.add(mTreeMenuModel.functionA);
				setBackTransmitData(mLinkedList);
				finish();
			} else {
				// Nothing is checked, so a dialog asks for a selection and the screen stays open.
				CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(TreeListWidgetActivity.this);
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(TreeListWidgetModel elementModel, ArrayList<TreeListWidgetModel> mShowModels) {
		// The adapter calls this in single-select mode when a leaf row is tapped; the result is
		// the plain JSON of the whole tree (not Base64 here), the leaf's nodeValue and the tree
		// menu model.
		if (elementModel != null) {

			try {
				LinkedList<Object> mLinkedList = new LinkedList<Object>();
				mLinkedList.add(ListArrayToJSONArray(mShowModels).toString());
				mLinkedList.add(elementModel.nodeValue);
				mLinkedList.add(mTreeMenuModel);
				setBackTransmitData(mLinkedList);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			new AlertDialog.Builder(TreeListWidgetActivity.this).setTitle("温馨提示").setMessage("您没有选择任何对象，请选择对象").setPositiveButton("知道了", null).show();
		}

	}

	/**
	 * 集合根据 通过对比选中的元素 然后遍历整棵树 得到选中的ID
	 * 
	 * @param mJsonList
	 * @return
	 */
	public StringBuffer ListArrayToString(ArrayList<TreeListWidgetModel> mJsonList) {
		// Depth-first walk: a node with isNodeCheck set counts as a leaf and adds its value when
		// checked, while any other node adds nothing itself and recurses into nodeChildList, so
		// branch values never appear.
		StringBuffer selectNode = new StringBuffer();
		for (int i = 0; i < mJsonList.size(); i++) {
			TreeListWidgetModel model = mJsonList.get(i);
			if (model.isNodeCheck == true && model.isCheck == true) {
				selectNode.append(model.nodeValue);
				selectNode.append(",");
			}
			if (model.isNodeCheck == false) {
				ArrayList<TreeListWidgetModel> mChildList = model.nodeChildList;
				StringBuffer dataInfo = ListArrayToString(mChildList);
				selectNode.append(dataInfo);
			}
		}
		return selectNode;
	}

	/**
	 * 集合数据转换为JSon字符串
	 * 
	 * @param mJsonList
	 * @return
	 * @throws JSONException
	 */
	private JSONArray ListArrayToJSONArray(ArrayList<TreeListWidgetModel> mJsonList) throws JSONException {
		// Writes the same four keys JSONArrayToListArray reads, adding nodeChildList only for
		// branches; level, dataPath and expanded are not written because parsing rebuilds them.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < mJsonList.size(); i++) {
			JSONObject jsObject = new JSONObject();
			TreeListWidgetModel model = mJsonList.get(i);
			jsObject.put("nodeName", model.nodeName);
			jsObject.put("nodeValue", model.nodeValue);
			jsObject.put("isCheck", model.isCheck);
			jsObject.put("isNodeCheck", model.isNodeCheck);
			if (model.isNodeCheck == false) {
				JSONArray childJSONArray = ListArrayToJSONArray(model.nodeChildList);
				jsObject.put("nodeChildList", childJSONArray);
			}
			jsonArray.put(jsObject);
		}
		return jsonArray;
	}

	/**
	 * JSON数组转换成为集合
	 */
	private ArrayList<TreeListWidgetModel> JSONArrayToListArray(JSONArray jsonArray, final int level, ArrayList<Integer> dataPath) throws JSONException {
		// dataPath lists the index taken at each depth from the roots: the third child of the
		// second root gets [1, 2] and level 1.
		ArrayList<TreeListWidgetModel> mJsonList = new ArrayList<TreeListWidgetModel>(0);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			TreeListWidgetModel model = new TreeListWidgetModel();
			model.nodeName = jsonObject.getString("nodeName");
			model.nodeValue = jsonObject.getString("nodeValue");
			model.isCheck = jsonObject.getBoolean("isCheck");
			model.isNodeCheck = jsonObject.getBoolean("isNodeCheck");
			model.level = level;
			// Each node gets a fresh copy of its parent's path, so siblings never share one list
			// that keeps growing.
			ArrayList<Integer> childDataPath = new ArrayList<Integer>();
			childDataPath.addAll(dataPath);
			childDataPath.add(i);
			model.dataPath = childDataPath;
			if (model.isNodeCheck == false) {
				// A branch without nodeChildList throws JSONException, which drops the whole tree
				// in onActivityReceive.
				JSONArray childJsonArray = jsonObject.getJSONArray("nodeChildList");
				ArrayList<TreeListWidgetModel> childList = JSONArrayToListArray(childJsonArray, level + 1, childDataPath);
				model.nodeChildList = childList;
			}
			mJsonList.add(model);
		}
		return mJsonList;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 构造树状图 **/
	public void setTreeAdapter(ArrayList<TreeListWidgetModel> showList, boolean isShowCheck) {
		// Must run after setContentView because the list view is looked up here; the activity
		// registers itself for leaf taps.
		this.isShowCheck = isShowCheck;
		mTreeViewAdapter = new TreeListWidgetAdapter(this, showList, isShowCheck);
		mTreeViewAdapter.setOnItemSwitchClickListener(this);
		mListView = (ListView) findViewById(R.id.treelist_widget_list);
		mListView.setAdapter(mTreeViewAdapter);
	}
}
