/*
 * Shows the app name from resources and the version name read from the package manager at run
 * time.
 */
package com.Google;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于页面：应用名称和版本号
 */
public class Women extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.women);
		((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
		try {
			// If the lookup throws, the version view keeps whatever text the layout gave it.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText("版本 " + version);
		} catch (PackageManager.NameNotFoundException e) {
			// the package is always installed while it runs
		}
	}
}
