/*
 * Lets the user pick a customer from pages of the KHDA_KHLB_LIST service, filtered by the search
 * box text. Each query stores a Boolean in the request's object field. That flag returns in the
 * callbacks and decides whether a page replaces or extends mHashMapCustoms, and a copy of that
 * list feeds the adapter. Tapping a row passes its map to setBackTransmitData with code 3013 and
 * closes the screen.
 */
package com.garrivan.erp.app.marketing_center;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.marketing_center.adapter.CMClicentNameAdapter;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *营销中心
 *选择客户
 */
public class CMClientNameActivity extends OAAbstractNavigationActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, AsyncWebService.AsyncWebServiceDelegate {

    @Bind(R.id.refresh_list_view)
    PullToRefreshListView mRefreshListView;
    /**
     * Looked up by id in initView, not bound; query reads it, so it must be assigned before the
     * first query.
     */
    private EditText mSearchEdit;
    private CMClicentNameAdapter adapter;
    /**
     * All rows loaded so far, in load order; the adapter receives copies of it.
     */
    private ArrayList<HashMapCustom<String, Object>> mHashMapCustoms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmclient_name);
        ButterKnife.bind(this);
        setTitle("请选择客户名称");
        initView();
    }


    public void initView(){
        mSearchEdit = (EditText) findViewById(R.id.icet_search);
        mSearchEdit.setOnEditorActionListener(mEditorActionListener);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        adapter = new CMClicentNameAdapter(CMClientNameActivity.this);
        mRefreshListView.setAdapter(adapter);
        mHashMapCustoms = new ArrayList<HashMapCustom<String, Object>>();
        query(true,0,10);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is reduced by one before indexing, so position 1 selects the first loaded
        // row.
        int positionVlue = position - 1;
        ArrayList<HashMapCustom<String, Object>> list = adapter.getAllList();
        HashMap<String,Object> map = list.get(positionVlue);
        // The row map is handed over with code 3013 before finish, so it is in place when the
        // screen closes.
        setBackTransmitData(map, 3013);
        finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * Each call sends the start and end row numbers with the search text; the first page is 0 to
     * 10.
     */
    private void query(boolean isHeaderRefreshable, int between, int end){
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("KHDA_KHLB_LIST");
        operationInfo.setOrderType(0);
        String name = mSearchEdit.getText().toString();
        // isEmpty also covers null, so the search condition is always sent as a string.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        operationInfo.setParameter("起始条数", between);
        operationInfo.setParameter("结束条数", end);
        operationInfo.setParameter("检索条件", name);
        operationInfo.object = isHeaderRefreshable;
        mAsyncService.startConnect(operationInfo);
    }


    /**
     * Any editor action hides the soft keyboard if it is active, shows the refresh indicator and
     * reloads the first page with the current text; returning false leaves the event unconsumed.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            mRefreshListView.setRefreshing(true);
            query(true, 0, 10);
            return false;
        }
    };


    /**
     * 填充列表源数据
     */
    public void setClientNameListData(ArrayList<Object> result, boolean isHeaderRefreshable) {
        // The rows are the first element of the result. A refresh from the first page replaces the
        // rows in both the adapter and mHashMapCustoms; loading more appends them.
        ArrayList<HashMapCustom<String, Object>>  list = (ArrayList<HashMapCustom<String, Object>>) result.get(0);
        if (isHeaderRefreshable) {
            mHashMapCustoms.clear();
        }
        if (list != null) {
            mHashMapCustoms.addAll(list);
        }
        // A new list is passed each time, so the adapter does not hold the same list object as
        // mHashMapCustoms.
        adapter.setAdapterList(new ArrayList<HashMapCustom<String, Object>>(mHashMapCustoms));
        adapter.notifyDataSetChanged();
    }

    /**
     * A null or empty result leaves the current rows unchanged; only the refresh indicator stops.
     */
    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        mRefreshListView.onRefreshComplete();

        ArrayList<Object> list = (ArrayList<Object>) result;
        if (list != null && list.size() > 0) {
            setClientNameListData(list, (Boolean) object);
        }
    }

    /**
     * Only timeouts and connection failures show an error view; any other exception just stops the
     * refresh and keeps the rows.
     */
    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        mRefreshListView.onRefreshComplete();
        if (error instanceof SocketTimeoutException) {
            mRefreshListView.showErrorView("连接超时，请检查网络连接是否正常");
        }else if (error instanceof ConnectException) {
            mRefreshListView.showErrorView("网络故障，下拉刷新");
        }
    }

    /**
     * Leaves with the same slide-down animation used after choosing a row.
     */
    @Override
    protected void onClickBackButton(View v) {
        finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        query(true, 0, 10);
    }

    /**
     * false makes the reply append; the range starts one past the rows shown, so 10 rows gives 11
     * to 20.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        query(false, adapter.getCount()+1, adapter.getCount()+10);
    }


    public void showError(Exception error) {
        JurisdictionEntityUtils.stopSelf(this, error);
    }

    public void showSuccessMsg(String msg) {
        JurisdictionEntityUtils.showSuccessDialog(this, msg);
    }

    public void showFailureMsg(String msg) {
        JurisdictionEntityUtils.showFailureDialog(this, msg);
    }
}
