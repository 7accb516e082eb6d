/*
 * Loading dialog that shows an animated indicator and a message, usually made through
 * getLoadingObj with the loadingDialogTheme style and shown or hidden through the null-checking
 * static helpers. The constructors only store the message and cancelable flag. onCreate, which
 * runs when the dialog is first shown, applies them to the inflated layout.
 */
package com.pelvetec.xyj.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.wang.avi.AVLoadingIndicatorView;

public class Loading extends Dialog {
  // 上下文
  private Context      context;
  private String       loadingMsg   = "Loading...";
  private boolean      isCancelable = false;
  private TextView     tv;

  public Loading(Context context) {
    super(context);
    this.context = context;
  }

  public Loading(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  public Loading(Context context, int theme, String msg) {
    super(context, theme);
    this.context = context;
    this.loadingMsg = msg;

  }

  public Loading(Context context, int theme, String msg, boolean isCancelable) {
    super(context, theme);
    this.context = context;
    this.loadingMsg = msg;
    this.isCancelable = isCancelable;

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window feature has to be requested before setContentView, or the framework rejects it.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = LayoutInflater.from(context).inflate(R.layout.loading_style_layout, null);
    setContentView(view);
    setCancelable(isCancelable);
    AVLoadingIndicatorView pb = (AVLoadingIndicatorView) findViewById(R.id.loadingProgressBar);
    pb.setVisibility(View.VISIBLE);
    tv = (TextView) findViewById(R.id.loadingText);
    tv.setText(loadingMsg);
    tv.setVisibility(View.VISIBLE);
  }

  /**
   * tv is only assigned in onCreate, so this works only after the dialog has been shown once.
   */
  public void setLoadTextStr(String str) {
    tv.setText(str);
  }

  @Override
  protected void onStop() {
    Log.d("TAG", "+++++++++++++++++++++++++++");
  }

  /**
   * 获取加载对象
   */
  public static Loading getLoadingObj(Context c, String message) {
    return getLoadingObj(c, message, false);
  }

  public static Loading getLoadingObj(Context c, String message, boolean isCancelable) {
    Loading loading = new Loading(c, R.style.loadingDialogTheme, message, isCancelable);
    return loading;
  }

  /**
   * 显示框
   */
  public static void loadingShow(Loading load) {
    // A null dialog, or one already on screen, is left alone, so repeated calls are harmless.
    if (load != null && !load.isShowing()) {
      load.show();
    }
  }

  /**
   * 消除显示框
   */
  public static void dismissLoading(Context c, Loading load) {
    // c must be an Activity because it is cast. Dismissing is skipped while that activity is
    // finishing.
    if (load != null && load.isShowing() && !((Activity) c).isFinishing()) {
      load.dismiss();
    }
  }

}
