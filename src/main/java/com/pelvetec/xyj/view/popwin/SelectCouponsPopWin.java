/*
 * Shows the coupons the user can apply to an order for one company in a wheel popup, loaded over
 * HTTP when the popup is built and again on reload. The load callback fills the wheel. If a
 * positive product price was set, it picks the coupon whose price is nearest that price, reports
 * it to the listener and scrolls to it. It then moves the wheel to any coupon id set from outside.
 * Scrolling the wheel only updates the pending id and price. The finish button passes them to the
 * listener and closes the popup.
 */
package com.pelvetec.xyj.view.popwin;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.librock.util.GetViewUtils;
import com.app.librock.view.edit.WheelView;
import com.app.librock.view.popwin.CommPopupWindow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbListAccountVolumeConfigOrder;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelListAccountVolumeConfigOrder;
import com.pelvetec.xyj.http.model.ModelListAccountVolumeConfigOrder.VolumeListObj;
import com.pelvetec.xyj.http.params.ParamsListAccountVolumeConfigOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup passes itself to PostHttpData as the callback, so each coupon request ends in either
 * hcbListAccountVolumeConfigOrderSFn or hcbListAccountVolumeConfigOrderFFn.
 */
public class SelectCouponsPopWin extends CommPopupWindow implements WheelView.OnWheelViewListener<VolumeListObj>, View.OnClickListener, HcbListAccountVolumeConfigOrder.HcbListAccountVolumeConfigOrderSFL {
    private WheelView<VolumeListObj> listWv;
    private View loadingLayout, noDataLayout;//加载中界面、没有数据界面
    private Button noDataBtn;//重新加载数据

    /**
     * Sent with every coupon request.
     */
    private long companyId = 0;
    /**
     * Replaced by the list from each successful response; it starts empty so that showWinCoupons
     * can tell nothing has been loaded yet.
     */
    private List<VolumeListObj> mData = new ArrayList<VolumeListObj>();
    /**
     * Pending coupon id and price, set by auto-selection or by wheel scrolling; while either is
     * zero, selectCoupons reports nothing.
     */
    private long id = 0;
    private float price = 0;

    /**
     * Zero means no preset coupon, and setSeletionIndex then leaves the wheel alone.
     */
    private long orderSelectId = 0;//当前选中优惠券

    private OnSelectCouponsListener onSelectCouponsListener = null;//选中优惠券监听

    /**
     * 商品价格，用于选出最适合的优惠券
     */
    private double productsPrice = 0;

    public SelectCouponsPopWin(Activity mContext, long companyId) {
        super(mContext, R.layout.pop_win_select_coupons, R.style.shopProductTypePopupWindowAnimation);
        this.companyId = companyId;

        // init ends by starting the request, so the list may already be filled before the popup is
        // first shown.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        loadingLayout = getViewObj(R.id.loadingLayout);
        noDataLayout = getViewObj(R.id.noDataLayout);
        noDataBtn = getViewObj(R.id.noDataBtn);
        noDataBtn.setOnClickListener(this);

        TextView titleTv = getViewObj(R.id.titleTv);
        titleTv.setText(R.string.configOrderCouponsTitle);

        setDismissViewClick(R.id.backBtn);

        //取消按钮
        Button cancelBtn = getViewObj(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        //完成按钮
        Button finishBtn = getViewObj(R.id.finishBtn);
        finishBtn.setOnClickListener(this);

        listWv = getViewObj(R.id.listWv);
        listWv.setOffset(2);

        listWv.setOnWheelViewListener(this);

        httpCoupons();
    }

    /**
     * 加载当前用户可用优惠券
     */
    private void httpCoupons() {
        ParamsListAccountVolumeConfigOrder mParam = new ParamsListAccountVolumeConfigOrder();
        mParam.setMidValue(getmContext());
        mParam.setCompanyId(companyId);

        PostHttpData.postListAccountVolumeConfigOrder(getmContext(), this, mParam, null);

        // Only the loading view shows until one of the callbacks answers.
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        listWv.setVisibility(View.GONE);
    }

    @Override
    public void hcbListAccountVolumeConfigOrderSFn(String getNameStr, Object valueObj, ModelListAccountVolumeConfigOrder objClass) {
        // An unsuccessful response is handled like a transport failure: the list is hidden and the
        // reload button is shown.
        if (ModelBase.isSuccessListModel(objClass)) {
            noDataLayout.setVisibility(View.GONE);
            listWv.setVisibility(View.VISIBLE);

            mData = objClass.getListData();
            listWv.setItems(mData);

            // Nearest-price pick: for a product price of 100 and coupons priced 50, 120 and 90,
            // the differences are 50, 20 and 10, so index 2 wins. The strict < keeps the earlier
            // coupon on a tie, and i == 0 seeds the smallest difference.
            if (productsPrice > 0) {//判断出最适合的优惠券
                double subValue = 0, priceItem = 0, sub = 0;//差额
                int selectIndex = 0;
                for (int i = 0; i < objClass.getListData().size(); i++) {
                    VolumeListObj item = mData.get(i);

                    priceItem = Double.valueOf(item.getPrice());//优惠券价格

                    sub = Math.abs(productsPrice - priceItem);//差额

                    if (i == 0 || sub < subValue) {
                        subValue = sub;

                        selectIndex = i;
                    }
                }

                VolumeListObj item = mData.get(selectIndex);

                id = item.getId();
                price = item.getPrice();

                // The auto-picked coupon is reported at once, without waiting for the finish
                // button.
                selectCoupons(item.getId(), item.getPrice());

                listWv.setSeletion(selectIndex);
            }

            // Runs after the auto-pick, so a preset coupon found by id wins the wheel position,
            // while id and price still hold the auto-picked coupon unless the wheel reports a new
            // selection.
            setSeletionIndex();
        } else {
            listWv.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }

        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Transport failure: the no-data view with its reload button replaces the list.
     */
    @Override
    public void hcbListAccountVolumeConfigOrderFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        listWv.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Linear search for the preset coupon id; the first match is used, and a missing id leaves the
     * wheel where it is.
     */
    private void setSeletionIndex() {
        int osIndex = -1;

        if (orderSelectId != 0) {
            long osItemId = 0;
            for (int i = 0; i < mData.size(); i++) {
                osItemId = mData.get(i).getId();

                if (osItemId == orderSelectId) {
                    osIndex = i;
                    break;
                }
            }
        }

        if (osIndex != -1) {
            listWv.setSeletion(osIndex);
        }
    }

    /**
     * productsPrice must be non-null because it is unboxed. The list is reloaded when it is empty
     * or the price is positive. The popup is displayed here only for a zero price; otherwise the load callback
     * auto-selects and reports.
     */
    public void showWinCoupons(View parent, Double productsPrice) {
        // Stored for the load callback, which uses it for the nearest-price pick.
        this.productsPrice = productsPrice.doubleValue();

        // With data already loaded and a price of zero no request is made; any positive price
        // reloads so the callback can auto-select again.
        if (mData.isEmpty() || this.productsPrice > 0) {
            httpCoupons();
        }

        if (productsPrice.doubleValue() == 0){
            shopWin(parent, 3);
            setSeletionIndex();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn://取消按钮
                dismissWin();
                break;
            case R.id.finishBtn://完成按钮
                // Reports the pending selection, then closes even when selectCoupons drops it
                // because the id or price is zero.
                selectCoupons(id, price);

                dismissWin();
                break;
            case R.id.noDataBtn://重新加载
                httpCoupons();
                break;
        }
    }

    /**
     * 选择优惠券事件
     */
    private void selectCoupons(long id, float price) {
        // A coupon reaches the listener only when both its id and its price are non-zero.
        if (onSelectCouponsListener != null && id != 0 && price != 0) {
            onSelectCouponsListener.onSelectCoupons(id, price);
        }
    }

    /**
     * Only records the coupon; nothing is reported until finish is pressed.
     */
    @Override
    public void onSelected(VolumeListObj item) {
        id = item.getId();
        price = item.getPrice();
    }

    /**
     * Binds one wheel row: sale price and coupon price with the currency text appended, plus
     * creation and end times.
     */
    @Override
    public void onLayoutChildView(View mView, VolumeListObj item) {
        TextView salesPriceTv = GetViewUtils.getView(mView, R.id.salesPriceTv);
        TextView priceTv = GetViewUtils.getView(mView, R.id.priceTv);
        TextView timeTv = GetViewUtils.getView(mView, R.id.timeTv);
        TextView timeEndTv = GetViewUtils.getView(mView, R.id.timeEndTv);

        salesPriceTv.setText(getmContext().getString(R.string.configOrderCouponsBuyPriceText) + item.getSalesPrice() + getmContext().getString(R.string.mopText));
        priceTv.setText(item.getPrice() + "\n" + getmContext().getString(R.string.mopText));
        timeTv.setText(getmContext().getString(R.string.configOrderCouponsBuyTimeText) + item.getCreateTime());
        timeEndTv.setText(getmContext().getString(R.string.configOrderCouponsEndTimeText) + item.getEndTime());
    }

    /**
     * Empty, so coupon rows keep their colors when selected.
     */
    @Override
    public void onSetSelectedColor(View mView, int colorId) {
    }

    /***
     * 设置当前选中优惠券
     */
    public void setOrderSelectId(long orderSelectId) {
        this.orderSelectId = orderSelectId;
    }

    /*
     * ——————————————————————————————————————————
     * setter & getter
     * ——————————————————————————————————————————
     */
    public void setOnSelectCouponsListener(OnSelectCouponsListener onSelectCouponsListener) {
        this.onSelectCouponsListener = onSelectCouponsListener;
    }

    /**
     * The coupon price is passed as a float and widened to double.
     */
    public interface OnSelectCouponsListener {
        void onSelectCoupons(long id, double price);
    }
}
