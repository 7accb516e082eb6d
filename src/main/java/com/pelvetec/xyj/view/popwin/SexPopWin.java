/*
 * A popup with a wheel of sex options read from a string array. show scrolls the wheel to the
 * option whose name matches the given text. Finish sends the chosen option's type to the server.
 * On a successful response the listener gets the option name and the popup closes. The list and
 * the button wiring are built only by the one-argument constructor; the three-argument one calls
 * just the superclass.
 */
package com.pelvetec.xyj.view.popwin;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.edit.WheelView;
import com.app.librock.view.popwin.CommPopupWindow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbModInfo;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.params.ParamsModInfoSex;

import java.util.ArrayList;
import java.util.List;

public class SexPopWin extends CommPopupWindow implements WheelView.OnWheelViewListener<SexPopWin.SexModel>, View.OnClickListener, HcbModInfo.HcbModInfoSFL {
    private WheelView<SexModel> listWv;
    private OnSexSelectListener mListener = null;
    /**
     * Stays null until show finds a matching name or the wheel reports a selection; while it is
     * null, httpPost sends nothing.
     */
    private SexModel selectModel = null;
    private List<SexModel> mDatas = new ArrayList<SexPopWin.SexModel>();

    public SexPopWin(Activity mContext, int layoutId, int animationId) {
        super(mContext, layoutId, animationId);
    }

    public SexPopWin(Activity mContext) {
        this(mContext, R.layout.pop_win_config_only, R.style.shopProductTypePopupWindowAnimation);

        init();

        String[] sexArr = GetValueUtil.getArray(mContext, R.array.personalDataSexArr);
        for (int i = 0; i < sexArr.length; i++) {
            SexModel sModel = new SexModel();
            sModel.setName(sexArr[i]);
            // Type counts from 1 in array order, so the second entry gets type 2, which is what
            // the server receives.
            sModel.setType(i + 1);
            sModel.setPosition(i);

            mDatas.add(sModel);
        }
        listWv.setItems(mDatas);

    }

    private void init() {

        listWv = getViewObj(R.id.listWv);

        listWv.setOnWheelViewListener(this);

        // Back and cancel both just close the popup.
        Button backBtn = getViewObj(R.id.backBtn);
        backBtn.setOnClickListener(this);

        Button cancelBtn = getViewObj(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);

        Button finishBtn = getViewObj(R.id.finishBtn);
        finishBtn.setOnClickListener(this);

    }

    private void httpPost() {
        if (selectModel != null) {
            ParamsModInfoSex mParams = new ParamsModInfoSex();
            mParams.setMidValue(getmContext());
            mParams.setFlag(2);
            mParams.setSex(selectModel.getType());

            // The popup is its own callback, so the result arrives in hcbModInfoSFn or
            // hcbModInfoFFn.
            PostHttpData.postModInfo(getmContext(), this, mParams, null);

        }
    }

    public void show(View rootViewLayout, String selectStr) {
        // The size is set before the window is shown.
        setFullSize(rootViewLayout);

        for (int i = 0; i < mDatas.size(); i++) {
            // No break, so the last entry with an equal name wins; if none matches, selectModel
            // keeps its previous value and the wheel does not move.
            if (mDatas.get(i).getName().equals(selectStr)) {
                selectModel = mDatas.get(i);

                listWv.setSeletion(i);
            }
        }

        shopWin(rootViewLayout, 3);
    }

    @Override
    public void onSelected(SexModel item) {
        selectModel = item;
    }

    @Override
    public void onLayoutChildView(View mView, SexModel item) {
        TextView tv = (TextView) mView.findViewById(R.id.titleTv);
        tv.setText(item.getName());
    }

    @Override
    public void onSetSelectedColor(View mView, int colorId) {
        TextView tv = (TextView) mView.findViewById(R.id.titleTv);
        tv.setTextColor(colorId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismissWin();
                break;
            case R.id.backBtn:
                dismissWin();
                break;
            case R.id.finishBtn:
                // Finish does not close the popup itself; it closes only after a successful
                // response.
                httpPost();
                break;
        }
    }

    @Override
    public void hcbModInfoSFn(String getNameStr, Object valueObj, ModelCommState objClass) {

        // The server's message is shown for both successful and unsuccessful responses.
        Tshow.showShort(getmContext(), objClass.getMsgStr(getmContext()));

        if (ModelBase.isSuccessModel(objClass)) {
            if (mListener != null && selectModel != null) {
                mListener.onSelectedSex(selectModel.getName());
            }

            // On an unsuccessful response the popup stays open, so the user can press finish
            // again.
            dismissWin();
        }
    }

    @Override
    public void hcbModInfoFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        // Transport failure shows the raw response text and leaves the popup open.
        Tshow.showShort(getmContext(), responseString);
    }

    /**
     * Non-static inner class, so each instance is tied to the popup; position equals the array
     * index but nothing here reads it.
     */
    public class SexModel {

        private String name;
        private int type;
        private int position;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }


    public interface OnSexSelectListener {

        void onSelectedSex(String sexName);
    }


    public void setmListener(OnSexSelectListener mListener) {
        this.mListener = mListener;
    }

}
