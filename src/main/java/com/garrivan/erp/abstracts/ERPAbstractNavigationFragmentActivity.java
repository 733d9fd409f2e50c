/*
 * Fragment-activity base that only forwards onCreate to AbstractNavigationFragmentActivity, giving
 * the app's fragment activities one common superclass.
 */
package com.garrivan.erp.abstracts;

import android.os.Bundle;

import com.gartatia.libraries.abstracts.AbstractNavigationFragmentActivity;

/**
 * FragementActivity基类，想要Fragement的形式调用共通插件的基础
 */

public class ERPAbstractNavigationFragmentActivity extends AbstractNavigationFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
