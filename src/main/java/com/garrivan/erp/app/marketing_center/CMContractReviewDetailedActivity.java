/*
 * Shows one contract's details and runs the actions offered on it. onCreate reads the map handed
 * over by the previous screen into getDataMapValue and loads permission rows from the local
 * database. updateData then builds three display groups plus an action menu and gives them to
 * CMDetailedAdapter, which calls back into onContractMoreInfoClick and OnContractBasicOperation.
 * Most basic operations first ask for confirmation in an ActionSheet and then send an
 * OperationInfoHelper request through AsyncCommonWebService. The show/closeDialog pair manages a
 * single progress dialog, and a non-empty reply finishes the activity. getDataMapValue is read by
 * every action, so it must be set in onCreate before any callback runs.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.decision_analysis.DAContractTaskListActivity;
import com.garrivan.erp.app.marketing_center.adapter.CMDetailedAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.model.ListSuperModel;
import com.garrivan.erp.app.user_center.model.MenuModel;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.garrivan.erp.widget.ActionSheet.ActionSheet;
import com.dortatix.library.Utils;

import de.greenrobot.dao.query.QueryBuilder;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/*
 * 合同明细
 */
public class CMContractReviewDetailedActivity extends
        OAAbstractNavigationActivity implements ExpandableListView.OnGroupClickListener,
        CMDetailedAdapter.OnContractReviewLinister {
    private ExpandableListView listView; // 列表控件
    private CMDetailedAdapter adapter; // 列表适配器
    /**
     * 接收传过来的数据
     */
    private HashMapCustom<String, Object> getDataMapValue;
    /*
     * 加载进度条对话框
     */
    private Dialog mDialog;
    
    
    
    /*
     * 停止当前界面时回传数据
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        // Android calls onStop whenever this screen is fully covered, including when it starts
        // another activity here, so the map is handed back each time that happens and not only
        // when leaving for good.
        super.onStop();
        /**
         * 返回上一界面,并回传一个参数
         */
        this.setBackTransmitData(getDataMapValue,"3333");
    }

    /**
     * The order matters: findViewById needs the layout set first, gnid comes from the transmitted
     * map, and updateData creates the adapter that both click callbacks later rely on.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcontract_review_detailed);
        this.setTitle("合同明细");

        listView = (ExpandableListView) findViewById(R.id.activity_cmdetailed_list);
        // Group clicks land in onGroupClick at the end of the file, which consumes them.
        listView.setOnGroupClickListener(this);

        // 获取传过来的数据
        getDataMapValue = (HashMapCustom<String, Object>) this
                .getToTransmitData();

        // 获取相应的权限列表
        ArrayList<JurisdictionEntity> jurisdictionEntity = this.getMenuAuthorityInfo(getDataMapValue.getInt("gnid"));
        // 赋值显示
        updateData(getDataMapValue, jurisdictionEntity);
        
    }


    /**
     * 合同更多信息的点击事件
     * 
     * @see com.garrivan.erp.app.marketing_center.adapter.CMDetailedAdapter.OnContractReviewLinister#onContractMoreInfoClick(int)
     */
    public void onContractMoreInfoClick(int position) {
        // The list is the menu built by getDataValue and kept in the adapter, and position indexes
        // into it. Each branch matches on the title string, so these titles must stay identical to
        // the ones created in getDataValue. Example: when FFZT is not 1 the menu has only four
        // entries, so the 任务单信息 branch cannot be reached.
        ArrayList<MenuModel> list = adapter.getContractMoreListInfo();
        adapter.getJurisdictionEntity();

        HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
        if (list.get(position).getTitleName().equals("方量追加")) {
            int contractId = getDataMapValue.getInt("合同ID");
            // Screens are opened in two ways here: a static startIntent that takes the contract ID
            // directly, or setToTransmitData followed by startActivity, where the map has to be
            // set before the activity starts.
            CMAmountAdditionalActivity.startIntent(mActivity, contractId);
        } else if (list.get(position).getTitleName().equals("砼价格")) {
            Intent intent = new Intent(this, CMConcretePriceAcitivity.class);
            // The price screens expect the contract ID under the key "ID", while the task list
            // below expects it under "合同ID".
            Integer ID = (Integer) getDataMapValue.get("合同ID");
            map.put("ID", ID);
            this.setToTransmitData(map);
            startActivity(intent);
        } else if (list.get(position).getTitleName().equals("泵送价格")) {
            Intent intent = new Intent(this, CMPumpPriceAcitivity.class);
            Integer ID = (Integer) getDataMapValue.get("合同ID");
            map.put("ID", ID);
            this.setToTransmitData(map);
            startActivity(intent);
        } else if (list.get(position).getTitleName().equals("任务单信息")) {
            // 得到合同的ID
            Integer ID = (Integer) getDataMapValue.get("合同ID");
            map.put("合同ID", ID);
            // The task list is opened with an empty strength and a fixed title, so it shows this
            // contract's tasks without filtering by strength.
            map.put("strength", "");
            map.put("title", "合同任务单");
            Intent intent = new Intent(this, DAContractTaskListActivity.class);
            this.setToTransmitData(map);
            startActivity(intent);
        } else if (list.get(position).getTitleName().equals("合同工程")) {
            int contractId = getDataMapValue.getInt("合同ID");
            CMContractProjectActivity.startIntent(mActivity, contractId);
        }
    }

    /**
     * 合同的点击事件
     * 
     * @see com.garrivan.erp.app.marketing_center.adapter.CMDetailedAdapter.OnContractReviewLinister#OnContractBasicOperation(java.lang.String)
     */
    public void OnContractBasicOperation(final String value) {
        if (value.equals("停用")) {
            // Stop passes "3" and authorization passes "2" as the contract status sent by
            // ContractGAuthorizationPublic. The "3" also selects the 停用 progress text there.
            Stop("3");
        } else if (value.equals("分发")) {
            contractDistribution();
        } else if (value.equals("启用")) {
            authorization("2");
        } else if (value.equals("新增")) {
            Intent intent = new Intent(this, CMCreatenewContractActivity.class);
            HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
            // Creating a contract sends a fresh map that holds only status 1. Editing instead
            // writes status 2 into getDataMapValue itself, and onStop later hands that same
            // changed map back.
            map.put("status", 1);
            this.setToTransmitData(map);
            startActivity(intent);
        } else if (value.equals("审核")) {
            audit();
        } else if (value.equals("修改")) {
            Intent intent = new Intent(this, CMCreatenewContractActivity.class);
            getDataMapValue.put("status", 2);
            this.setToTransmitData(getDataMapValue);
            startActivity(intent);
        } else if (value.equals("删除")) {
            delete();
        }
    }

    /**
     * 合同删除: asks, then deletes (ERP 55) and closes when a row comes back.
     */
    private void delete() {
        // The confirmation callback ignores which button was pressed and goes straight to the
        // delete request.
        ActionSheet.showSheet(this, "合同删除", "合同删除后将无法恢复，确认删除该合同吗？", "删除",
                new ActionSheet.OnActionSheetSelected() {

                    public void onClick(int whichButton) {
                        // This path uses a plain AsyncWebService with its own progress dialog, so
                        // mDialog and closeDialog play no part in it.
                        AsyncWebService mAsyncService = new AsyncWebService(CMContractReviewDetailedActivity.this);
                        mAsyncService.showProgressDialog("正在删除合同");
                        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {

                            public void onResultComplete(int tag, Object inputData, Object result) {
                                // The activity closes only when the outer list is non-empty and
                                // its first element is a non-empty list. Example: a reply of [[]]
                                // leaves the screen open with no message, while null goes to the
                                // same silent branch.
                                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                                if (concreteList != null && concreteList.size() > 0
                                        && !((ArrayList<Object>) concreteList.get(0)).isEmpty()) {
                                    finish();
                                }
                            }

                            public void onFailureComplete(int tag, Object inputData, Exception exception) {
                                // Errors are passed to JurisdictionEntityUtils.stopSelf together
                                // with this activity.
                                showError(exception);
                            }
                        });
                        // The contract ID is concatenated into the parameter text. Example: ID 12
                        // gives " @DeptID='''', @ID= 12 ".
                        mAsyncService.startGetERPData(0, 55, " @DeptID='''', @ID= " + getDataMapValue.getInt("合同ID") + " ");
                    }
                });
    }

    /**
     * 合同分发
     */
    private void contractDistribution() {
        // show replaces any progress dialog already open, and each delegate path below calls
        // closeDialog before it shows a toast.
        this.show("正在获取分发站点");
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {

            public void onResultComplete(final int tag, final Object object,
                    final Object result) {
                closeDialog();

                // 获取数据
                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                // The reply is an outer list whose first element is the list of site rows. An
                // empty outer list and an empty site list both end in the same toast.
                if (concreteList != null && concreteList.size() > 0) {
                    // 转化
                    ArrayList<HashMapCustom<String, Object>> arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList
                            .get(0);
                    if (arrayList != null && arrayList.size() > 0)
                        distributionDialog(arrayList);
                    else
                        // 显示错误信息
                        Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                                "没有可以分发的站点");
                } else
                    // 显示错误信息
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "没有可以分发的站点");
            }

            public void onFailureComplete(final int tag, final Object object,
                    final Exception error) {
                closeDialog();

                // The failure is turned into a toast by exception type: timeout first, then
                // connection failure, and every other exception falls into the generic message.
                // The other requests in this class use the same mapping.
                if (error instanceof SocketTimeoutException) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "连接超时,请检查网络");
                } else if (error instanceof ConnectException) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "网络故障,稍后再试");
                } else
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "系统繁忙,稍后再试");
            }

        });

        OperationInfoHelper operationInfo = new OperationInfoHelper(
                CMContractReviewDetailedActivity.this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_JCXX_LIST");
        operationInfo.setOrderType(0);
        // This request asks for the list of sites that can be chosen for distribution. Its rows
        // are passed to distributionDialog.
        operationInfo.setParameter("Type", "3");
        mAsyncService.startConnect(operationInfo);
    }

    /**
     * 分发弹出框
     * 
     * @param arrayList
     */
    private void distributionDialog(
            ArrayList<HashMapCustom<String, Object>> arrayList) {
        String title = "合同分发";
        String titleDesc = "提示：合同分发将默认合同未审核、待授权状态变更为已审核、已授权状态，请谨慎操作。请选择分发的站点";
        String pass = "分发";
        String cancel = "取消";
        // The check dialog shows the site rows, and its callback receives only the rows the user
        // ticked.
        ActionSheet.showCheckDialog(this.mActivity, title, titleDesc, pass,
                cancel, arrayList, new ActionSheet.OnItemCheckListener() {

                    public void onCheck(
                            ArrayList<HashMapCustom<String, Object>> CMDistrbutionList) {
                        // An empty selection sends nothing. Otherwise the Code values are joined
                        // with commas and no separator after the last one. Example: codes A01 and
                        // A02 give "A01,A02", and one code gives just "A01".
                        if (CMDistrbutionList.size() != 0) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < CMDistrbutionList.size(); i++) {
                                sb.append(CMDistrbutionList.get(i).getString(
                                        "Code"));
                                if (i < CMDistrbutionList.size() - 1)
                                    sb.append(",");
                            }
                            String id = sb.toString();
                            /**
                             * 这里去请求接口
                             */
                            doContractDistribution(id);
                        }
                    }
                });
    }

    /**
     * 分发
     * 
     * @param id
     */
    private void doContractDistribution(String id) {
        this.show("正在审核");
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {

            public void onResultComplete(final int tag, final Object object,
                    final Object result) {
                closeDialog();

                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                // Any non-empty reply counts as success and its content is not inspected, unlike
                // the nested check in delete.
                if (concreteList != null && concreteList.size() > 0) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "分发成功");
                    CMContractReviewDetailedActivity.this.finish();
                } else
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "分发失败");
            }

            public void onFailureComplete(final int tag, final Object object,
                    final Exception error) {
                closeDialog();

                if (error instanceof SocketTimeoutException) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "连接超时,请检查网络");
                } else if (error instanceof ConnectException) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "网络故障,稍后再试");
                } else
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "系统繁忙,稍后再试");
            }

        });

        OperationInfoHelper operationInfo = new OperationInfoHelper(
                CMContractReviewDetailedActivity.this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_HTFF");
        operationInfo.setOrderType(0);
        // The request carries the contract number from the transmitted map and the comma-joined
        // site codes from distributionDialog.
        operationInfo.setParameter("合同编号",
                getDataMapValue.getString("合同编号"));
        operationInfo.setParameter("站点", id);
        mAsyncService.startConnect(operationInfo);
    }

    /**
     * 停用
     * 
     * @param value
     */
    private void Stop(final String value) {
        // Stop and authorization differ only in their dialog texts. Both send HTGL_HTSQ through
        // ContractGAuthorizationPublic with the status code they were given.
        String title = "合同停用";
        String titleDesc = "合同停用后，该合同失效且不可生产，确认停用该合同吗？";
        String pass = "停用";
        ActionSheet.showSheet(this, title, titleDesc, pass,
                new ActionSheet.OnActionSheetSelected() {

                    public void onClick(int whichButton) {
                        ContractGAuthorizationPublic(value, "HTGL_HTSQ");
                    }
                });
    }

    /**
     * 启用
     * 
     * @param value
     */
    private void authorization(final String value) {
        String title = "合同启用";
        String titleDesc = "合同启用后将允许分发到各站，确认启用该合同吗？";
        String pass = "启用";
        ActionSheet.showSheet(this, title, titleDesc, pass,
                new ActionSheet.OnActionSheetSelected() {

                    public void onClick(int whichButton) {
                        ContractGAuthorizationPublic(value, "HTGL_HTSQ");
                    }
                });
    }

    /**
     * 合同审核
     */
    private void audit() {
        // The request is sent only after the user confirms in the sheet. doAudit does the sending.
        String title = "合同审核";
        String titleDesc = "合同通过审核后，将无法修改和删除该合同，确认通过合同审核吗？";
        String pass = "通过";
        ActionSheet.showSheet(this, title, titleDesc, pass,
                new ActionSheet.OnActionSheetSelected() {

                    public void onClick(int whichButton) {
                        doAudit();
                    }
                });
    }

    /**
     * 审核
     */
    private void doAudit() {
        this.show("正在审核");
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {

            public void onResultComplete(final int tag, final Object object,
                    final Object result) {
                closeDialog();

                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                // As with distribution, any non-empty reply is taken as a successful audit and
                // closes the screen.
                if (concreteList != null && concreteList.size() > 0) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "审核成功");
                    CMContractReviewDetailedActivity.this.finish();
                } else
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "审核失败");
            }

            public void onFailureComplete(final int tag, final Object object,
                    final Exception error) {
                closeDialog();

                if (error instanceof SocketTimeoutException) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "连接超时,请检查网络");
                } else if (error instanceof ConnectException) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "网络故障,稍后再试");
                } else
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "系统繁忙,稍后再试");
            }

        });

        OperationInfoHelper operationInfo = new OperationInfoHelper(
                CMContractReviewDetailedActivity.this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_HTSH");
        operationInfo.setOrderType(0);
        // The auditor is the user stored by SaveUserInfoHelper, read when the request is built,
        // and that user's ID is sent as 审核人员.
        UserInfoModel userInfoModle = SaveUserInfoHelper
                .getUserInfo(CMContractReviewDetailedActivity.this);
        operationInfo.setParameter("合同编号",
                getDataMapValue.getString("合同编号"));
        operationInfo.setParameter("审核人员", userInfoModle.getId());
        mAsyncService.startConnect(operationInfo);
    }

    public void showError(Exception error) {
        // Used by delete's failure callback.
        JurisdictionEntityUtils.stopSelf(this, error);
    }

    public void showSuccessMsg(String msg) {
        JurisdictionEntityUtils.showSuccessDialog(this, msg);
    }

    public void showFailureMsg(String msg) {
        JurisdictionEntityUtils.showFailureDialog(this, msg);
    }

    /**
     * 获取合同评审列表权限信息
     * 
     * @param gnid
     */
    private ArrayList<JurisdictionEntity> getMenuAuthorityInfo(int gnid) {
        // 获取数据源
        JurisdictionEntityDao daoSession = GeneralApplication
                .getDaoSession(this).getJurisdictionEntityDao();
        // The two where conditions are combined with AND, so only rows with Parentid equal to gnid
        // and Zdid equal to -1 match, ordered by Orderid.
        QueryBuilder<JurisdictionEntity> qb = daoSession.queryBuilder();
        // 当前应用的id=gnid并且是顶级(-1).
        qb.where(JurisdictionEntityDao.Properties.Parentid.eq(gnid), JurisdictionEntityDao.Properties.Zdid.eq(-1));
        // 排序
        qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
        // 查询结果以List返回
        ArrayList<JurisdictionEntity> result = (ArrayList<JurisdictionEntity>) qb
                .list();

        // The rows go both to the adapter and to getDataValue. If nothing matches, greenDAO
        // returns an empty list rather than null.
        return result;
    }

    /**
     * 更新数据 map:页面跳转所需要的参数 authority:权限信息
     * 
     * @param map
     * @param authority
     */
    private void updateData(HashMapCustom<String, Object> map,
            ArrayList<JurisdictionEntity> authority) {

        // Three groups are added in display order with identifiers 1, 2 and 3. Each group is a
        // list of title/content rows built by setListOneItemValue, so the call order decides the
        // row order.
        ArrayList<ListSuperModel> listData = new ArrayList<ListSuperModel>();
        // 合同进度分析
        ListSuperModel superModel = new ListSuperModel();
        ArrayList<ListCombinationModel> list = new ArrayList<ListCombinationModel>();
        setListOneItemValue(list, "组织结构：", map.getString("组织机构"), null, "未知");// 组织机构
        setListOneItemValue(list, "合同编号：", map.getString("合同编号"), null, "未知");// 合同编号
        setListOneItemValue(list, "合同性质：", map.getString("合同性质"), null, "未知");// 合同性质
        setListOneItemValue(list, "审核状态：", map.getString("审核状态"), null, "未知");// 审核状态
        setListOneItemValue(list, "合同状态：", map.getString("合同状态"), null, "未知");// 合同状态
        setListOneItemValue(list, "分发状态：", map.getString("分发状态"), null, "未知");// 分发状态
        // Concatenating an int always gives a non-empty string, so the "未知" default never applies
        // here and "方" is always appended. Example: 120 shows as "120方".
        setListOneItemValue(list, "合同总量：", "" + map.getInt("合同总量"), "方", "未知");// 合同总量
        superModel.listInfo = list;
        superModel.identifier = 1;
        // The group title embeds the raw status strings. Example: 合同状态 "正常" and 分发状态 "已分发" give
        // "合同进度分析(正常、已分发)".
        superModel.title = "合同进度分析(" + map.getString("合同状态") + "、" + map.getString("分发状态")
                + ")";
        listData.add(superModel);

        // 合同基本信息
        ListSuperModel hntxxModel = new ListSuperModel();
        ArrayList<ListCombinationModel> listHNT = new ArrayList<ListCombinationModel>();
        // When FFZT is 1, setFFDate puts organisation, number and nature rows at the top of the
        // basic group, repeating fields already shown in group 1.
        Integer FFZT = (Integer) map.get("FFZT");
        if (FFZT.intValue() == 1)
            this.setFFDate(listHNT, map);
        setListOneItemValue(listHNT, "合同名称：", map.getString("合同名称"), null, "未知");// 合同名称
        setListOneItemValue(listHNT, "客户名称：", map.getString("客户名称"), null, "未知");// 客户名称
        setListOneItemValue(listHNT, "施工单位：", map.getString("施工单位"), null, "未知");// 施工单位
        setListOneItemValue(listHNT, "建设单位：", map.getString("建设单位"), null, "未知");// 建设单位
        setListOneItemValue(listHNT, "第三方单位：", map.getString("第三方单位"), null, "无");// 第三方单位
        setListOneItemValue(listHNT, "是否控制方量：", map.getString("是否控制方量"), null, "未知");// 是否控制方量
        setListOneItemValue(listHNT, "工地地址：", map.getString("工地地址"), null, "未知");// 工地地址
        // Like 合同总量, the float is always turned into text, so the unit is always appended.
        // Example: 12.5 shows as "12.5公里".
        setListOneItemValue(listHNT, "运输距离：", "" + map.getFloat("运输距离"), "公里",
                "未知");// 运输距离
        setListOneItemValue(listHNT, "签订方量：", map.getString("签订方量"), "方", "未知");// 签订方量
        setListOneItemValue(listHNT, "追加方量：", map.getString("追加方量"), "方", "未知");// 追加方量
        setListOneItemValue(listHNT, "签订日期：", map.getString("签订日期"), null, "未知");// 签订日期
        setListOneItemValue(listHNT, "制表人员：", map.getString("制表人员"), null, "未知");// 制表人员
        setListOneItemValue(listHNT, "制表日期：", map.getString("制表日期"), null, "未知");// 制表日期
        // When Confirm is 2, the auditor and audit date rows are placed directly after 制表日期 and
        // before 业务人员.
        if (map.getInt("Confirm") == 2)
            this.setSHDate(listHNT, map);
        setListOneItemValue(listHNT, "业务人员：", map.getString("业务人员"), null, "未知");// 业务人员
        setListOneItemValue(listHNT, "业务员电话：", map.getString("业务员电话"), null, "未知");// 业务员电话
        setListOneItemValue(listHNT, "工地联系人：", map.getString("工地联系人"), null, "未知");// 工地联系人
        setListOneItemValue(listHNT, "工地联系电话：", map.getString("工地联系电话"), null,
                "未知");// 工地联系电话
        setListOneItemValue(listHNT, "备注：", map.getString("备注"), null, "无");// 备注

        hntxxModel.listInfo = listHNT;
        hntxxModel.identifier = 2;
        hntxxModel.title = "合同基本信息(" + map.getString("审核状态") + ")";
        listData.add(hntxxModel);

        // 合同信息结算
        ListSuperModel GDXXModel = new ListSuperModel();
        ArrayList<ListCombinationModel> listGDXX = new ArrayList<ListCombinationModel>();
        setListOneItemValue(listGDXX, "信用额度：", map.getString("信用额度"), "元", "未知"); // 信用额度
        setListOneItemValue(listGDXX, "信用方量：", map.getString("信用方量"), "方", "未知");// 信用方量
        setListOneItemValue(listGDXX, "信用期限：", map.getString("信用期限"), null, "未知");// 信用期限
        setListOneItemValue(listGDXX, "垫       资：", map.getString("垫资"), "元",
                "未知"); // 垫资
        setListOneItemValue(listGDXX, "尾款分月：", map.getString("尾款分月"), "月", "未知"); // 尾款分月
        setListOneItemValue(listGDXX, "尾款支付：", map.getString("尾款支付"), "元",
                "未知"); // 尾款支付
        setListOneItemValue(listGDXX, "合同情况：", map.getString("合同情况"), null, "未知");// 合同情况
        setListOneItemValue(listGDXX, "月付款比例：", map.getString("月付款比例"), null,
                "未知");// 月付款比例
        setListOneItemValue(listGDXX, "特殊结算数量：", map.getString("特殊结算数量"), "次",
                "未知");// 特殊结算数量
        GDXXModel.listInfo = listGDXX;
        GDXXModel.identifier = 3;
        // Unlike the first two groups, this title carries no status text.
        GDXXModel.title = "合同信息结算";

        listData.add(GDXXModel);

        // 创建操作按钮信息数据
        ArrayList<MenuModel> NotDistributed = getDataValue(authority,
                map.getInt("FFZT"));

        // 赋值并显示
        adapter = new CMDetailedAdapter(this, listData, authority,
                NotDistributed);
        // The adapter is attached first and then gets the full contract map. The listener is
        // registered last, so clicks reach this activity only after this method returns.
        listView.setAdapter(adapter);
        adapter.setValueMap(map);
        adapter.notifyDataSetChanged(listView);
        adapter.setContractReviewLinister(this);
    }

    /**
     * 设置分发数据
     * 
     * @param list
     * @param map
     */
    public void setFFDate(ArrayList<ListCombinationModel> list,
            HashMapCustom<String, Object> map) {
        // 已分发状态生成的内容
        setListOneItemValue(list, "组织结构：", map.getString("组织机构"), null, "未知");
        // These keys match the first three rows of group 1, so both groups show the same values
        // and the same defaults.
        setListOneItemValue(list, "合同编号：", map.getString("合同编号"), null, "未知");
        setListOneItemValue(list, "合同性质：", map.getString("合同性质"), null, "未知");
    }

    /**
     * 插入合同的审核信息
     * 
     * @param listHNT
     * @param map
     */
    public void setSHDate(ArrayList<ListCombinationModel> listHNT,
            HashMapCustom<String, Object> map) {
        // Both rows fall back to "未知" when the map has no value for them.
        setListOneItemValue(listHNT, "审核人员：", map.getString("审核人员"), null, "未知");
        setListOneItemValue(listHNT, "审核日期：", map.getString("审核日期"), null, "未知");
    }

    /**
     * 返回的数据源--用于创建按钮信息
     * 
     * @param concreteSchedul
     * @param FFZT
     */
    public ArrayList<MenuModel> getDataValue(
            ArrayList<JurisdictionEntity> concreteSchedul, int FFZT) {
        // Entries are added in a fixed order: 方量追加, 合同工程, 砼价格, 泵送价格, then 任务单信息 only when FFZT is
        // 1. Example: FFZT 0 gives indexes 0 to 3 and FFZT 1 gives 0 to 4, the positions
        // onContractMoreInfoClick receives.
        ArrayList<MenuModel> NotDistributed = new ArrayList<MenuModel>();

        MenuModel m4 = new MenuModel("方量追加", R.drawable.logistics_info_bus_icon,
                "合同追加方量信息");
        NotDistributed.add(m4);

        MenuModel m8 = new MenuModel("合同工程",
                R.drawable.logistics_info_bus_icon, "合同下所有工程信息");
        NotDistributed.add(m8);

        MenuModel m5 = new MenuModel("砼价格", R.drawable.logistics_info_bus_icon,
                "各个日期阶段砼价格");

        NotDistributed.add(m5);

        MenuModel m6 = new MenuModel("泵送价格",
                R.drawable.logistics_info_bus_icon, "各个日期阶段泵送价格");
        NotDistributed.add(m6);

        if (FFZT == 1) {

            MenuModel m7 = new MenuModel("任务单信息",
                    R.drawable.logistics_info_bus_icon, "合同所有任务单");
            NotDistributed.add(m7);

        }

        return NotDistributed;
    }

    /**
     * 合同停用/启用
     * 
     * @param htzt
     * @param functionType
     */
    public void ContractGAuthorizationPublic(final String htzt,
            String functionType) {
        // The progress text is built from the action matching the status code passed in.
        this. show("正在"+("3".equals(htzt) ? "停用" : "启用"));
        // The request sends the contract number together with htzt as 合同状态, under whichever
        // function type the caller supplies.
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {

            public void onResultComplete(final int tag, final Object object,
                    final Object result) {
                closeDialog();

                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                // A non-empty reply is treated as success, and the activity finishes, so the
                // previous screen gets the map through onStop.
                if (concreteList != null && concreteList.size() > 0) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "提交成功");
                    CMContractReviewDetailedActivity.this.finish();
                } else
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "提交失败");
            }

            public void onFailureComplete(final int tag, final Object object,
                    final Exception error) {
                closeDialog();

                if (error instanceof SocketTimeoutException) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "连接超时,请检查网络");
                } else if (error instanceof ConnectException) {
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "网络故障,稍后再试");
                } else
                    Utils.showShortToast(CMContractReviewDetailedActivity.this.mActivity,
                            "系统繁忙,稍后再试");
            }

        });

        OperationInfoHelper operationInfo = new OperationInfoHelper(
                CMContractReviewDetailedActivity.this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType(functionType);
        operationInfo.setOrderType(0);
        operationInfo.setParameter("合同编号",
                getDataMapValue.getString("合同编号"));
        operationInfo.setParameter("合同状态", htzt);
        mAsyncService.startConnect(operationInfo);
    }

    /*
     * 加载进度条
     */
    private void show(String message) {
        // Any open dialog is dismissed before the field is overwritten. Without this, an earlier
        // dialog would stay on screen with no reference left to close it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = ProgressDialogWidget.createLoadingDialog(
                this, message);
        mDialog.show();
    }

    /**
     * 关闭进度条
     */
    private void closeDialog() {
        // This is safe to call when no dialog was ever created or one is already gone, which every
        // delegate relies on since each calls it first.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 便于赋值
     * 
     * @param list
     * @param title
     *            标题
     * @param content
     *            内容
     * @param unit
     *            单位
     * @param defaul
     *            默认值
     */
    private void setListOneItemValue(ArrayList<ListCombinationModel> list,
            String title, String content, String unit, String defaul) {
        ListCombinationModel model = new ListCombinationModel();
        model.itemTitle = title;
        // Null and empty content both show the default, and the unit is not added to the default.
        // Example: ("备注：", "", null, "无") shows "无".
        if (content==null||content.equals(""))
            model.itemContent = defaul;
        else {
            if (unit != null) {
                // The unit is joined with no space. Example: content "5000" and unit "元" give
                // "5000元".
                model.itemContent = content + unit;
            } else
                model.itemContent = content;

        }
        // Rows are appended to the end, so the order of calls decides the order on screen.
        list.add(model);
    }

    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // Returning true marks the group click as handled, so ExpandableListView does not expand
        // or collapse the group when it is tapped.
        return true;
    }
}
