/*
 * Fills the product detail page: an image pager for the chosen SKU, prices, delivery ways, pickup
 * addresses, brand and rating summary, plus buttons to the shop, the reviews and a buy popup.
 * Arguments carry formType, where 1 opens the buy popup once data arrives, and a preselected SKU
 * id. The host must call initData after onCreateView, because initData uses buyWin and the views
 * set up there. initSku chooses the SKU whose id matches selectSkuId, or else the first one.
 * onSelectSku, which the popup also calls back, then updates the price, the selection button text
 * and the pager images. The pager's timer stops in onPause and restarts in onResume.
 */
package com.pelvetec.xyj.frag.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.librock.util.Arith;
import com.app.librock.util.GetViewUtils;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.ViewPageAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.product.ModelAllTypeSkuAttrsObj;
import com.pelvetec.xyj.http.model.product.ModelEvaluateMapObj;
import com.pelvetec.xyj.http.model.product.ModelImgObj;
import com.pelvetec.xyj.http.model.product.ModelProductDetail;
import com.pelvetec.xyj.http.model.product.ModelSkuAttrsObj;
import com.pelvetec.xyj.http.model.product.SkuItemIdObj;
import com.pelvetec.xyj.main.shop.ProductEvaluateActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.utils.ComParamsSet;
import com.pelvetec.xyj.view.listener.ViewPageDotsListener;
import com.pelvetec.xyj.view.popwin.ProductBuyPopupWindow;
import com.pelvetec.xyj.view.utils.PDViewPageDataHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情 Frag
 */
public class ProductDetailInfoFrag extends BaseFragment implements View.OnClickListener, ProductBuyPopupWindow.OnSelectSkuListener {

    private ViewPager pager;
    private List<ImageView> dots = null;// 图片点点
    private ViewPageDotsListener pageDotsListener = null;

    /**
     * Stays null until initData runs; the click handlers check it so that taps before loading do
     * nothing.
     */
    private ModelProductDetail.ProductDetailData mObjData = null;
    private List<ModelSkuAttrsObj> mSkuData = new ArrayList<>();
    private List<ModelAllTypeSkuAttrsObj> allTypeSkuList = new ArrayList<>();

    private Button skuBtn;
    /**
     * Set only in onSelectSku; buyWinFn hands it to the popup as the current choice.
     */
    private ModelAllTypeSkuAttrsObj selectSkuObj = null;

    private int isSale = 0;
    /**
     * Starts from the "dataJsonStr" argument; 0 means no preselection.
     */
    private long selectSkuId = 0;
    private int formType = 0;// 1=进入时直接弹出购买窗口
    private int activeType = 0;
    private ProductBuyPopupWindow buyWin = null;

    /**
     * formType is stored under "typeStr" and the SKU id under "dataJsonStr", which onCreateView
     * reads back.
     */
    public static final Fragment newInstance(int formType, long selectSkuId) {
        Fragment mFragment = new ProductDetailInfoFrag();
        Bundle mBundle = new Bundle();
        mBundle.putInt("typeStr", formType);
        mBundle.putLong("dataJsonStr", selectSkuId);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutView(R.layout.frag_product_detail_info, inflater, container);
        formType = getArguments().getInt("typeStr", 0);
        selectSkuId = getArguments().getLong("dataJsonStr", 0);
        initView();
        return getLayoutView();
    }

    private void initView() {
        ComParamsSet.setPDProductHeight(getActivity(), (RelativeLayout) getViewObj(R.id.advRl));

        pager = (ViewPager) getViewObj(R.id.viewPagerTopShow);

        skuBtn = (Button) getViewObj(R.id.skuBtn);
        getViewObj(R.id.skuBtn, this);
        getViewObj(R.id.goShopBtn, this);
        getViewObj(R.id.commentLayout, this);

        // The popup is created once per fragment instance and keeps this fragment as its SKU
        // listener.
        if (buyWin == null) {
            buyWin = new ProductBuyPopupWindow(getActivity());
            buyWin.setOnSelectSkuListener(this);
        }
    }

    public void initData(ModelProductDetail.ProductDetailData mObjData) {
        this.mObjData = mObjData;
        buyWin.setmObjData(mObjData);
        activeType = mObjData.getActiveType();
        isSale = mObjData.getOnSale();
        mSkuData = mObjData.getSkuAttrs();
        allTypeSkuList = mObjData.getNewSkuList();
        initSku();

        String logisticsType = mObjData.getLogisticsType();
        // Delivery ways are detected by the characters "0" and "2" in the type string. way0 joins
        // the names of entries whose id is not 0 with " , ". For example, entries with ids 0, 3
        // and 5 named A, B and C give "B , C".
        if (logisticsType.contains("0")) {
            setVisibilityVisible(R.id.way0);
            String wayStr0 = "";
            for (int i = 0; i < mObjData.getLogisticsList().size(); i++) {
                if (mObjData.getLogisticsList().get(i).getId() != 0) {
                    if (!wayStr0.equals("")) {
                        wayStr0 += " , ";
                    }
                    wayStr0 += mObjData.getLogisticsList().get(i).getName();
                }
            }
            setTextViewValue(R.id.way0, wayStr0);
        }
        if (logisticsType.contains("2")) {
            setVisibilityVisible(R.id.way2);
        }

        setTextViewValue(R.id.nameTv, mObjData.getName());

        LinearLayout addressLayout = (LinearLayout) getViewObj(R.id.addressLayout);
        // Old rows are removed first so that calling initData again does not duplicate the
        // addresses.
        addressLayout.removeAllViews();
        if (!ModelBase.isListEmpty(mObjData.getTakeDeliveryAddress())) {
            for (String addressStr : mObjData.getTakeDeliveryAddress()) {
                View addressView = GetViewUtils.getInflaterView(mActivity, R.layout.item_product_detail_info_address, null);
                TextView addressTv = (TextView) GetViewUtils.getViewT(addressView, R.id.addressTv);
                SetViewUtils.setTextValue(addressTv, addressStr);
                addressLayout.addView(addressView);
            }
        }

        setTextViewValue(R.id.productNameTv, mObjData.getName());

        setTextViewValue(R.id.brandTv, mObjData.getBrandname());

        ModelEvaluateMapObj evaluateMap = mObjData.getEvaluate_map();
        if (evaluateMap != null) {
            int goodPercent = evaluateMap.getProductGoodRate();
            RatingBar commentGoodPercentPb = (RatingBar) getViewObj(R.id.commentGoodPercentPb);
            // Converts a percentage to a five-star rating, for example 80 × 5 / 100 = 4.0. The
            // float cast keeps fractions, so 73 gives 3.65.
            float gpRating = ((float) goodPercent * 5) / 100;
            commentGoodPercentPb.setRating(gpRating);
            setTextViewValue(R.id.commentCountTv, evaluateMap.getEvaluates_count() + "");
            setTextViewValue(R.id.commentGoodPercentTv, goodPercent + "%");
        }
        // The popup opens only after the SKU and product data are in place.
        if (formType == 1) {
            buyWinFn();
        }
    }

    private void initSku() {
        boolean isCheckSkuId = true;
        // Searches for the preselected id. If nothing matches, or the id is 0, the first SKU is
        // used instead, and an empty list leaves nothing selected.
        if (selectSkuId != 0) {
            for (ModelAllTypeSkuAttrsObj atSkuItem : allTypeSkuList) {
                if (atSkuItem.getId() == selectSkuId) {
                    isCheckSkuId = false;
                    setSkuValue(atSkuItem);
                    break;
                }
            }
        }

        if (isCheckSkuId && !ModelBase.isListEmpty(allTypeSkuList)) {
            // This local variable hides the field; the field itself is updated through setSkuValue
            // and then onSelectSku.
            ModelAllTypeSkuAttrsObj selectSkuObj = allTypeSkuList.get(0);
            selectSkuId = selectSkuObj.getId();
            setSkuValue(selectSkuObj);
        }
    }

    private void setSkuValue(ModelAllTypeSkuAttrsObj atSkuAttrObj) {
        List<SkuItemIdObj> sSkuList = ProductBuyPopupWindow.getSelectSkuListObj(atSkuAttrObj);
        // When the popup helper returns null for this SKU, an error toast is shown and the
        // selection stays unchanged.
        if (sSkuList == null) {
            Tshow.showShort(mActivity, R.string.productDetailSkuAttrError);
        } else {
            onSelectSku(atSkuAttrObj);
        }
    }

    private void initViewPagerImg(ModelAllTypeSkuAttrsObj atSkuAttrObj) {
        List<ModelImgObj> imgList = atSkuAttrObj.getImgList();
        // A missing or empty image list becomes an empty list, so the handler gets a length of 0.
        if (ModelBase.isListEmpty(imgList)) {
            imgList = new ArrayList<>();
        }

        int len = imgList.size();
        LinearLayout pointLinear = (LinearLayout) getViewObj(R.id.frag_main_dot_border);
        final PDViewPageDataHandler vpDataHandler = new PDViewPageDataHandler(getActivity(), pointLinear);
        List<View> imageViews = vpDataHandler.getImgList(imgList, len);

        dots = vpDataHandler.getDots(len);
        pager.setAdapter(new ViewPageAdapter(imageViews));
        // Stops the timer of the listener being replaced before a new one is attached.
        if (pageDotsListener != null) {
            pageDotsListener.timeStop();
        }
        pager.setOnPageChangeListener(pageDotsListener = new ViewPageDotsListener(
                dots, pager, null, null));
        pageDotsListener.timeStart();
    }

    private void initPriceAndStorage(ModelAllTypeSkuAttrsObj atSkuAttrObj) {
        String priceStr = "";
        String cnyPriceStr = "";
        // Prices are filled only when activeType is 0; otherwise both fields are set to empty
        // text. The second price is the SKU price × 0.82 before formatting, for example 100 gives
        // about 82.
        if (activeType == 0) {
            priceStr = atSkuAttrObj.getPriceStr();
            cnyPriceStr = Arith.formatDotTwoStr(atSkuAttrObj.getPrice() * 0.82f);
        }
        setTextViewValue(R.id.mopPriceTv, priceStr);
        setTextViewValue(R.id.cnyPriceTv, cnyPriceStr);
        // The button shows the SKU's compare names inside the productDetailSelectDefault string.
        SetViewUtils.setTextValue(mActivity, skuBtn, R.string.productDetailSelectDefault,
                BasicTool.setReplaceTypeStr(null, atSkuAttrObj.getCompareNames()));
    }

    @Override
    public void onSelectSku(ModelAllTypeSkuAttrsObj selectSkuObj) {
        // Null and the already selected object are ignored, so choosing the same SKU again does
        // not rebuild the pager.
        if (selectSkuObj != null && this.selectSkuObj != selectSkuObj) {
            this.selectSkuObj = selectSkuObj;

            selectSkuId = selectSkuObj.getId();
            initPriceAndStorage(selectSkuObj);
            initViewPagerImg(selectSkuObj);
        }
    }

    /**
     * Passes the latest selection and SKU lists to the popup each time before showing it.
     */
    public void buyWinFn() {
        buyWin.setFullSize(getLayoutView());
        buyWin.initData(selectSkuObj, mSkuData, allTypeSkuList, activeType, isSale);
        buyWin.shopWin(getLayoutView(), 3);
    }

    public ModelAllTypeSkuAttrsObj getSelectSkuObj() {
        return selectSkuObj;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goShopBtn:
                if (mObjData != null) {
                    ShopActivity.goActivity(mActivity, mObjData.getShopId());
                }
                break;
            case R.id.skuBtn:
                if (mObjData != null) {
                    buyWinFn();
                }
                break;
            case R.id.commentLayout:
                if (mObjData != null) {
                    ProductEvaluateActivity.goActivity(mActivity,
                            mObjData.getProductId(), mObjData.getEvaluate_map());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener exists only after a SKU's images have been shown, so this check covers
        // onResume calls that come before any data loads.
        if (pageDotsListener != null) {
            pageDotsListener.timeStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageDotsListener != null) {
            pageDotsListener.timeStop();
        }
    }
}
