/*
 * Builds the work tab: a vertical list of up to four shortcuts (documents, my applications, my
 * approvals, my orders), each shown only when the local greenDAO permission table has a matching
 * row, each with a count badge. The fragment observes GetMessageObservable; each update carries
 * four counts in a map, and the list is cleared and rebuilt with them. On first view creation the
 * list is built with all counts at zero. Tapping a row opens the activity matching its icon
 * through WorkAdapter; WorkHolder wraps the count view in a BadgeView, and Work is the plain row
 * data.
 */
package com.garrivan.erp.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.app.office_automatic.OABriefcaseTypeCountActivity;
import com.garrivan.erp.app.office_automatic.OAExamineApplayListActivity;
import com.garrivan.erp.app.office_automatic.OAMyApprovalListActivity;
import com.garrivan.erp.app.orderManage.OrderMessageListActivity;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.observers.GetMessageObservable;
import com.garrivan.erp.widget.BadgeView;
import com.dortatix.library.base.BaseRecyclerAdapter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class WorkFragment extends Fragment implements Observer {
    @Bind(R.id.work_recyclerView)
    RecyclerView mWorkRecyclerView;

    /**
     * Set in onAttach and used as the context for the adapter, layout manager, database session
     * and row inflation.
     */
    private Activity  mActivity;
    private WorkAdapter mWorkAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        // Binding must happen before initViews, which dereferences mWorkRecyclerView.
        ButterKnife.bind(this, view);
        initViews();
        // This registration pairs with the unregister in onDestroyView, so a recreated view
        // gets the badge counts again.
        GetMessageObservable.registerMessageObservable(this);
        return view;
    }

    private void initViews() {
        mWorkAdapter = new WorkAdapter(mActivity);
        mWorkRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mWorkRecyclerView.setAdapter(mWorkAdapter);
        addItem();
    }

    private void addItem() {
        // Initial fill with all counts zero, so the permitted rows appear with their badges hidden
        // until the first update arrives.
        showMessage(0, 0, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GetMessageObservable.unRegisterMessageObservable(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // o must be a HashMap holding Integer values under all four keys; a missing key makes the
        // int unboxing throw a NullPointerException, and any other type throws ClassCastException.
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map= (HashMap<String, Object>) o;
        int mysq = (int) map.get("mysq");
        int office = (int) map.get("office");
        int myapp = (int) map.get("myapp");
        int unreadOrder = (int) map.get("unreadOrder");
        // Clearing first stops each update from appending a second copy of every row. Example:
        // counts mysq 3, office 0, myapp 1, unreadOrder 5 with only the documents and orders
        // permissions give two rows, documents with its badge hidden and orders with a badge of 5.
        mWorkAdapter.clearInfoList();
        showMessage(mysq, office,myapp, unreadOrder);
    }

    /**
     * Rows are added in the fixed order documents, applications, approvals, orders, skipping any
     * whose menu id has no permission row; each check is a separate database query, so four run
     * per call.
     */
    private void showMessage(int mysq, int office, int myapp, int unreadOrder) {
        if (getMenuAuthorityInfo("SJXMYYGL_OAGL_GWGL_WDGW")) {
            mWorkAdapter.addInfo(new Work(R.drawable.work_item_office_icon,
                    "我的公文", "查看公司发布的公文", office));
        }
        if (getMenuAuthorityInfo("SJXMYYGL_OAGL_SPLB_WDSQ")) {
            mWorkAdapter.addInfo(new Work(R.drawable.work_item_apply_icon,
                    "我的申请", "查看我提交的申请", mysq));
        }
        if (getMenuAuthorityInfo("SJXMYYGL_OAGL_SPLB_WDSP")) {
            mWorkAdapter.addInfo(new Work(R.drawable.work_item_approval_icon,
                    "我的审批", "审批已提交申请", myapp));
        }
        if (getMenuAuthorityInfo("SJXMYYGL_DDGL")) {
            mWorkAdapter.addInfo(new Work(R.drawable.work_item_order_icon,
                    "我的订单", "查看我的订单信息", unreadOrder));
        }
        mWorkAdapter.notifyDataSetChanged();
    }

    /***
     * 判断是否有访问当前界面的权限
     *
     * @param menuID
     */
    private boolean getMenuAuthorityInfo(String menuID) {
        JurisdictionEntityDao formdao = GeneralApplication
                .getDaoSession(mActivity).getJurisdictionEntityDao();
        QueryBuilder<JurisdictionEntity> qBuilder = formdao.queryBuilder();
        qBuilder.where(JurisdictionEntityDao.Properties.BusiSign.eq(menuID),
                JurisdictionEntityDao.Properties.Zdid.eq(-1));
        ArrayList<JurisdictionEntity> list = (ArrayList<JurisdictionEntity>) qBuilder
                .list();
        if (list != null && list.size() > 0) { // 有权限
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the Work rows and routes taps; the activity passed in is the context for both
     * navigation and the holders it creates.
     */
    static class WorkAdapter extends BaseRecyclerAdapter<Work> {
        private Activity mActivity;

        public WorkAdapter(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void onBindItemClickListener(View view, int position) {
            super.onBindItemClickListener(view, position);
            // 条目按权限显示，按条目图标而非位置判断跳转
            int iconRes = getItem(position).iconRes;
            // An icon that matches none of the four branches opens nothing.
            if (iconRes == R.drawable.work_item_office_icon) { // 跳转到公文界面:办待阅待发数量
                OABriefcaseTypeCountActivity.startIntent(mActivity);
            } else if (iconRes == R.drawable.work_item_apply_icon) { // 跳转到我的申请界面
                OAExamineApplayListActivity.startIntent(mActivity);
            } else if (iconRes == R.drawable.work_item_approval_icon) { // 跳转到我的审批界面
                OAMyApprovalListActivity.startIntent(mActivity);
            } else if (iconRes == R.drawable.work_item_order_icon) { // 跳转到我的订单界面
                OrderMessageListActivity.startIntent(mActivity);
            }
        }

        @Override
        protected void onBindViewHolder(int type, int position, BaseRecyclerViewHolder holder) {
            Work work = getItem(position);
            WorkHolder workHolder = (WorkHolder) holder;
            workHolder.mIconView.setBackgroundResource(work.iconRes);
            workHolder.mTitleTextView.setText(work.title);
            workHolder.mDescriptionTextView.setText(work.description);
            // Zero or negative counts hide the badge; positive ones show it as white text with the
            // number.
            if (work.count > 0) {
                workHolder.mBadgeView.setTextColor(Color.WHITE);
                workHolder.mBadgeView.setText(String.valueOf(work.count));
                workHolder.mBadgeView.show();
            } else {
                workHolder.mBadgeView.hide();
            }
            bindListener(workHolder.mListItem, position);
        }

        @Override
        protected BaseRecyclerViewHolder getViewHolder(ViewGroup parent, int type) {
            return new WorkHolder(mActivity, inflate(R.layout.item_fragment_work, parent));
        }
    }

    static class WorkHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        @Bind(R.id.icon)
        ImageView mIconView;
        @Bind(R.id.title)
        TextView mTitleTextView;
        @Bind(R.id.description)
        TextView mDescriptionTextView;
        @Bind(R.id.count)
        TextView mCountView;
        @Bind(R.id.list_item)
        LinearLayout mListItem;

        /**
         * Wraps mCountView, so it can only be built after ButterKnife.bind has filled that field
         * in the constructor.
         */
        BadgeView mBadgeView;

        public WorkHolder(Activity activity, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mBadgeView = new BadgeView(activity, mCountView);
            mBadgeView.setBadgePosition(10);
        }
    }

    /**
     * Row data of drawable id, title, description and count; iconRes doubles as the key that
     * selects the row's destination on click, so each row needs a distinct icon.
     */
    static class Work {
        int iconRes;
        String title;
        String description;
        int count;

        public Work(int iconRes, String title, String description, int count) {
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
            this.count = count;
        }
    }
}
