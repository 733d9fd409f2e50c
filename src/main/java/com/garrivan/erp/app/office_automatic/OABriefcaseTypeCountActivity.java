/*
 * Shows the current user's document types with their counts, fetched from OA_DocumentTypeCount
 * using the saved user id and post id and a fixed type "1". The first load starts from initView,
 * and each pull from the top loads again. On both success and failure the pull animation is ended
 * before the list is updated. Tapping a row opens OABriefcaseReceiveActivity with that row's
 * officiaType and officiaTypename.
 */
package com.garrivan.erp.app.office_automatic;

import android.app.Activity;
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
import com.garrivan.erp.app.office_automatic.adapter.OABriefcaseTypeCountAdaper;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OABriefcaseTypeCountActivity extends OAAbstractNavigationActivity implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate {

    private OABriefcaseTypeCountAdaper adapter;
    private PullToRefreshListView mPullRefreshListView;
    private String userId;
    private String postId;

    /**
     * Starts this screen with no extras; everything it needs is read from the saved user info.
     */
    public static void startIntent(Activity context) {

        Intent intent = new Intent(context, OABriefcaseTypeCountActivity.class);

        context.startActivity(intent);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oabriefcasetypecount);
        this.setTitle("我的公文");

        UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
        this.userId = userInfoModle.getId();
        this.postId = userInfoModle.getPostId();

        initView();

    }

    public void initView() {

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_oabriefcasetypeCount_listview);
        // Pulling is allowed only from the top, because this list has no paging.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        adapter = new OABriefcaseTypeCountAdaper(this);
        mPullRefreshListView.setAdapter(adapter);

        DocumentTypeCountPublic();
    }

    public void DocumentTypeCountPublic() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("userid", this.userId);
        map.put("postid", this.postId);
        map.put("type", "1");     
       
        OperationInfo info = new OperationInfo();
        info.methodName = "OA_DocumentTypeCount";
        info.map = map;        

        AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
        mAsyncService.setDelegate(this);
        mAsyncService.startConnect(info);
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // The pull is ended first, so the spinner stops even when the result is empty.
        mPullRefreshListView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> briefcaseTypeList = (ArrayList<HashMapCustom<String, Object>>) result;

        // Every result, null or empty included, replaces the previous rows before the empty-data
        // view is shown.
        adapter.setAdapterList(briefcaseTypeList);
        adapter.notifyDataSetChanged();

        if (briefcaseTypeList == null || briefcaseTypeList.size() <= 0)
            mPullRefreshListView.showErrorView("暂无数据");

    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {

        // A failure leaves the current rows in place and only shows an error view chosen by the
        // exception type.
        mPullRefreshListView.onRefreshComplete();

        if (error instanceof SocketTimeoutException) {
            mPullRefreshListView.showErrorView("连接超时，请检查网络");
        } else if (error instanceof ConnectException) {
            mPullRefreshListView.showErrorView("网络故障，下拉刷新");
        } else {
            mPullRefreshListView.showErrorView("网络繁忙，稍后再试");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // List positions run one ahead of the adapter rows, so position 1 maps to row 0.
        int positionValue = position - 1;
        ArrayList<HashMapCustom<String, Object>> briefcaseTypeList = this.adapter.getArrayList();

        Intent intent = new Intent(this, OABriefcaseReceiveActivity.class);
        // officiaType is read as an Integer and passed on as text, so a null value becomes "null".
        Integer searchVal = (Integer) briefcaseTypeList.get(positionValue).get("officiaType");       
        String officiaTypename = (String) briefcaseTypeList.get(positionValue).get("officiaTypename");
        intent.putExtra("searchVal", "" + searchVal);     
        intent.putExtra("officiaTypename", officiaTypename);    
        startActivity(intent);

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        this.DocumentTypeCountPublic();
    }
}
