/*
 * Builds the order confirmation screen from a cart snapshot passed as JSON, lets the user pick a
 * delivery method, address, contact and coupon, and submits the order. onCreate runs in a fixed
 * order: it parses the intent, binds views, sets the default delivery method (which also requests
 * the address list), then opens the coupon popup. Address and freight replies come back through
 * callbacks that update shared fields (addressId, templateId, freight, coupon) and redraw the
 * totals through setPriceValue. goPayFn checks the input, then sends a cart order (type 2) or a
 * single-product order (type 1); a successful reply opens PayActivity and closes this screen.
 */
package com.pelvetec.xyj.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.librock.util.Arith;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.librock.util.GetValueUtil;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.popwin.AlertPopWin;
import com.pelvetec.share.tool.base.StTitleBarFrag;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbAddressList;
import com.pelvetec.xyj.http.callback.configorder.HcbGetLogistics;
import com.pelvetec.xyj.http.callback.configorder.HcbOrderBuy;
import com.pelvetec.xyj.http.model.ModelAddressList;
import com.pelvetec.xyj.http.model.ModelAddressObj;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.cart.GetCartProductListObj;
import com.pelvetec.xyj.http.model.cart.GetCartProductObj;
import com.pelvetec.xyj.http.model.cart.LogisticsListObj;
import com.pelvetec.xyj.http.model.configorder.ModelGetLogistics;
import com.pelvetec.xyj.http.model.configorder.ModelOrderBuy;
import com.pelvetec.xyj.http.params.ParamsBaseList;
import com.pelvetec.xyj.http.params.configorder.GetLogisticsInfo;
import com.pelvetec.xyj.http.params.configorder.ParamsGetLogistics;
import com.pelvetec.xyj.http.params.configorder.ParamsOrderBuy;
import com.pelvetec.xyj.http.params.configorder.ParamsSubmitOrder;
import com.pelvetec.xyj.http.params.configorder.SumitOrderInfo;
import com.pelvetec.xyj.main.usercent.UserCentAddressListActivity;
import com.pelvetec.xyj.utils.SpShopCart;
import com.pelvetec.xyj.utils.SpUser;
import com.pelvetec.xyj.view.popwin.ConfigOrderLogisticsPopWin;
import com.pelvetec.xyj.view.popwin.SelectCouponsPopWin;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ConfigOrderActivity extends BaseFragmentActivity implements SelectCouponsPopWin.OnSelectCouponsListener
        , HcbAddressList.HcbAddressListSFL, HcbGetLogistics.HcbGetLogisticsSFL, HcbOrderBuy.HcbOrderBuySFL, ConfigOrderLogisticsPopWin.OnSelectLogisticsListener
        , StTitleBarFrag.TitleBarBackBtnClickInterface{

    /**
     * Set from the "typeStr" extra; goPayFn and hcbOrderBuySFn only act on 1 or 2, so any other
     * value makes payment do nothing.
     */
    private int type = 0; //判断来源 1 商品详情 2 购物车
    public static final int PRODUCT_DETAIL_TYPE = 1;
    public static final int SHOP_CART_TYPE = 2;

    private ImageButton delCouponIb;
    private TextView totaltffiTv, freightTv, couponTv, payAmountTv, tvAllAmount;
    private TextView addressMobileTv, addressNameTv, addrsssDetailTv, addressTitleTv;
    private AVLoadingIndicatorView loadingAddressAvliv;
    private TextView transportWayTv, takeAddressTv;
    private LinearLayout addressLayout, takeAddressLayout, addressInfoLayout;
    private EditText wayName, wayPhone;
    /**
     * Starts at -1 and is replaced in initLogistics, so by the end of onCreate it holds 0 or 2;
     * onSelectLogistics may later store other values from the popup.
     */
    private int wayType = -1; //运输方式 0快递 2自提
    private String takeWayStr = "";
    /**
     * 0 means no address is selected; goPayFn blocks delivery orders while it is 0, and
     * httpGetLogistics only calls the server when it is non-zero.
     */
    private long addressId = 0;
    /**
     * Freight template id from the chosen delivery method; it is sent with the freight request and
     * both order requests, and keeps its old value if a new address arrives before a method is
     * chosen.
     */
    private int templateId = 0;
    private View rootViewLayout;

    /**
     * totaltffi and totallogc come from the freight reply; setPriceValue counts them only for
     * delivery (wayType 0).
     */
    private float totaltffi = 0;
    private float totallogc = 0;
    private GetCartProductListObj pDataList;
    /**
     * payAmount is the goods total only (price × count per row); realUsedCoupons is the discount
     * the coupon popup reports as actually usable.
     */
    private double payAmount = 0, realUsedCoupons = 0;
    /**
     * 0 means no coupon; the same id is sent on every cart row and on the single-product order.
     */
    private long couponId = 0;
    private SelectCouponsPopWin scpw;
    private ConfigOrderLogisticsPopWin logisticsPw = null;

    private TextView productPriceTv;//商品总价
    private TextView couponInfoTv;//优惠券面值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_order);
        // Must run before initLogistics and couponPopWin, which both read pDataList and its first
        // cart row.
        getIntentData(savedInstanceState);
        initView();
        initLogistics();
        // Opens the coupon popup with the goods total, while the coupon button opens it with 0.
        couponPopWin(payAmount);
    }

    private void getIntentData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String dataStr = "";
        // With no intent the saved bundle is read under the same keys that goActivity writes.
        if (intent == null) {
            type = savedInstanceState.getInt("typeStr", 0);
            dataStr = savedInstanceState.getString("dataJsonStr");
        } else {
            type = intent.getIntExtra("typeStr", 0);
            dataStr = intent.getStringExtra("dataJsonStr");
        }
        pDataList = GetValueUtil.getJsonStrToObj(dataStr, GetCartProductListObj.class);
        // The list and goods total are only built when there are rows; with an empty list
        // payAmount stays 0.
        if(!ModelBase.isListEmpty(pDataList.getCartList())) {
            // Runs before initView, so it looks up its own views instead of using the bound
            // fields.
            initListView();
            initPayAmount();
        }
    }

    private void initView() {
        rootViewLayout = (View) getViewObj(R.id.rootViewLayout);
        addressLayout = (LinearLayout) getViewObj(R.id.addressLayout);
        addressInfoLayout = (LinearLayout) getViewObj(R.id.addressInfoLayout);
        addressNameTv = (TextView) getViewObj(R.id.addressNameTv);
        addressMobileTv = (TextView) getViewObj(R.id.addressMobileTv);
        addrsssDetailTv = (TextView) getViewObj(R.id.addrsssDetailTv);
        loadingAddressAvliv = (AVLoadingIndicatorView) getViewObj(R.id.loadingAddressAvliv);
        transportWayTv = (TextView) getViewObj(R.id.transportWayTv);
        takeAddressLayout = (LinearLayout) getViewObj(R.id.takeAddressLayout);
        takeAddressTv = (TextView) getViewObj(R.id.takeAddressTv);
        wayName = (EditText) getViewObj(R.id.wayName);
        wayPhone = (EditText) getViewObj(R.id.wayPhone);
        addressTitleTv = (TextView) getViewObj(R.id.addressTitleTv);
        productPriceTv = (TextView) getViewObj(R.id.productPriceTv);
        freightTv = (TextView) getViewObj(R.id.freightTv);
        totaltffiTv = (TextView) getViewObj(R.id.totaltffiTv);
        couponTv = (TextView) getViewObj(R.id.couponTv);
        payAmountTv = (TextView) getViewObj(R.id.payAmountTv);
        tvAllAmount = (TextView) getViewObj(R.id.tvAllAmount);
        delCouponIb = (ImageButton) getViewObj(R.id.delCouponIb);
        couponInfoTv = (TextView) getViewObj(R.id.couponInfoTv);

    }

    /**
     * Sums price × count with Arith so decimals are not left to float rounding; for example rows
     * 19.9 × 2 and 5 × 1 give 44.8.
     */
    private void initPayAmount() {
        double countPrice = 0;
        for (GetCartProductObj item : pDataList.getCartList()) {
            float price = item.getSkuPrice();
            int count = item.getpCount();
            countPrice = Arith.add(countPrice, Arith.mul(price, count));
        }
        payAmount = countPrice;

    }

    /**
     * 初始化列表
     */
    private void initListView() {
        setViewTextValue(R.id.shopNameTv, pDataList.getCompanyName());
        ListView cartLv = (ListView) getViewObj(R.id.productListTv);
        // One product row per cart entry, showing image, name, price string, count and the
        // formatted property text.
        cartLv.setAdapter(new CommonAdapter<GetCartProductObj>(pDataList.getCartList(), mActivity, R.layout.item_order_list_product) {
            @Override
            public void convert(ViewHolder helper, GetCartProductObj item, int position) {
                ImageView imgIv = (ImageView) helper.getView(R.id.imgIv);
                BaseApplication.imageLoader.displayImage(item.getImgUrl(), imgIv, BaseApplication.productListOptions);
                helper.setText(R.id.nameTv, item.getpName());
                helper.setText(R.id.priceTv, item.getSkuPriceStr());
                helper.setText(R.id.countTv, item.getpCount() + "");
                TextView propertyTv = (TextView) helper.getView(R.id.propertyTv);
                BasicTool.setReplaceTypeStr(propertyTv, item.getProperty());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 30000 with requestCode 30001 is the reply to selectAddressFn; a missing or
        // empty "dataJsonStr" passes null, which clears the address.
        if (30000 == resultCode) {
            switch (requestCode) {
                case 30001:
                    ModelAddressObj defaultObj = null;
                    String jsonStr = data.getStringExtra("dataJsonStr");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        defaultObj = GetValueUtil.getJsonStrToObj(jsonStr, ModelAddressObj.class);
                    }
                    setAddressValue(defaultObj);
                    break;
            }
        }
    }

    /**
     * 设置金额的值
     */
    private void setPriceValue() {
        // Pickup shows 0.00 for freight and for totaltffi so the displayed rows match the total
        // computed below.
        if (wayType == 0) {
            SetViewUtils.setTextValue(freightTv, Arith.formatDotTwoStr(totallogc));
            SetViewUtils.setTextValue(totaltffiTv, Arith.formatDotTwoStr(totaltffi));
        } else {
            SetViewUtils.setTextValue(freightTv, Arith.formatDotTwoStr(0.0));
            SetViewUtils.setTextValue(totaltffiTv, Arith.formatDotTwoStr(0.0));
        }
        SetViewUtils.setTextValue(couponTv, Arith.formatDotTwoStr(realUsedCoupons));
        //商品总价
        SetViewUtils.setTextValue(productPriceTv, Arith.formatDotTwoStr(payAmount));
        //实际支付价格
        double allPrice = Arith.add(payAmount, wayType == 0 ? totallogc : 0);
        // The coupon can bring goods plus freight down to 0 but not below, and totaltffi is added
        // after the clamp, so delivery always pays it. Example: 50 + 10 − 80 = −20 → 0, then + 5 = 5.00.
        // Pick-up pays neither freight nor totaltffi.
        allPrice = Arith.sub(allPrice, realUsedCoupons);
        if (allPrice < 0) {
            allPrice = 0;
        }
        allPrice = Arith.add(allPrice, wayType == 0 ? totaltffi : 0);

        SetViewUtils.setTextValue(payAmountTv, Arith.formatDotTwoStr(allPrice));
        SetViewUtils.setTextValue(tvAllAmount,Arith.formatDotTwoStr(allPrice) );
    }

    /************************优惠券*************************************/

    public void couponFn(View view) {
        // Passes 0 as the price, unlike onCreate, which passes payAmount.
        couponPopWin(0);
    }

    private void couponPopWin(double pPrice) {
        // The popup is built once, for the shop of the first cart row, and reused; each call
        // re-marks the selected coupon and shows it again.
        if (scpw == null) {
            scpw = new SelectCouponsPopWin(mActivity, pDataList.getCartList().get(0).getShopId());
            scpw.setOnSelectCouponsListener(this);
        }
        scpw.setFullSize(rootViewLayout);
        scpw.setOrderSelectId(couponId);
        scpw.showWinCoupons(rootViewLayout, pPrice);
    }

    /**
     * 选择优惠券的回调
     */
    @Override
    public void onSelectCoupons(long couponId, double priceRealUsedCoupons) {
        // Stores the coupon id and its usable value, shows the delete button and the face value,
        // then recomputes the total.
        this.couponId = couponId;
        realUsedCoupons = priceRealUsedCoupons;
        delCouponIb.setVisibility(View.VISIBLE);
        couponInfoTv.setText(getString( R.string.configOrderCouponsFaceValueText )+" "+Arith.formatDotTwoStr(realUsedCoupons));
        setPriceValue();

    }

    /**
     * 删除优惠券
     */
    public void delCouponFn(View view) {
        // Resets both coupon fields to 0 so the next order is sent without a coupon and the total
        // is redrawn without a discount.
        realUsedCoupons = 0;
        couponId = 0;
        setPriceValue();
        delCouponIb.setVisibility(View.GONE);
        couponInfoTv.setText("");
    }

    /*****************运费计算**********************/
    private void httpGetLogistics(int templateId) {
        // The template id is kept even when no address is set, so setAddressValue can request
        // freight with it once an address arrives.
        this.templateId = templateId;
        if (addressId != 0) {
            ParamsGetLogistics mParams = new ParamsGetLogistics();
            mParams.setMidValue(mActivity);
            mParams.setAddressId(addressId);
            List<GetLogisticsInfo> plInfo = new ArrayList<>();
            // Every cart row is sent with its product, quantity, shop, SKU and the same template
            // id, so the server prices freight for the whole order at once.
            for (GetCartProductObj obj : pDataList.getCartList()) {
                GetLogisticsInfo itemInfo = new GetLogisticsInfo();
                itemInfo.setpId(obj.getpId());
                itemInfo.setQty(obj.getpCount());
                itemInfo.setShopId(obj.getShopId());
                itemInfo.setSkuId(obj.getSkuId());
                itemInfo.setTid(templateId);
                plInfo.add(itemInfo);
            }
            mParams.setPlInfo(plInfo);
            PostHttpData.postGetLogistics(mActivity, this, mParams, null);
        }
    }

    @Override
    public void hcbGetLogisticsSFn(String getNameStr, Object valueObj, ModelGetLogistics objClass) {
        // Only a successful reply replaces both freight values and redraws the total; the failure
        // callback below leaves the previous values in place.
        if (ModelBase.isSuccessModel(objClass)) {
            totaltffi = objClass.getData().getTotaltffi();
            totallogc = objClass.getData().getLgprice();

            setPriceValue();
        }
    }

    @Override
    public void hcbGetLogisticsFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
    }


    /*****************运输方式**********************/
    public void transportWayFn(View v) {
        // logisticsPw is created in initLogistics during onCreate, so it exists by the time this
        // click handler can run.
        logisticsPw.setFullSize(rootViewLayout);
        logisticsPw.shopWin(rootViewLayout, 3);
    }

    /**
     * For delivery (0) value is the freight template id and wayValue the method label; for pickup
     * (2) wayValue is the pickup address, which is also kept for submitting.
     */
    @Override
    public void onSelectLogistics(int type, int value, String wayValue) {
        wayType = type;
        if (wayType == 0) {
            SetViewUtils.setTextValue(mActivity, transportWayTv, R.string.configOrderSelectValueWay0, wayValue);
            // Fetches freight for the new template; the total is redrawn when the reply arrives in
            // hcbGetLogisticsSFn.
            httpGetLogistics(value);
            SetViewUtils.setViewVisible(addressLayout);
            SetViewUtils.setViewGone(takeAddressLayout);
        } else if (wayType == 2) {
            SetViewUtils.setViewVisible(takeAddressLayout);
            SetViewUtils.setViewGone(addressLayout);
            takeWayStr = wayValue;
            SetViewUtils.setTextValue(transportWayTv, R.string.configOrderSelectValueWay2);
            SetViewUtils.setTextValue(mActivity, takeAddressTv, R.string.configOrderAddressValue, takeWayStr);
        }
    }


    /**************地址*************************/
    //获取地址列表
    private void httpAddressList() {
        // Page size 0 is sent with the request; the loading indicator shown here stays until
        // setAddressValue hides it.
        ParamsBaseList mParams = new ParamsBaseList();
        mParams.setMidValue(mActivity);
        mParams.setPageSize(0);
        PostHttpData.postAddressList(mActivity, mParams, null);
        SetViewUtils.setViewVisible(addressLayout);
        SetViewUtils.setViewVisible(loadingAddressAvliv);
    }

    @Override
    public void hcbAddressListSFn(String getNameStr, Object valueObj, ModelAddressList objClass) {
        // Uses the first address marked isdefault == 1; with no default, an empty list or a failed
        // reply, null is passed and the address is cleared.
        ModelAddressObj defaultAddress = null;
        if (ModelBase.isSuccessListModel(objClass)) {
            for (ModelAddressObj obj : objClass.getListData()) {
                if (obj.getIsdefault() == 1) {
                    defaultAddress = obj;
                    break;
                }
            }
        }
        setAddressValue(defaultAddress);
    }

    @Override
    public void hcbAddressListFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        setAddressValue(null);
    }

    /**
     * 修改地址
     */
    public void selectAddressFn(View view) {
        UserCentAddressListActivity.goActivityForResult(mActivity, 30001);
    }

    /**
     * 设置地址值
     */
    private void setAddressValue(ModelAddressObj defaultAddress) {
        if (wayType == 0) {
            SetViewUtils.setViewVisible(addressLayout);
        }
        // Null hides the address details and loading indicator, shows the add-address icon and
        // resets addressId to 0, which blocks delivery orders.
        if (defaultAddress == null) {//没有获取到地址
            SetViewUtils.setViewGone(addressInfoLayout);
            SetViewUtils.setViewGone(loadingAddressAvliv);
            SetViewUtils.setDrawableLeftIcon(mActivity, R.mipmap.add_address_icon, addressTitleTv);
            addressId = 0;
        } else {
            // Picking the address already in use returns early, so no second freight request is
            // sent and the contact fields are not refilled.
            if (addressId == defaultAddress.getId()) {
                return;
            }
            addressId = defaultAddress.getId();
            SetViewUtils.setDrawableLeftIcon(mActivity, R.mipmap.address_icon, addressTitleTv);
            SetViewUtils.setViewVisible(addressInfoLayout);
            SetViewUtils.setViewGone(loadingAddressAvliv);
            SetViewUtils.setTextValue(addressNameTv, defaultAddress.getName());
            SetViewUtils.setTextValue(addressMobileTv, defaultAddress.getMobile());
            SetViewUtils.setTextValue(addrsssDetailTv, defaultAddress.getProvince_text() + defaultAddress.getCity_text() + defaultAddress.getCounty_text() + defaultAddress.getAddress());
            // A new address changes the freight, so it is requested again with the current
            // template id.
            httpGetLogistics(templateId);
        }
        setTakeWay();
    }

    private void setTakeWay() {

        // For pickup, shows the pickup block and the stored pickup address.
        if (wayType == 2) {
            SetViewUtils.setViewVisible(takeAddressLayout);
            SetViewUtils.setTextValue(takeAddressTv, takeWayStr);
            SetViewUtils.setTextValue(transportWayTv, R.string.configOrderSelectWay2);
        }
        // isEditTextValue acts here as an emptiness test: the contact name is filled only while
        // empty, from the address name, or from the stored nickname when there is no address name
        // and the nickname passes isStringFilterName.
        if (GetValueUtil.isEditTextValue(wayName)) {
            String wayNameStr = "";
            if (GetValueUtil.isEditTextValue(addressNameTv)) {
                if (BasicTool.isStringFilterName(SpUser.getNickName(mActivity))) {
                    wayNameStr = SpUser.getNickName(mActivity);
                }
            } else {
                wayNameStr = GetValueUtil.getEditTextValue(addressNameTv);
            }
            SetViewUtils.setTextValue(wayName, wayNameStr);
        }
        // Same for the phone: the address mobile is used if present, otherwise the stored user
        // mobile.
        if (GetValueUtil.isEditTextValue(wayPhone)) {
            String wayPhoneStr = "";
            if (GetValueUtil.isEditTextValue(addressMobileTv)) {
                wayPhoneStr = SpUser.getMobile(mActivity);
            } else {
                wayPhoneStr = GetValueUtil.getEditTextValue(addressMobileTv);
            }
            SetViewUtils.setTextValue(wayPhone, wayPhoneStr);
        }
    }

    /**
     * Chooses which delivery methods the popup offers and the starting method; the ids in
     * logisticsType are matched against the first cart row's logistics list, and "0" stands for
     * pickup.
     */
    private void initLogistics() {
        String logisticsStrId = pDataList.getLogisticsType();//配送方式，逗号分隔
        String[] logisticsArr = GetValueUtil.getStringSplitCommaArray(logisticsStrId);
        List<LogisticsListObj> logisticsList = pDataList.getCartList().get(0).getLogisticsList();
        boolean isWayTake = false;
        List<LogisticsListObj> commLogisticsList = new ArrayList<>();
        if (logisticsArr != null && logisticsArr.length > 0) {
            for (int i = 0; i < logisticsArr.length; i++) {
                // Example: logisticsType "0,3" with first-row ids [3, 5] gives a popup list with
                // only id 3 and turns on pickup.
                if (!logisticsArr[i].equals("0")) {// 不是自提
                    for (int j = 0; j < logisticsList.size(); j++) {
                        if (logisticsArr[i].equals(logisticsList.get(j).getId() + "")) {
                            commLogisticsList.add(logisticsList.get(j));
                            break;
                        }
                    }
                } else {
                    isWayTake = true;
                }
            }
        }

        String takeWayStr = "";
        // When pickup is offered it becomes the start method, and the first pickup address (if
        // any) is stored in the field for submitting.
        if (isWayTake) {
            if (!ModelBase.isListEmpty(pDataList.getTakeDeliveryAddressList())) {
                this.takeWayStr = pDataList.getTakeDeliveryAddressList().get(0);
                takeWayStr = pDataList.getTakeDeliveryAddressList().get(0);
            }
            wayType = 2;
        } else {
            wayType = 0;
            takeWayStr = mActivity.getString(R.string.configOrderSelectWay0);
        }
        // Requests the address list in both cases, so a default address is ready if the user
        // switches to delivery.
        httpAddressList();
        if (logisticsPw == null) {// 配送方式
            logisticsPw = new ConfigOrderLogisticsPopWin(mActivity, commLogisticsList, isWayTake, pDataList.getTakeDeliveryAddressList(), this);
        }
        // Draws the first totals; with pickup as the start method, freight is not counted.
        setPriceValue();
    }

    public void goPayFn(View v) {
        // Pickup needs a contact name that passes isStringFilterName; delivery needs a selected
        // address. Other wayType values skip both checks.
        if (wayType == 2) {
            if (GetValueUtil.isEditTextValue(wayName)) {
                Tshow.showShort(mActivity, R.string.configOrderAddressName);
                return;
            } else if (!BasicTool.isStringFilterName(GetValueUtil.getEditTextValue(wayName))) {
                Tshow.showShort(mActivity, R.string.configOrderAddressNameError);
                return;
            }
        } else if (wayType == 0) {
            if (addressId == 0) {
                Tshow.showShort(mActivity, R.string.configOrderAddressHint);
                return;
            }
        }
        if (type == 2) {
            shopCartPay();
        } else if (type == 1) {
            productPay();
        }
    }


    /**
     * 提交订单
     */
    private void shopCartPay() {
        // Cart order: one entry per cart row carrying its cart id and the shared coupon, delivery
        // type and template id, plus the contact fields and pickup address.
        ParamsSubmitOrder mParams = new ParamsSubmitOrder();
        mParams.setMidValue(mActivity);
        mParams.setAddressId(addressId);
        mParams.setContact(GetValueUtil.getEditTextValue(wayName));
        mParams.setContactNumber(GetValueUtil.getEditTextValue(wayPhone));
        mParams.setExtractAddress(takeWayStr);
        List<SumitOrderInfo> odInfo = new ArrayList<>();
        for (GetCartProductObj obj : pDataList.getCartList()) {
            SumitOrderInfo soi = new SumitOrderInfo();
            soi.setCouponId(couponId);
            soi.setCartId(obj.getId());
            soi.setLgtType(wayType);
            soi.setLgtid(templateId);
            odInfo.add(soi);
        }
        mParams.setOdInfo(odInfo);
        PostHttpData.postSubmitOrder(mActivity, this, mParams, null);
    }


    /**
     * 商品详情提交订单
     */
    private void productPay() {
        // Single-product order: only the first cart row is sent, with its quantity, SKU, shop,
        // company and activity type.
        ParamsOrderBuy mParams = new ParamsOrderBuy();
        mParams.setMidValue(mActivity);
        GetCartProductObj obj = pDataList.getCartList().get(0);
        mParams.setCompanyId(obj.getCompanyId());
        mParams.setProductId(obj.getpId());
        mParams.setAddressId(addressId);
        mParams.setCouponId(couponId);
        mParams.setFreightId(templateId);
        mParams.setLogisticsType(wayType);
        mParams.setpCount(obj.getpCount());
        mParams.setShopId(obj.getShopId());
        mParams.setSkuId(obj.getSkuId());
        mParams.setType(obj.getActiveType());//商品的活动类型
        mParams.setContact(GetValueUtil.getEditTextValue(wayName));
        mParams.setContactNumber(GetValueUtil.getEditTextValue(wayPhone));
        mParams.setExtractAddress(takeWayStr);
        PostHttpData.postOrderBuy(mActivity, this, mParams, null);
    }

    @Override
    public void hcbOrderBuySFn(String getNameStr, Object valueObj, ModelOrderBuy objClass) {

        // On success a cart order removes each ordered SKU from the stored selection and lowers
        // the stored cart count by the number of rows, then payment opens and the screen closes
        // with result 20003 for the cart path. The server message is shown whether or not the
        // reply succeeded.
        if (ModelBase.isSuccessModel(objClass)) {// 拉起支付
            if (type == 2) {
                for (GetCartProductObj obj : pDataList.getCartList()) {
                    SpShopCart.delSelectId(mActivity, obj.getSkuId());
                }
                SpUser.setCartCount(mActivity,SpUser.getCartCount(mActivity)- pDataList.getCartList().size());
            }
            PayActivity.goActivity(mActivity, objClass.getData());
            if (type == 2) {
                setResult(20003);//购物车下单成功
            }
            finish();
        }
        Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
    }

    @Override
    public void hcbOrderBuyFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        // Network failure shows the request key and raw response text.
        Tshow.showShort(mActivity, keyStr + "==" + responseString);
    }

    /**
     * Serializes the order data to JSON under "dataJsonStr" with the source type under "typeStr",
     * the keys getIntentData reads; mContext must be an Activity because of the cast.
     */
    public static void goActivity(Context mContext, int type, GetCartProductListObj pDataList, int requestCode) {

        Intent intent = new Intent();
        intent.putExtra("dataJsonStr", GetValueUtil.getJsonObjToStr(pDataList));
        intent.putExtra("typeStr", type);
        goActivityForResult((Activity) mContext, ConfigOrderActivity.class, intent, requestCode);
    }


    /**
     * 旧版页面 (购物车, 立即购买) 打开下单页: rows 是旧版的商品行 (与购物车列表的行同名的 JSON), 像主版本的购物车一样
     * 组成订单数据, 配送方式为各商品都支持的那些, 自提地址为第一行带来的 (takeDeliveryAddressList)
     */
    public static void goActivity(Context mContext, int type, JSONArray rows, int requestCode) {
        // Rows must hold at least one entry, because the company name and pickup addresses come
        // from the first row.
        List<GetCartProductObj> cartList = new Gson().fromJson(rows.toString(), new TypeToken<List<GetCartProductObj>>() {}.getType());
        List<String[]> logistics = new ArrayList<String[]>();
        // Collects each row's logistics ids; a row without a list adds an empty array.
        for (GetCartProductObj obj : cartList) {
            List<LogisticsListObj> list = obj.getLogisticsList();
            String[] ids = new String[list == null ? 0 : list.size()];
            for (int i = 0; i < ids.length; i++)
                ids[i] = list.get(i).getId() + "";
            logistics.add(ids);
        }
        GetCartProductListObj pDataList = new GetCartProductListObj();
        pDataList.setCartList(cartList);
        pDataList.setCompanyName(cartList.get(0).getShopName());
        // Keeps only the ids every row supports; for example [0, 3] and [3] leave only 3, so
        // pickup is not offered.
        pDataList.setLogisticsType(GetValueUtil.getArrayStr(GetValueUtil.intersectList(logistics)));
        // The first row's JSON is parsed again as the list object just to read its
        // takeDeliveryAddressList field.
        pDataList.setTakeDeliveryAddressList(new Gson().fromJson(rows.optJSONObject(0).toString(), GetCartProductListObj.class)
                .getTakeDeliveryAddressList());
        goActivity(mContext, type, pDataList, requestCode);
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Back goes through the same confirm dialog as the title-bar back button instead of
        // closing at once.
        titlaBarBackBtnClick();
    }
    @Override
    public void titlaBarBackBtnClick() {
        showIsBackAlert( mActivity, rootViewLayout );
    }
    /**
     * Static so it can be called with any activity and root view; only the confirm button finishes
     * the activity, and the other button leaves it open.
     */
    public static void showIsBackAlert(final Activity mActivity, View rootViewLayout ) {
        AlertPopWin alertPw = new AlertPopWin( mActivity , 0 , R.string.outPayAlertTitle, null );
        alertPw.setmPopWinOnClickConfirmListener( new AlertPopWin.PopWinOnClickConfirmListener() {
            @Override
            public void popWinOnClickConfirm() {
                mActivity.finish();
            }
        } );
        alertPw.setFullSize( rootViewLayout );
        alertPw.setBtnValue( R.string.outPayAlertYes, R.string.outPayAlertNo );
        alertPw.shopWin( rootViewLayout , Gravity.CENTER );
    }
}
