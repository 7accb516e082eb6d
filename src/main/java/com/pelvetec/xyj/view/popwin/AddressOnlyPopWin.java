/*
 * Shows one level of an area picker (province, city or county) as a single WheelView inside a
 * CommPopupWindow. The constructor looks up the wheel, buttons and title in the inflated layout.
 * setmData then fills the wheel and picks the initial item, and onSelected tracks the item as the
 * wheel moves. The finish button hands the current item and its level type to the registered
 * listener before closing, while cancel and back close without reporting.
 */
package com.pelvetec.xyj.view.popwin;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.librock.view.edit.WheelView;
import com.app.librock.view.popwin.CommPopupWindow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.model.ModelAreaList.AreaListObj;

import java.util.List;

/**
 * 选择Type 只有一个
 * 这个是选择地址的一部分，只是为了上面的三个选择类而创作
 */

public class AddressOnlyPopWin extends CommPopupWindow implements WheelView.OnWheelViewListener<AreaListObj>, View.OnClickListener {

    private List<AreaListObj> mData;
    private WheelView<AreaListObj> listWv;
    private AreaListObj sItem;
    private TextView titleTv;
    private OnAddressSelectListener onAddressSelectListener = null;
    /**
     * The level reported with the selection, one of the three constants below; it is 1 until
     * setmData sets it.
     */
    private int sType = 1;
    public static final int PROVINCE_TYPE = 1;
    public static final int CITY_TYPE = 2;
    public static final int COUNTY_TYPE = 3;

    /**
     * 设置地址变量
     * @param mData 当前一级所对应的数据集
     * @param sType 设置的哪一种类型
     */
    public void setmData(List<AreaListObj> mData,int sType ,int sId) {
        this.mData = mData;
        this.sType = sType;
        // An empty list leaves the wheel's items and sItem as they were, though sType still
        // changes.
        if(mData.size() > 0){
            listWv.setItems(mData);
            // sId 0 means no preselection, so the first entry is chosen. A non-zero sId missing
            // from the list also falls back to the first entry.
            if(sId != 0){
                listWv.setSeletion(0);
                sItem = mData.get(0);
                for (int i = 0; i < mData.size(); i++) {
                    // Example: sId 42 at index 3 selects row 3; if no id matches, the earlier
                    // selection of row 0 stays.
                    if(sId == mData.get(i).getId()){
                        listWv.setSeletion(i);
                        sItem = mData.get(i);
                        break;
                    }
                }
            }else{
                listWv.setSeletion(0);
                sItem = mData.get(0);
            }
        }
    }

    public AddressOnlyPopWin(Activity context, int mLayoutId, int animationStyle) {
        super(context, mLayoutId, animationStyle);

        init();
    }

    private void init() {
        // These ids must exist in the layout given as mLayoutId.
        listWv = (WheelView<AreaListObj>) getViewObj(R.id.listWv);
        listWv.setOnWheelViewListener(this);
        Button backBtn = (Button) getViewObj(R.id.backBtn);
        backBtn.setOnClickListener(this);
        Button cancelBtn = (Button) getViewObj(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        Button finishBtn = (Button) getViewObj(R.id.finishBtn);
        finishBtn.setOnClickListener(this);
        titleTv = (TextView) getViewObj(R.id.titleTv);
    }

    public void setTitleValue(int id){
        if (id == 0){
            titleTv.setText("");
        }else{
            // A non-zero id is used as a string resource id through setText(int).
            titleTv.setText(id);
        }
    }

    @Override
    public void onSelected(AreaListObj item) {
        sItem = item;
    }

    @Override
    public void onLayoutChildView(View mView, AreaListObj item) {
        // Each wheel row view must contain a titleTv.
        TextView tv = (TextView) mView.findViewById(R.id.titleTv);
        tv.setText(item.getTitle());
    }

    @Override
    public void onSetSelectedColor(View mView, int colorId) {
        TextView tv = (TextView) mView.findViewById(R.id.titleTv);
        // colorId goes straight to setTextColor, which takes a color value.
        tv.setTextColor(colorId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                dismissWin();
                break;
            case R.id.backBtn:
                dismissWin();
                break;
            case R.id.finishBtn:
                if (onAddressSelectListener != null) {
                    // sItem is still null if finish is pressed before setmData has run with a
                    // non-empty list.
                    onAddressSelectListener.onSelectedAddress(sItem, sType);
                }
                dismissWin();
                break;
        }
    }

    public void setOnAddressSelectListener(OnAddressSelectListener onAddressSelectListener) {
        this.onAddressSelectListener = onAddressSelectListener;
    }

    public interface OnAddressSelectListener {
        void onSelectedAddress(AreaListObj item, int sType);
    }

}
