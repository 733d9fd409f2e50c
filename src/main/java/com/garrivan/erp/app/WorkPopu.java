/*
 * Builds a drop-down popup listing two fixed actions, start a document and start an application,
 * each opening its upload activity. The constructor inflates the layout, binds mRecyclerView,
 * sizes and configures the PopupWindow and hands that window to the adapter, which dismisses it
 * after every tap; show anchors it below a view.
 */
package com.garrivan.erp.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.app.office_automatic.OAApplicationUpliadActivity;
import com.garrivan.erp.app.office_automatic.OABriefcasesUploadActivity;
import com.dortatix.library.Utils;
import com.dortatix.library.base.BaseRecyclerAdapter;

public class WorkPopu {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private PopupWindow mPopupWindow;

    public WorkPopu(Activity activity) {
        View view = activity.getLayoutInflater()
                .inflate(R.layout.layout_work, null);
        ButterKnife.bind(this, view);
        // Width is half of what Utils.getWidth reports for the activity; height comes from the
        // work_spinner_width dimension.
        mPopupWindow = new PopupWindow(view, Utils.getWidth(activity) / 2,
                activity.getResources()
                        .getDimensionPixelSize(R.dimen.work_spinner_width));
        mPopupWindow.setTouchable(true);
        // Outside-touchable plus focusable, together with the transparent background set below,
        // let a tap outside the popup dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(new WorkPopuAdapter(activity, mPopupWindow));

    }

    public void show(View v) {
        // Skipping when already visible avoids a second show of the same window.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(v);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    static class WorkPopuAdapter extends BaseRecyclerAdapter<String> {
        private Activity    mActivity;
        private PopupWindow mPopupWindow;

        public WorkPopuAdapter(Activity activity, PopupWindow popupWindow) {
            mActivity = activity;
            mPopupWindow = popupWindow;
            // Insertion order matters: onBindItemClickListener maps position 0 to the document
            // upload and 1 to the application upload.
            addInfo("发起公文");
            addInfo("发起申请");
        }

        @Override
        protected void onBindItemClickListener(View view, int position) {
            super.onBindItemClickListener(view, position);
            if (position == 0) { // 表示公文
                OABriefcasesUploadActivity.startIntent(mActivity);
            } else if (position == 1) { // 表示申请
                OAApplicationUpliadActivity.startIntent(mActivity);
            }
            // Runs for every position, so any tap closes the popup, including a position with no
            // matching activity.
            mPopupWindow.dismiss();
        }

        @Override
        protected void onBindViewHolder(int type, int position, BaseRecyclerViewHolder holder) {
            WorkPopuHolder workPopuHolder = (WorkPopuHolder) holder;
            workPopuHolder.mTextView.setText(getItem(position));
            // Only the text view is registered for clicks, not the whole row.
            bindListener(workPopuHolder.mTextView, position);
        }

        @Override
        protected BaseRecyclerViewHolder getViewHolder(ViewGroup parent, int type) {
            return new WorkPopuHolder(inflate(R.layout.item_work_spinner, parent));
        }
    }

    static class WorkPopuHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        @Bind(R.id.text)
        TextView mTextView;

        public WorkPopuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
