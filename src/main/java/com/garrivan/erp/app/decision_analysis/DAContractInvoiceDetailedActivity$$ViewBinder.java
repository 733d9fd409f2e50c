/*
 * ButterKnife binder for DAContractInvoiceDetailedActivity. bind looks up each annotated view by
 * id in source, casts it to the field's type and assigns it to the activity's package-visible
 * field. unbind clears the same five fields.
 */
package com.garrivan.erp.app.decision_analysis;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;

public class DAContractInvoiceDetailedActivity$$ViewBinder<T extends DAContractInvoiceDetailedActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the layout; the quoted
    // field name appears in that message.
    view = finder.findRequiredView(source, R.id.task_num, "field 'mTaskNumTextView'");
    target.mTaskNumTextView = finder.castView(view, R.id.task_num, "field 'mTaskNumTextView'");
    view = finder.findRequiredView(source, R.id.construction_part, "field 'mConstructionPartTextView'");
    target.mConstructionPartTextView = finder.castView(view, R.id.construction_part, "field 'mConstructionPartTextView'");
    view = finder.findRequiredView(source, R.id.plan_side, "field 'mPlanSideTextView'");
    target.mPlanSideTextView = finder.castView(view, R.id.plan_side, "field 'mPlanSideTextView'");
    view = finder.findRequiredView(source, R.id.describe, "field 'mDescribeTextView'");
    target.mDescribeTextView = finder.castView(view, R.id.describe, "field 'mDescribeTextView'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.pull_to_refresh_view, "field 'mPullToRefreshView'");
  }

  @Override
  public void unbind(T target) {
    target.mTaskNumTextView = null;
    target.mConstructionPartTextView = null;
    target.mPlanSideTextView = null;
    target.mDescribeTextView = null;
    target.mPullToRefreshView = null;
  }
}
