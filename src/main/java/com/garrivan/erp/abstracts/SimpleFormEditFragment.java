/*
 * Fragment that inflates simple_edit_fragment, binds its FormLayout through ButterKnife and hands
 * it to the host activity through getSimpleFormLayout.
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
import com.garrivan.erp.widget.FormLayout;

public class SimpleFormEditFragment extends Fragment {

    private Activity mActivity;
    @Bind(R.id.simple_form_layout)
    FormLayout mSimpleFormLayout;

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
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.simple_edit_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Returns null before onCreateView has run and after onDestroyView, when unbind clears the
     * field.
     */
    public FormLayout getSimpleFormLayout() {
        return mSimpleFormLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound field so the fragment does not keep the destroyed view alive while it
        // sits in the back stack.
        ButterKnife.unbind(this);
    }

}
