/*
 * Title bar fragment whose back, close and title view ids come from setClickId. It keeps the
 * title, so a title set before the ids arrive is shown when they do. Clicks on views registered
 * through getViewVisibleClick go to the fragment's activity.
 */
package com.pelvetec.share.tool.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 标题栏 Fragment 基类. 参数 className 为所在 Activity 的类名;
 * 返回键: Activity 实现 TitleBarBackBtnClickInterface 时交给它, 否则关闭 Activity;
 * 其他可点的 View 交给实现 TitleBarClickInterface 的 Activity.
 */
public class StTitleBarFrag extends StBaseFragment implements View.OnClickListener {

	private int backId;
	private int delBackId;
	private int titleId;
	private String titleValue = null;

	/**
	 * 返回键、关闭键与标题的 id
	 */
	public void setClickId(int backId, int delBackId, int titleId) {
		this.backId = backId;
		this.delBackId = delBackId;
		this.titleId = titleId;
		// Shows again a title stored before the ids were known.
		if (titleValue != null)
			setTitleValue(titleValue);
	}

	public boolean isSelectType(Class<?> cls) {
		// Matches only when the arguments hold a className equal to the full name of cls; with no
		// arguments it gives false.
		return getArguments() != null && cls.getName().equals(getArguments().getString("className"));
	}

	public <T extends Object> T getViewVisibleClick(int vId) {
		View v = (View) getViewObj(vId);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this);
		// Looks the view up again instead of casting v, so the caller chooses the return type.
		return getViewObj(vId);
	}

	public void getViewVisible(int vId) {
		((View) getViewObj(vId)).setVisibility(View.VISIBLE);
	}

	public void getViewGONE(int vId) {
		((View) getViewObj(vId)).setVisibility(View.GONE);
	}

	public void getViewInvisible(int vId) {
		((View) getViewObj(vId)).setVisibility(View.INVISIBLE);
	}

	public void setTextValue(int vId, int strId) {
		((TextView) getViewObj(vId)).setText(strId);
	}

	/**
	 * 标题文字; 视图未建好时先记下, setClickId 时显示
	 */
	public void setTitleValue(String title) {
		titleValue = title;
		// If the lookup gives null, only the stored text is kept.
		TextView tv = getViewObj(titleId);
		if (tv != null)
			tv.setText(title);
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		// A detached fragment has no activity, so the click is dropped.
		if (activity == null)
			return;
		int id = v.getId();
		// The back and close views act the same way.
		if (id == backId || id == delBackId) {
			if (activity instanceof com.pelvetec.xyj.base.TitleBarBackBtnClickInterface)
				((com.pelvetec.xyj.base.TitleBarBackBtnClickInterface) activity).titlaBarBackBtnClick();
			else
				activity.finish();
		} else if (activity instanceof com.pelvetec.xyj.base.TitleBarClickInterface) {
			((com.pelvetec.xyj.base.TitleBarClickInterface) activity).titlaBarClick(id);
		}
	}

	/**
	 * Aliases of the base interfaces; onClick tests the base types, so an activity may implement
	 * either name.
	 */
	public interface TitleBarClickInterface extends com.pelvetec.xyj.base.TitleBarClickInterface {
	}

	public interface TitleBarBackBtnClickInterface extends com.pelvetec.xyj.base.TitleBarBackBtnClickInterface {
	}
}
