/*
 * Wires one row holder of the reject list to its four text views. bind finds each id in the row's
 * view, casts it and assigns it to the holder field, and unbind nulls those same fields. Every
 * lookup is required, so a row layout missing any of these ids makes bind fail.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class OrderRejectActivity$OrderLogisticsHolder$$ViewBinder<T extends OrderRejectActivity.OrderLogisticsHolder>
        implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the target field, so a missing or wrongly typed view reports which
        // holder field it was meant for.
        view = finder.findRequiredView(source, R.id.num, "field 'mNumTextView'");
        target.mNumTextView = finder.castView(view, R.id.num, "field 'mNumTextView'");
        view = finder.findRequiredView(source, R.id.label_01, "field 'mLabel01TextView'");
        target.mLabel01TextView = finder.castView(view, R.id.label_01, "field 'mLabel01TextView'");
        view = finder.findRequiredView(source, R.id.label_02, "field 'mLabel02TextView'");
        target.mLabel02TextView = finder.castView(view, R.id.label_02, "field 'mLabel02TextView'");
        view = finder.findRequiredView(source, R.id.label_03, "field 'mLabel03TextView'");
        target.mLabel03TextView = finder.castView(view, R.id.label_03, "field 'mLabel03TextView'");
    }

    @Override
    public void unbind(T target) {
        // Releasing the four views means a dropped holder no longer references its row's widgets.
        target.mNumTextView = null;
        target.mLabel01TextView = null;
        target.mLabel02TextView = null;
        target.mLabel03TextView = null;
    }
}
