/*
 * Binds the activity's form_layout view to its mFormLayout field when bind runs, stopping with an
 * error if the view is missing or has the wrong type. On unbind it sets the field back to null so
 * the activity no longer holds the view.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.FormLayout;

public class CreateNewOrderActivity$$ViewBinder<T extends CreateNewOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.form_layout, "field 'mFormLayout'");
        target.mFormLayout = (FormLayout) finder.castView(view, R.id.form_layout, "field 'mFormLayout'");
    }

    @Override public void unbind(T target) {
        target.mFormLayout = null;
    }
}
