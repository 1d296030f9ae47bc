// Stand-in for the page-flip view library (com.curl.render), which no registry serves. No page curl is
// rendered: the adapter's items are shown one page at a time, and a horizontal swipe turns the page.
package com.curl.render;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ListPageView extends FrameLayout {
	private static final int SWIPE = 50;
	private Adapter adapter;
	private int position;
	private float downX;
	private boolean paused;

	public ListPageView(Activity activity, boolean vertical) {
		super(activity);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		position = 0;
		showPage();
	}

	/** Shows the page at the current position again, when it is that item. */
	public void updateItem(int itemPosition) {
		if (itemPosition == position) {
			showPage();
		}
	}

	private void showPage() {
		removeAllViews();
		if (adapter != null && position < adapter.getCount()) {
			addView(adapter.getView(position, null, this));
		}
	}

	private void turn(int step) {
		int next = position + step;
		if (adapter != null && next >= 0 && next < adapter.getCount()) {
			position = next;
			showPage();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > SWIPE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !paused) {
			float dx = event.getX() - downX;
			if (Math.abs(dx) > SWIPE) {
				turn(dx < 0 ? 1 : -1);
			}
		}
		return true;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public void pause() {
		onPause();
	}

	public void resume() {
		onResume();
	}
}
