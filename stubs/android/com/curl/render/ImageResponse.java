// Stand-in for the page-flip view library (com.curl.render), which no registry serves: the bitmap a page shows.
package com.curl.render;

import android.graphics.Bitmap;

public class ImageResponse {
	private final Bitmap bitmap;

	public ImageResponse(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isRecycled() {
		return bitmap == null || bitmap.isRecycled();
	}
}
