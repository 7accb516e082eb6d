/*
 * A scan screen built on StZxingActivity that uses this app's layout and adds the shared
 * swipe-back and title bar setup. goActivity starts it for a result with request code 100.
 */
package com.pelvetec.xyj.main;

import android.app.Activity;
import android.os.Bundle;

import com.pelvetec.share.tool.main.StZxingActivity;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;

public class ZxingActivity extends StZxingActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        BaseFragmentActivity.initSlidrBack(this);
        BaseFragmentActivity.initTitleBarFrame(this);
        initFn();
    }

    public static void goActivity(Activity mActivity){
        goActivityForResult(mActivity,ZxingActivity.class,100);
    }
}
