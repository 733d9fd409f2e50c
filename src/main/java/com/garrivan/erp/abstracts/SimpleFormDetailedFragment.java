/*
 * Fragment that inflates simple_fragment_form_detailed, binds its FormDetailedLayout through
 * ButterKnife and hands it to the host activity through getFormDetailedLayout.
 */
package com.garrivan.erp.abstracts;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.FormDetailedLayout;

public class SimpleFormDetailedFragment extends Fragment {

    private Activity mActivity;
    @Bind(R.id.form_detailed_layout)
    FormDetailedLayout mFormDetailedLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because onCreateView inflates with the activity rather than the supplied inflater;
        // the lifecycle attaches before it creates the view.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.simple_fragment_form_detailed, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Returns null before onCreateView has run and after onDestroyView, when unbind clears the
     * field.
     */
    public FormDetailedLayout getFormDetailedLayout() {
        return mFormDetailedLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound field so the fragment does not keep the destroyed view alive while it
        // sits in the back stack.
        ButterKnife.unbind(this);
    }

}
