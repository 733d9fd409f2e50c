/*
 * Wires the order home page's views into OMGHomePageActivity. bind looks up each required view in
 * the source and casts it into the matching field. For the four order items it also installs a
 * click listener that calls the activity's handler. unbind clears the five fields so the activity
 * no longer holds those views.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.LineChart;
import com.garrivan.erp.R;
import com.garrivan.erp.widget.SimpleMCItemView;

public class OMGHomePageActivity$$ViewBinder<T extends OMGHomePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout missing
    // any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.place_order, "field 'mPlaceOrderView' and method 'onPlaceOrderClick'");
    target.mPlaceOrderView = finder.castView(view, R.id.place_order, "field 'mPlaceOrderView'");
    // The debouncing listener ignores further clicks until it re-enables after handling one, so a
    // fast double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlaceOrderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.reject_order, "field 'mRejectOrderView' and method 'onRejectOrderClick'");
    target.mRejectOrderView = finder.castView(view, R.id.reject_order, "field 'mRejectOrderView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRejectOrderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.audit_order, "field 'mAuditOrderView' and method 'onAuditOrderClick'");
    target.mAuditOrderView = finder.castView(view, R.id.audit_order, "field 'mAuditOrderView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAuditOrderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.history_order, "field 'mHistoryOrderView' and method 'onHistoryOrderClick'");
    target.mHistoryOrderView = finder.castView(view, R.id.history_order, "field 'mHistoryOrderView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHistoryOrderClick();
      }
    });
    // The chart is bound with no click handler; the activity fills it with data later.
    view = finder.findRequiredView(source, R.id.activity_cmanage_chart, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.activity_cmanage_chart, "field 'mLineChart'");
  }

  @Override public void unbind(T target) {
    target.mPlaceOrderView = null;
    target.mRejectOrderView = null;
    target.mAuditOrderView = null;
    target.mHistoryOrderView = null;
    target.mLineChart = null;
  }
}
