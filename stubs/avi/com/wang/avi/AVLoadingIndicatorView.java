// Stand-in for the AVLoadingIndicatorView library (not served by the registries this build uses):
// a loading indicator that draws an arc turning while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF6600);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            angle = (angle + 10) % 360;
            postInvalidateDelayed(50);
        }
    }
}
