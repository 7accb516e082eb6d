/*
 * Callback pair that DobleClick uses to report single versus double clicks.
 */
package com.valvivia.lee.tool.lyh.view;

import android.view.View;

public interface OnDoubleClickListener {
    void OnSingleClick(View v);

    void OnDoubleClick(View v);
}
