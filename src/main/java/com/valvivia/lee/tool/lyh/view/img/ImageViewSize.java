/*
 * Resizes an ImageView to keep a w:h aspect ratio. The known side is taken from the screen or the
 * parent, depending on sizeType. orientationType picks which side is fixed and which is derived.
 * setSizeType and setOrientationType must be called before setAutoSize, since it reads both
 * fields.
 */
package com.valvivia.lee.tool.lyh.view.img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvivia.lee.tool.lyh.utils.DetectTool;

public class ImageViewSize extends ImageView {
    /**尺寸类型 针对全屏*/
    public static final int TYPE_FULL_SCREEN = 0;
    /**尺寸类型 针对父组件*/
    public static final int TYPE_PARENT_SCREEN = 1;


    /**适应方向 垂直*/
    public static final int TYPE_ORIENTATION_VERTICAL = 0;
    /**适应方向 水平*/
    public static final int TYPE_ORIENTATION_HORIZONTAL = 1;

    private Context context = null;
    private int sizeType = TYPE_FULL_SCREEN;
    /**
     * Defaults give horizontal fitting to the full screen width when the setters are never called.
     */
    private int orientationType = TYPE_ORIENTATION_HORIZONTAL;

    public ImageViewSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * The layout params must be LinearLayout.LayoutParams or the cast throws ClassCastException. A
     * zero w (horizontal) or h (vertical) throws ArithmeticException from integer division.
     * Integer division truncates. Example, horizontal full screen: width 1080, margins 20+20,
     * ratio 16:9 gives (1080-40)*9/16 = 585 px height.
     */
    public void setAutoSize(int w, int h) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
        View vp = (View) getParent();
        int dw = params.width;
        int dh = params.height;
        if (orientationType == TYPE_ORIENTATION_HORIZONTAL) {//水平
            int pxMarginLRSize = params.leftMargin + params.rightMargin;
            if (sizeType == TYPE_FULL_SCREEN) {
                // Only the computed height is written back; params.width itself is left unchanged.
                dw = DetectTool.getResolutionX(context);
            } else if (sizeType == TYPE_PARENT_SCREEN) {
                int pxPaddingLRSize = vp.getPaddingLeft() + vp.getPaddingRight();
                // Reads the parent's declared layout width, not its measured width, minus its left
                // and right padding.
                dw = vp.getLayoutParams().width - pxPaddingLRSize;
            }
            int height = (dw - pxMarginLRSize) * h / w;
            params.height = height;
        } else if (orientationType == TYPE_ORIENTATION_VERTICAL) {//垂直
            int pxMarginTBSize = params.topMargin + params.bottomMargin;
            if (sizeType == TYPE_FULL_SCREEN) {
                // Screen height minus the status bar height, so the fitted width is based on the
                // visible area below the status bar.
                dh = DetectTool.getResolutionY(context) - DetectTool.getStatusHeight(context);
            } else if (sizeType == TYPE_PARENT_SCREEN) {

                int pxPaddingTBSize = vp.getPaddingTop() + vp.getPaddingBottom();
                dh = vp.getLayoutParams().height - pxPaddingTBSize;
            }


            // Mirror of the horizontal case. Example: 1800 px available, no margins, ratio 3:4
            // gives 1800*3/4 = 1350 px width.
            int width = (dh - pxMarginTBSize) * w / h;
            params.width = width;

        }
        // Reassigning the params asks the view to lay out again with the new size.
        this.setLayoutParams(params);
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public void setOrientationType(int orientationType) {
        this.orientationType = orientationType;
    }
}
