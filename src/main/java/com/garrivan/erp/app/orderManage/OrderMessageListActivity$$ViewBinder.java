/*
 * Copies the three segment radio buttons and the segmented group that contains them from the
 * source into the message list activity's fields; unbind clears all four.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.SegmentedGroup;

public class OrderMessageListActivity$$ViewBinder<T extends OrderMessageListActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id is required and cast to the field's declared type, RadioButton or SegmentedGroup. A
   * missing id raises an error naming the field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_01, "field 'mRadioAction01'");
    target.mRadioAction01 = finder.castView(view, R.id.action_01, "field 'mRadioAction01'");
    view = finder.findRequiredView(source, R.id.action_02, "field 'mRadioAction02'");
    target.mRadioAction02 = finder.castView(view, R.id.action_02, "field 'mRadioAction02'");
    view = finder.findRequiredView(source, R.id.action_03, "field 'mRadioAction03'");
    target.mRadioAction03 = finder.castView(view, R.id.action_03, "field 'mRadioAction03'");
    view = finder.findRequiredView(source, R.id.distribute_group, "field 'mDistributeGroup'");
    target.mDistributeGroup = finder.castView(view, R.id.distribute_group, "field 'mDistributeGroup'");
  }

  /**
   * Nulls the four fields set in bind, so the activity no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.mRadioAction01 = null;
    target.mRadioAction02 = null;
    target.mRadioAction03 = null;
    target.mDistributeGroup = null;
  }
}
