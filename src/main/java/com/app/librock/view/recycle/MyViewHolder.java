package com.app.librock.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class MyViewHolder extends RecyclerView.ViewHolder {
    private View rootView;

    public MyViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * The return type is inferred from the caller's variable. A view of another type fails with
     * ClassCastException at the assignment, and an absent id yields null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getView(int vId) {
        return (T) itemView.findViewById(vId);
    }

    /**
     * 设置textView的值
     *
     * @param int  vId
     * @param String text
     */
    public void setTextValue(int vId, String text) {
        TextView tv = getView(vId);
        tv.setText(text);
    }

    /**
     * 设置textView的值
     *
     * @param int  vId
     * @param int sId
     */
    public void setTextValue(int vId, int sId) {
        // sId is a string resource id. An int argument picks this overload, not the String one.
        TextView tv = getView(vId);
        tv.setText(sId);
    }

    /**
     * 设置view是否显示
     *
     * @param int  viewId, visibility
     */
    public void setVisibility(int viewId, int visibility) {
        ((View) getView(viewId)).setVisibility(visibility);
    }

    /**
     * 设置view隐藏
     *
     * @param int viewId
     */
    public void setVisibilityGone(int viewId) {
        setVisibility(viewId, View.GONE);
    }

    /**
     * 设置view显示
     *
     * @param int viewId
     */
    public void setVisibilityVisible(int viewId) {
        setVisibility(viewId, View.VISIBLE);
    }

    public View getRootView() {
        return rootView;
    }


}
