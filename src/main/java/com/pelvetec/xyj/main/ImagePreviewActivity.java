/*
 * Full-screen image gallery that opens at the index passed in the intent and lets the user pinch
 * to zoom the selected image. onTouch tracks the distance between two fingers. Each move that
 * changes it by more than 2 px resizes the selected view's layout params by a proportional step,
 * and currentScale accumulates those steps. GalleryChangeListener resets the zoom state whenever
 * the selection changes, so each image starts at scale 1.
 */
package com.pelvetec.xyj.main;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.GalleryAdapter2;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.common.cusview.CusGallery;
import com.pelvetec.xyj.utils.DetectTool;
import com.pelvetec.xyj.utils.L;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends BaseActivity implements
        View.OnTouchListener {

    private CusGallery gallery;

    /**
     * Set once a second finger lands at least 2 px from the first, and cleared when a finger
     * lifts; spacing is only called while two pointers exist.
     */
    private boolean isScale = false;// 是否进行缩放

    /**
     * Finger distance at the last applied zoom step; each step measures the change from here.
     */
    private float beforeLenght = 0.0f; // 两触点距离

    private float afterLenght = 0.0f; // 两触点距离

    /**
     * Accumulated zoom factor; 1.0 is the unscaled size.
     */
    private float currentScale = 1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_layout);
        gallery = (CusGallery) findViewById(R.id.image_priview_cusgallery);
        gallery.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变边框
        gallery.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变边框
        gallery.setAdapter(new GalleryAdapter2(this));
        gallery.setOnTouchListener(this);
        gallery.setOnItemSelectedListener(new GalleryChangeListener());
        gallery.setSelection(getImageIndex());
        screenWidth = DetectTool.getResolutionX(this);
        screenHeight = DetectTool.getResolutionY(this);
    }

    /**
     * 得到传递过来的图片索引
     */
    private int getImageIndex() {
        // With no extras the gallery opens at index 0.
        Bundle bundle = getIntent().getExtras();
        int index = 0;
        if (bundle != null) {
            index = bundle.getInt("index");
        }
        return index;
    }

    /**
     * 得到两触点间的距离
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Filled from DetectTool in onCreate.
     */
    public static int screenWidth;
    public static int screenHeight;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        L.i("lyc", "touched---------------");
        // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                beforeLenght = spacing(event);
                if (beforeLenght > 2f) {
                    isScale = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                isScale = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScale) {
                    afterLenght = spacing(event);
                    // Fingers closer than 2 px give no usable distance, so the move is ignored.
                    if (afterLenght < 2f)
                        break;
                    float gapLenght = afterLenght - beforeLenght;
                    if (gapLenght == 0)
                        break;
                    if (Math.abs(gapLenght) > 2f) {
                        // Example: fingers moving from 100 to 185.4 px apart give a gap of 85.4, a
                        // scaleRate of 0.1, and a scale going from 1.0 to 1.1.
                        float scaleRate = gapLenght / 854f;
                        // A step that would make the width under 1 px is refused. The baseline
                        // still moves, so the next step measures from the current finger distance.
                        if ((int) ((float) 480 * (currentScale + scaleRate)) < 1) {
                            beforeLenght = afterLenght;
                            return true;
                        }
                        Animation myAnimation_Scale = new ScaleAnimation(currentScale, currentScale + scaleRate, currentScale,
                                currentScale + scaleRate, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        myAnimation_Scale.setDuration(100);
                        myAnimation_Scale.setFillAfter(true);
                        myAnimation_Scale.setFillEnabled(true);
                        currentScale += scaleRate;

                        // At scale 1.1 the selected view becomes 528 by 939 px, since 480 times
                        // 1.1 is 528 and 854 times 1.1 truncates to 939.
                        gallery.getSelectedView().setLayoutParams(
                                new Gallery.LayoutParams((int) ((float) 480 * currentScale), (int) ((float) 854 * currentScale)));
                        beforeLenght = afterLenght;
                    }
                    // Returning true consumes the move, so the gallery does not also scroll while
                    // the user pinches.
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Gallery选择改变监听器
     */
    private class GalleryChangeListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Clears all pinch state, so a new image never inherits the previous image's zoom or a
            // half-finished gesture.
            currentScale = 1.0f;
            isScale = false;
            beforeLenght = 0.0f;
            afterLenght = 0.0f;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
