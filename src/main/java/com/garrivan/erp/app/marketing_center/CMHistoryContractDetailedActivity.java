/*
 * Shows one contract's details in an expandable list and runs contract actions against the ERP web
 * service. onCreate reads the contract map handed over by the previous screen and loads permission
 * rows for its "gnid" from the local greenDAO store. updateData then builds three display groups
 * plus a permission-filtered menu into CMHistoryContractDetailedAdapter. The adapter calls back
 * into onContractMoreInfoClick for menu taps and OnContractBasicOperation for action buttons.
 * State-changing actions first show an ActionSheet confirmation, then send an AsyncWebService
 * request whose result patches the adapter's group rows in place by fixed positions set in
 * updateData.
 */
package com.garrivan.erp.app.marketing_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.decision_analysis.DAContractTaskListActivity;
import com.garrivan.erp.app.marketing_center.adapter.CMHistoryContractDetailedAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.model.ListSuperModel;
import com.garrivan.erp.app.user_center.model.MenuModel;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.garrivan.erp.widget.ActionSheet.ActionSheet;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

/**
 * Acts as its own group-click listener and as the adapter's listener, so the adapter's menu and
 * action callbacks land in the two contract methods below.
 */
@Deprecated
public class CMHistoryContractDetailedActivity extends OAAbstractNavigationActivity implements ExpandableListView.OnGroupClickListener, CMHistoryContractDetailedAdapter.OnCMContractDetailedLinister {
    /**自定义ExpandableListView*/
    private ExpandableListView listView;
    /** 自定义List 适配器*/
    private CMHistoryContractDetailedAdapter adapter;
    /** 获取从合同列表传递过来的的值*/
    private HashMapCustom<String, Object> getDataMapValue;
    /** 用户名*/
    private String userName;
    /** 权限 */
    private JurisdictionEntityUtils utils;
    /**
     * Steps run in a fixed order: the list view must exist before updateData attaches the adapter,
     * the transmitted map must be read before its "gnid" drives the permission query, and userName
     * must be set before any review request is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmhistory_contract_detailed);
        setTitle("合同明细");
        // 布局控件实例化
        listView = (ExpandableListView) findViewById(R.id.activity_cmhistory_contract_detailed_list);
        listView.setOnGroupClickListener(this);

        // 获取上个界面传递的值
        getDataMapValue = (HashMapCustom<String, Object>) getToTransmitData();

        // 获取userName
        // 用户基本信息
        UserInfoModel userInfoModle  = SaveUserInfoHelper.getUserInfo(this);
        // userName is later sent as the reviewer in ContractExaminePublic's parameter string.
        userName = userInfoModle.getUsername();
        // 获取权限
        ArrayList<JurisdictionEntity> jurisdictionEntity = getMenuAuthorityInfo(getDataMapValue.getInt("gnid"));

        // 更新数据
        updateData(getDataMapValue, jurisdictionEntity);

    }

    /**
     * 合同-更多信息点击事件
     * @param position
     */
    @Override
    public void onContractMoreInfoClick(int position) {
        // 获取功能列表已有的值
        utils = new JurisdictionEntityUtils();
        // Position indexes the menu list built by getDataValue, so the titles compared below must
        // match the titles created there exactly.
        ArrayList<MenuModel> list = adapter.getContractMoreListInfo();
        ArrayList<JurisdictionEntity> concreteSchedul = adapter.getJurisdictionEntity();

        // 活动间传递值
        HashMapCustom<String, Object> map = new HashMapCustom<>();

        // Branches key on the menu title; a title with no matching branch does nothing.
        if (list.get(position).getTitleName().equals("方量追加")) {

            // 方量追加,获取功能id
            int  FLZJ = utils.getBooleanSignByGnid(concreteSchedul,"SJXMYYGL_HTGL_FLZJ");
            // 合同id
            Integer ID = (Integer) getDataMapValue.get("ID");
            // The amount screen is started through its own startIntent helper with only the
            // contract ID.
            CMAmountAdditionalActivity.startIntent(this, ID);

        } else if(list.get(position).getTitleName().equals("砼价格")) {

            // 砼价格件,获取功能id
            int  TJGGL = utils.getBooleanSignByGnid(concreteSchedul,"SJXMYYGL_HTGL_TJGGL");

            // 点击砼价格
            Intent intent = new Intent(this, CMConcretePriceAcitivity.class);
            // 合同id
            Integer ID = (Integer) getDataMapValue.get("ID");
            // The price screen receives the contract ID, and the value returned for its function
            // code as its "gnid".
            map.put("ID", ID);
            map.put("gnid", TJGGL);
            // Data is stored before startActivity so the next screen can pick it up through
            // getToTransmitData, the same channel onCreate reads from.
            setToTransmitData(map);
            startActivity(intent);
        } else if (list.get(position).getTitleName().equals("泵送价格")) {

            // 泵送价格件,获取功能id
            int  BJGGL = utils.getBooleanSignByGnid(concreteSchedul,"SJXMYYGL_HTGL_BJGGL");

            // 点击泵送价格
            Intent intent = new Intent(this, CMPumpPriceAcitivity.class);
            // 合同id
            Integer ID = (Integer) getDataMapValue.get("ID");
            map.put("ID", ID);
            map.put("gnid", BJGGL);
            setToTransmitData(map);
            startActivity(intent);
        } else if (list.get(position).getTitleName().equals("任务单信息")) {

            // 任务单查看,获取功能id
            int  RWDCK = utils.getBooleanSignByGnid(concreteSchedul,"SJXMYYGL_HTGL_RWDCK");

            // 点击任务单，查看任务单列表
            // 合同id
            Integer ID = (Integer) getDataMapValue.get("ID");
            // The task list screen gets the contract ID under the key "合同ID" rather than "ID",
            // plus an empty "strength" tag and a fixed title.
            map.put("合同ID", ID);
            // 合同任务单功能id
            map.put("gnid", RWDCK);
            // 添加标签名（strength)
            map.put("strength","");
            // 合同任务单
            map.put("title", "合同任务单");
            Intent intent = new Intent(this, DAContractTaskListActivity.class);
            setToTransmitData(map);
            startActivity(intent);

        }
    }

    /**
     * 合同基本操作（终止、授权、新增、审核、修改、删除）
     * @param value
     */
    @Override
    public void OnContractBasicOperation(String value) {
        // The value is a button label from the adapter; terminate, authorize, review and delete go
        // through a confirmation sheet, while add and edit open the contract editor directly.
        if (value.equals("终止")) {
            Stop(value);
        } else if (value.equals("授权")) {
            authorization(value);
        } else if (value.equals("新增")) {
            Intent intent = new Intent(this, CMCreatenewContractActivity.class);
            HashMapCustom<String, Object> map = new HashMapCustom<>();
            // Status 1 opens the editor for a new contract with an otherwise empty map.
            map.put("status", 1);
            setToTransmitData(map);
            startActivity(intent);
        } else if (value.equals("审核")) {
            examine(value);
        } else if (value.equals("修改")) {
            Intent intent = new Intent(this, CMCreatenewContractActivity.class);
            // Status 2 marks edit mode; the contract map itself is reused, so the map this screen
            // holds also gains the "status" key.
            getDataMapValue.put("status", 2);
            setToTransmitData(getDataMapValue);
            startActivity(intent);
        } else if (value.equals("删除")) {
            delete(value);
        }
    }

    /**
     * Terminate and authorize share ContractGAuthorizationPublic; the label passed in becomes part
     * of the request and of the result message.
     */
    public void Stop(final String value) {
        String title = "合同终止";
        String titleDesc = "合同终止后，该合同失效且不可生产，确认终止该合同吗？";
        String pass = "终止";
        ActionSheet.showSheet(CMHistoryContractDetailedActivity.this,
                title,
                titleDesc,
                pass,
                new ActionSheet.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        // whichButton is not inspected, so the request is sent whenever the sheet
                        // invokes this callback.
                        ContractGAuthorizationPublic(value);
                    }
                });
    }

    public void authorization(final String value) {
        String title = "合同授权";
        String titleDesc = "合同授权后将允许分发到各站，确认授权该合同吗？";
        String pass = "授权";
        ActionSheet.showSheet(CMHistoryContractDetailedActivity.this,
                title,
                titleDesc,
                pass,
                new ActionSheet.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        ContractGAuthorizationPublic(value);
                    }
                });
    }

    // 合同审核
    public void examine(final String value) {
        String title = "合同审核";
        String titleDesc = "合同通过审核后，将无法修改和删除该合同，确认通过合同审核吗？";
        String pass = "通过";
        ActionSheet.showSheet(CMHistoryContractDetailedActivity.this,
                title,
                titleDesc,
                pass,
                new ActionSheet.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        // Review does not use the label; the reviewer comes from userName instead.
                        ContractExaminePublic();
                    }
                });
    }

    public void delete(final String value) {
        String title = "合同删除";
        String titleDesc = "合同删除后将无法恢复，确认删除该合同吗？";
        String pass = "删除";
        ActionSheet.showSheet(CMHistoryContractDetailedActivity.this,
                title,
                titleDesc,
                pass,
                new ActionSheet.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                       // Deletion is sent only from this confirmation callback.
                       deleteContractPublic();
                    }
                });
    }

    /**
     * 合同审核公用
     */
    public void ContractExaminePublic() {
        // Sends the review request and, when the first result set has a row, updates the review
        // status in two places: row 3 of the progress group and the title of the basic-info group.
        final AsyncWebService mAsyncService = new AsyncWebService(this);
        mAsyncService.showProgressDialog("正在审核");
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResultComplete(int tag, Object inputData, Object result) {
                // The result is a list of result sets; element 0 is the list of row maps, and only
                // the first row is read.
                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                if (concreteList != null && concreteList.size() > 0) {
                    ArrayList<HashMapCustom<String, Object>> arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList
                            .get(0);
                    if (arrayList != null && arrayList.size() > 0) {
                        // 审核
                        ArrayList<ListSuperModel> list = adapter.getListData();
                        // 合同进度分析
                        ListSuperModel model1 = list.get(0);
                        // Index 3 is the review-status row because updateData adds organization,
                        // number, nature, then review status as the first four rows of group one.
                        ListCombinationModel listCombinationModel = model1.listInfo.get(3);
                        listCombinationModel.setItemContent(arrayList.get(0).getString("审核状态"));
                        // 合同基本信息
                        ListSuperModel model2 = list.get(1);
                        // 修改合同审核状
                        model2.setTitle("合同基本信息(" + arrayList.get(0).getString("审核状态") + ")");
                        ArrayList<ListCombinationModel> com2 = model2.getListInfo();
                        HashMapCustom<String, Object> map = arrayList.get(0);
                        // The service returns the reviewer under "审核人", so it is copied to "审核人员",
                        // the key setSHDate reads.
                        map.put("审核人员", arrayList.get(0).getString("审核人"));
                        map.put("审核日期", arrayList.get(0).getString("审核日期"));
                        // setSHDate appends the reviewer and date rows at the end of the
                        // basic-info group, after the remarks row, rather than at the position
                        // updateData uses.
                        setSHDate(com2, map);
                        // The adapter is given the returned Confirm value and then redrawn so the
                        // changed rows and title show.
                        adapter.setConfirm(arrayList.get(0).getInt("Confirm"));
                        adapter.notifyDataSetChanged();
                        showSuccessMsg("审核成功");
                    }
                } else {
                    showFailureMsg("审核失败");
                }
            }

            @Override
            public void onFailureComplete(int tag, Object inputData, Exception exception) {
                showError(exception);
            }
        });
        // 合同id
        int contractID = getDataMapValue.getInt("ID");
        // Text values sit inside two-quote delimiters, so the user name is escaped with
        // quoteNestedLiteral; for user a'b the clause reads @审核人=''a''''b''.
        String where = " @DeptID='''', @ID=" + contractID + ", @审核人=''" + quoteNestedLiteral(userName) + "'' ";
        mAsyncService.startGetERPData(0, 56, where);

    }

    /**
     * 合同授权、终止公用
     */
    public  void ContractGAuthorizationPublic(final String htzt) {
        // Shared by terminate and authorize: htzt is "终止" or "授权", and the request sets the status
        // to the label with "已" in front, so "授权" gives @授权状态=''已授权''.
        final AsyncWebService mAsyncService = new AsyncWebService(this);
       mAsyncService.showProgressDialog("正在授权");
       mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResultComplete(int tag, Object inputData, Object result) {
                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                if (concreteList != null && concreteList.size() > 0) {
                    ArrayList<HashMapCustom<String, Object>> arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList
                            .get(0);
                    if (arrayList != null && arrayList.size() > 0) {
                        // 合同授权(终止)
                        ArrayList<ListSuperModel> list = adapter
                                .getListData();
                        // 合同进度分析
                        ListSuperModel model1 = list.get(0);
                        // The progress title is rebuilt from the returned contract status and the
                        // distribution status still held in the original map, in the same format
                        // updateData uses.
                        model1.setTitle("合同进度分析(" + arrayList.get(0).getString("合同状态") + "、" + getDataMapValue.getString("分发状态") + ")");
                        // 合同状态
                        ListCombinationModel listCombinationModel = model1.listInfo.get(4);
                        listCombinationModel.setItemContent(arrayList.get(0).getString("合同状态"));
                        // The returned Status is handed to the adapter before redrawing.
                        adapter.setStatus(arrayList.get(0).getInt("Status"));
                        adapter.notifyDataSetChanged();
                        showSuccessMsg(htzt + "成功");
                    } else {
                        // A first result set with no rows reports failure, e.g. "终止失败"; a null or
                        // empty outer list shows no message.
                        showFailureMsg(htzt + "失败");
                    }
                }
            }

            @Override
            public void onFailureComplete(int tag, Object inputData, Exception exception) {
                showError(exception);
            }
        });
        // 合同id
        int contractID = getDataMapValue.getInt("ID");
        String where = " @DeptID='''', @ID=" + contractID + ", @授权状态=''已" + htzt + "''";
        mAsyncService.startGetERPData(0, 57, where);
    }

    /**
     * 合同删除公用
     */
    public  void deleteContractPublic() {
        // Deletes the contract on the server and closes this screen once the first result set
        // contains a row; nothing is refreshed because the screen is finishing.
        final AsyncWebService mAsyncService = new AsyncWebService(this);
        mAsyncService.showProgressDialog("正在删除合同");
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResultComplete(int tag, Object inputData, Object result) {
                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                if (concreteList != null && concreteList.size() > 0) {
                    ArrayList<HashMapCustom<String, Object>> arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList
                            .get(0);
                    if (arrayList != null && arrayList.size() > 0) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailureComplete(int tag, Object inputData, Exception exception) {
                showError(exception);
            }
        });
        int contractID = getDataMapValue.getInt("ID");
        // Only the department placeholder and the contract ID are sent; the ID is an int, so no
        // quoting is involved.
        String where = " @DeptID='''', @ID= " + contractID + " ";
        mAsyncService.startGetERPData(0, 55, where);

    }
    /**
     * 对嵌套在参数字符串中的文本值转义单引号
     */
    private static String quoteNestedLiteral(String value) {
        // Each single quote becomes four because the value sits two quoting levels deep; null
        // becomes an empty string, so O'Hara gives O''''Hara.
        return value == null ? "" : value.replace("'", "''''");
    }

    /**
     * 捕获异常抛出
     */
    public void showError(Exception e) {
        // Request errors from all three web service calls go through this same utility handler.
        JurisdictionEntityUtils.stopSelf(this,e);
    }
    /**
     * 显示成功提示框
     */
    public void showSuccessMsg(String e) {
        JurisdictionEntityUtils.showSuccessDialog(this,e);
    }
    /**
     * 显示失败提示框
     */
    public void showFailureMsg(String e) {
        JurisdictionEntityUtils.showFailureDialog(this,e);
    }
    // 获取权限
    private ArrayList<JurisdictionEntity> getMenuAuthorityInfo(int gnid) {
        JurisdictionEntityDao daoSession = GeneralApplication.getDaoSession(this).getJurisdictionEntityDao();

        QueryBuilder<JurisdictionEntity> qb = daoSession.queryBuilder();
        // 查询
        qb.where(JurisdictionEntityDao.Properties.Parentid.eq(gnid), JurisdictionEntityDao.Properties.Zdid.eq(-1));
        // 排序
        qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
        // The cast assumes the query's list is an ArrayList.
        ArrayList<JurisdictionEntity> result = (ArrayList<JurisdictionEntity>) qb.list();

        return result;
    }

    /***
     * 更新数据
     *
     **/
    private void updateData(HashMapCustom<String, Object> map, ArrayList<JurisdictionEntity> jurisdictionEntity) {
        // listview总数据
        ArrayList<ListSuperModel> listData = new ArrayList<>();

        // 第一组，合同进度分析

        ListSuperModel superModel = new ListSuperModel();

        // Builds group one; its row order is fixed because the review and terminate handlers
        // update rows 3 and 4 by index.
        ArrayList<ListCombinationModel> list = new ArrayList<>();

        setListOneItemValue(list, "组织结构：", map.getString("组织机构"),  null, "未知");
        setListOneItemValue(list, "合同编号：", map.getString("合同编号"), null, "未知");
        setListOneItemValue(list, "合同性质：", map.getString("合同性质"), null, "未知");
        setListOneItemValue(list, "审核状态：", map.getString("审核状态"), null, "未知");
        setListOneItemValue(list, "合同状态：", map.getString("合同状态"), null, "未知");
        setListOneItemValue(list, "分发状态：", map.getString("分发状态"), null, "未知");
        // Prefixing with "" turns the int into text that is never empty, so the default never
        // applies and a total of 0 shows as 0方.
        setListOneItemValue(list, "合同总量：", "" + map.getInt("合同总量"), "方", "未知");

        superModel.listInfo = list;
        // Identifiers 1 to 3 tag the three groups for the adapter.
        superModel.identifier = 1;
        superModel.title = "合同进度分析(" + map.getString("合同状态") + "、" + map.getString("分发状态") + ")";
        listData.add(superModel);

        // 第2组，合同基本信息
        ListSuperModel hntxxModel = new ListSuperModel();
        ArrayList<ListCombinationModel> listHNT = new ArrayList<>();

        // FFZT of 1 adds organization, number and nature to the top of group two as well, and also
        // enables the task-list menu entry in getDataValue.
        Integer FFZT = (Integer) map.get("FFZT");
        if (FFZT == 1) {
            setFFDate(listHNT, map);
        }

        setListOneItemValue(listHNT, "合同名称：", map.getString("合同名称"), null, "未知");
        setListOneItemValue(listHNT, "客户名称：", map.getString("客户名称"), null, "未知");
        setListOneItemValue(listHNT, "施工单位：", map.getString("施工单位"), null, "未知");
        setListOneItemValue(listHNT, "第三方单位：", map.getString("第三方单位"), null, "无");
        setListOneItemValue(listHNT, "工地地址：", map.getString("工地地址"), null, "未知");
        setListOneItemValue(listHNT, "运输距离：", map.getString("运输距离"), "公里", "未知");
        setListOneItemValue(listHNT, "签订方量：", map.getString("签订方量"), "方", "未知");
        setListOneItemValue(listHNT, "追加方量：", map.getString("追加方量"), "方", "未知");
        setListOneItemValue(listHNT, "签订日期：", map.getString("签订日期"), null, "未知");
        setListOneItemValue(listHNT, "制表人员：", map.getString("制表人员"), null, "未知");
        setListOneItemValue(listHNT, "制表日期：", map.getString("制表日期"), null, "未知");
        // Reviewer rows appear only when Confirm is 2, placed between the preparer and salesperson
        // rows.
        if (map.getInt("Confirm") == 2) {
            setSHDate(listHNT, map);
        }
        setListOneItemValue(listHNT, "业务人员：", map.getString("业务人员"), null, "未知");
        setListOneItemValue(listHNT, "业务员电话：", map.getString("业务员电话"), null, "未知");
        setListOneItemValue(listHNT, "工地联系人：", map.getString("工地联系人"), null, "未知");
        setListOneItemValue(listHNT, "工地联系电话：", map.getString("工地联系电话"), null, "未知");
        setListOneItemValue(listHNT, "备注：", map.getString("备注"), null, "无");

        hntxxModel.listInfo = listHNT;
        hntxxModel.identifier = 2;
        hntxxModel.title = "合同基本信息(" + map.getString("审核状态") + ")";
        listData.add(hntxxModel);

        // 第3组，合同信息结算
        ListSuperModel GDXXModel = new ListSuperModel();
        ArrayList<ListCombinationModel> listGDXX = new ArrayList<>();

        // These values call toString on the raw map entries, so every settlement key must be
        // present and non-null in the map.
        setListOneItemValue(listGDXX, "信用额度：", map.get("信用额度").toString(), "元", "未知");
        setListOneItemValue(listGDXX, "信用方量：", map.get("信用方量").toString(), "方", "未知");
        setListOneItemValue(listGDXX, "信用期限：", map.get("信用期限").toString(), null, "未知");
        setListOneItemValue(listGDXX, "垫       资：", map.get("垫资").toString(), "元", "未知");
        setListOneItemValue(listGDXX, "尾款分月：", map.get("尾款分月").toString(), "月", "未知");
        setListOneItemValue(listGDXX, "尾款支付：", map.get("尾款支付").toString(), "元", "未知");
        setListOneItemValue(listGDXX, "合同情况：", map.get("合同情况").toString(), null, "未知");
        setListOneItemValue(listGDXX, "月付款比例：", map.get("月付款比例").toString(), null, "未知");
        setListOneItemValue(listGDXX, "特殊结算数量：", map.get("特殊结算数量").toString(), "次", "未知");

        GDXXModel.listInfo = listGDXX;
        GDXXModel.identifier = 3;
        GDXXModel.title = "合同信息结算";
        listData.add(GDXXModel);

        ArrayList<MenuModel> NotDistributed;

        // 按权限获取功能列表
        NotDistributed = getDataValue(jurisdictionEntity, map.getInt("FFZT"));

        // The adapter receives the data groups, the menu and the permission rows; later handlers
        // edit these same group objects through adapter.getListData.
        adapter = new CMHistoryContractDetailedAdapter(this, listData, NotDistributed, jurisdictionEntity);
        adapter.setValueMap(map);
        listView.setAdapter(adapter);
        // adapter里面功能列表点击事件监听
        adapter.setOnCMContractDetailedLinister(this);
        adapter.notifyDataSetChanged(listView);


    }

    // 设置分发列表
    public void setFFDate(ArrayList<ListCombinationModel> list, HashMapCustom<String, Object> map) {
        // Uses toString, so these three keys must be non-null whenever FFZT is 1.
        setListOneItemValue(list, "组织结构：", map.get("组织机构").toString(), null, "未知");
        setListOneItemValue(list, "合同编号：", map.get("合同编号").toString(), null, "未知");
        setListOneItemValue(list, "合同性质：", map.get("合同性质").toString(), null, "未知");
    }

    /**
     * Reads "审核人员" and "审核日期"; the review handler renames the server's reviewer key to match
     * before calling this.
     */
    public void setSHDate(ArrayList<ListCombinationModel> listHNT, HashMapCustom<String, Object> map) {
        setListOneItemValue(listHNT, "审核人员：",  map.getString("审核人员"), null, "未知");
        setListOneItemValue(listHNT, "审核日期：",  map.getString("审核日期"), null, "未知");
    }


    /**
     * 获取相对应的功能数据
     */
    public ArrayList<MenuModel> getDataValue( ArrayList<JurisdictionEntity> concreteSchedul, int FFZT) {
        // Each menu entry is added only when its function code is granted in the permission rows;
        // entries keep the fixed order below.
        utils = new JurisdictionEntityUtils();
        ArrayList<MenuModel> NotDistributed = new ArrayList<>();

        // 方量追加
        boolean FLZJ = utils.getBooleanSign(concreteSchedul,"SJXMYYGL_HTGL_FLZJ");
        // 砼价格管理
        boolean TJGGL = utils.getBooleanSign(concreteSchedul,"SJXMYYGL_HTGL_TJGGL");
        // 泵送价格管理
        boolean BJGGL = utils.getBooleanSign(concreteSchedul,"SJXMYYGL_HTGL_BJGGL");
        // 任务单查看
        boolean RWDCK = utils.getBooleanSign(concreteSchedul,"SJXMYYGL_HTGL_RWDCK");

        if (FLZJ) {
            MenuModel m4 = new MenuModel("方量追加", R.drawable.logistics_info_bus_icon,
                                    "合同追加方量信息");
            NotDistributed.add(m4);
        }

        if (TJGGL) {
            MenuModel m5 = new MenuModel("砼价格", R.drawable.logistics_info_bus_icon,
                    "各个日期阶段砼价格");
            NotDistributed.add(m5);
        }

        if (BJGGL) {
            MenuModel m6 = new MenuModel("泵送价格", R.drawable.logistics_info_bus_icon,
                    "各个日期阶段泵送价格");
            NotDistributed.add(m6);
        }

        // The task list entry also needs FFZT of 1, so a contract with any other FFZT never shows
        // it even with permission.
        if (RWDCK && FFZT == 1) {
            MenuModel m7 = new MenuModel("任务单信息", R.drawable.logistics_info_bus_icon,
                                            "合同所有任务单");
            NotDistributed.add(m7);
        }

        return NotDistributed;
    }

    /**
     * listviewItem内的文字设置（加单位使用）
     * @param title 标题
     * @param content 内容
     * @param unit 单位
     * @param defaul 默认
     */
    private void setListOneItemValue(ArrayList<ListCombinationModel> list, String title, String content,  String unit, String defaul) {
        ListCombinationModel model = new ListCombinationModel();
        model.itemTitle = title;

        String itemContent;

        // Null and empty content both fall back to the default, which never gets the unit;
        // otherwise the unit is appended, so "12" with 公里 gives 12公里 and "" gives 未知.
        if (content == null) {
            itemContent = defaul;
        }else if(content.equals("")) {
            itemContent = defaul;
        } else {
            if (unit != null) {
                itemContent = content + unit;
            } else {
                itemContent = content;
            }
        }

        model.itemContent = itemContent;
        list.add(model);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so ExpandableListView skips its default
        // expand and collapse on group taps.
        return true;
    }

}
