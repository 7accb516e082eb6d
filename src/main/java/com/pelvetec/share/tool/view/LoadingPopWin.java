/*
 * A popup-window version of the loading indicator, built on CommPopupWindow. The constructor
 * inflates the given layout with its animation and finds the message text view. Taps on the popup
 * content dismiss it only when isBackCancel is true. The factories set that flag and an optional
 * message resource, and showWin sizes the popup from its parent and shows it once.
 */
package com.pelvetec.share.tool.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.librock.view.popwin.CommPopupWindow;
import com.pelvetec.share.tool.R;

public class LoadingPopWin extends CommPopupWindow {

    private String msgStr = "";
    private int msgId = 0;
    private Activity mActivity;
    private TextView msgTv;
    private boolean isBackCancel = false;//点击是否可取消 true是

    public LoadingPopWin(Activity mContext, int layoutId, int animationId) {
        super(mContext,layoutId,animationId);
        this.mActivity=mContext;
        // The listener reads isBackCancel at tap time, so calling setBackCancel after construction
        // still takes effect.
        getmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isBackCancel){
                    dismissWin();
                }
            }
        });
        msgTv = (TextView) getViewObj(R.id.loadingText);
        msgTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msgStr)) {
            setTextValue(msgStr);
        }
        if (msgId != 0) {
            setTextValue(msgId);
        }
    }

    public static LoadingPopWin getLoadingPopWin(Activity mContext) {
        LoadingPopWin lpw =
                new LoadingPopWin(mContext, R.layout.pop_win_loading_style_layout,
                        R.style.animationDialogInAndOut);
        return lpw;
    }

    public static LoadingPopWin getLoadingPopWin(Activity mContext,boolean isBackCancel) {
        LoadingPopWin lpw = getLoadingPopWin(mContext);
        lpw.setBackCancel(isBackCancel);
        return lpw;
    }

    /**
     * A msgId of 0 sets no text and leaves the layout's own text in place.
     */
    public static LoadingPopWin getLoadingPopWin(Activity mContext, int msgId,boolean isBackCancel) {
        LoadingPopWin lpw = getLoadingPopWin(mContext,isBackCancel);
        lpw.setMsgId(msgId);
        if (msgId != 0) {
            lpw.setTextValue(msgId);
        }
        return lpw;
    }

    /**
     * Only true has an effect: it clears the background drawable, while false leaves the current
     * background unchanged. Returns this for chaining.
     */
    public LoadingPopWin setCancelableFn(boolean isCancelable) {
        if(isCancelable){
            this.setBackgroundDrawable(null);
        }
        return this;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgStr(String msgStr) {
        this.msgStr = msgStr;
    }

    /**
     * msgTv exists from the constructor onward, so the text can be set at any time, unlike in
     * LoadingDialog.
     */
    public LoadingPopWin setTextValue(String msgStr) {
        msgTv.setText(msgStr);
        return this;
    }

    public LoadingPopWin setTextValue(int msgId) {
        msgTv.setText(msgId);
        return this;
    }

    public void setBackCancel(boolean isBackCancel) {
        this.isBackCancel = isBackCancel;
    }


    /**
     * Ignored while the popup is already showing, so repeated calls do not stack popups. The size
     * is taken from parent before shopWin displays it with no gravity.
     */
    public void showWin(View parent){
        if(!isShowing()){

            setFullSize(parent);
            shopWin(parent,Gravity.NO_GRAVITY);

        }

    }

    /**
     * Skips the dismiss call when the popup is not showing, which lets the tap listener call this
     * safely at any time.
     */
    @Override
    public void dismissWin(){
        if(isShowing()){
            dismiss();
        }
    }

}
