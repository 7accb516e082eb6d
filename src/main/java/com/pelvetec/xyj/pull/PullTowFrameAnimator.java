/*
 * Animates the hand-off between the two frames of a TowFrameTouchEventLayout.
 * translationValueCentreChange rotates an arrow in the centre view in step with the drag and sets
 * a hint text. Once the drag reaches maxValue, it switches to a release hint.
 * translationValueAllChange cross-fades a title TextView and a RadioGroup, either directly during
 * a drag or as a timed animation. Only the three-argument constructor sets the title and
 * RadioGroup that translationValueAllChange uses.
 */
package com.pelvetec.xyj.pull;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.librock.util.GetViewUtils;
import com.app.librock.view.pull.listener.TowFrameTranslationListener;
import com.app.librock.view.pull.towframe.TowFrameTouchEventLayout;
import com.pelvetec.xyj.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 拖动 比例动画
 *
 */
public class PullTowFrameAnimator implements TowFrameTranslationListener {

    private ImageView arrowUpIV;

    private RadioGroup pdProductDetailLayout;
    private TextView pullInfoTv;
    private TextView pdProductDetailTitle = null;

    /**
     * Holds the last hint chosen. A showType other than 1 or 2 keeps this hint and leaves the
     * arrow at 0 degrees.
     */
    private int pullFirstTextId = R.string.pullDetailsPullInfoUpFirst;

    public PullTowFrameAnimator(TowFrameTouchEventLayout pullTftel) {
        arrowUpIV = (ImageView) GetViewUtils.getView(pullTftel.getCentreView(), R.id.arrowUpIV);
        pullInfoTv = (TextView) GetViewUtils.getView(pullTftel.getCentreView(), R.id.pullInfoTv);
    }

    public PullTowFrameAnimator(TowFrameTouchEventLayout pullTftel,
                                RadioGroup pdProductDetailLayout, TextView pdProductDetailTitle) {
        this(pullTftel);
        this.pdProductDetailLayout = pdProductDetailLayout;
        this.pdProductDetailTitle = pdProductDetailTitle;
    }

    @Override
    public void translationValueCentreChange(int showType, int maxValue, float translationVale) {
        float r = 0f;
        int rotation = 0;
        if (showType == 1) { //向上切换
            // Example going up with maxValue 200: a drag of 100 gives -180 * 100 / 200 = -90
            // degrees and the first hint. A drag of 300 gives -270, which is clamped to -180, and
            // shows the release hint.
            if (translationVale < maxValue) {
                pullFirstTextId = R.string.pullDetailsPullInfoUpFirst;
            } else {
                pullFirstTextId = R.string.pullDetailsPullInfoUpRelease;
            }
            rotation = -180;
            r = rotation * translationVale / maxValue;
            if (r < rotation) r = rotation;
        } else if (showType == 2) { //向下切换
            if (translationVale < maxValue) {
                pullFirstTextId = R.string.pullDetailsPullInfoDownFirst;
            } else {
                pullFirstTextId = R.string.pullDetailsPullInfoDownRelease;
            }
            rotation = 180;
            r = rotation * translationVale / maxValue;
            if (r > rotation) r = rotation;
        }
        // The rotation and the text are applied for every showType, so both views reflect the
        // latest call.
        ViewHelper.setRotation(arrowUpIV, r);
        pullInfoTv.setText(pullFirstTextId);
    }

    @Override
    public void translationValueAllChange(int showType, int maxValue, float moveTranslationVale, int animatorTime) {
        // Both values are fractions of the drag. Moving 50 of 200 gives alphaValue 0.25 and
        // alphaSubtractValue 0.75.
        float alphaValue = moveTranslationVale / maxValue;
        float alphaSubtractValue = 1f - alphaValue;
        // An animatorTime of zero means a live drag, so the alphas are set at once. Going up with
        // the example above, the title gets 0.25 and the RadioGroup 0.75.
        if (animatorTime == 0) {
            if (showType == 1) { //向上切换
                ViewHelper.setAlpha(pdProductDetailTitle, alphaValue);
                ViewHelper.setAlpha(pdProductDetailLayout, alphaSubtractValue);
            } else if (showType == 2) { //向下切换
                ViewHelper.setAlpha(pdProductDetailTitle, alphaSubtractValue);
                ViewHelper.setAlpha(pdProductDetailLayout, alphaValue);
            }
        } else {
            // With a non-zero time, both views animate on a decelerating curve from the current
            // fractions to their end values. Going up, the title fades out and the RadioGroup
            // fades in; going down does the reverse.
            AnimatorSet set = new AnimatorSet();
            if (showType == 1) { //向上切换
                set.playTogether(
                        ObjectAnimator.ofFloat(pdProductDetailTitle, "alpha", alphaValue, 0f),
                        ObjectAnimator.ofFloat(pdProductDetailLayout, "alpha", alphaSubtractValue, 1f)
                );
                // Going up also resets the RadioGroup to pdProductInfoRb, while going down leaves
                // the selection unchanged.
                pdProductDetailLayout.check(R.id.pdProductInfoRb);
            } else if (showType == 2) { //向下切换
                set.playTogether(
                        ObjectAnimator.ofFloat(pdProductDetailTitle, "alpha", alphaSubtractValue, 1f),
                        ObjectAnimator.ofFloat(pdProductDetailLayout, "alpha", alphaValue, 0f)
                );
            }
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(animatorTime);
            set.start();
        }
    }
}
