/*
 * Screen for composing an office document and sending it. The user picks recipients from a
 * server-loaded tree, a document type from a server list, a validity deadline, one .doc/.docx
 * original and any number of attachments, then confirms with the navigation button. Picker results
 * return through onActivityResult(Object, Object), keyed by setObject, setOriginala or setAnnex,
 * and fill the text fields and the two adapter-backed lists. On confirm the fields are checked,
 * the type name is mapped back to its id through briefcasesTypeList, and the data is posted as
 * JSON strings to OA_DocumentSend.
 */
package com.garrivan.erp.app.office_automatic;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.service.uploadfile.UploadFileModel;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.OABriefcaseAnnexAdaper;
import com.garrivan.erp.app.office_automatic.adapter.OABriefcaseOriginalAdaper;
import com.garrivan.erp.app.office_automatic.model.OABriefcaseUploadModel;
import com.garrivan.erp.app.otheractivity.ERPTreeListWidgetActivity;
import com.garrivan.erp.app.otheractivity.UploadFileRewriteActivity;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.CustomDialogHelper;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建公文界面
 */
public class OABriefcasesUploadActivity extends OAAbstractNavigationActivity
		implements OABriefcaseOriginalAdaper.OnOriginalDeleteFileLinister,
		OABriefcaseAnnexAdaper.OnAnnexDeleteFileLinister,
		View.OnFocusChangeListener, View.OnClickListener {

	/**
	 * Key for the recipient result. It is sent as the "setObject" extra and compared in
	 * onActivityResult to route the tree screen's answer.
	 */
	private final static String setObject = "1009"; // 设置发送对象
	/**
	 * Handed to setToTransmitData before the original picker opens; onActivityResult compares it
	 * as a string ("2") to route the file result.
	 */
	private static final int setOriginala = 2; // 设置公文原件标识
	private static final int setAnnex = 3; // 设置附件标识
	private EditText fsdEditText; // 发送对象
	private EditText gwlxEditText; // 公文类型
	private EditText gwmcEditText; // 公文名称
	private EditText timeEditText; // 有效时限
	private EditText bzEditText;// 备注
	private ListView listView_gwyj;// 公文原件
	private ListView listView_fj;// 附件
	private ImageView gwyjImageView;// 公文原件控件;
	private ImageView fjImageView;// 附件控件;

	private OABriefcaseOriginalAdaper originaladApter; // 公文原件适配器
	private OABriefcaseAnnexAdaper annexAdaper; // 附件适配器

	private ArrayList<OABriefcaseUploadModel> originalalist; // 公文原件
	private ArrayList<OABriefcaseUploadModel> annexlist; // 附件

	/**
	 * Holds the selectData string from the tree result and is sent unchanged as postidList. It is
	 * set in the same branch that fills fsdEditText, so a non-empty recipient field implies it was
	 * assigned.
	 */
	private String postidStr; // 岗位ID，发送对象使用
	private String userid;

	/**
	 * Shared by both lookup requests; each lookup click replaces it with a new dialog, which the
	 * matching callback or stopSelf dismisses.
	 */
	private Dialog mProgressDialog;

	/**
	 * Only the "mc" names, built in the same order as briefcasesTypeList so the wheel shows one
	 * entry per loaded type.
	 */
	private ArrayList<String> XXJBArray; // 公文类型列表(对话框)
	/**
	 * Full type maps, including "id", kept so findOfficiaTypeIdByName can turn the chosen name
	 * back into an id at send time.
	 */
	private ArrayList<HashMap<String, Object>> briefcasesTypeList; // 公文类型列表

	public static void startIntent(Activity context) {
		context.startActivity(new Intent(context,
				OABriefcasesUploadActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_documentupload);
		setTitle("新建公文");
		setNavigationRightBtn("确定");
		// 用户id
		UserInfoModel userInfoModle = SaveUserInfoHelper
				.getUserInfo(OABriefcasesUploadActivity.this);
		// Read once at creation and sent as "userid" with both the recipient-tree and send
		// requests.
		userid = userInfoModle.getId();

		initView();
	}

	public void initView() {
		fsdEditText = (EditText) this
				.findViewById(R.id.activity_documentupload_fsdx);
		gwlxEditText = (EditText) this
				.findViewById(R.id.activity_documentupload_gwlx);
		gwmcEditText = (EditText) this
				.findViewById(R.id.activity_documentupload_gwmc);
		timeEditText = (EditText) this
				.findViewById(R.id.activity_documentupload_yxsx);
		bzEditText = (EditText) this
				.findViewById(R.id.activity_documentupload_beizhu);
		// TYPE_NULL stops typing into these three pick-only fields; they are filled by the dialogs
		// and pickers opened from onClick.
		gwlxEditText.setInputType(InputType.TYPE_NULL);
		timeEditText.setInputType(InputType.TYPE_NULL);
		fsdEditText.setInputType(InputType.TYPE_NULL);

		gwmcEditText.setText("");
		bzEditText.setText("");
		gwlxEditText.setOnClickListener(this);
		timeEditText.setOnClickListener(this);
		fsdEditText.setOnClickListener(this);
		gwlxEditText.setOnFocusChangeListener(this);
		timeEditText.setOnFocusChangeListener(this);
		fsdEditText.setOnFocusChangeListener(this);

		// 公文原件
		listView_gwyj = (ListView) findViewById(R.id.DocumentUpload_listView_gwyj);
		originaladApter = new OABriefcaseOriginalAdaper(this);
		listView_gwyj.setAdapter(originaladApter);
		originaladApter.setOnOriginalDeleteFileLinister(this);

		// 附件
		listView_fj = (ListView) findViewById(R.id.DocumentUpload_listView_fj);
		annexAdaper = new OABriefcaseAnnexAdaper(this);
		listView_fj.setAdapter(annexAdaper);
		annexAdaper.setOnAnnexDeleteFileLinister(this);

		// 获取当前时间，精确到分钟
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sDateFormat.format(new Date());
		timeEditText.setText(date);

		gwyjImageView = (ImageView) findViewById(R.id.DocumentUpload_addgwyj_ImageView);
		fjImageView = (ImageView) findViewById(R.id.DocumentUpload_addfj_ImageView);
		gwyjImageView.setOnClickListener(this);
		fjImageView.setOnClickListener(this);

	}

	/**
	 * 添加公文原件删除按钮监听
	 */
	@Override
	public void onOriginalDeleteClick(int position) {
		originalalist.remove(0);
		originaladApter.notifyDataSetChanged();
	}

	/**
	 * 添加附件删除按钮监听
	 */
	@Override
	public void onAnnexDeleteClick(int position) {
		annexlist.remove(position);
		annexAdaper.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Routes taps: recipient field to the tree lookup, type field to the type lookup, deadline
		// field to a date picker, and the two add icons to the file pickers.
		switch (v.getId()) {
		case R.id.activity_documentupload_fsdx:
			setSendObject();
			break;

		case R.id.activity_documentupload_gwlx:
			// 显示进度框
			mProgressDialog = ProgressDialogWidget.createLoadingDialog(this,
					"正在加载数据");
			mProgressDialog.show();
			SelDocumentTypePublic();
			break;

		case R.id.activity_documentupload_yxsx:
			// The picker starts from the field's current text and writes the chosen value back
			// into timeEditText.
			CustomDialogHelper.datePickerDialog(this, timeEditText,
					timeEditText.getText().toString());
			break;

		case R.id.DocumentUpload_addgwyj_ImageView:
			// 判断原件数量，如果控件已经有1个，不允许在添加
			ArrayList<OABriefcaseUploadModel> originalalist = originaladApter
					.getArrayList();
			if (originalalist.size() >= 1) {
				Toast.makeText(this, "只能添加一个原件!", Toast.LENGTH_SHORT).show();
				return;
			}
			getBrowseOriginal();
			break;

		case R.id.DocumentUpload_addfj_ImageView:
			getBrowseAnnex();
			break;

		default:
			break;
		}

	}

	private void setSendObject() {
		// 显示进度框
		mProgressDialog = ProgressDialogWidget.createLoadingDialog(this,
				"正在加载数据");
		mProgressDialog.show();

		GetTreePublic(); // 请求发送对象
	}

	/**
	 * 跳转到树形界面选择发送对象，返回选择的发送对象到该界面
	 * 
	 * @param treeList
	 */
	public void setSendingObject(ArrayList<HashMap<String, Object>> treeList) {
		// All three launches use request code 1, so results are told apart by the key passed to
		// onActivityResult, not by the code.
		Intent intent = new Intent(this, ERPTreeListWidgetActivity.class);
		intent.putExtra("isShowCheck", "1"); // 是否显示所有节点check
		intent.putExtra("setTreeTitle", "发送对象"); // 设置标题
		intent.putExtra("setObject", setObject);
		// 发送数据实例
		setToTransmitData(treeList);
		startActivityForResult(intent, 1);
	}

	/**
	 * 获取原件
	 */
	public void getBrowseOriginal() {
		Intent intent = new Intent(this, UploadFileRewriteActivity.class);
		// 设置限制类型属性
		String[] value = {".doc",".docx"};
		intent.putExtra("fileInPutValue",value);
		// 选择文件类型
		intent.putExtra("fileSelectType", 0);
		setToTransmitData(setOriginala);
		startActivityForResult(intent, 1);
	}

	/**
	 * 获取附件
	 */
	public void getBrowseAnnex() {
		// Same picker as the original, but with no extension list, so any file type can be
		// attached.
		Intent intent = new Intent(this, UploadFileRewriteActivity.class);
		intent.putExtra("fileSelectType", 0);
		setToTransmitData(setAnnex);
		startActivityForResult(intent, 1);
	}

	/**
	 * ========发送对象重新封装，添加数据==========
	 */
	/**
	 * 获取发送对象列表
	 */
	public void GetTreePublic() {
		// Asks the server for the tree with type "1" for the current user.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		// userid
		map.put("userid", userid);
		map.put("type", "1");
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_GetTree_Public";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService
				.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResultComplete(int tag, Object object,
							Object result) {
						// 数据处理
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result;
						// 数据解析判断
						if (null != list && list.size() > 0) {
							// Nodes are annotated with UI flags before the tree screen opens. The
							// dialog is dismissed only after this launch.
							ArrayList<HashMap<String, Object>> treeList = putNewJsonValue(list);
							// 跳转到树形界面根据部门岗位选择接收对象
							setSendingObject(treeList);
						} else {
							// An empty or null answer is only logged. No toast is shown, but the
							// dialog below is still dismissed.
							Log.e(getClass().getName() + ":", "数据返回错误");
						}
						// 移除进度显示
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void onFailureComplete(int tag, Object object,
							Exception error) {
						Log.e(getClass().getName() + ":", error.toString());
						// stopSelf dismisses the dialog and picks a toast by exception type.
						stopSelf(error);
					}
				});
		mAsyncService.startConnect(info);
	}

	/**
	 * json数据，添加三个字段
	 */
	public static ArrayList<HashMap<String, Object>> putNewJsonValue(
			ArrayList<HashMap<String, Object>> list) {

		// Works in place: each map gets "expanded" and "isCheck" set to "false". "isNodeCheck" is
		// "true" for leaves and "false" for nodes with a non-empty "Thelower", whose children are
		// handled recursively. A parent with two leaf children ends up with "isNodeCheck" "false"
		// and each child with "true".
		HashMap<String, Object> map;
		for (int i = 0; i < list.size(); i++) {
			map = list.get(i);
			map.put("expanded", "false");
			map.put("isCheck", "false");
			map.put("isNodeCheck", "true");
			if (list.get(i).get("Thelower") != null
					&& !(list.get(i).get("Thelower").equals(""))) {
				map.put("isNodeCheck", "false");
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> Thelower = (ArrayList<HashMap<String, Object>>) list
						.get(i).get("Thelower");
				Thelower = putNewJsonValue(Thelower);
				map.put("Thelower", Thelower);
			}
			// Puts the same map object back, so the returned list is the one passed in, now
			// annotated.
			list.set(i, map);
		}
		return list;
	}

	/**
	 * =================获取公文类型数据==============
	 */
	/**
	 * 查询公文类别号
	 */
	public void SelDocumentTypePublic() {
		// The type query sends no parameters.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_SelDocumentType";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService
				.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResultComplete(int tag, Object object,
							Object result) {
						// 移除进度显示
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// Json数据处理
						briefcasesTypeList = (ArrayList<HashMap<String, Object>>) result;
						if (null != briefcasesTypeList
								&& briefcasesTypeList.size() > 0) {
							HashMap<String, Object> map;
							// Rebuilt on each load so the wheel never shows names left over from
							// an earlier answer.
							XXJBArray = new ArrayList<String>();
							// 获取公文类型名称
							for (int i = 0; i < briefcasesTypeList.size(); i++) {
								map = briefcasesTypeList.get(i);
								String mc = (String) map.get("mc");
								XXJBArray.add(mc);
							}
							// 设置界面数据
							setBriefcasesType();
						} else {
							Log.e(getClass().getName() + ":", "未找到数据");
						}
					}

					@Override
					public void onFailureComplete(int tag, Object object,
							Exception error) {
						Log.e(getClass().getName() + ":", error.toString());
						stopSelf(error);
					}
				});
		mAsyncService.startConnect(info);

	}

	/**
	 * 设置公文类型
	 */
	public void setBriefcasesType() {
		// Passes gwlxEditText to the wheel dialog. The chosen name is mapped back to an id later
		// by findOfficiaTypeIdByName.
		CustomDialogHelper.dialogWheelOnlyItem(this, gwlxEditText, XXJBArray);
	}

	/**
	 * 连接出错，移除进度显示
	 */
	public void stopSelf(Exception error) {
		// 移除进度显示
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Timeouts and connection failures get their own messages; other errors get a general one.
		if (error instanceof SocketTimeoutException) {
			Toast.makeText(OABriefcasesUploadActivity.this, "连接超时，请检查网络",
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof ConnectException) {
			Toast.makeText(OABriefcasesUploadActivity.this, "网络故障",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(OABriefcasesUploadActivity.this, "数据加载失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * ================= 下面是方法返回的数据处理 ==============
	 */
	// 当内容界面活动停止后的返回值
	@Override
	protected void onActivityResult(Object object, Object key) {
		// 根据Key方式获取数据
		String keyValue = String.valueOf(key);
		// Routing by key: "1009" is the recipient tree, "2" the original file and "3" an
		// attachment. Any other key is ignored.
		if (keyValue.equals(setObject)) { // 如果等于key，根据key获取相应的value
			// 数据处理；
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) object;
			String selectData = (String) map.get("selectData");
			String selectDataName = (String) map.get("selectDataName");
			// Drops the last character of the returned names. A 5-character value keeps its first
			// 4 before being shown.
			String pistName = selectDataName.substring(0,
					selectDataName.length() - 1);
			fsdEditText.setText(pistName);

			postidStr = selectData; // 岗位ID
		} else if (keyValue.equals(String.valueOf(setOriginala))) {
			setOriginalData(object);
		} else if (keyValue.equals(String.valueOf(setAnnex))) {
			setAnnexData(object);
		}
	}

	/**
	 * 处理获取的原件对象数据
	 */
	public void setOriginalData(Object object) {
		// For keys 2 and 3 the result object is expected to be an UploadFileModel.
		UploadFileModel uploadFileModel = (UploadFileModel) object;
		String fileName = uploadFileModel.getFileName(); // 获取文件名称
		// 如果文件名称为空，退出
		if (TextUtils.isEmpty(fileName)) {
			// An empty name returns before the list is touched, so a previously chosen original
			// stays in place.
			return;
		}
		double fileSize = uploadFileModel.getFileSize();
		String filePath = uploadFileModel.getFilePath();
		long sendSize = uploadFileModel.getSendSize();
		int sendState = uploadFileModel.getSendState();

		if (null != fileName) {
			OABriefcaseUploadModel BriefcaseModel = new OABriefcaseUploadModel(
					fileName, fileSize, filePath, sendSize, sendState);
			// A fresh one-item list is handed to the adapter. The field then takes the adapter's
			// list, which the send check and upload path read.
			originalalist = new ArrayList<OABriefcaseUploadModel>();
			originalalist.add(BriefcaseModel);
			originaladApter.setDataArrayList(originalalist);
			originalalist = originaladApter.getArrayList();
		}

		// 防止 文件名中有.乱码，从最后.开始截取
		int index = fileName.lastIndexOf(".");
		if (index >= 0) {
			gwmcEditText.setText(fileName.substring(0, index));
		} else {
			gwmcEditText.setText(fileName);
		}
	}

	public void setAnnexData(Object object) {
		// 数据处理
		UploadFileModel uploadFileModel = (UploadFileModel) object;
		String fileName = uploadFileModel.getFileName();
		double fileSize = uploadFileModel.getFileSize();
		String filePath = uploadFileModel.getFilePath();
		long sendSize = uploadFileModel.getSendSize();
		int sendState = uploadFileModel.getSendState();
		// 如果文件名称为空，退出
		if (TextUtils.isEmpty(fileName)) {
			return;
		}
		// 处理控件显示
		OABriefcaseUploadModel BriefcaseModel = new OABriefcaseUploadModel(
				fileName, fileSize, filePath, sendSize, sendState);
		// Same hand-over as for the original. A new one-item list goes to the adapter, and
		// annexlist is then taken back from getArrayList().
		annexlist = new ArrayList<OABriefcaseUploadModel>();
		annexlist.add(BriefcaseModel);
		annexAdaper.setDataArrayList(annexlist);
		annexlist = annexAdaper.getArrayList();
	}

	/**
	 * 上传数据
	 */
	@Override
	protected void onClickNavigationRight(View v) {
		super.onClickNavigationRight(v);

		// Checks run in this order, and the first one that fails shows a dialog and stops.
		// Recipients, type, title and original are required; the remark and attachments are
		// optional.
		if (TextUtils.isEmpty(fsdEditText.getText().toString())) {
			showDialogWidget("尚未选择发送对象");
		} else if (TextUtils.isEmpty(gwlxEditText.getText().toString())) {
			showDialogWidget("尚未选择公文类型");
		} else if (TextUtils.isEmpty(gwmcEditText.getText().toString())) {
			showDialogWidget("尚未输入公文名称");
		} else if (null == originalalist || originalalist.isEmpty()) {
			showDialogWidget("尚未上传公文原件");
		} else {
			// 判断选择的有效时限是否大于当前时间
			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date kpDate = df.parse(timeEditText.getText().toString());
				Date nowDate = Calendar.getInstance().getTime();
				// The deadline must be strictly later than now. A difference of zero, such as the
				// untouched default, is rejected.
				if ((kpDate.getTime() - nowDate.getTime()) <= 0) {
					showDialogWidget("有效时限必须大于当前时间");
					return;
				}
			} catch (ParseException e) {
				showDialogWidget("有效时限格式错误");
				return;
			}
			// 公文类型
			String officiaType = gwlxEditText.getText().toString();
			String officialName = gwmcEditText.getText().toString(); // 公文名称
			String timeLimit = timeEditText.getText().toString(); // 有效时限
			// Always sent as an empty string.
			String officialHtmlPath = ""; // 公文Html路径（暂时没有）
			String remark = bzEditText.getText().toString(); // 备注
			String officialPath = originalalist.get(0).getFilePath(); // 公文路径
			// 获取公文类型ID
			String officiaTypeId = findOfficiaTypeIdByName(officiaType);
			// 拼成Json数据字符串
			String jsonData = strToJson(officiaTypeId, officialName,
					timeLimit, officialPath, officialHtmlPath, remark);
			// Stays empty when there are no attachments or when building the JSON throws.
			String fjList = ""; // 附件列表合为JSON数据
			try {
				// 附件
				if (null != annexlist && annexlist.size() > 0) {
					JSONArray jsonArray = ListArrayToJSONArray(annexlist);
					fjList = jsonArray.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 网络访问，上传数据
			DocumentSendPublic(postidStr, jsonData, fjList);
		}
	}

	/**
	 * 根据名称获取公文类型ID
	 */
	public String findOfficiaTypeIdByName(String typeName) {
		// Scans every entry, skipping any with a null or empty "mc". If two entries share a name,
		// the later one's id wins.
		String typeId = null;
		for (int i = 0; i < briefcasesTypeList.size(); i++) {
			if (null == briefcasesTypeList.get(i).get("mc")
					|| (briefcasesTypeList.get(i).get("mc").equals(""))) {
				continue;
			} else if ((briefcasesTypeList.get(i).get("mc")).equals(typeName)) {
				typeId = (String) briefcasesTypeList.get(i).get("id");
			}
		}
		return typeId;
	}

	/**
	 * 将列表数据转Json
	 * 
	 * @param mJsonList
	 * @return
	 * @throws JSONException
	 */
	private JSONArray ListArrayToJSONArray(
			ArrayList<OABriefcaseUploadModel> mJsonList) throws JSONException {
		// 对JSONArray装入JSONObject
		JSONArray jsonArray = new JSONArray();
		// Each attachment becomes {"FJName", "FJPath"}. Size and send state are not sent.
		for (int i = 0; i < mJsonList.size(); i++) {
			JSONObject jsObject = new JSONObject();
			OABriefcaseUploadModel model = mJsonList.get(i);
			jsObject.put("FJName", model.getFileName());
			jsObject.put("FJPath", model.getFilePath());
			jsonArray.put(jsObject);
		}
		return jsonArray;
	}

	/**
	 * 将字符串数据转Json
	 * 
	 * @return
	 */
	public String strToJson(String officiaType, String officialName,
			String timeLimit, String officialPath, String officialHtmlPath,
			String remark) {
		JSONObject object = new JSONObject();
		try {
			// The "officiaType" key carries the type id found by name, not the displayed type
			// name.
			object.put("officiaType", officiaType);
			object.put("officialName", officialName);
			object.put("timeLimit", timeLimit);
			object.put("officialPath", officialPath);
			object.put("officialHtmlPath", officialHtmlPath);
			object.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * 发送公文
	 * 
	 * @param postidList
	 * @param jsonData
	 * @param fjList
	 */
	public void DocumentSendPublic(String postidList, String jsonData,
			String fjList) {
		// The parameter order matches what OA_DocumentSend is called with here: user, recipients,
		// document JSON, attachments.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userid", userid);
		map.put("postidList", postidList);
		map.put("jsonData", jsonData);
		map.put("fjList", fjList);
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_DocumentSend";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService
				.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResultComplete(int tag, Object object,
							Object result) {
						// 处理Json数据
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result;
						if (null != list && list.size() > 0) {
							// 判断result的数值
							Integer resultStr = (Integer) list.get(0).get(
									"result");
							if (resultStr == 0) {
								Toast.makeText(
										OABriefcasesUploadActivity.this
												.getApplicationContext(),
										"上传失败,请重新上传!", Toast.LENGTH_SHORT).show();
							} else if (resultStr == -2) {
								Toast.makeText(
										OABriefcasesUploadActivity.this
												.getApplicationContext(),
										"公文原件已存在，请重新上传!",
										Toast.LENGTH_SHORT).show();
							} else if (resultStr > 0) { // 其他
								Toast.makeText(
										OABriefcasesUploadActivity.this
												.getApplicationContext(),
										"上传成功!", Toast.LENGTH_SHORT).show();
								OABriefcasesUploadActivity.this.finish();
							}
						} else {
							// No progress dialog is used for sending, and an empty answer is only
							// logged.
							Log.e(getClass().getName() + ":", "数据返回错误");
						}
					}

					@Override
					public void onFailureComplete(int tag, Object object,
							Exception error) {
						Log.e(getClass().getName() + ":", error.toString());
						// Every transport failure gets the same retry toast, unlike the
						// per-exception messages in stopSelf.
						Toast.makeText(
								OABriefcasesUploadActivity.this
										.getApplicationContext(),
								"上传失败,请重新上传!", Toast.LENGTH_SHORT).show();
					}
				});
		mAsyncService.startConnect(info);
	}

	// 判断EditText获取焦点状态
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// v得隐藏键盘。
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Runs on both gaining and losing focus, so the keyboard stays hidden for the three
		// pick-only fields.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Modal notice used by the send checks. Tapping outside does not close it; the single button
	 * does.
	 */
	private void showDialogWidget(String message) {
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("知道了",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialogWidget dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
