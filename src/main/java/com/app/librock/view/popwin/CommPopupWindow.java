/*
 * A base popup window that inflates one layout into its content view at construction, sizes it to
 * wrap content, makes it focusable and closable by an outside touch, and applies an animation
 * style. Subclasses look up child views through getViewObj, attach close actions with
 * setDismissViewClick, and show the window with shopWin. The offsets in shopWin use the padding
 * last set by setParentSize.
 */
package com.app.librock.view.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗基类
 * 
 */
public class CommPopupWindow extends PopupWindow {

	private View mView;
	private Activity mContext;
	private int animationId = 0;
	private int layoutId;
	/**
	 * 弹窗的边距，默认等于0
	 */
	private int paddingSize = 0;

	public CommPopupWindow(Activity mContext, int layoutId, int animationId) {
		this.mContext = mContext;
		this.layoutId = layoutId;
		this.animationId = animationId;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(layoutId, null);
		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// A fully transparent color drawable is set as the background, so only the inflated layout
		// is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		// An animation id of 0 falls back to the platform dialog animation.
		if (animationId == 0) {
			setAnimationStyle(android.R.style.Animation_Dialog);
		} else {
			setAnimationStyle(animationId);
		}
	}

	/**
	 * 设置PopWindow的大小<br/>
	 * 宽度为父类view宽度减去两边的padding<br/>
	 * 
	 * @param parent
	 * @param paddingSize
	 * @return
	 */
	public CommPopupWindow setParentSize(View parent, int paddingSize) {
		this.paddingSize = paddingSize;
		// For example, a parent width of 720 and a paddingSize of 20 give a width of 680. The
		// parent must already be laid out, or getWidth returns 0.
		int width = parent.getWidth() - (paddingSize * 2);
		setWidth(width);
		return this;
	}

	public CommPopupWindow setFullSize(View view) {
		// This uses measured sizes, so the view must be measured before the call.
		setWidth(view.getMeasuredWidth());
		setHeight(view.getMeasuredHeight());
		return this;
	}

	public static final int LEFT_BOTTOM = 1;
	public static final int RIGHT_BOTTOM = 2;
	public static final int LEFT_TOP = 3;
	public static final int RIGHT_TOP = 4;

	/**
	 * Does nothing while the window is already showing. For example, a paddingSize of 20 and a
	 * parent height of 100 give an offset of (20, 120) from the chosen corner. Any gravity value
	 * other than the four constants keeps Gravity.CENTER.
	 */
	public void shopWin(View parent, int gravity) {
		if (!isShowing()) {
			int popGravity = Gravity.CENTER;
			int x = 0;
			int y = parent.getHeight();
			switch (gravity) {
				case LEFT_BOTTOM:
					popGravity = Gravity.LEFT | Gravity.BOTTOM;
					break;
				case RIGHT_BOTTOM:
					popGravity = Gravity.RIGHT | Gravity.BOTTOM;
					break;
				case LEFT_TOP:
					popGravity = Gravity.LEFT | Gravity.TOP;
					break;
				case RIGHT_TOP:
					popGravity = Gravity.RIGHT | Gravity.TOP;
					break;
			}
			showAtLocation(parent, popGravity, x + paddingSize, y + paddingSize);
		}
	}

	public void setDismissViewClick(int viewId) {
		final View dView = getViewObj(viewId);
		dView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissWin();
			}
		});
	}

	/**
	 * 关闭弹窗
	 */
	public void dismissWin() {
		// Checking isShowing lets close buttons and item clicks call this even after the window is
		// already gone.
		if (isShowing()) {
			dismiss();
		}
	}

	public View getmView() {
		return mView;
	}

	public <T> T getViewObj(int vId) {
		// The cast is unchecked, so a wrong target type fails only where the result is assigned.
		return (T) mView.findViewById(vId);
	}

	public Activity getmContext() {
		return mContext;
	}

}
