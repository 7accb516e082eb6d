/*
 * Holds a context plus a yes and a no click listener. Each showConfimDialog call builds and shows
 * a new two-button AlertDialog, so one instance can show several prompts that share the same
 * listeners.
 */
package com.pelvetec.xyj.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 弹窗管理
 */

public class CusDialog {

    private Context context = null;
    private DialogInterface.OnClickListener yesListener = null;
    private DialogInterface.OnClickListener noListener = null;

    /**
     *
     * 传入相关类弹窗点击事件监听
     */
    public CusDialog(Context context,
                     DialogInterface.OnClickListener yesListener,
                     DialogInterface.OnClickListener noListener){
        this.context = context;
        this.yesListener = yesListener;
        this.noListener = noListener;
    }

    /**
     * 确认弹窗
     * @param title 标题
     * @param msg   内容
     * @param yesTip 积极按键提示
     * @param noTip  消极按键提示
     */
    public void showConfimDialog(String title,String msg,String yesTip,String noTip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(yesTip, yesListener);
        builder.setNegativeButton(noTip, noListener);
        // A new dialog is created on each call and none is kept, so nothing here can dismiss it
        // later.
        builder.create().show();
    }
}
