/*
 * Shows the raw-material management menu as an expandable list of permission entries, built from
 * the parent function id passed in by the previous screen and filtered to the currently selected
 * station. Tapping a child row dispatches on the tapped group's business sign. The real-time stock
 * entry hands the adapter's network result to the warehouse report screen. The two statistics
 * entries build a title, a function type and row-range parameters, then open the shared statistics
 * report screen. Each screen receives its data through setToTransmitData, called just before
 * startActivity.
 */
package com.garrivan.erp.app.original_material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.original_material.adapter.OMHomePageAdapter;
import com.garrivan.erp.app.production_matching.PMConcreteStatisticsReportActivity;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.helper.MenuAuthoritySign;
import com.garrivan.erp.helper.StationChangeSqliteHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class OMHomePageActivity extends ERPAbstractNavigationActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener{

    private ExpandableListView listView;   // 设置List控件
    private OMHomePageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_om_home_page);
        setTitle("原材管理");

        // The menu is built only when the transmitted data is an Integer; otherwise initView is
        // skipped, and listView and adapter remain null.
        Object object = getToTransmitData();
        if (object != null && object instanceof Integer) {
            Integer gnid = (Integer) object;
            // 初始化界面
            initView(gnid);
        }
    }

    public void initView(Integer gnid) {
        listView = (ExpandableListView) findViewById(R.id.activity_om_home_detil_list);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);

        // Note: The listView footer must be defined before the list view adapter is set.
        TextView mFooterView = new TextView(this);
        // A blank text line at size 15 leaves some space below the last menu row.
        mFooterView.setText(" ");
        mFooterView.setTextSize(15);
        listView.addFooterView(mFooterView);

        // The station id comes from the station currently selected, so the same function id can
        // list different entries for different stations.
        int zdid = StationChangeSqliteHelper.getSelectStationID(this);
        ArrayList<JurisdictionEntity> productSchedul = getMenuAuthorityInfo(gnid, zdid);
        adapter = new OMHomePageAdapter(this, productSchedul);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged(listView);
    }

    /**
     * Returns the entries whose Parentid equals gnid and whose Zdid equals zdid, sorted ascending
     * by Orderid; when nothing matches, the adapter receives an empty list.
     */
    private ArrayList<JurisdictionEntity> getMenuAuthorityInfo(int gnid, int zdid) {
        // 原材管理
        JurisdictionEntityDao daoSession = GeneralApplication.getDaoSession(this).getJurisdictionEntityDao();
        QueryBuilder<JurisdictionEntity> qb = daoSession.queryBuilder();
        qb.where(JurisdictionEntityDao.Properties.Parentid.eq(gnid),
                JurisdictionEntityDao.Properties.Zdid.eq(zdid));
        qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
        ArrayList<JurisdictionEntity> result = (ArrayList<JurisdictionEntity>) qb.list();
        return result;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Returning true consumes the group click, so tapping a group header does not toggle its
        // expand or collapse state.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ArrayList<JurisdictionEntity> arrayList = adapter.getArrayList();
        // The group position is used directly as the index into the adapter's entry list.
        JurisdictionEntity model = arrayList.get(groupPosition);

        // Business signs that match none of the three branches do nothing but still report the
        // click as handled.
        if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCSSKC")) {
            // 实时库存

            if (childPosition == 0) {

                // 第一行不做任何处理
                return false;
            } else {

                // 其他行显示报表
                ArrayList<Object> result = adapter.getNetworkObject();
                // The report opens only when the adapter holds a non-empty network result, and the
                // whole result list is transmitted, not just its first element.
                if (result != null && result.size() > 0) {
                    ArrayList list = (ArrayList) result.get(0);

                    // 打开实时库存查询
                    Intent intent = new Intent(this, OMWarehouseReportActivity.class);
                    this.setToTransmitData(result);
                    this.startActivity(intent);
                }
            }
        } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJLTJBB")) {
            // 进料统计报表

            // 定义参数
            HashMap<String, Object> mapParameter = new HashMap<String, Object>();
            // Requests rows 0 to 200 of the inbound statistics report.
            mapParameter.put("起始条数", 0);
            mapParameter.put("结束条数", 200);

            // 动态打开
            this.concreteQueryFrom("原材进料统计报表", "YCL_JLTJ_REPORT", mapParameter);
        } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJXCTJBB")) {
            // 进销存统计报表

            // 定义参数
            HashMap<String, Object> mapParameter = new HashMap<String, Object>();
            // Uses the same 0 to 200 row range as the inbound report.
            mapParameter.put("起始条数", 0);
            mapParameter.put("结束条数", 200);

            // 动态打开
            this.concreteQueryFrom("原材进销存统计报表", "YCL_JXCTJ_REPORT", mapParameter);
        }

        // Only the first child row of the real-time stock entry returns false; every other child
        // click is treated as handled.
        return true;
    }


    /**
     * Packs the title, the parameter map and the function type under the keys Title, Parameter and
     * FunctionType, then opens the report screen. For example, the inbound report sends Title
     * "原材进料统计报表", FunctionType "YCL_JLTJ_REPORT" and Parameter {起始条数=0, 结束条数=200}.
     */
    public void concreteQueryFrom(String title, String functionType, HashMap<String, Object> mapParameter) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Title", title);
        map.put("Parameter", mapParameter);
        map.put("FunctionType", functionType);

        Intent TFLintent = new Intent();
        TFLintent.setClass(this, PMConcreteStatisticsReportActivity.class);
        this.setToTransmitData(map);
        this.startActivity(TFLintent);
    }

}
