/*
 * A single callback that receives the PullToRefreshView concerned, so one listener can serve
 * several views.
 */
package com.Google;

/**
 * 头部下拉刷新监听接口
 */
public interface OnHeaderRefreshListener {

	void onHeaderRefresh(PullToRefreshView view);

}
