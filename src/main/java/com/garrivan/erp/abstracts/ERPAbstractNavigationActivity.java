package com.garrivan.erp.abstracts;

import android.app.Dialog;
import android.os.Bundle;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.weight.ProgressDialogWidget;

/**
 * Activity基类，ERP模块的界面继承此类
 */

public class ERPAbstractNavigationActivity extends AbstractNavigationActivity {

	private Dialog mProgressDialog;

	/**
	 * Only forwards to the parent, so all navigation behaviour comes from the base navigation activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shows the loading dialog with the given message, the same way AsyncWebService does.
	 *
	 * @param msg
	 *            message shown in the dialog
	 */
	public void showProgressDialog(String msg) {
		closeProgressDialog();
		mProgressDialog = ProgressDialogWidget.createLoadingDialog(this, msg);
		mProgressDialog.show();
	}

	/**
	 * Closes the loading dialog opened by showProgressDialog, if it is still open.
	 */
	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
