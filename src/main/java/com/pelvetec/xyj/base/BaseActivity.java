/*
 * Base Activity that adds each created screen to the BaseMainApp singleton's list and removes it
 * on destroy, which lets BaseMainApp.exit finish every open screen. On create it also attaches
 * left-edge swipe-back through Slidr. Resume and pause are reported to MobclickAgent. After finish
 * and each start call it runs the matching BaseApplication hook.
 */
package com.pelvetec.xyj.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvetec.xyj.utils.L;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    private final String TAG = "ClassName";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e(TAG, "Activity=====" + this.getClass().getName());
        // Pairs with removeActivity in onDestroy. Without that removal, a destroyed Activity would
        // stay in the list that exit walks.
        BaseMainApp.getInstance().addActivity(this);
        BaseMainApp.setSlidrBack(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(TAG, "Activity=====onDestroy======"
                + this.getClass().getName());
        BaseMainApp.getInstance().removeActivity(this);
        
    }
    @Override
    public void finish() {
        super.finish();
        // The hook runs after super.finish, so it applies to this Activity as it closes.
        BaseApplication.setFinishAnim(this);
    }
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        BaseApplication.setStartActivityAnim(this);
    }
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        BaseApplication.setStartActivityAnim(this);
    }
    

    /**
     * Starts gotoClass with an empty Intent.
     */
    public static void goActivity(Context context, Class<?> gotoClass) {
        Intent intent = new Intent();
        goActivity(context, gotoClass, intent);
    }
    
    /**
     * setClass replaces any component already on intent but keeps its extras and flags. When
     * context is a BaseActivity, the overridden startActivity runs, so its BaseApplication hook
     * fires too.
     */
    public static void goActivity(Context context, Class<?> gotoClass,
            Intent intent) {
        intent.setClass(context, gotoClass);
        context.startActivity(intent);
    }
    
}
