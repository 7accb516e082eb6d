/*
 * Resizes an image view inside a LinearLayout so it keeps a given width-to-height ratio. One side
 * is taken from the screen or the parent, minus this view's margins, and the other side is scaled
 * from it. sizeType chooses the reference, orientationType chooses which side is fixed, and
 * setAutoSize writes the result into the layout params.
 */
package com.app.librock.view.img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.librock.util.ScreenUtils;

/**
 * 图片自己根据图片比例算出控件应该大小
 * */
public class ImageViewSize extends ImageView {
	private Context context = null;

	public ImageViewSize(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 尺寸基于屏幕
	 */
	public static final int TYPE_FULL_SCREEN = 0;
	/**
	 * 尺寸基于父控件
	 */
	public static final int TYPE_PARENT_SCREEN = 1;
	/**
	 * 垂直方向填充
	 */
	public static final int TYPE_ORIENTATION_VERTICAL = 0;
	/**
	 * 水平方向填充
	 */
	public static final int TYPE_ORIENTATION_HORIZONTAL = 1;
	/**
	 * Defaults: measured against the screen, with the width fixed and the height scaled.
	 */
	private int sizeType = 0;
	private int orientationType = 1;

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	/**
	 * @param sizeType
	 *            设置尺寸参考对象
	 */
	public void setSizeType(int sizeType) {
		this.sizeType = sizeType;
	}

	/**
	 * @param orientationType
	 *            尺寸方向填充对象
	 */
	public void setOrientationType(int orientationType) {
		this.orientationType = orientationType;
	}

	/**
	 * 设置图片控件自适应大小
	 * */
	public void setAutoSize(int w, int h) {
		// Throws ClassCastException unless this view's layout params are
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		View vp = (View) getParent();
		// With an unmatched size type, the view's own declared width or height is the reference.
		int dw = params.width;
		int dh = params.height;

		if (orientationType == TYPE_ORIENTATION_HORIZONTAL) {
			int pxMarginLRSize = params.leftMargin + params.rightMargin;

			if (sizeType == TYPE_FULL_SCREEN)
				dw = ScreenUtils.getScreenWidth(context);
			else if (sizeType == TYPE_PARENT_SCREEN) {
				int pxPaddingLRSize = vp.getPaddingLeft() + vp.getPaddingRight();
				// Reads the parent's declared width, which is a pixel size only when it is a fixed
				// value rather than MATCH_PARENT or WRAP_CONTENT.
				dw = vp.getLayoutParams().width - pxPaddingLRSize;
			}
			// Example: a 1080 px screen, margins of 20 and 20 and an image of 400 by 300 give
			// (1040 * 300) / 400 = 780. Integer division truncates, and w must be nonzero.
			int height = ((dw - pxMarginLRSize) * h) / w;
			params.height = height;
		} else if (orientationType == TYPE_ORIENTATION_VERTICAL) {
			int pxMarginTBSize = params.topMargin + params.bottomMargin;
			if (sizeType == TYPE_FULL_SCREEN)
				dh = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
			else if (sizeType == TYPE_PARENT_SCREEN) {
				int pxPaddingTBSize = vp.getPaddingTop() + vp.getPaddingBottom();
				dh = vp.getLayoutParams().height - pxPaddingTBSize;
			}
			// Same scaling along the other axis; h must be nonzero here.
			int width = ((dh - pxMarginTBSize) * w) / h;
			params.width = width;
		}

		setLayoutParams(params);
	}
}
