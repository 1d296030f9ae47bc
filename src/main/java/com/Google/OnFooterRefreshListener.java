/*
 * A single callback that receives the PullToRefreshView concerned, so one listener can serve
 * several views.
 */
package com.Google;

/**
 * 底部上拉刷新监听接口
 */
public interface OnFooterRefreshListener {

	void onFooterRefresh(PullToRefreshView view);

}
