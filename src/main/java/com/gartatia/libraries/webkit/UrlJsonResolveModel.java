/*
 * Holds the command decoded from a link's JSON: a few plain strings plus optional nested actions
 * for entering a page, returning, downloading, uploading and a tree menu. The constructor walks
 * every key and dispatches the known ones to setters. Each nested value arrives as JSON text and
 * is parsed again by its setter into an inner model. postParas is rebuilt from a JSON object into
 * key=value pairs joined by &. Unknown keys are ignored, and keys are matched case-sensitively.
 */
package com.gartatia.libraries.webkit;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlJsonResolveModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Raw JSON text of the whole command, kept as received.
	 */
	public String json;
	public String type;// 类型（备用）
	public String title;// 标题
	public String url;// 创建URL
	public String postParas;// POST参数
	public UrlJsonResolveEnterModel enter;// 下一页
	public UrlJsonResolveReturnModel return_;// 返回
	public UrlJsonResolveDownModel down;// 下载
	public UrlJsonResolveUpModel upload;// 上传
	public UrlJsonResolveTreeMenuModel treeMenu;// 树状下拉菜单

	@SuppressWarnings("rawtypes")
	public UrlJsonResolveModel(JSONObject json) throws JSONException {
		// getString returns nested objects and numbers as text, which is why every setter takes a
		// String and parses nested values again.
		this.json = json.toString();
		// 获取json中所有key键
		for (Iterator iterator = json.keys(); iterator.hasNext();) {
			String key = (String) iterator.next();
			String value = json.getString(key);

			if (key.equals("type")) {// 类型
				this.type = value;
			} else if (key.equals("title")) {
				this.title = value;// 标题
			} else if (key.equals("url")) {
				this.url = value;// URL链接
			} else if (key.equals("postParas")) {
				this.setPostParas(value);// POST参数
			} else if (key.equals("Enter")) {
				this.setEnter(value);// JUMP
			} else if (key.equals("Return")) {
				this.setReturn_t(value);// RETURN
			} else if (key.equals("Down")) {
				this.setDown(value);// Down
			} else if (key.equals("UpLoad")) {
				this.setUpLoad(value);// UpLoad
			} else if (key.equals("TreeMenu")) {
				this.setTreeMenu(value);// TreeMenu
			}
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPostParas() {
		return postParas;
	}

	/** 生成POST参数拼接 */
	public void setPostParas(String postParas) {
		// Null or empty input leaves the current value untouched. Invalid JSON or an empty object
		// sets postParas to null. For {"a":"1","b":"x y"} the result is a=1&b=x y, in the order
		// keys() yields, with no URL encoding.
		if (postParas != null && postParas.length() > 0) {
			String postParasStr = null;
			try {
				JSONObject json = new JSONObject(postParas);
				// 遍历数据key键
				for (Iterator<?> iterator = json.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					String value = json.getString(key);
					postParasStr = (postParasStr == null ? "" : postParasStr) + key + "=" + value + "&";
				}
				if (postParasStr != null && postParasStr.length() > 0) {
					// 去掉末尾的"&"
					postParasStr = postParasStr.substring(0, postParasStr.length() - 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.postParas = postParasStr;
		}
	}

	/**
	 * Returns the model filled by setEnter.
	 */
	public UrlJsonResolveEnterModel getJump() {
		return enter;
	}

	public void setEnter(String jump) {
		UrlJsonResolveEnterModel model = null;
		// The model exists before its keys are read, so a missing key leaves a partly filled model
		// in the field. Only text that is not JSON at all leaves the field null. The other nested
		// setters behave the same way.
		try {
			JSONObject json = new JSONObject(jump);
			model = new UrlJsonResolveEnterModel();
			model.functionA = json.getString("functionA");
			model.functionB = json.getString("functionB");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.enter = model;
	}

	public UrlJsonResolveReturnModel getReturn_t() {
		return return_;
	}

	public void setReturn_t(String return_t) {
		UrlJsonResolveReturnModel model = null;
		try {
			JSONObject json = new JSONObject(return_t);
			model = new UrlJsonResolveReturnModel();
			model.title = json.getString("title");
			model.functionA = json.getString("functionA");
			model.functionB = json.getString("functionB");
			// destroyNumbers stays a string even when the JSON holds a number.
			model.destroyNumbers = json.getString("destroyNumbers");
			model.alertStr = json.getString("alertStr");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.return_ = model;
	}

	public UrlJsonResolveDownModel getDown() {
		return down;
	}

	public void setDown(String down) {
		UrlJsonResolveDownModel model = null;
		try {
			JSONObject json = new JSONObject(down);
			model = new UrlJsonResolveDownModel();
			model.fileName = json.getString("fileName");
			model.filePath = json.getString("filePath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.down = model;
	}

	public UrlJsonResolveUpModel getUpload() {
		return upload;
	}

	public void setUpLoad(String upload) {
		UrlJsonResolveUpModel model = null;
		try {
			JSONObject json = new JSONObject(upload);
			model = new UrlJsonResolveUpModel();
			model.extension = json.getString("extension");
			model.numberType = json.getString("numberType");
			model.functionA = json.getString("functionA");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.upload = model;
	}

	public UrlJsonResolveTreeMenuModel getTreeMenu() {
		return treeMenu;
	}
	
	/**
	 * The parameter holds the TreeMenu JSON text. treeData keeps any nested structure as JSON
	 * text.
	 */
	public void setTreeMenu(String upload) {
		UrlJsonResolveTreeMenuModel model = null;
		try {
			JSONObject json = new JSONObject(upload);
			model = new UrlJsonResolveTreeMenuModel();
			model.type = json.getString("type");
			model.treeData = json.getString("treeData");
			model.functionA = json.getString("functionA");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.treeMenu = model;
	}

	// 下一页，返回，下载，文件上传，树状菜单 实体
	public class UrlJsonResolveEnterModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public String transmitData;// 传递数据
		public String functionA;// 操作过程中调用的函数名
		public String functionB;// 操作过程中调用的函数名
	}

	public class UrlJsonResolveReturnModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public String transmitData;// 传递数据
		public String title;// 标题
		public String functionA;// 操作过程中调用的函数名
		public String functionB;// 操作过程中调用的函数名
		public String destroyNumbers;// 销毁层数
		public String alertStr;// 返回时候的提示
	}

	public class UrlJsonResolveDownModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public String transmitData;// 传递数据
		public String fileName;// 文件名
		public String filePath;// 文件路径
	}
	
	public class UrlJsonResolveUpModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public String extension;// 格式限制
		public String numberType;// 获取数量选择模式
		public String functionA;// 操作过程中调用的函数名
	}
	
	public class UrlJsonResolveTreeMenuModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String type;//类型
		public String treeData;
		public String functionA;// 操作过程中调用的函数名
	}
}
