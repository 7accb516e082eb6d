/*
 * One-method callback with no arguments and no result; it keeps no page state itself.
 */
package com.app.librock.view.pull.listener;

/**
 * 滚到底部时自动加载下一页
 */
public interface OnPullAutoMoreListener {
	void onPullAutoMore();
}
