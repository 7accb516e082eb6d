package com.pelvetec.share.tool.base;

import com.app.librock.base.RlBaseFragmentActivity;

/**
 * Activity 基类, 持有标题栏 Fragment
 */
public class StBaseFragmentActivity extends RlBaseFragmentActivity {

	private StTitleBarFrag tbf = null;

	public void setTbf(StTitleBarFrag tbf) {
		this.tbf = tbf;
	}

	public StTitleBarFrag getTbf() {
		return tbf;
	}

	/**
	 * 标题栏里的 View (标题栏视图建好之后, 即 onStart 之后)
	 */
	public <T extends Object> T getBarViewObj(int vId) {
		return tbf == null ? null : tbf.<T>getViewObj(vId);
	}

	public void setTitleValue(String title) {
		if (tbf != null)
			tbf.setTitleValue(title);
	}
}
