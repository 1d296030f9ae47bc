/*
 * Supplies three drawables as full-size image pages, one per position, to a Gallery.
 */
package com.Google;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 指南页面的适配器，每页一张图片
 */
public class GalleryAdapter extends BaseAdapter {
	/**
	 * Array order is page order, and getCount and getItem read straight from it, so adding a
	 * drawable here adds a page.
	 */
	private static final int[] PAGES = { R.drawable.zhongjian, R.drawable.remen1, R.drawable.geren1 };
	private final Context context;

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return PAGES.length;
	}

	public Object getItem(int position) {
		return PAGES[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only if it is already an ImageView; image, scale type and layout
		// params are set again every time, so a recycled view never keeps the previous page.
		ImageView page = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		page.setImageResource(PAGES[position]);
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}
}
