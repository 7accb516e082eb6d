/*
 * Shows one product. It reads the product id, source type and preselected SKU from the launching
 * Intent, places an info fragment and a content fragment in their containers, then posts a detail
 * request. The success callback fills both fragments, the add-to-cart label, the collect button
 * state and a browsing-track record from the returned data. Title-bar clicks and the add-to-cart
 * button act only once mObjData has arrived. A collect request flips collectType only when the
 * reply succeeds. onResume fetches the title-bar views and links the radio group with the
 * two-frame pull layout, so that each radio button shows one frame.
 */
package com.pelvetec.xyj.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.librock.util.ActionIntentUtils;
import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.pull.towframe.TowFrameTouchEventLayout;
import com.fec.xyjiemo.common.myinterface.ShareInterface;
import com.pelvetec.share.tool.base.StTitleBarFrag;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.MenuFrag;
import com.pelvetec.xyj.frag.shop.ProductDetailContentFrag;
import com.pelvetec.xyj.frag.shop.ProductDetailInfoFrag;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCollect;
import com.pelvetec.xyj.http.callback.HcbProductDetail;
import com.pelvetec.xyj.http.litepal.LitepalProductTrack;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.product.ModelProductDetail;
import com.pelvetec.xyj.http.params.ParamsCollect;
import com.pelvetec.xyj.http.params.ParamsProductDetail;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsActivity;
import com.pelvetec.xyj.pull.PullCommon;

public class ProductDetailActivity extends BaseFragmentActivity implements
        HcbProductDetail.HcbProductDetailSFL, HcbCollect.HcbCollectSFL, StTitleBarFrag.TitleBarClickInterface,
        View.OnClickListener, ShareInterface {
    /**
     * Extra key for the SKU the info fragment should preselect; the two-argument goActivity sends
     * 0 for it.
     */
    public static final String PUT_EXTRA_SKU_ID = "skuId";
    public static final int GO_DEFAULT_ACTIVITY_TYPE = 0;
    public static final int GO_HOME_ZXING_ACTIVITY_TYPE = 1;

    /**
     * A value of 0 means the id extra was missing, which initData treats as an error.
     */
    private long pId = 0;
    private int formType = 0;
    private long selectSkuId = 0;

    private ModelProductDetail.ProductDetailData mObjData = null;
    private ProductDetailInfoFrag infoFrag = null;
    private ProductDetailContentFrag detailFrag = null;

    private RadioGroup pdProductDetailLayout = null;
    private RadioButton pdProductInfoRb = null;
    private RadioButton pdProductDetailRb;
    private TextView pdProductDetailTitle;
    private TowFrameTouchEventLayout pullFrameTftel;

    private MenuFrag mf;

    private int isSale = 0;// 是否在售 1 在售 0 未在售 int
    private ImageButton collectIb;
    private int collectType = 0; // 是否收藏 int 1 已收藏 0 未收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);

        // initData must run first: initFramg passes formType and selectSkuId to the info fragment,
        // and httpPost sends pId.
        initData();
        initFramg();
        initView();
        httpPost();
    }

    private void initData() {
        // A missing extra reads as 0, which the check below rejects with a toast and finish().
        pId = getIntent().getLongExtra("idStr",
                0);
        if (pId == 0) {// 传空的ID
            Tshow.showShort(mActivity, R.string.putExtraError);
            finish();
        } else {
            formType = getIntent().getIntExtra(
                    "typeStr", formType);
            selectSkuId = getIntent().getLongExtra(PUT_EXTRA_SKU_ID,
                    selectSkuId);
        }
    }

    private void initFramg() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // replace() puts each fragment into its own container, so infoFl and detailFl each hold
        // exactly one fragment after the commit.
        infoFrag = (ProductDetailInfoFrag) ProductDetailInfoFrag.newInstance(
                formType, selectSkuId);
        mFragmentTransaction.replace(R.id.infoFl, infoFrag);
        detailFrag = (ProductDetailContentFrag) ProductDetailContentFrag.newInstance();
        mFragmentTransaction.replace(R.id.detailFl, detailFrag);
        mFragmentTransaction.commit();
    }

    private void initView() {
        // mf is used later for the cart label, the cart count and the add-to-cart button in
        // onResume.
        mf = (MenuFrag) MenuFrag.setMenuFrag(this, R.id.addCarIb);
        pullFrameTftel = (TowFrameTouchEventLayout) getViewObj(R.id.pullFrameTftel);
    }

    private void httpPost() {
        ParamsProductDetail mParams = new ParamsProductDetail();
        mParams.setMidValue(mActivity);
        mParams.setPid(pId);
        PostHttpData.postProductDetail(mActivity, this, mParams, null);
        // Both the success callback and the failure callback hide this dialog.
        showLoadingDialog(true, R.string.loadingTip);
    }

    /**
     * Called only after mObjData has been set from a non-null reply. onSale 0 shows the sold-out
     * label and any other value shows add-to-cart.
     */
    private void setDataValue() {
        downloadShareLogo();
        infoFrag.initData(mObjData);
        detailFrag.initData(mObjData.getShortDesc());
        isSale = mObjData.getOnSale();
        if (isSale == 0) {
            mf.setAddCarTvValue(R.string.productDetailSoldOut);
        } else {
            mf.setAddCarTvValue(R.string.productDetailAddShopCart);
        }
        collectType = mObjData.getCollectType();
        setCollectTypeData();

        // Runs after infoFrag.initData, so the price comes from the SKU the fragment selected for
        // the new data.
        LitepalProductTrack.addProduct(mObjData, infoFrag.getSelectSkuObj()
                .getPrice());
    }

    /**
     * collectIb is looked up in onResume and may still be null here. Both setDataValue and
     * onResume call this method, so whichever runs later applies the state. Only a value of 1
     * marks the button selected.
     */
    private void setCollectTypeData() {
        if (collectIb != null) {
            if (collectType == 1) {
                collectIb.setSelected(true);
            } else {
                collectIb.setSelected(false);
            }
        }
    }

    private void downloadShareLogo() {
        // 下载分享时用的LOGO对象
        String shareImageUrl = mObjData.getProduct_logo();
        BaseApplication.downloadImg(mActivity, shareImageUrl);
    }

    @Override
    public void hcbProductDetailSFn(String getNameStr, Object valueObj,
                                    ModelProductDetail objClass) {
        // A reply without data leaves the screen unchanged; the dialog is still hidden below.
        if (objClass.getData() != null) {
            mObjData = objClass.getData();

            String msg = mObjData.getMsg();
            // Each message code 1 to 4 only shows its toast, and the data is applied in every
            // case.
            if ("1".equals(msg)) {
                Tshow.showShort(mActivity, R.string.productDetailLoginInfo);
            } else if ("2".equals(msg)) {
                Tshow.showShort(mActivity, R.string.productDetailSystemErrorInfo);
            } else if ("3".equals(msg)) {
                Tshow.showShort(mActivity, R.string.productDetailNoOrderInfo);
            } else if ("4".equals(msg)) {
                Tshow.showShort(mActivity, R.string.productDetailIdNullInfo);
            }
            setDataValue();
        }
        hideLoadingDialog();
    }

    @Override
    public void hcbProductDetailFFn(String keyStr, Object valueObj,
                                    int statusCode, String responseString, Throwable throwable) {
        hideLoadingDialog();
    }

    // 收藏
    private void httpPostCollect() {
        // A request is sent only when isLoginGoActivity returns false and the detail data has
        // loaded.
        if (LoginActivity.isLoginGoActivity(mActivity) == false) {
            if (mObjData != null) {
                ParamsCollect mParams = new ParamsCollect();
                mParams.setMidValue(mActivity);
                mParams.setpId(mObjData.getProductId());
                mParams.setType(1);
                // The requested action depends on the current state: for example, collectType 1
                // (collected) sends 2, and 0 sends 1.
                if (collectType == 0) {
                    mParams.setCollectType(1);
                } else {
                    mParams.setCollectType(2);
                }
                PostHttpData.postCollect(mActivity, this, mParams, null);
            }
        }
    }

    @Override
    public void hcbCollectSFn(String getNameStr, Object valueObj,
                              ModelCommState objClass) {
        // Local state flips only on success, and values other than 0 or 1 stay as they are. The
        // server message is shown in every case.
        if (ModelBase.isSuccessModel(objClass)) {
            if (collectType == 0) {
                collectType = 1;
            } else if (collectType == 1) {
                collectType = 0;
            }
            setCollectTypeData();
        }
        Tshow.showShort(mActivity, objClass.getMsgStr(mActivity));
    }

    @Override
    public void hcbCollectFFn(String keyStr, Object valueObj, int statusCode,
                              String responseString, Throwable throwable) {
        // On a transport failure collectType is left unchanged, and the error text is shown joined
        // with the response body.
        GetValueUtil.showJointMes(mActivity, R.string.productDetailCollectError, responseString);
    }

    public MenuFrag getMf() {
        return mf;
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryShopCarCount();

        View addCarIb = mf.getAddCarIb();
        // The listener is set again on every resume, and the view comes from mf.
        addCarIb.setOnClickListener(this);

        // Looked up on each resume, then given the state held in collectType.
        collectIb = (ImageButton) getBarViewObj(R.id.pdCollectIb);
        setCollectTypeData();

        // The views are set up only while any of them is still null, so later resumes neither
        // re-register the listener nor reset the checked tab.
        if (pdProductInfoRb == null || pdProductDetailRb == null
                || pdProductDetailLayout == null || pdProductDetailTitle == null) {
            pdProductDetailTitle = (TextView) getBarViewObj(R.id.pdProductDetailTitle);
            pdProductInfoRb = (RadioButton) getBarViewObj(R.id.pdProductInfoRb);
            pdProductDetailRb = (RadioButton) getBarViewObj(R.id.pdProductDetailRb);
            // Checked before the listener is attached, so this first check does not call
            // checkRadioButton.
            pdProductInfoRb.setChecked(true);
            pdProductDetailLayout = (RadioGroup) getBarViewObj(R.id.pdProductDetailLayout);
            pdProductDetailLayout
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final RadioGroup group,
                                                     final int checkedId) {
                            checkRadioButton(group.getCheckedRadioButtonId());
                        }
                    });
            PullCommon.setInitPullTwoFrameLayout(pullFrameTftel,
                    pdProductDetailLayout, pdProductDetailTitle);
        }
    }

    public void queryShopCarCount() {
        mf.setCartNum();
    }

    /**
     * The info button shows frame 1 and the detail button shows frame 2. Any other id leaves the
     * frame unchanged.
     */
    public void checkRadioButton(int checkId) {
        if (checkId == R.id.pdProductInfoRb) {
            pullFrameTftel.setShowFrame(1);
        } else if (checkId == R.id.pdProductDetailRb) {
            pullFrameTftel.setShowFrame(2);
        }
    }

    @Override
    public void onCompleted() {
    }

    // 分享
    private void showShare() {
        UserCentAboutUsActivity.shareApp(mActivity, this);
    }

    // 回顶部
    public void goToListTopFn(View view) {
        pullFrameTftel.gotoListTop();
    }

    // 打电话
    public void callShopTelFn(View view) {
        // Does nothing before the detail data arrives, and shows a toast when callPhone returns
        // false.
        if (mObjData != null) {
            String initShopTel = mObjData.getShopTel();
            if (ActionIntentUtils.callPhone(mActivity, initShopTel) == false) {
                Tshow.showShort(mActivity, R.string.productDetailNoSeivice);
            }
        }
    }

    @Override
    public void titlaBarClick(int vId) {
        // Share and collect clicks are ignored until the detail reply has set mObjData.
        if (mObjData != null) {
            switch (vId) {
                case R.id.pdShareIb:
                    showShare();
                    break;
                case R.id.pdCollectIb:
                    httpPostCollect();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The add-to-cart button hands off to the info fragment, and only once the data has
        // loaded.
        if (mObjData != null) {
            switch (v.getId()) {
                case R.id.addCarIb:
                    infoFrag.buyWinFn();
                    break;
                default:
                    break;
            }
        }
    }

    public static void goActivity(Context mContext, long pId, int formType,
                                  long skuId) {
        Intent intent = new Intent();
        // These keys must match the ones initData reads.
        intent.putExtra("idStr", pId);
        intent.putExtra("typeStr", formType);
        intent.putExtra(PUT_EXTRA_SKU_ID, skuId);
        goActivity(mContext, ProductDetailActivity.class, intent);
    }

    public static void goActivity(Context mContext, long pId) {
        Intent intent = new Intent();
        intent.putExtra("idStr", pId);
        intent.putExtra("typeStr",
                GO_DEFAULT_ACTIVITY_TYPE);
        // Written as a long literal because getLongExtra returns its default for an extra stored
        // as an int.
        intent.putExtra(PUT_EXTRA_SKU_ID, 0L);
        goActivity(mContext, ProductDetailActivity.class, intent);
    }
}
