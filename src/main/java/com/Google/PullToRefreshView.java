/*
 * Places hidden header and footer hints around an AdapterView child and judges each vertical drag
 * from where it went down. A drag that starts with the list at its top or bottom is taken from the
 * list, and on release the refresh fires only if the full distance was covered. state stays at
 * HEADER or FOOTER until a completion call posts the reset to the UI thread.
 */
package com.Google;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个列表的下拉刷新、上拉加载布局：列表在顶部时下拉调用头部监听，在底部时上拉调用底部监听，
 * 直到完成调用之前不再开始新的刷新。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Measured in raw pixels, not dp. Half of it (30) is enough to claim a drag, and the full 60
	 * is needed on release to start a refresh.
	 */
	private static final int PULL_DISTANCE = 60;
	private static final int IDLE = 0, HEADER = 1, FOOTER = 2;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private TextView headerView, footerView;
	private int state = IDLE;
	private float downY;
	private int pulling = IDLE;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerView = hint("正在刷新...");
		footerView = hint("正在加载...");
		// The hints are added after inflation so the list's own children already exist, leaving
		// the list between header and footer.
		addView(headerView, 0);
		addView(footerView);
	}

	private TextView hint(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(View.GONE);
		return view;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	private AdapterView<?> list() {
		// Returns the first AdapterView child; the hint TextViews are never matched.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				return (AdapterView<?>) getChildAt(i);
			}
		}
		return null;
	}

	private boolean atTop(AdapterView<?> list) {
		// An empty list counts as both at top and at bottom.
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atBottom(AdapterView<?> list) {
		int count = list.getChildCount();
		return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Each new gesture clears pulling, so a claim from an earlier drag never carries over.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = IDLE;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && state == IDLE) {
			AdapterView<?> list = list();
			float dy = event.getY() - downY;
			if (list != null && dy > PULL_DISTANCE / 2 && atTop(list)) {
				pulling = HEADER;
			} else if (list != null && dy < -PULL_DISTANCE / 2 && atBottom(list)) {
				pulling = FOOTER;
			}
		}
		// Returning true takes the rest of the gesture from the list, so onTouchEvent sees the
		// release.
		return pulling != IDLE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release while state is not IDLE is ignored, so no second refresh starts before
		// completion.
		if (event.getAction() == MotionEvent.ACTION_UP && state == IDLE) {
			float dy = event.getY() - downY;
			// For example, a 45-pixel pull is claimed (over 30) but is still below 60, so
			// releasing it starts nothing.
			if (pulling == HEADER && dy >= PULL_DISTANCE && headerListener != null) {
				state = HEADER;
				headerView.setVisibility(View.VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (pulling == FOOTER && -dy >= PULL_DISTANCE && footerListener != null) {
				state = FOOTER;
				footerView.setVisibility(View.VISIBLE);
				footerListener.onFooterRefresh(this);
			}
			pulling = IDLE;
		}
		return true;
	}

	/** 结束正在进行的刷新；可在加载线程中调用，在界面线程中完成。 */
	public void onHeaderRefreshComplete() {
		// Posted so a loader thread can call this; view changes then happen on the UI thread.
		post(new Runnable() {
			public void run() {
				state = IDLE;
				headerView.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
			}
		});
	}

	/** 结束正在进行的加载。 */
	public void onFooterRefreshComplete() {
		// One runnable hides both hints and resets state, so either completion method ends either
		// kind of refresh.
		onHeaderRefreshComplete();
	}
}
