/*
 * Wires the distribution screen's two views into its activity. bind looks up the segmented filter
 * group and the pull-to-refresh list by id in the source, casts each one and stores it in the
 * target's field. unbind clears those same two fields.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.widget.SegmentedGroup;

public class CMContractDistributionActivity$$ViewBinder<T extends CMContractDistributionActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name only labels the lookup, so a missing view is reported by the field
        // it was meant for.
        view = finder.findRequiredView(source, R.id.distribute_group, "field 'mDistributeGroup'");
        target.mDistributeGroup = finder.castView(view, R.id.distribute_group, "field " +
                "'mDistributeGroup'");

        view = finder.findRequiredView(source, R.id.distribute_pull_list, "field " +
                "'mDistributePullListView'");
        target.mDistributePullListView = finder.castView(view, R.id.distribute_pull_list, "field " +
                "'mDistributePullListView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields mirrors bind one for one, so the activity stops holding the views
        // after unbinding.
        target.mDistributeGroup = null;
        target.mDistributePullListView = null;
    }
}
