/*
 * Passes a single object between screens by wrapping it in TransmitSerializables under a fixed
 * intent extra name. A caller stores outgoing data with setToTransmitData, and the next
 * startActivity or startActivityForResult attaches it and then clears it. On the receiving side,
 * setContentView reads the extra and hands the payload to onActivityReceive. finish always returns
 * backActivityData as an OK result, which the caller's onActivityResult unwraps. Each instance
 * registers with ActivityManageHelper on create and is removed from it after finishing.
 */
package com.gartatia.libraries.abstracts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartatia.libraries.helper.ActivityManageHelper;
import com.gartatia.libraries.weight.slidingmenu.lib.app.SlidingFragmentActivity;

public class AbstractSlidingMenuActivity extends SlidingFragmentActivity {
    /**
     * Same extra name as the navigation activities in this package use, so a payload sent by one
     * of them is read here too.
     */
    private static final String INTENT_TRANSIMT_KEY = "intent_transmit_key";
    /**
     * Outgoing payload; only the next start call uses it.
     */
    private Object toActivityData;
    private Object backActivityData;

    /**
     * 设置传送数据
     *
     * @param object 下个界面数据
     */
    public void setToTransmitData(Object object) {
        toActivityData = null;
        toActivityData = object;
    }

    /**
     * 设置返回的数据给下个界面使用
     *
     * @param object 返回的数据
     */
    public void setBackTransmitData(Object object) {
        backActivityData = null;
        backActivityData = object;
    }

    /**
     * 获取传送过来的数据
     *
     * @return 返回数据
     */
    public Object getToTransmitData() {
        // Returns null when the intent carries no wrapper, for example when the activity was
        // launched by outside code.
        TransmitSerializables mTransmit = (TransmitSerializables) this.getIntent().getSerializableExtra(INTENT_TRANSIMT_KEY);

        return mTransmit != null ? mTransmit.transmitData : null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManageHelper.instance().addActivity(this);

        setSlidingActionBarEnabled(true);
    }

    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        // The lookup runs after super.setContentView, so subclass views exist when
        // onActivityReceive fires; an activity that never calls this overload gets no receive
        // callback.
        TransmitSerializables mTransmit = (TransmitSerializables) this.getIntent().getSerializableExtra(INTENT_TRANSIMT_KEY);
        //When the data received are available, perform receive operation
        if (mTransmit != null) {
            onActivityReceive(mTransmit.transmitData);
        }
    }

    @Override
    public void finish() {
        Intent it = new Intent();
        // The wrapper is attached even when backActivityData is null, so the caller then receives
        // null through onActivityResult(Object).
        TransmitSerializables mTransmit = new TransmitSerializables();
        mTransmit.transmitData = backActivityData;
        it.putExtra(INTENT_TRANSIMT_KEY, mTransmit);
        this.setResult(Activity.RESULT_OK, it);

        super.finish();

        // Runs after super.finish; removeActivity takes no argument, so it does not name this
        // instance.
        ActivityManageHelper.instance().removeActivity();
    }

    @Override
    public void startActivity(Intent intent) {
        if (toActivityData != null) {
            TransmitSerializables mTransmit = new TransmitSerializables();
            mTransmit.transmitData = toActivityData;
            intent.putExtra(INTENT_TRANSIMT_KEY, mTransmit);
        }
        super.startActivity(intent);

        // Cleared after launch, so a second start sends nothing unless the data is set again.
        this.toActivityData = null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (toActivityData != null) {
            TransmitSerializables mTransmit = new TransmitSerializables();
            mTransmit.transmitData = toActivityData;
            intent.putExtra(INTENT_TRANSIMT_KEY, mTransmit);
        }
        super.startActivityForResult(intent, requestCode);

        this.toActivityData = null;
    }

    /*
     * override this method to view the respective agreement to implement their own business
     * Note here in Activity onCreate reception event method before
     */
    protected void onActivityReceive(Object data) {

    }

    protected void onActivityResult(Object objectData) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any result intent that carries the wrapper reaches
        // onActivityResult(Object).
        if (data != null) {
            TransmitSerializables mTransmit = (TransmitSerializables) data.getSerializableExtra(INTENT_TRANSIMT_KEY);
            if (mTransmit != null) {
                onActivityResult(mTransmit.transmitData);
            }
        }

    }
}
