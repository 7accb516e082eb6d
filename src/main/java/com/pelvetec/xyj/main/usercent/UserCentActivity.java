/*
 * Shows the personal centre. On every resume, getMemberInfoData either requests member info from
 * the server (when logged in) or blanks the header (when not). It also refreshes the product track
 * count from local storage. A successful reply arrives in hcbMemberInfoSFn, which stores the
 * member model through SpUser and fills the counts, name and avatar; the failure callback does
 * nothing. Most buttons first call LoginActivity.isLoginGoActivity and open their target only when
 * it returns false. The about, share, product track and phone buttons skip that check.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.librock.util.ActionIntentUtils;
import com.app.librock.view.img.CircularImageView;
import com.fec.xyjiemo.common.myinterface.ShareInterface;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbMemberInfo;
import com.pelvetec.xyj.http.litepal.LitepalProductTrack;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelLogin;
import com.pelvetec.xyj.http.params.ParamsBaseMid;
import com.pelvetec.xyj.main.order.OrderListActivity;
import com.pelvetec.xyj.main.order.OrderRefundCargoListActivity;
import com.pelvetec.xyj.main.user.AccountOrSafetyActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.user.PersonalDataActivity;
import com.pelvetec.xyj.utils.SpUser;

/**
 * 个人中心
 */
public class UserCentActivity extends BaseFragmentActivity implements HcbMemberInfo.HcbMemberInfoSFL, ShareInterface {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent);
    }

    private void getMemberInfoData() {
        if (SpUser.isLogin(mActivity)) {
            ParamsBaseMid mParams = new ParamsBaseMid();
            mParams.setMidValue(mActivity);
            // The screen is filled later, when the reply reaches hcbMemberInfoSFn; nothing is
            // shown from this call directly.
            PostHttpData.postMemberInfo(mActivity, mParams, null);
        }else{
            setValueData(null);
        }
        // The track count comes from the local store, so it is refreshed whether or not the user
        // is logged in.
        this.setViewTextValue(R.id.productTrackTv,""+ LitepalProductTrack.getProductCount());
    }

    private void setValueData(ModelLogin.MemberInfoModel mim){
        CircularImageView headerIv = (CircularImageView) this.getViewObj(R.id.headerIv);
        // null stands for logged out: both counts and the name are set to empty text and the
        // default head image is shown instead of a downloaded one.
        if (mim == null) {//未登录
            this.setViewTextValue(R.id.collectProductCountTv, "");
            this.setViewTextValue(R.id.collectShopCountTv, "");
            this.setViewTextValue(R.id.nameTv, "");
            headerIv.setImageResource(R.mipmap.left_nav_head);
        } else {
            // The counts are turned into text by string joining, so an fpcount of 3 shows as "3".
            this.setViewTextValue(R.id.collectProductCountTv, "" + mim.getFpcount());
            this.setViewTextValue(R.id.collectShopCountTv, "" + mim.getFscount());
            String nickName = mim.getNickName();
            // When the nickname is null or empty, the account name is shown in its place.
            if (TextUtils.isEmpty(nickName)) {
                nickName = mim.getAccount();
            }
            this.setViewTextValue(R.id.nameTv, nickName);
            BaseApplication.imageLoader.displayImage(mim.getImg(), headerIv, BaseApplication.headOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets changes made on screens opened from here, such as logging
        // in or editing favourites, appear when the user returns.
        getMemberInfoData();
    }


    @Override
    public void hcbMemberInfoSFn(String getNameStr, Object valueObj, ModelLogin objClass) {
        // Only a successful model updates the screen; any other reply leaves the values shown
        // before.
        if (ModelBase.isSuccessModel(objClass)) {
            ModelLogin.MemberInfoModel mim = objClass.getData().getMemberInfo();
            // The fresh member model is saved through SpUser before it is shown.
            SpUser.saveValue(mActivity, mim);
            setValueData(mim);
        }
    }

    @Override
    public void hcbMemberInfoFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {

    }

    /**
     * Reads the login state from SpUser and opens the login screen when the user is logged out,
     * returning that state.
     */
    private boolean isLogin() {
        boolean isL = SpUser.isLogin(mActivity);
        if (!isL) {
            LoginActivity.goActivity(mActivity);
        }
        return isL;
    }

    public void backFn(View view) {
        this.finish();
    }

    //分享赚钱(分享app)
    public void shareAppFn(View view) {
        UserCentAboutUsActivity.shareApp(mActivity, this);
    }

    @Override
    public void onCompleted() {
        //分享回调

    }

    //产品足迹
    public void productTrackFn(View view) {
        UserCentProductTrackActivity.goActivity(mActivity);
    }

    //全部订单
    public void allOrderFn(View view) {
        // The number passed to OrderListActivity picks the order filter, matching the handlers
        // below: 0 all, 1 to pay, 2 to ship, 3 to receive, 4 to review.
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            OrderListActivity.goActivity(mActivity, 0);
        }
    }

    //待付款
    public void noPayOrderFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            OrderListActivity.goActivity(mActivity, 1);
        }
    }

    //待发货
    public void noSendOrderFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            OrderListActivity.goActivity(mActivity, 2);
        }
    }


    //待收货
    public void sendOrderFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            OrderListActivity.goActivity(mActivity, 3);
        }

    }

    //待评价
    public void commentOrderFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            OrderListActivity.goActivity(mActivity, 4);
        }
    }

    //退换货
    public void refundCargoFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            OrderRefundCargoListActivity.goActivity(mActivity);
        }

    }

    //收藏店铺
    public void collectShopFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            UserCentCollectShopActivity.goActivity(mActivity);
        }
    }

    //收藏商品
    public void collectProductFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            UserCentCollectProductActivity.goActivity(mActivity);
        }
    }

    //个人资料
    public void personalDataFn(View view) {
        // This is the only handler that passes an extra false to isLoginGoActivity; what that
        // changes is decided inside LoginActivity.
        if (!LoginActivity.isLoginGoActivity(mActivity,false)) {
            PersonalDataActivity.goActivity(mActivity);
        }

    }

    //优惠券
    public void couponFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            UserCentCouponActivity.goActivity(mActivity);
        }
    }

    //收货地址
    public void addressListFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            UserCentAddressListActivity.goActivity(mActivity);
        }
    }

    //在线客服
    public void onlineServiceFn(View view) {
        // Online service places a phone call to the number in a string resource; it needs no
        // login.
        ActionIntentUtils.callPhone(mActivity, this.getString(R.string.userCentOnlineServicePhone));
    }

    //账户与安全
    public void accountOrSafetyFn(View view) {
        if (!LoginActivity.isLoginGoActivity(mActivity)) {
            AccountOrSafetyActivity.goActivity(mActivity);
        }
    }

    //关于我们
    public void aboutUsFn(View view) {
        UserCentAboutUsActivity.goActivity(mActivity);
    }

    public static void goActivity(Context mContext) {
        goActivity(mContext, UserCentActivity.class);
    }

}
