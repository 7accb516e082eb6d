// Stand-in for com.wang.avi.AVLoadingIndicatorView (not served): a plain indeterminate spinner,
// shown and hidden by the screens while they load.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
