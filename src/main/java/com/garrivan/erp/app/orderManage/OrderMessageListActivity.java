/*
 * Shows an order message list fragment under a three-segment selector for approved, pending and
 * rejected orders. Checking a segment asks the fragment to query that status, and every resume
 * asks the fragment to run its query again. The fragment is found in the layout during onCreate,
 * so it must be declared in activity_order_message_list before onResume or any segment change uses
 * it.
 */
package com.garrivan.erp.app.orderManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.widget.SegmentedGroup;

public class OrderMessageListActivity extends OAAbstractNavigationActivity implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.action_01)
    RadioButton mRadioAction01;
    @Bind(R.id.action_02)
    RadioButton mRadioAction02;
    @Bind(R.id.action_03)
    RadioButton mRadioAction03;
    @Bind(R.id.distribute_group)
    SegmentedGroup mDistributeGroup;
    private OrderMessageListFragment mFragment;

    public static void startIntent(Activity activity) {
        Intent intent = new Intent(activity, OrderMessageListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_message_list);
        ButterKnife.bind(this);
        setTitle("我的订单");
        mDistributeGroup.setOnCheckedChangeListener(this);

        // The fragment is looked up by its layout id, not created here.
        mFragment = (OrderMessageListFragment) getSupportFragmentManager().findFragmentById(R.id.order_message_fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reruns the fragment's query.
        mFragment.startQuery();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each checked id maps to one query. Ids other than the three actions start nothing.
        if (checkedId == R.id.action_01) {
            mFragment.startAlreadyAuditListQuery();
        } else if (checkedId == R.id.action_02) {
            mFragment.startWithoutAuditListQuery();
        } else if (checkedId == R.id.action_03) {
            mFragment.startRejectAuditListQuery();
        }
    }
}
