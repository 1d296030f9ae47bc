/*
 * Shows a gallery whose items come from GalleryAdapter, and requests garbage collection when
 * created and destroyed.
 */
package com.Google;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Gallery;

public class ZhiNanActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.zhinan);

		Gallery g = (Gallery) findViewById(R.id.gallery);
		g.setAdapter(new GalleryAdapter(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
