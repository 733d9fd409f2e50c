/*
 * Shows the outcome of a contract submission passed in through onActivityReceive: a HashMap means
 * success and fills the contract detail fields, while anything else is treated as an error string.
 * On success the main button and the back button both call
 * ActivityManageHelper.removeActivityIndex(3). On failure the main button returns 1 to the
 * previous screen and finishes so the contract can be submitted again, while back simply finishes.
 * isSubmitSuccess carries the outcome from onActivityReceive to onClickBackButton.
 */
package com.garrivan.erp.app.marketing_center;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.helper.ActivityManageHelper;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;

import java.util.HashMap;

/**
 * 合同填报结果
 */
public class ConcreteSubmitResultActivity extends OAAbstractNavigationActivity {

	/**
	 * Set in onActivityReceive and read by onClickBackButton to pick the same exit as the main
	 * button.
	 */
	private boolean						isSubmitSuccess;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concrete_submit_result);
		setTitle("合同提交结果");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityReceive(Object obj) {
		LinearLayout successLayout = (LinearLayout) findViewById(R.id.order_submit_result_success_view);
		LinearLayout errorLayout = (LinearLayout)findViewById(R.id.order_submit_result_error_view);
		
		TextView newCodeView = (TextView) findViewById(R.id.order_submit_result_htbh);
		TextView newHtmcView = (TextView) findViewById(R.id.order_submit_result_htmc);
		TextView newHtxzView = (TextView) findViewById(R.id.order_submit_result_htxz);
		TextView newQdflView = (TextView) findViewById(R.id.order_submit_result_qdfl);
		TextView newQdrqView = (TextView) findViewById(R.id.order_submit_result_qdrq);
		TextView errorView = (TextView) findViewById(R.id.order_submit_result_error);

		ImageView iconView = (ImageView) findViewById(R.id.order_submit_result_icon);
		TextView titleView = (TextView) findViewById(R.id.order_submit_result_title);
		Button button = (Button) findViewById(R.id.order_submit_result_button);
		
		// Any HashMap counts as success; it is then cast to HashMapCustom to read fields by their
		// keys.
		if(obj instanceof HashMap) {
			this.isSubmitSuccess = true;
			this.showSuccessMsg("提交成功");
			
			HashMapCustom<String,Object> newCode = (HashMapCustom<String, Object>) obj;
			// Only one of the two layouts stays visible; success hides the error layout, failure
			// hides the success layout.
			errorLayout.setVisibility(View.GONE);
			
			iconView.setImageResource(R.drawable.dd_hud_successdialog);
			titleView.setText("恭喜您合同提交成功");
			titleView.setTextColor(Color.parseColor("#24B613"));
			
			button.setText("关闭");
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    // Same call as the back button on success, so both exits behave alike.
                    ActivityManageHelper.instance().removeActivityIndex(3);
				}
			});
			
			newCodeView.setText(newCode.getString("合同编号")+"");
			newHtmcView.setText(newCode.getString("合同名称")+"");
			newHtxzView.setText(newCode.getString("合同性质")+"");
			// The signed quantity gets the unit "方" appended; the other fields are shown as
			// returned.
			newQdflView.setText(newCode.getString("签订方量")+"方");
			newQdrqView.setText(newCode.getString("签订日期")+"");
		}else {
			this.isSubmitSuccess = false;
			this.showFailureMsg("提交失败");
			
			// A non-HashMap object must be a String, otherwise this cast throws
			// ClassCastException.
			String errorMessage = (String) obj;
			successLayout.setVisibility(View.GONE);
			
			iconView.setImageResource(R.drawable.dd_hud_error_d);
			titleView.setText("很遗憾订单提交失败");
			titleView.setTextColor(Color.parseColor("#800000"));
			
			button.setText("重新提交");
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Returns 1 to the previous screen before finishing so it can tell a resubmit
					// request from a plain back.
					ConcreteSubmitResultActivity.this.setBackTransmitData(1);
					ConcreteSubmitResultActivity.this.finish();
				}
			});
			
			errorView.setText(errorMessage);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onClickBackButton(View v) {
		// Mirrors the main button: success closes through the activity helper, failure only
		// finishes this screen.
		if(this.isSubmitSuccess) {
            ActivityManageHelper.instance().removeActivityIndex(3);
		}else {
			this.finish();
		}
	}
	
	/**
	 * 当请求停留在等待时，停止等待
	 */
	public void showError(Exception e){
		// Passes the exception to the helper so a waiting request stops; nothing in this class
		// calls it.
		JurisdictionEntityUtils.stopSelf(this, e);
	}
	
	/**
	 * 当请求成功时，做的处理
	 */
	public void showSuccessMsg(String msg){
		JurisdictionEntityUtils.showSuccessDialog(this, msg);
	}
	
	/**
	 * 当请求失败时，做的处理
	 */
	public void showFailureMsg(String msg){
		JurisdictionEntityUtils.showFailureDialog(this, msg);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_concrete_submit_result, menu);
		// Returning true shows the inflated menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action; other items go to the superclass.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
