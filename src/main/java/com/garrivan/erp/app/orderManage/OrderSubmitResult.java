/*
 * Deprecated screen that shows the outcome of an order submission. onActivityReceive takes either
 * a HashMap, which hides the error view and fills in order details, or a String error, which hides
 * the success view. In both cases it records isSubmitSuccess, which onClickBackButton reads to
 * decide how to leave. The error button passes a value through setBackTransmitData and then
 * finishes.
 */
package com.garrivan.erp.app.orderManage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.helper.ActivityManageHelper;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;

import java.util.HashMap;

@Deprecated
public class OrderSubmitResult extends ERPAbstractNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit_result);

    	setTitle("订单提交结果");
    }
    
    @Override
    protected void onActivityReceive(Object object) {
        // Every view is looked up on each call, so the layout set in onCreate must already be in
        // place.
        LinearLayout successView = (LinearLayout) findViewById(R.id.order_submit_result_success_view);
        LinearLayout errorView = (LinearLayout) findViewById(R.id.order_submit_result_error_view);
        
        TextView ddbh = (TextView) findViewById(R.id.order_submit_result_ddbh);
        TextView gcmc = (TextView) findViewById(R.id.order_submit_result_gcmc);
        TextView sgbw = (TextView) findViewById(R.id.order_submit_result_sgbw);
        TextView jhfl = (TextView) findViewById(R.id.order_submit_result_jhfl);
        TextView kpsj = (TextView) findViewById(R.id.order_submit_result_kpsj);
        TextView errorText = (TextView) findViewById(R.id.order_submit_result_error);
        
        ImageView icon = (ImageView) findViewById(R.id.order_submit_result_icon);
        TextView title = (TextView) findViewById(R.id.order_submit_result_title);
        Button button = (Button) findViewById(R.id.order_submit_result_button);
        
        // Any object that is not a HashMap goes to the error branch and is cast to String, so any
        // other type would throw ClassCastException.
        if (object instanceof HashMap) {
            isSubmitSuccess = true;
            
            HashMap<String, Object> map = (HashMap<String, Object>) object;
            
            errorView.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.dd_hud_success);
            title.setText("恭喜您订单提交成功");
            title.setTextColor(Color.parseColor("#24B613"));
            button.setText("查看订单");
            // String concatenation turns a missing ID into the text null instead of throwing.
            button.setOnClickListener(new SuccessOnClickListener("" + map.get("ID")));
            
            ddbh.setText("" + map.get("DHDBH"));
            gcmc.setText("" + map.get("HTMC"));
            sgbw.setText("" + map.get("SGBW"));
            // Appends 方 as the unit, so a JHFL of 30 shows 30方.
            jhfl.setText("" + map.get("JHFL") + "方");
            kpsj.setText("" + map.get("JHKGSJ"));
        } else {
            isSubmitSuccess = false;
            
            String error = (String) object;
            
            successView.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.dd_hud_error);
            title.setText("很遗憾订单提交失败");
            title.setTextColor(Color.parseColor("#800000"));
            button.setText("重新提交");
            button.setOnClickListener(new ErrorOnClickListener());
            
            errorText.setText(error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onClickBackButton(View view) {
        // On success, navigation is handed to ActivityManageHelper with index 3 instead of
        // finishing only this screen. On failure, or when no data has arrived yet, the screen just
        // finishes.
        if (isSubmitSuccess) {
            ActivityManageHelper.instance().removeActivityIndex(3);
        } else {
            finish();
        }
    }
    
    /**
     * Stays false until onActivityReceive sees a HashMap.
     */
    private boolean isSubmitSuccess;
    
    /**
     * Keeps the order ID taken from the success map's ID entry.
     */
    private class SuccessOnClickListener implements View.OnClickListener {
        private String orderID;

        public SuccessOnClickListener(String orderID) {
            this.orderID = orderID;
        }

        public void onClick(View view) {
        }
    }

    private class ErrorOnClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // Sets Integer 1 as the back-transmit data before finishing, so it is in place when
            // this screen closes.
            setBackTransmitData(Integer.valueOf(1));
            finish();
        }
    }
    
}
