/*
 * Order management home screen with four entry items and a line chart of recent order counts. The
 * items open order creation and the rejected, pending-audit and history order lists. onCreate acts
 * only when the data handed to the activity is an Integer. That value keys a local greenDAO query
 * for child permission records, then the item labels are set and a web request starts. The first
 * list in the request's result becomes three line data sets (web, phone and total orders), plotted
 * against day-of-month labels. isRight and getRight check a permission sign against those records
 * and show a notice dialog when it is missing.
 */
package com.garrivan.erp.app.orderManage;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.garrivan.erp.widget.AlertDialog.AlertDialogForEditText;
import com.garrivan.erp.widget.SimpleMCItemView;
import com.dortatix.library.Utils;

import de.greenrobot.dao.query.QueryBuilder;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class OMGHomePageActivity extends OAAbstractNavigationActivity {

    @Bind(R.id.place_order)
    SimpleMCItemView mPlaceOrderView;
    @Bind(R.id.reject_order)
    SimpleMCItemView mRejectOrderView;
    @Bind(R.id.audit_order)
    SimpleMCItemView mAuditOrderView;
    @Bind(R.id.history_order)
    SimpleMCItemView mHistoryOrderView;
    @Bind(R.id.activity_cmanage_chart)
    LineChart mLineChart;
    /**
     * Loading dialog, created on the first query and reused afterwards, so repeated calls to
     * StrengthLevelPublic show the same dialog instead of stacking new ones.
     */
    private Dialog mDialog;

    private Integer gnid;
    /**
     * Child permission records of gnid. They are filled in onCreate and read by getRight, and stay
     * null when no Integer was passed in.
     */
    private ArrayList<JurisdictionEntity> concreteSchedul;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omg_home_page);
        ButterKnife.bind(this);
        setTitle("订单管理");

        Object object = getToTransmitData();
        // Any other transmitted value leaves the labels unset and sends no request.
        if (object != null && object instanceof Integer) {
            gnid = (Integer) object;

            concreteSchedul = getMenuAuthorityInfo(gnid);
            ((TextView) findViewById(R.id.activity_cmanage_showthisYear)).setText("近七天订单走势分析");

            mPlaceOrderView.setLabel(R.drawable.item_place_order_icon, "内部下单", "内部自主下单", false);
            mRejectOrderView.setLabel(R.drawable.item_order_reject_icon, "已拒绝订单", "查看所有拒绝订单", false);
            mAuditOrderView.setLabel(R.drawable.item_order_audit_icon, "待审核订单", "查看审核订单", false);
            mHistoryOrderView.setLabel(R.drawable.item_order_history_icon, "历史订单", "查看所有订单", false);

            StrengthLevelPublic();
        }
    }

    /**
     * Selects rows from the local database whose Parentid equals gnid and whose Zdid equals -1,
     * sorted by Orderid in ascending order.
     */
    private ArrayList<JurisdictionEntity> getMenuAuthorityInfo(int gnid) {
        JurisdictionEntityDao daoSession = GeneralApplication.getDaoSession(this).getJurisdictionEntityDao();
        QueryBuilder<JurisdictionEntity> qb = daoSession.queryBuilder();
        qb.where(JurisdictionEntityDao.Properties.Parentid.eq(gnid), JurisdictionEntityDao.Properties.Zdid.eq(-1));
        qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
        ArrayList<JurisdictionEntity> result = (ArrayList<JurisdictionEntity>) qb.list();
        return result;
    }

    @OnClick(R.id.place_order)
    void onPlaceOrderClick() {
        CreateNewOrderActivity.startIntent(mActivity);
    }

    @OnClick(R.id.audit_order)
    void onAuditOrderClick() {
        OrderManageListActivity.startWithoutAuditListIntent(mActivity);
    }

    @OnClick(R.id.reject_order)
    void onRejectOrderClick() {
        OrderManageListActivity.startRejectAuditListIntent(mActivity);
    }

    @OnClick(R.id.history_order)
    void onHistoryOrderClick() {
        OrderManageListActivity.startAlreadyAuditListIntent(mActivity);
    }

    /**
     * Returns true when the sign is granted. Otherwise it shows the notice dialog and returns
     * false, so a caller can guard an action with a single check.
     */
    private boolean isRight(String sign) {
        if (!getRight(sign)) {
            showDialog("温馨提示", "您尚未开通此权限，请联系管理员");
            return false;
        }
        return true;
    }

    private boolean getRight(String sign) {
        return JurisdictionEntityUtils.getBooleanSign(concreteSchedul, sign);
    }

    //初始化查询
    public void StrengthLevelPublic() {
        if (mDialog == null) {
            mDialog = ProgressDialogWidget.createLoadingDialog(this, "正在查询数据");
        }
        mDialog.show();
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {

            @Override
            public void onResultComplete(int taskTag, Object parameters, Object result) {
                // The dialog is closed before the result is checked, so a null or empty result
                // still clears the spinner and leaves the chart untouched.
                closeDialog();
                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                if (concreteList != null && concreteList.size() > 0) {
                    // Only the first element is used. It must be an ArrayList of row maps,
                    // otherwise this cast throws ClassCastException.
                    ArrayList<HashMapCustom<String, Object>> arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
                    OMGHomePageActivity.this.initRadarChart(arrayList);
                }
            }

            @Override
            public void onFailureComplete(int taskTag, Object parameters, Exception exception) {
                closeDialog();
                // Timeouts and refused connections each get their own message; any other failure
                // gets the generic busy message.
                if (exception instanceof SocketTimeoutException) {
                    Utils.showShortToast(mActivity, "连接超时,请检查网络");
                } else if (exception instanceof ConnectException) {
                    Utils.showShortToast(mActivity, "网络故障,稍后再试");
                } else {
                    Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
                }
            }

        });

        //网络请求参数
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        // Request parameters are interface type 1, function code DDGL_DDLY_CHART and order type 0.
        // startConnect reports back through the delegate set above.
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("DDGL_DDLY_CHART");
        operationInfo.setOrderType(0);

        //开启异步任务连接网络
        mAsyncService.startConnect(operationInfo);
    }

    //关闭Dialog
    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void initRadarChart(ArrayList<HashMapCustom<String, Object>> hashMapCustoms) {

        mLineChart.setDescription("");

        //设置背景颜色
        mLineChart.setBackgroundColor(Color.WHITE);
        //false不显示图表背景色盒子
        mLineChart.setDrawGridBackground(false);

        mLineChart.setNoDataText("暂无合同数据");

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        //左侧Y轴
        YAxis leftAxis = mLineChart.getAxisLeft();
        // Both Y axes use seven labels, and grid lines are drawn for the left axis only.
        leftAxis.setLabelCount(7);
        //右侧Y轴
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setLabelCount(7);
        rightAxis.setDrawGridLines(false);

        // generateDataLine returns null for a null or empty list, and that null is passed straight
        // to setData.
        LineData lineData = generateDataLine(hashMapCustoms);

        mLineChart.setData(lineData);

        // Animates the lines along the X axis over 750 milliseconds.
        mLineChart.animateX(750);
    }

    private LineData generateDataLine(ArrayList<HashMapCustom<String, Object>> hashMapCustoms) {
        if (hashMapCustoms == null || hashMapCustoms.size() == 0) {
            return null;
        }

        ArrayList<Entry> webOrders = new ArrayList<>();
        ArrayList<Entry> phoneOrders = new ArrayList<>();
        ArrayList<Entry> totalOrders = new ArrayList<>();
        ArrayList<String> entryNames = new ArrayList<>();

        // index is the shared X position for all three sets and for the label list. This keeps
        // each row's web, phone and total values lined up with its day label; three rows give X
        // positions 0, 1 and 2.
        int index = 0;
        for (HashMapCustom<String, Object> hashMapCustom : hashMapCustoms) {
            webOrders.add(new Entry(hashMapCustom.getFloat("网页订单量"), index));
            phoneOrders.add(new Entry(hashMapCustom.getFloat("手机订单量"), index));
            totalOrders.add(new Entry(hashMapCustom.getFloat("总订单量"), index));
            String dateStr = hashMapCustom.getString("创建时间");
            // The day label is the number after the last '-', so a creation time ending in "-07"
            // gives 7 and the label "7日". With no '-', lastIndexOf returns -1 and the whole string
            // is parsed, so non-numeric text throws NumberFormatException.
            int dayStr = Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-") + 1, dateStr.length()));
            entryNames.add(dayStr + "日");
            index++;
        }

        // Each set uses the same line width and circle size, and one colour for its line, circles
        // and highlight. Values are not printed at the points.
        LineDataSet webOrderSet = new LineDataSet(webOrders, "网页订单量");
        webOrderSet.setLineWidth(2.5f);
        webOrderSet.setCircleSize(4.5f);
        //选中的颜色
        webOrderSet.setHighLightColor(Color.rgb(0x01, 0x76, 0xDD));
        //折线的颜色
        webOrderSet.setColor(Color.rgb(0x01, 0x76, 0xDD));
        //圆点的颜色
        webOrderSet.setCircleColor(Color.rgb(0x01, 0x76, 0xDD));
        //不显示折点处的数字
        webOrderSet.setDrawValues(false);

        LineDataSet phoneOrderSet = new LineDataSet(phoneOrders, "手机订单量");
        phoneOrderSet.setLineWidth(2.5f);
        phoneOrderSet.setCircleSize(4.5f);
        //选中的颜色
        phoneOrderSet.setHighLightColor(Color.rgb(0xE1, 0x44, 0x44));
        //折线的颜色
        phoneOrderSet.setColor(Color.rgb(0xE1, 0x44, 0x44));
        //圆点的颜色
        phoneOrderSet.setCircleColor(Color.rgb(0xE1, 0x44, 0x44));
        //不显示折点处的数字
        phoneOrderSet.setDrawValues(false);

        LineDataSet totalOrderSet = new LineDataSet(totalOrders, "总订单量");
        totalOrderSet.setLineWidth(2.5f);
        totalOrderSet.setCircleSize(4.5f);
        //选中的颜色
        totalOrderSet.setHighLightColor(Color.rgb(0xFF, 0xBB, 0x33));
        //折线的颜色
        totalOrderSet.setColor(Color.rgb(0xFF, 0xBB, 0x33));
        //圆点的颜色
        totalOrderSet.setCircleColor(Color.rgb(0xFF, 0xBB, 0x33));
        //不显示折点处的数字
        totalOrderSet.setDrawValues(false);

        // The order of the sets fixes the drawing and legend order: web, then phone, then total.
        ArrayList<LineDataSet> sets = new ArrayList<>();
        sets.add(webOrderSet);
        sets.add(phoneOrderSet);
        sets.add(totalOrderSet);

        return new LineData(entryNames, sets);
    }

    /**
     * Shows a notice with a single confirm button whose click handler does nothing.
     */
    public void showDialog(String title, String titleDesc) {
        AlertDialogForEditText mAlertDialogForEditText = new AlertDialogForEditText(this);
        mAlertDialogForEditText.builder().setPositiveButton("确认", title, titleDesc, new AlertDialogForEditText.OnAlertDialogSelected() {

            @Override
            public void onClick(Object models) {
            }
        }).show();
    }

}
