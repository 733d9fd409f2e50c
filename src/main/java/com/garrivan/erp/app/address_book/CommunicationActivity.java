/*
 * The top level of the address book. It loads a list of organizations for the signed-in user from
 * the "OA_GetTree_Public" service into a pull-to-refresh list and opens the contact list for the
 * tapped row. The user id is read once in onCreate and sent with every request, and each pull-down
 * reloads and replaces the whole list. A tap passes the row's integer "id" to
 * AddressBookContactActivity through setToTransmitData, and that screen uses it as its
 * organization id.
 */
package com.garrivan.erp.app.address_book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.address_book.adapter.CompanyComAdaper;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 通迅录
 */
public class CommunicationActivity extends OAAbstractNavigationActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, AsyncWebService.AsyncWebServiceDelegate {
    private PullToRefreshListView mPullRefreshListView;
    private CompanyComAdaper adapter;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);
        setTitle("通讯录");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.CommunicationFragment_companyBook_list);
        // Only pull-down is enabled because the whole list comes back in one request, with no
        // paging.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
        // The saved user model is read once here, and its id is reused for every later refresh.
        userid = userInfoModle.getId();
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnRefreshListener(this);
        adapter = new CompanyComAdaper(this);
        mPullRefreshListView.setAdapter(adapter);
        GetCommunicationPublic();
    }

    /**
     * 获取通迅录公共数据
     */
    public void GetCommunicationPublic() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("userid", userid);
        map.put("type", "3");
        OperationInfo info = new OperationInfo();
        info.methodName = ("OA_GetTree_Public");
        info.map = map;
        AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
        mAsyncService.setDelegate(this);
        mAsyncService.startConnect(info);
    }

    /**
     * 通迅录公共数据请求返回结果
     */
    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        mPullRefreshListView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result;
        // Each result replaces the adapter's list, so a refresh never duplicates rows.
        adapter.setAdapterList(list);
        adapter.notifyDataSetChanged();
        if (list == null || list.size() <= 0) {
            mPullRefreshListView.showErrorView("暂无数据");
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        // Every failure ends the refresh and shows a message chosen by exception type; any
        // exception other than a timeout or a connect failure gets the generic busy message.
        mPullRefreshListView.onRefreshComplete();
        if (error instanceof SocketTimeoutException) {
            mPullRefreshListView.showErrorView("连接超时，请检查网络连接是否正常");
        } else if (error instanceof ConnectException) {
            mPullRefreshListView.showErrorView("网络故障，下拉刷新");
        } else {
            mPullRefreshListView.showErrorView("系统繁忙，稍后再试");
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(CommunicationActivity.this, AddressBookContactActivity.class);
        ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
        // position - 1 skips the refresh header row; for example, position 1 gives index 0. The
        // int is boxed to Integer by setToTransmitData, which passes the instanceof Integer check
        // in AddressBookContactActivity.
        int orgId = list.get(position - 1).getInt("id");
        setToTransmitData(orgId);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull-down sends the same request as the first load, and its result replaces the list.
        GetCommunicationPublic();
    }
}
