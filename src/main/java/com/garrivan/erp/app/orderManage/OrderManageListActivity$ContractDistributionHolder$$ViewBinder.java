/*
 * Fills one order row holder from its row view. Eight text labels and a new-message marker are
 * looked up by id and stored into the holder's fields; unbind clears all nine. The adapter's row
 * binding reads these fields, so they must be set before any row data is shown.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class OrderManageListActivity$ContractDistributionHolder$$ViewBinder<T extends OrderManageListActivity.ContractDistributionHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each label_01 to label_08 is required and cast to TextView. The description string names the
   * field if the id is missing from the item layout or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_01, "field 'mLabel01TextView'");
    target.mLabel01TextView = finder.castView(view, R.id.label_01, "field 'mLabel01TextView'");
    view = finder.findRequiredView(source, R.id.label_02, "field 'mLabel02TextView'");
    target.mLabel02TextView = finder.castView(view, R.id.label_02, "field 'mLabel02TextView'");
    view = finder.findRequiredView(source, R.id.label_03, "field 'mLabel03TextView'");
    target.mLabel03TextView = finder.castView(view, R.id.label_03, "field 'mLabel03TextView'");
    view = finder.findRequiredView(source, R.id.label_04, "field 'mLabel04TextView'");
    target.mLabel04TextView = finder.castView(view, R.id.label_04, "field 'mLabel04TextView'");
    view = finder.findRequiredView(source, R.id.label_05, "field 'mLabel05TextView'");
    target.mLabel05TextView = finder.castView(view, R.id.label_05, "field 'mLabel05TextView'");
    view = finder.findRequiredView(source, R.id.label_06, "field 'mLabel06TextView'");
    target.mLabel06TextView = finder.castView(view, R.id.label_06, "field 'mLabel06TextView'");
    view = finder.findRequiredView(source, R.id.label_07, "field 'mLabel07TextView'");
    target.mLabel07TextView = finder.castView(view, R.id.label_07, "field 'mLabel07TextView'");
    view = finder.findRequiredView(source, R.id.label_08, "field 'mLabel08TextView'");
    target.mLabel08TextView = finder.castView(view, R.id.label_08, "field 'mLabel08TextView'");
    // The new-message marker is stored as returned, without castView, because its field is
    // declared as a plain View. Only its visibility is changed, not its text.
    view = finder.findRequiredView(source, R.id.new_msg, "field 'mNewMsgView'");
    target.mNewMsgView = view;
  }

  /**
   * Nulls all nine fields set in bind, including the marker view.
   */
  @Override public void unbind(T target) {
    target.mLabel01TextView = null;
    target.mLabel02TextView = null;
    target.mLabel03TextView = null;
    target.mLabel04TextView = null;
    target.mLabel05TextView = null;
    target.mLabel06TextView = null;
    target.mLabel07TextView = null;
    target.mLabel08TextView = null;
    target.mNewMsgView = null;
  }
}
