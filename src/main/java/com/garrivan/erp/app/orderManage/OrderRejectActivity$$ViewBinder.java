/*
 * Wires an OrderRejectActivity to its views. bind finds five views by id in the source, casts each
 * one to its field's type and stores it in the target. unbind clears the same five fields. bind
 * needs the layout that holds these ids to be in place first. Every lookup is required, so an
 * absent id makes bind fail with the quoted field description.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;

public class OrderRejectActivity$$ViewBinder<T extends com.garrivan.erp.app.orderManage.OrderRejectActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is found and then cast, and the quoted field name labels any failure in either
        // step.
        view = finder.findRequiredView(source, R.id.task_num, "field 'mTaskNumTextView'");
        target.mTaskNumTextView = finder.castView(view, R.id.task_num, "field 'mTaskNumTextView'");
        view = finder.findRequiredView(source, R.id.construction_part, "field 'mConstructionPartTextView'");
        target.mConstructionPartTextView = finder.castView(view, R.id.construction_part, "field 'mConstructionPartTextView'");
        view = finder.findRequiredView(source, R.id.plan_side, "field 'mPlanSideTextView'");
        target.mPlanSideTextView = finder.castView(view, R.id.plan_side, "field 'mPlanSideTextView'");
        view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshView'");
        target.mPullToRefreshView = finder.castView(view, R.id.pull_to_refresh_view, "field 'mPullToRefreshView'");
        view = finder.findRequiredView(source, R.id.desc, "field 'descTextView'");
        target.descTextView = finder.castView(view, R.id.desc, "field 'descTextView'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the set that bind filled, so the activity keeps no view references
        // afterwards.
        target.mTaskNumTextView = null;
        target.mConstructionPartTextView = null;
        target.mPlanSideTextView = null;
        target.mPullToRefreshView = null;
        target.descTextView = null;
    }
}
