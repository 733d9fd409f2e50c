/*
 * Binds and releases the two text views of CMClicentNameAdapter.ViewItemHolder. bind finds each
 * required view by id in source through the Finder and casts it into the holder field. unbind sets
 * both fields back to null, so the holder no longer keeps the views.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class CMClicentNameAdapter$ViewItemHolder$$ViewBinder<T extends CMClicentNameAdapter.ViewItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is the text the Finder puts in its error when the id is not
        // found in source.
        view = finder.findRequiredView(source, R.id.adapter_cm_clientname_item_number, "field 'numberTextView'");
        target.numberTextView = finder.castView(view, R.id.adapter_cm_clientname_item_number, "field 'numberTextView'");
        view = finder.findRequiredView(source, R.id.adapter_cm_clientname_item_name, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.adapter_cm_clientname_item_name, "field 'nameTextView'");
    }

    @Override
    public void unbind(T target) {
        target.numberTextView = null;
        target.nameTextView = null;
    }
}
