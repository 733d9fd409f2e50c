/*
 * Adds no behaviour of its own; its only override passes creation straight to the navigation base
 * activity.
 */
package com.garrivan.erp.abstracts;

import android.os.Bundle;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;

/**
 * Activity基类，OA模块的界面继承此类
 */

public class OAAbstractNavigationActivity extends AbstractNavigationActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
