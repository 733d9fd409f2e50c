/*
 * Connects the seven item views of the CMHomePageActivity layout to that activity's fields and
 * click handlers. bind finds each view by id in source through the finder, casts it and stores it
 * on the target, then attaches a listener that calls the matching on...Click method. unbind nulls
 * the same seven fields. bind must run once the layout holding these ids is in place, because
 * every lookup is required and fails when its view is missing.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.SimpleMCItemView;

public class CMHomePageActivity$$ViewBinder<T extends CMHomePageActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when no view has this id. The quoted text only names the field
        // and method in that error message.
        view = finder.findRequiredView(source, R.id.contract_create, "field 'mContractCreateView' and method 'onContractCreateClick'");
        // The same view object is cast to the field's type, SimpleMCItemView. A view of another
        // type fails here, and the message names the field.
        target.mContractCreateView = finder.castView(view, R.id.contract_create, "field 'mContractCreateView'");
        // The debouncing listener ignores clicks that come right after one it has already handled,
        // so a quick double tap runs the handler once rather than opening two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler is called on the target captured by this bind call, so the listener
                // keeps that activity referenced for as long as the view holds the listener.
                target.onContractCreateClick();
            }
        });
        // Each following block repeats the find, cast and listen steps for one more id and its own
        // field and handler.
        view = finder.findRequiredView(source, R.id.contract_examine, "field 'mContractExamineView' and method 'onContractExamineClick'");
        target.mContractExamineView = finder.castView(view, R.id.contract_examine, "field 'mContractExamineView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContractExamineClick();
            }
        });
        view = finder.findRequiredView(source, R.id.contract_history, "field 'mContractHistoryView' and method 'onContractHistoryClick'");
        target.mContractHistoryView = finder.castView(view, R.id.contract_history, "field 'mContractHistoryView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContractHistoryClick();
            }
        });
        view = finder.findRequiredView(source, R.id.contract_authorization, "field 'mContractAuthorizationView' and method 'onContractAuthorizationClick'");
        target.mContractAuthorizationView = finder.castView(view, R.id.contract_authorization, "field 'mContractAuthorizationView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContractAuthorizationClick();
            }
        });
        view = finder.findRequiredView(source, R.id.contract_distribute, "field 'mContractDistributeView' and method 'onContractDistributeClick'");
        target.mContractDistributeView = finder.castView(view, R.id.contract_distribute, "field 'mContractDistributeView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContractDistributeClick();
            }
        });
        // The two client entries are wired like the contract entries; any permission gating
        // happens in the handlers, not in this binding.
        view = finder.findRequiredView(source, R.id.client_record, "field 'mClientRecordView' and method 'onClientRecordClick'");
        target.mClientRecordView = finder.castView(view, R.id.client_record, "field 'mClientRecordView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClientRecordClick();
            }
        });
        view = finder.findRequiredView(source, R.id.client_create, "field 'mClientCreateView' and method 'onClientCreateClick'");
        target.mClientCreateView = finder.castView(view, R.id.client_create, "field 'mClientCreateView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClientCreateClick();
            }
        });
    }

    /**
     * unbind only clears the fields. The click listeners set in bind stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mContractCreateView = null;
        target.mContractExamineView = null;
        target.mContractHistoryView = null;
        target.mContractAuthorizationView = null;
        target.mContractDistributeView = null;
        target.mClientRecordView = null;
        target.mClientCreateView = null;
    }
}
