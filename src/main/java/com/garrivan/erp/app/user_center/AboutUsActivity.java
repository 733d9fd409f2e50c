package com.garrivan.erp.app.user_center;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;

/**
 * 关于我们
 * Shows the app's name and the version it was installed with.
 */
public class AboutUsActivity extends OAAbstractNavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitle("关于我们");

		TextView nameTextView = (TextView) findViewById(R.id.activity_about_us_name);
		TextView versionTextView = (TextView) findViewById(R.id.activity_about_us_version);

		nameTextView.setText(getString(R.string.app_name));
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionTextView.setText("版本号：V" + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The app always finds its own package; the version line then keeps the layout's text.
			e.printStackTrace();
		}
	}
}
