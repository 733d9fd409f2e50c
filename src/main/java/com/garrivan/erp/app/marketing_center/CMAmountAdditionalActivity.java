/*
 * Lists the volume additions of one contract, whose id comes in as an int intent extra, and lets
 * the user add one. The list loads from the HTGL_FLZJ_LIST service on every resume and pull, with
 * this activity as delegate. A Boolean stored in the request's object field comes back in the
 * callbacks and chooses between replacing and appending adapter rows. The 新增 button opens an input
 * dialog whose value goes to HTGL_FLZJ_AU through a separate delegate, which reloads the list on
 * success. Tapping a row opens the detail screen for it.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.MaterialDialogHelper;
import com.dortatix.library.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class CMAmountAdditionalActivity extends OAAbstractNavigationActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate {

    /**
     * Intent extra key for the contract id; every read of it falls back to 0 when the extra is
     * absent.
     */
    private static final String KEY_ID="key_id";

    public static void startIntent(Activity activity,int id){
        Intent intent = new Intent(activity,CMAmountAdditionalActivity.class);
        intent.putExtra(KEY_ID,id);
        activity.startActivity(intent);
    }

    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        int id =  getIntent().getIntExtra(KEY_ID, 0);
        showAddCountDialog();
    }

    @Bind(R.id.refresh_list_view)
    PullToRefreshListView mRefreshListView;

    private CMAmountAdditionalAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_amountadditionl);

        // Binding has to follow setContentView, since the required list view is looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        setTitle("方量追加");
        setNavigationRightBtn("新增");

        initViews();

    }

    private void initViews() {
        mAdapter = new CMAmountAdditionalAdapter(mActivity);
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the list reloads after coming back from the
        // detail screen; true asks for a replacing load.
        query(true,0,10);
    }

    /**
     * Uses a new service object per call and sends the contract id from the intent; the reply
     * reaches this activity's onResultComplete or onFailureComplete.
     */
    private void query(boolean isHeaderRefreshable, int between, int end){
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_FLZJ_LIST");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("合同ID", getIntent().getIntExtra(KEY_ID,0));
        // The flag comes back as the callbacks' object argument and is cast to Boolean there, so
        // it has to stay a non-null Boolean.
        operationInfo.object = isHeaderRefreshable;
        mAsyncService.startConnect(operationInfo);
    }

    /**
     * Loading dialog built on the first submit and reused later; both submit reply handlers
     * dismiss it.
     */
    private Dialog mDialog;
    private void showAddCountDialog(){

        View view = View.inflate(mActivity, R.layout.item_add_side_dialog_layout, null);
        TextInputLayout inputLayout = ButterKnife.findById(view, R.id.input_layout);
        // The confirm handler reads this EditText, taken from the TextInputLayout with id
        // input_layout in the inflated dialog view.
        final EditText inputEdit = inputLayout.getEditText();

        MaterialDialogHelper helper = new MaterialDialogHelper(mActivity);
        helper.build("追加方量(单位：立方)",view);
        helper.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = inputEdit.getText().toString();
                // Empty input is dropped without any message, so confirming with nothing typed
                // sends no request.
                if (!TextUtils.isEmpty(value)){
                    submit(value);
                }
            }
        });
        helper.setNegativeButton("取消",null);
        helper.show();
    }

    /**
     * itemName is the typed text, sent unchanged as 追加方量; typing 12.5 sends "12.5".
     */
    private void submit(String itemName){
        if (mDialog == null){
            mDialog = ProgressDialogWidget.createLoadingDialog(CMAmountAdditionalActivity.this, "正在提交数据");
        }
        mDialog.show();

        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        // A separate delegate keeps this reply away from the activity's own onResultComplete,
        // which would read it as list rows.
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {

            @Override
            public void onResultComplete(int tag, Object object, Object result) {
                mDialog.dismiss();
                final ArrayList<Object> concreteList = (ArrayList<Object>) result;
                // A non-empty result list counts as success and triggers a replacing reload; a
                // null or empty list counts as failure.
                if (concreteList != null && concreteList.size()>0){
                    Utils.showShortToast(mActivity,"提交成功");
                    query(true,0,10);
                }else {
                    Utils.showShortToast(mActivity,"提交失败");
                }
            }

            @Override
            public void onFailureComplete(int tag, Object object, Exception error) {
                mDialog.dismiss();
                // Timeouts and connection failures get their own toasts; any other exception gets
                // the generic busy message.
                if (error instanceof SocketTimeoutException) {
                    Utils.showShortToast(mActivity,"连接超时,请检查网络");
                } else if (error instanceof ConnectException) {
                    Utils.showShortToast(mActivity, "网络故障,稍后再试");
                } else {
                    Utils.showShortToast(mActivity,"系统繁忙,稍后再试");
                }
            }
        });

        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_FLZJ_AU");
        operationInfo.setOrderType(0);
        UserInfoModel userInfoModel = SaveUserInfoHelper.getUserInfo(this);
        String userId = userInfoModel.getId();
        operationInfo.setParameter("合同ID", getIntent().getIntExtra(KEY_ID,0));
        operationInfo.setParameter("ID", String.valueOf("0"));
        operationInfo.setParameter("追加方量", itemName);
        operationInfo.setParameter("用户ID", userId);
        mAsyncService.startConnect(operationInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int contractId = getIntent().getIntExtra(KEY_ID, 0);
        // The tapped position is reduced by one before indexing, so position 1 opens item 0; the
        // row map and the contract id both go to the detail screen.
        CMContractProjectDetailedActivity.startIntent(mActivity,mAdapter.getItem(position-1),contractId);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        query(true, 0, 10);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        query(true,mAdapter.getCount()+1,mAdapter.getCount()+10);
    }

    /**
     * Rows are the first element of the result. With a null or empty result arrayList stays null,
     * and on a replacing load setCMCustomerProfiles(null) just empties the adapter, so the list
     * ends empty under the 暂无数据 view.
     */
    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        mRefreshListView.onRefreshComplete();
        ArrayList<HashMapCustom<String,Object>> arrayList=null;
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        if (concreteList != null && concreteList.size() > 0) {
            arrayList = (ArrayList<HashMapCustom<String,Object>>) concreteList.get(0);
        } else {
            mRefreshListView.showErrorView("暂无数据");
        }
        boolean isHeaderRefreshable = (Boolean) object;
        if (isHeaderRefreshable) {
            mAdapter.setCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();

            if (arrayList ==null || arrayList.size()<=0){
                mRefreshListView.showErrorView("暂无数据");
            }
        } else {
            // Append path, taken when the flag is false; a null list adds nothing.
            mAdapter.addCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a replacing load clears the rows and shows an error view; otherwise the current rows
     * stay and only the refresh indicator stops.
     */
    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        mRefreshListView.onRefreshComplete();
        boolean isHeaderRefreshable = (Boolean) object;
        if (isHeaderRefreshable) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();

            if (error instanceof SocketTimeoutException) {
                mRefreshListView.showErrorView("连接超时，请检查网络");
            } else if (error instanceof ConnectException) {
                mRefreshListView.showErrorView("网络故障，下拉刷新");
            } else {
                mRefreshListView.showErrorView("系统繁忙，稍后再试");
            }
        }
    }

    /**
     * Owns its row list: set replaces, add appends and clear empties, and callers must call
     * notifyDataSetChanged afterwards for the list to redraw.
     */
    static class CMAmountAdditionalAdapter extends BaseAdapter{

        ArrayList<HashMapCustom<String,Object>> mCMCustomerProfiles;

        LayoutInflater mInflater;

        public CMAmountAdditionalAdapter(Activity activity) {
            super();
            mInflater = LayoutInflater.from(activity);
            mCMCustomerProfiles = new ArrayList<HashMapCustom<String,Object>>();
        }

        public void setCMCustomerProfiles(ArrayList<HashMapCustom<String,Object>> CMCustomerProfiles) {
            mCMCustomerProfiles.clear();
            addCMCustomerProfiles(CMCustomerProfiles);
        }

        public void addCMCustomerProfiles(ArrayList<HashMapCustom<String,Object>> CMCustomerProfiles){
            // an empty result arrives as null
            if (CMCustomerProfiles != null) {
                mCMCustomerProfiles.addAll(CMCustomerProfiles);
            }
        }

        public void clear(){
            mCMCustomerProfiles.clear();
        }

        @Override
        public int getCount() {
            return mCMCustomerProfiles.size();
        }

        @Override
        public HashMapCustom<String,Object> getItem(int position) {
            // Indexes the backing ArrayList directly, so a position outside 0 to getCount()-1
            // throws IndexOutOfBoundsException.
            return mCMCustomerProfiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;

            // A recycled row already carries its holder in the tag, so inflation and view lookup
            // happen only for new rows.
            if (view == null) {
                view = mInflater.inflate(R.layout.adapter_amountaddition_listview_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            HashMapCustom<String,Object> hashMapCustom = mCMCustomerProfiles.get(position);

            // The second getString argument is the text shown when the row lacks a value for that
            // key.
            holder.titleTextView.setText(hashMapCustom.getString("操作人","未知"));
            holder.dateTextView.setText(hashMapCustom.getString("操作时间","未知"));
            // The unit 方 is appended, so 12.5 shows as 12.5方 and a missing value shows as 0.0方.
            String countValue = hashMapCustom.getString("追加方量","0.0") + "方";
            holder.countTextView.setText(countValue);
            holder.stateTextView.setText(hashMapCustom.getString("审核状态","未知"));
            return view;
        }

        /**
         * Holds one row's four text views, filled by ButterKnife.bind in the constructor, so
         * reused rows skip the lookups.
         */
        static class ViewHolder {
            @Bind(R.id.title)
            TextView titleTextView;

            @Bind(R.id.date)
            TextView dateTextView;

            @Bind(R.id.count)
            TextView countTextView;

            @Bind(R.id.state)
            TextView stateTextView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
