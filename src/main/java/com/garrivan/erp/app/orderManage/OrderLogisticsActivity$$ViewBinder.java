/*
 * Connects the four view fields of the order logistics screen to views found by id in the source.
 * bind looks up each view, casts it to the field's type and assigns it; unbind sets the same four
 * fields back to null.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class OrderLogisticsActivity$$ViewBinder<T extends com.garrivan.erp.app.orderManage.OrderLogisticsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is absent, so a layout
    // without any of these ids fails here rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.task_num, "field 'mTaskNumTextView'");
    target.mTaskNumTextView = finder.castView(view, R.id.task_num, "field 'mTaskNumTextView'");
    view = finder.findRequiredView(source, R.id.construction_part, "field 'mConstructionPartTextView'");
    target.mConstructionPartTextView = finder.castView(view, R.id.construction_part, "field 'mConstructionPartTextView'");
    view = finder.findRequiredView(source, R.id.plan_side, "field 'mPlanSideTextView'");
    target.mPlanSideTextView = finder.castView(view, R.id.plan_side, "field 'mPlanSideTextView'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.pull_to_refresh_view, "field 'mPullToRefreshView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each bound field stops the target from keeping the views after unbind; the fields
    // must not be used again until the next bind.
    target.mTaskNumTextView = null;
    target.mConstructionPartTextView = null;
    target.mPlanSideTextView = null;
    target.mPullToRefreshView = null;
  }
}
