/*
 * Adds a chained setup step to a full-featured popup: the constructor inflates the given layout as
 * the content, sizes it to wrap content, makes it focusable, and lets outside touches dismiss it.
 * setParentSize can then narrow it to the parent's width minus padding on both sides. shopWin
 * shows it at one of four corner gravities, offset by the parent's height plus that padding. The
 * padding stored by setParentSize is reused as the show offset, so it must be called before
 * shopWin for both to agree. getViewObj and getmView give access to the inflated content.
 */
package com.valvivia.lee.tool.lyh.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CommPopupWindow extends PopupWindow {

    /**
     * Corner codes accepted by shopWin; each maps to a LEFT/RIGHT and TOP/BOTTOM Gravity pair, and
     * any other value falls back to CENTER.
     */
    public static final int LEFT_BOTTOM = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_TOP = 3;
    public static final int RIGHT_TOP = 4;

    private View mView;
    private Activity mContext;
    /**
     * Set only by setParentSize; it trims both sides of the width and is added to both show
     * offsets, and stays 0 until that call.
     */
    private int paddingSize = 0;
    private int layoutId;
    private int animationId;

    public CommPopupWindow(Activity context, int layoutId, int animationId) {
        super();
        this.mContext = context;
        this.layoutId = layoutId;
        this.animationId = animationId;
        init();
    }

    private void init() {
        // 设置PopupWindow的View
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root layout params are not applied; the
        // window's size comes from the setters below.
        mView = inflater.inflate(layoutId, null);
        this.setContentView(mView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 点击窗体外部可关闭
        this.setOutsideTouchable(true);
        // Applies the focus and outside-touch flags just set to a window that may already be
        // showing.
        this.update();
        // 透明背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A non-null background drawable is set here together with setOutsideTouchable(true)
        // above.
        setBackgroundDrawable(dw);

        this.setAnimationStyle(animationId);
    }

    /**
     * Returns this so it can be chained before shopWin. Example: a 720 px parent with paddingSize
     * 16 gives a 720 - 2*16 = 688 px wide popup.
     */
    public CommPopupWindow setParentSize(View parent, int paddingSize) {
        this.paddingSize = paddingSize;
        final int width = parent.getWidth() - paddingSize * 2;

        this.setWidth(width);
        return this;
    }

    /**
     * Does nothing if the popup is already showing, so repeated calls never stack windows. x
     * starts at 0 and y at the parent's height. Example: paddingSize 10 and parent height 120 give
     * offsets (10, 130) from the chosen gravity edge.
     */
    public void shopWin(View parent, int opsType) {
        if (!this.isShowing()) {
            final int x = 0;

            final int y = parent.getHeight();

            int type = Gravity.LEFT | Gravity.BOTTOM;
            switch (opsType) {
                case LEFT_BOTTOM: {
                    type = Gravity.LEFT | Gravity.BOTTOM;
                    break;
                }
                case RIGHT_BOTTOM: {
                    type = Gravity.RIGHT | Gravity.BOTTOM;
                    break;
                }
                case LEFT_TOP: {
                    type = Gravity.LEFT | Gravity.TOP;
                    break;
                }
                case RIGHT_TOP: {
                    type = Gravity.RIGHT | Gravity.TOP;
                    break;
                }
                // Unknown opsType values, including 0, centre the popup; the offsets are still
                // added.
                default: {
                    type = Gravity.CENTER;
                    break;
                }
            }
            this.showAtLocation(parent,
                    type, x + paddingSize, paddingSize + y);
        }
    }

    /**
     * Guarded by isShowing so it can be called whether or not the popup is open.
     */
    public void dismissWin() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    public View getmView() {
        return mView;
    }

    /**
     * Unchecked cast: a wrong T shows up as a ClassCastException where the result is assigned, not
     * here.
     */
    public <T> T getViewObj(final int vId) {
        return (T) mView.findViewById(vId);
    }

    public Activity getmContext() {
        return mContext;
    }
}
