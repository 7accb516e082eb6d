/*
 * A themed dialog that shows a loading indicator and an optional message. The factories create it
 * with Theme_dialog and store the message through setMsgStr or setMsgId, because the text view
 * exists only after onCreate inflates the layout. onCreate then applies the stored message. The
 * static loadingShow and dismissLoading skip redundant calls and swallow exceptions.
 */
package com.pelvetec.share.tool.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.librock.util.L;
import com.pelvetec.share.tool.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {

    /**
     * Pending message stored before creation; an empty string and an id of 0 both mean no message.
     */
    private String msgStr = "";
    private int msgId = 0;
    private Context mContext;
    private TextView msgTv;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Runs when the dialog is first shown. If both a string and an id are pending, the id is
     * applied last and wins. For example, msgStr "Wait" plus a set msgId shows the resource text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = null;
        view = LayoutInflater.from(mContext).inflate(R.layout.loading_style_layout, null);
        setContentView(view);
        AVLoadingIndicatorView pb = (AVLoadingIndicatorView) findViewById(R.id.loadingProgressBar);
        pb.setVisibility(View.VISIBLE);

        msgTv = (TextView) findViewById(R.id.loadingText);
        msgTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msgStr)) {
            setTextValue(msgStr);
        }
        if (msgId != 0) {
            setTextValue(msgId);
        }

    }

    /**
     * msgTv is assigned only in onCreate, so call this after the dialog has been created; before
     * that, use setMsgStr or setMsgId.
     */
    public LoadingDialog setTextValue(String msgStr) {
        msgTv.setText(msgStr);
        return this;
    }

    public LoadingDialog setTextValue(int msgId) {
        msgTv.setText(msgId);
        return this;
    }

    public LoadingDialog setCancelableFn(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    public static LoadingDialog getLoadingDialogObj(Context mContext ) {
        LoadingDialog ld = new LoadingDialog(mContext,R.style.Theme_dialog);
        return ld;
    }
    public static LoadingDialog getLoadingDialogObj(Context mContext,String msgStr) {
        LoadingDialog ld = getLoadingDialogObj(mContext).setMsgStr(msgStr);
        return ld;
    }
    public static LoadingDialog getLoadingDialogObj(Context mContext, int msgId) {
        LoadingDialog ld = getLoadingDialogObj(mContext).setMsgId(msgId);
        return ld;
    }

    /**
     * Skips a null dialog or one that is already showing. Any failure to show is printed and
     * logged rather than thrown.
     */
    public static void loadingShow(LoadingDialog load) {
        try {
            if (load != null && !load.isShowing()) {
                load.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.hv("============LoadingDialog====Exception========");
        }
    }

    /**
     * c must be the hosting Activity, and the dialog is left alone while that activity is
     * finishing. Any exception, including a failed cast, is printed and logged instead of
     * propagating.
     */
    public static void dismissLoading(Context c,LoadingDialog load) {
        try {
            if (load != null && load.isShowing() && !((Activity)c).isFinishing()) {
                load.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.hv("==========LoadingDialog======Exception========");
        }
    }

    public LoadingDialog setMsgStr(String msgStr) {
        this.msgStr = msgStr;
        return this;
    }

    public LoadingDialog setMsgId(int msgId) {
        this.msgId = msgId;
        return this;
    }
}
