/*
 * Checks that ImagePreviewActivity's Gallery holds as many items as BaseData.imageViews, starts on
 * the index it is given, and responds to synthetic gestures. product(1001) runs before the launch
 * so that the list holds that product's images. touch builds multi-pointer MotionEvents that are
 * fed straight to dispatchTouchEvent, first for a one-finger swipe and then for a two-finger
 * spread. The spread test reads the selected view's layout size afterwards.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseData;
import com.pelvetec.xyj.main.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The image preview pages through the images it is given (the older product detail's) and zooms with two fingers. */
public class ImagePreviewTest extends OldShopAreaTest {

    /**
     * Builds one finger pointer per x value, with pointer ids 0, 1, and so on, all at y 300. The
     * down time is shared by every event of one gesture, while the event time is taken fresh for
     * each event. The trailing arguments set meta and button state to 0, both precisions to 1, and
     * device, edge flags, source and flags to 0.
     */
    private static MotionEvent touch(long down, int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theProductsImagesArePagedAndTwoFingersZoomTheShownOne() throws Exception {
        product(1001);
        // The "index" extra of 1 opens on the second image, as the following assert checks.
        ImagePreviewActivity preview = launch(ImagePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class).putExtra("index", 1)).get();
        Gallery gallery = (Gallery) preview.findViewById(R.id.image_priview_cusgallery);
        assertEquals(BaseData.imageViews.size(), gallery.getCount());
        assertEquals(1, gallery.getSelectedItemPosition());

        // a swipe to the right goes back to the first image
        long t = SystemClock.uptimeMillis();
        // The finger moves from x 100 to 300, a 200 px drag to the right, which pages back from
        // position 1 to 0.
        gallery.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100));
        gallery.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 200));
        gallery.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 300));
        gallery.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 300));
        frames();
        assertEquals(0, gallery.getSelectedItemPosition());

        // two fingers 100 px apart spread to 300 px: the shown image grows by 200/854 of its 480 x 854
        View shown = gallery.getSelectedView();
        t = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100));
        // ACTION_POINTER_DOWN is combined with index 1 shifted into the pointer-index bits, which
        // marks the second pointer as the one going down. The fingers are then at 100 and 200.
        gallery.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        // The fingers move to 50 and 350, so their distance grows from 100 to 300 px.
        gallery.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 50, 350));
        gallery.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 350));
        gallery.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 50));
        frames();
        // The 200 px growth in distance is divided by the image's 854 px height and applied as a
        // scale to both sides. For the width, 480 × (1 + 200/854) ≈ 592.4, which the int cast
        // truncates to 592.
        assertEquals((int) (480 * (1 + 200f / 854)), shown.getLayoutParams().width);
        assertEquals((int) (854 * (1 + 200f / 854)), shown.getLayoutParams().height);
    }
}
