/*
 * Lets a user pick a feedback type, write a message, attach files and submit everything to the OA
 * web service. onCreate builds the views, starts the type dictionary request behind a loading
 * dialog, reads the user id and keeps the adapter's list as annexlist. Dictionary rows carry an
 * "mc" name and an "id". The names fill the picker, and submitting maps the chosen name back to
 * its id. Attachments arrive from UploadFileRewriteActivity through onActivityResult. Submission
 * sends the user id, type id, text and a JSON array of attachment names and paths.
 */
package com.garrivan.erp.app.user_center;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.service.uploadfile.UploadFileModel;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.OABriefcaseAnnexAdaper;
import com.garrivan.erp.app.office_automatic.model.OABriefcaseUploadModel;
import com.garrivan.erp.app.otheractivity.UploadFileRewriteActivity;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.CustomDialogHelper;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;
import com.garrivan.erp.widget.NestedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends OAAbstractNavigationActivity
        implements View.OnFocusChangeListener, View.OnClickListener, OABriefcaseAnnexAdaper.OnAnnexDeleteFileLinister {

    /**
     * Type names in server order, rebuilt from backTypeList when the dictionary request returns
     * rows; the picker lists these.
     */
    private ArrayList<String> XXJBArray;

    // 反馈类型选择
    private EditText fklxEditText;

    //输入意见和建议
    private EditText contentEditText;

    //添加附件
    private ImageView addfjImageView;
    //附件数据
    private NestedListView listView_fj;

    /**
     * Rows are added and removed through annexlist, and notifyDataSetChanged redraws them.
     */
    private OABriefcaseAnnexAdaper annexAdaper;

    // 请求码
    private static final int setAnnex = 0x1e;

    private String userId;
    private ArrayList<OABriefcaseUploadModel> annexlist;
    /**
     * Raw dictionary rows, each read for "mc" and "id". They are kept after loading so a chosen
     * name can be mapped back to its id at submit time.
     */
    private ArrayList<HashMap<String, Object>> backTypeList;
    private Dialog mProgressDialog;    // 加载内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        setNavigationRightBtn("提交");
        initView();
        // The request starts before the dialog is created and shown. Both callbacks close
        // mProgressDialog once the answer arrives.
        OA_PublicDictionaryType();
        mProgressDialog = ProgressDialogWidget.createLoadingDialog(this, "正在加载数据");
        mProgressDialog.show();
        UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
        userId = userInfoModle.getId();
        // Must run after initView, which creates annexAdaper.
        annexlist = annexAdaper.getArrayList();
    }

    public void initView() {

        fklxEditText = (EditText) findViewById(R.id.activity_feedback_fklx);
        contentEditText = (EditText) findViewById(R.id.activity_feedback_add_content);

        addfjImageView = (ImageView) findViewById(R.id.activity_feedback_addgwfj_ImageView);

        listView_fj = (NestedListView) findViewById(R.id.activity_feedback_listView_gwfj);
        annexAdaper = new OABriefcaseAnnexAdaper(this);
        listView_fj.setAdapter(annexAdaper);
        annexAdaper.setOnAnnexDeleteFileLinister(this);

        // TYPE_NULL stops the keyboard from editing this field. Its text comes only from the
        // picker opened on click.
        fklxEditText.setInputType(InputType.TYPE_NULL);
        fklxEditText.setOnClickListener(this);

        addfjImageView.setOnClickListener(this);

        fklxEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 反馈类型选择按钮
            case R.id.activity_feedback_fklx:
                // Opens a wheel picker over the type names with this field. Submitting later reads
                // the field's text as the chosen type name.
                CustomDialogHelper.dialogWheelOnlyItem(this, fklxEditText, XXJBArray);
                break;
            // 添加附件按钮
            case R.id.activity_feedback_addgwfj_ImageView:
                getBrowseAnnex();
                break;
            default:
                break;
        }
    }

    //反馈类型
    public void OA_PublicDictionaryType() {

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("type", "1");

        OperationInfo info = new OperationInfo();
        info.methodName = "OA_PublicDictionaryType";
        info.map = map;

        AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
            @Override
            public void onResultComplete(int tag, Object object, Object result) {
                // Collects each row's "mc" in order. For example, rows {mc: A, id: 3} and {mc: B,
                // id: 5} give XXJBArray [A, B]. The first loop pass closes the dialog, and later
                // passes find it already closed.
                backTypeList = (ArrayList<HashMap<String, Object>>) result;
                if (backTypeList != null && backTypeList.size() > 0) {
                    XXJBArray = new ArrayList<>();
                    for (int i = 0; i < backTypeList.size(); i++) {
                        String mc = (String) backTypeList.get(i).get("mc");
                        XXJBArray.add(mc);
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                }else{
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailureComplete(int tag, Object object, Exception error) {
                // A failed request is logged and closes the loading dialog.
                Log.e(getClass().getName() + ":", error.toString());
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
        mAsyncService.startConnect(info);
    }

    //获取到添加的附件信息的方法
    public void setAnnexData(Object object) {
        // The object must be an UploadFileModel, or the cast throws.
        UploadFileModel uploadFileModel = (UploadFileModel) object;
        String fileName = uploadFileModel.getFileName();
        double fileSize = uploadFileModel.getFileSize();
        String filePath = uploadFileModel.getFilePath();
        long sendSize = uploadFileModel.getSendSize();
        int sendState = uploadFileModel.getSendState();

        // Entries with an empty file name are dropped. Otherwise a row with the same name, size,
        // path and send progress is appended and redrawn.
        if (!TextUtils.isEmpty(fileName)) {
            OABriefcaseUploadModel BriefcaseModel = new OABriefcaseUploadModel(fileName, fileSize, filePath, sendSize, sendState);
            annexlist.add(BriefcaseModel);
            annexAdaper.notifyDataSetChanged();
        }
    }

    //提交意见反馈方法
    public void OA_Feedback_Submitted(String FeedbackType, String FbValue, String FeedbackFjJsonData) {

        // The LinkedHashMap keeps the parameters in the order they are inserted here.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("userid", userId);
        map.put("FeedbackType", FeedbackType);
        map.put("FbValue", FbValue);
        map.put("FeedbackFjJsonData", FeedbackFjJsonData);

        OperationInfo info = new OperationInfo();
        info.methodName = "OA_Feedback_Submitted";
        info.map = map;

        AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
            @Override
            public void onResultComplete(int tag, Object object, Object result) {
                // Only the first row's "result" is read. 0 shows a failure toast and keeps the
                // form open for another try; any other value shows success and closes the screen.
                // A null or empty answer shows nothing.
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result;
                if (list != null && list.size() > 0) {
                    Integer resultStr = (Integer) list.get(0).get("result");
                    if (resultStr == 0) {
                        Toast.makeText(getApplicationContext(), "提交失败!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "提交成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

            @Override
            public void onFailureComplete(int tag, Object object, Exception error) {
                // Errors are logged and shown with the same failure toast as a 0 result, leaving
                // the form filled in.
                Log.e(getClass().getName() + ":", error.toString());
                Toast.makeText(getApplicationContext(), "提交失败!", Toast.LENGTH_SHORT).show();
            }
        });
        mAsyncService.startConnect(info);
    }

    //添加附件方法
    public void getBrowseAnnex() {
        // fileSelectType 0 is passed to the picker unchanged.
        Intent intent = new Intent(this, UploadFileRewriteActivity.class);
        intent.putExtra("fileSelectType", 0);
        // The request code travels through setToTransmitData, not the intent; the literal 1 below
        // is only the platform request code.
        setToTransmitData(setAnnex);
        // 返回操作
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        // 判断输入项输入或选择点
        if (TextUtils.isEmpty(fklxEditText.getText().toString())) {
            showDialogWidget("请选择反馈类型!");
        } else {
            if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                showDialogWidget("请输入意见或建议!");
            } else {
                String typeName = fklxEditText.getText().toString();
                // With the rows above, "B" maps to 5, which is then sent as the string "5".
                int typeId = findDictionaryIdByName(typeName);
                String FbValue = contentEditText.getText().toString();
                // If building the JSON throws, the attachment data is sent as an empty string.
                String fjList = "";
                try {
                    JSONArray jsonArray = ListArrayToJSONArray(annexlist);
                    fjList = jsonArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OA_Feedback_Submitted("" + typeId, FbValue, fjList);
            }
        }
    }

    @Override
    protected void onActivityResult(Object object, Object key) {
        // Compares string forms, so a key of 30 or "30" matches setAnnex; any other key is
        // ignored.
        if (String.valueOf(key).equals(setAnnex + "")) {
            setAnnexData(object);
        }
    }


    // 删除附件
    @Override
    public void onAnnexDeleteClick(int position) {
        // position indexes annexlist, which is the adapter's own list.
        annexlist.remove(position);
        annexAdaper.notifyDataSetChanged();
    }

    //根据反馈类型名称，查找id
    public int findDictionaryIdByName(String typeName) {
        Integer typeId = null;
        for (int i = 0; i < backTypeList.size(); i++) {
            if ((backTypeList.get(i).get("mc") != null) && (!backTypeList.get(i).get("mc").equals(""))) {
                if (backTypeList.get(i).get("mc").equals(typeName)) {
                    typeId = (Integer) backTypeList.get(i).get("id");
                }
            }
        }
        return typeId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hides the keyboard for the view whether it gained or lost focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //把ArrayList<OABriefcaseUploadModel>对象转换为json数组
    private JSONArray ListArrayToJSONArray(ArrayList<OABriefcaseUploadModel> mJsonList)
            throws JSONException {
        // Each attachment becomes {"fileName", "filePath"}, leaving out size and send state. An
        // empty list gives "[]".
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mJsonList.size(); i++) {
            JSONObject jsObject = new JSONObject();
            OABriefcaseUploadModel model = mJsonList.get(i);
            jsObject.put("fileName", model.getFileName());
            jsObject.put("filePath", model.getFilePath());
            jsonArray.put(jsObject);
        }
        return jsonArray;
    }

    /**
     * Shows a hint dialog whose single button only closes it. Touching outside does not dismiss
     * it.
     */
    private void showDialogWidget(String message) {
        CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
        builder.setMessage(message);
        builder.setTitle("温馨提示");
        builder.setPositiveButton("知道了",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialogWidget dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


}
