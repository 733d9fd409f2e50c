/*
 * Shows the contacts of one organization in a pull-to-refresh list, paged from the "OA_Mail_list"
 * web service, and lets the user open a contact's detail screen or call the contact from a row.
 * onCreate reads the organization id that the previous screen handed over through
 * getToTransmitData. It wires the list and loads the first page only when that value is an
 * Integer. Maillist puts a header-refresh flag into the request's object field, and
 * onResultComplete reads it back to decide whether the result replaces the adapter's list or is
 * appended to it. A call from a row goes through onOnCallPhone, which also inserts or updates a
 * local call record keyed by the MD5 of the user id.
 */
package com.garrivan.erp.app.address_book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.utilities.MD5Util;
import com.gartatia.libraries.utilities.StringUtil;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.address_book.adapter.AddressBookContactAdapter;
import com.garrivan.erp.db.greendao.MainCallRecordEntity;
import com.garrivan.erp.db.greendao.MainCallRecordEntityDao;
import com.garrivan.erp.http.AsyncOAWebService;
import com.garrivan.erp.utilities.AddressBookUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通迅录-联系人
 */
public class AddressBookContactActivity extends OAAbstractNavigationActivity
        implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, AddressBookContactAdapter.OnCallPhoneLinister, AsyncWebService.AsyncWebServiceDelegate {
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Organization whose contacts are listed; it is set in onCreate and sent as a string with
     * every page request.
     */
    private Integer orgId;
    private AddressBookContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbookcontact);
        setTitle("通讯录联系人");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.oa_address_book_contact_listview);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        Object object = getToTransmitData();
        // If the transmitted value is missing or not an Integer, no listener, adapter or request
        // is set up, so the list stays empty and adapter stays null.
        if (object != null && object instanceof Integer) {
            orgId = (Integer) object;
            mPullRefreshListView.setOnItemClickListener(this);
            mPullRefreshListView.setOnRefreshListener(this);
            adapter = new AddressBookContactAdapter(this);
            mPullRefreshListView.setAdapter(adapter);
            adapter.setOnOnCallPhoneLinister(this);
            // The first load is a replacing load (true) covering the range 0 to 10.
            Maillist(true, 0, 10);
        }
    }

    /**
     * Sends every parameter as a string in insertion order, with an empty search value; between
     * and and pass straight to the service, which decides how the range is bounded. Results arrive
     * later in onResultComplete or onFailureComplete.
     */
    public void Maillist(boolean isHeaderRefreshable, int between, int and) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("orgId", "" + orgId);
        map.put("between", "" + between);
        map.put("and", "" + and);
        map.put("searchVal", "");
        OperationInfo info = new OperationInfo();
        info.methodName = "OA_Mail_list";
        info.map = map;
        // Carries the refresh direction through the asynchronous call; onResultComplete casts its
        // object argument back to Boolean to pick replace or append.
        info.object = isHeaderRefreshable;

        AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
        mAsyncService.setDelegate(this);
        mAsyncService.startConnect(info);
    }

    /**
     * 通迅录-联系人列表请求返回数据
     */
    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // Stops the refresh indicator first, whether a header or a footer refresh started the
        // request.
        mPullRefreshListView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result;
        boolean isHeaderRefreshable = (Boolean) object;
        if (isHeaderRefreshable) {
            adapter.setAdapterList(list);
            adapter.notifyDataSetChanged();
            // The empty-state message appears only on a replacing load; an empty load-more page
            // leaves the existing rows and shows no message.
            if (list == null || list.size() <= 0) {
                mPullRefreshListView.showErrorView("暂无数据");
            }
        } else {
            // A load-more page is added after the rows already held.
            adapter.addAdapterList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        // Every failure ends the refresh and shows a message chosen by exception type; any
        // exception other than a timeout or a connect failure gets the generic busy message.
        mPullRefreshListView.onRefreshComplete();
        if (error instanceof SocketTimeoutException) {
            mPullRefreshListView.showErrorView("连接超时，请检查网络");
        } else if (error instanceof ConnectException) {
            mPullRefreshListView.showErrorView("网络故障，下拉刷新");
        } else {
            mPullRefreshListView.showErrorView("系统繁忙，请稍后再试");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int positionValue = position - 1;//列表带有刷新头部，position需减1
        ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
        // The shifted index selects the row in the adapter's list; for example, tapping the first
        // contact gives position 1 and index 0.
        HashMapCustom<String, Object> map = list.get(positionValue);
        Intent intent = new Intent(AddressBookContactActivity.this, AddressBookDetailedActivity.class);
        // The row's map is stored with setToTransmitData before the start, and
        // AddressBookDetailedActivity reads it back with getToTransmitData.
        setToTransmitData(map);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        Maillist(true, 0, 10);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next range starts just past the rows already loaded; with 10 rows held the request
        // asks for 11 to 20, and with 20 rows it asks for 21 to 30.
        Maillist(false, adapter.getArrayList().size() + 1, adapter.getArrayList().size() + 10);
    }

    /**
     * 打电话后保存到数据库
     */
    @Override
    public void onOnCallPhone(int position) {
        // position indexes the adapter's list directly, with no header shift, and the call is
        // placed before the record is saved.
        ArrayList<HashMapCustom<String, Object>> addressBookList = adapter.getArrayList();
        String phoneNumber = (String) addressBookList.get(position).get("mobileNumber");
        AddressBookUtil.callPhone(this, phoneNumber);
        HashMap<String, Object> map = addressBookList.get(position);

        // A call record is written only for a non-null, non-empty row map.
        if (map != null && map.size() > 0) {
            Integer userId = (Integer) map.get("userId");
            MainCallRecordEntityDao daoSession = GeneralApplication.getDaoSession(this).getMainCallRecordEntityDao();
            // The record key is the MD5 of the user id's string form, so repeat calls to the same
            // user find and update one row instead of adding another.
            String md5UserId = MD5Util.stringToMD5("" + userId);
            QueryBuilder<MainCallRecordEntity> qb = daoSession.queryBuilder();
            qb.where(MainCallRecordEntityDao.Properties.IdentifyID.eq(md5UserId));
            // The count of rows with this key decides between insert and update.
            if (qb.buildCount().count() == 0) {
                //如果没有该条数据，则插入数据库
                MainCallRecordEntity entity = new MainCallRecordEntity();
                entity.setIdentifyID(md5UserId);
                entity.setUserName(StringUtil.formatString(map.get("userName")));
                entity.setUserPostName(StringUtil.formatString(map.get("postName")));
                entity.setPhoneNumber(StringUtil.formatString(map.get("mobileNumber")));
                entity.setOfficePhone(StringUtil.formatString(map.get("officePhone")));
                entity.setCompanyEmail(StringUtil.formatString(map.get("companyEmail")));
                entity.setOrgName(StringUtil.formatString(map.get("orgName")));
                entity.setDeptName(StringUtil.formatString(map.get("deptName")));
                entity.setCallTime(new Date());
                daoSession.insert(entity);
            } else {
                //更新数据
                List<MainCallRecordEntity> list = qb.list();
                // When rows match, only the first one returned is updated.
                MainCallRecordEntity entity = list.get(0);
                entity.setUserName(StringUtil.formatString(map.get("userName")));
                entity.setUserPostName(StringUtil.formatString(map.get("postName")));
                entity.setPhoneNumber(StringUtil.formatString(map.get("mobileNumber")));
                entity.setOfficePhone(StringUtil.formatString(map.get("officePhone")));
                entity.setCompanyEmail(StringUtil.formatString(map.get("companyEmail")));
                entity.setOrgName(StringUtil.formatString(map.get("orgName")));
                entity.setDeptName(StringUtil.formatString(map.get("deptName")));
                // The call time is reset on every call, so the record shows the latest call.
                entity.setCallTime(new Date());
                daoSession.update(entity);
            }
        }
    }
}
