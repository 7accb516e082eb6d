/*
 * Title bar that a host activity adds into its titleBarFrame container through setTitleBarFrag,
 * passing its class name. After inflating the layout and passing the back, delete-back and title
 * view ids to setClickId, onCreateView runs init. init shows the back button and then walks a
 * chain of isSelectType checks against the known activity classes. The matching branch picks a
 * title string resource and shows or hides the extra controls that screen uses. Only a title that
 * differs from the app_name sentinel is written to titleTv.
 */
package com.pelvetec.xyj.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelvetec.share.tool.base.StTitleBarFrag;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.MainSearchActivity;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.ShopCartActivity;
import com.pelvetec.xyj.main.TypeMenuActivity;
import com.pelvetec.xyj.main.ZxingActivity;
import com.pelvetec.xyj.main.feature.ShopCaidanActivity;
import com.pelvetec.xyj.main.feature.ShopCardActivity;
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.order.OrderCommentListActivity;
import com.pelvetec.xyj.main.order.OrderDetailActivity;
import com.pelvetec.xyj.main.order.OrderExpressActivity;
import com.pelvetec.xyj.main.order.OrderListActivity;
import com.pelvetec.xyj.main.order.OrderRefundCargoAddLogisticsActivity;
import com.pelvetec.xyj.main.order.OrderRefundCargoDetailActivity;
import com.pelvetec.xyj.main.order.OrderRefundCargoListActivity;
import com.pelvetec.xyj.main.order.OrderSubmitBackMoneyActivity;
import com.pelvetec.xyj.main.order.OrderSubmitCommentActivity;
import com.pelvetec.xyj.main.order.OrderSubmitRefundCargoActivity;
import com.pelvetec.xyj.main.order.PayActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ProductEvaluateActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.main.shop.ShopIntroduceActivity;
import com.pelvetec.xyj.main.shop.ShopSearchActivity;
import com.pelvetec.xyj.main.user.AccountOrSafetyActivity;
import com.pelvetec.xyj.main.user.FindPwdActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.main.user.ModifyPasswordActivity;
import com.pelvetec.xyj.main.user.PersonalDataActivity;
import com.pelvetec.xyj.main.user.PhoneVerifyCheckActivity;
import com.pelvetec.xyj.main.user.PhoneVerifyModifyActivity;
import com.pelvetec.xyj.main.user.RegisterActivity;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsActivity;
import com.pelvetec.xyj.main.usercent.UserCentAddressListActivity;
import com.pelvetec.xyj.main.usercent.UserCentCollectProductActivity;
import com.pelvetec.xyj.main.usercent.UserCentCollectShopActivity;
import com.pelvetec.xyj.main.usercent.UserCentCouponActivity;
import com.pelvetec.xyj.main.usercent.UserCentCouponHelpActivity;
import com.pelvetec.xyj.main.usercent.UserCentProductTrackActivity;
import com.pelvetec.xyj.main.usercent.UserCentSuggestionActivity;
import com.pelvetec.xyj.main.usercent.UserSettingActivity;

public class TitleBarFrag extends StTitleBarFrag {

    /**
     * Building through this method, rather than through the bare constructor, is what puts the
     * "className" entry into the fragment's arguments.
     */
    public static final Fragment newInstance(String className) {
        Fragment fragment = new TitleBarFrag();
        Bundle bundle = new Bundle();
        bundle.putString("className", className);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        setLayoutView(R.layout.frag_title_bar, inflater, container);

        setClickId(
                R.id.backIb,
                R.id.delBackIb,
                R.id.titleTv
        );

        // init has to follow setLayoutView because every branch looks up views in the inflated
        // frag_title_bar layout.
        init();

        return getLayoutView();
    }

    /**
     * color is a color resource id resolved through the activity's resources, so this needs the
     * view created and the fragment attached; while getActivity() returns null the call throws.
     */
    public void setBackgroundColorLayout(int color) {
        View titleBarLayout = (View) getViewObj(R.id.titleBarLayout);
        titleBarLayout.setBackgroundColor(getActivity().getResources().getColor(color));
    }

    private void init() {

        // The back button is shown by default for every screen. The main tab and shop card
        // branches remove it again afterwards.
        getViewVisibleClick(R.id.backIb);
        // set title
        int titleIdValue = R.string.app_name;

        // main tab
        if (isSelectType(MainTabActivity.class)) {

            // The main tab screen gets no title string. Instead it shows the home logo plus scan
            // and search buttons, and its back button is removed.
            getViewVisible(R.id.homeLogoIb);
            getViewVisibleClick(R.id.zxingIbs);
            getViewVisibleClick(R.id.homeSearchIbs);

            getViewGONE(R.id.backIb);
        }

        // login
        else if (isSelectType(LoginActivity.class)) {
            // Branches are tried top to bottom and only the first matching class runs. Most only
            // swap the title resource: for example, login sets loginLogin, which differs from
            // app_name and so is written to titleTv at the end.
            titleIdValue = R.string.loginLogin;
        }

        // about us
        else if (isSelectType(UserCentAboutUsActivity.class)) {
            titleIdValue = R.string.userCentAboutUsTitle;
            getViewVisibleClick(R.id.aboutShareIb);
        }
        // suggestion
        else if (isSelectType(UserCentSuggestionActivity.class)) {
            titleIdValue = R.string.aboutUsSuggestionTitle;
        }
        // account or safety
        else if (isSelectType(AccountOrSafetyActivity.class)) {
            titleIdValue = R.string.userCentAccountOrSafetyTitle;
        }
        // modify password
        else if (isSelectType(ModifyPasswordActivity.class)) {
            titleIdValue = R.string.aosModifyPasswordTitle;
        }
        // phone verify
        else if (isSelectType(PhoneVerifyCheckActivity.class)) {
            titleIdValue = R.string.phoneVerifyCheckTitle;
        }
        // phone verify modify
        else if (isSelectType(PhoneVerifyModifyActivity.class)) {
            titleIdValue = R.string.phoneVerifyModifyTitle;
        }
        // address list
        else if (isSelectType(UserCentAddressListActivity.class)) {
            titleIdValue = R.string.userCentAddressTitle;
        }
        // coupon
        else if (isSelectType(UserCentCouponActivity.class)) {
            titleIdValue = R.string.userCentCouponTitle;
            // The coupon screen also shows a clickable right-hand text button labelled with the
            // coupon help string.
            getViewVisibleClick(R.id.textRightBtn);
            setTextValue(R.id.textRightBtn, R.string.couponHelpBtn);
        }
        // coupon help
        else if (isSelectType(UserCentCouponHelpActivity.class)) {
            titleIdValue = R.string.couponHelpTitle;
        }
        // personal data
        else if (isSelectType(PersonalDataActivity.class)) {
            titleIdValue = R.string.personalDataTitle;
        }
        // collect product
        else if (isSelectType(UserCentCollectProductActivity.class)) {
            titleIdValue = R.string.userCentCollectProductTitle;
        }
        // collect shop
        else if (isSelectType(UserCentCollectShopActivity.class)) {
            titleIdValue = R.string.userCentCollectShopTitle;
        }
        // order list
        else if (isSelectType(OrderListActivity.class)) {
            titleIdValue = R.string.userCentOrderTitle;
        }
        // order detail
        else if (isSelectType(OrderDetailActivity.class)) {
            titleIdValue = R.string.orderDetailTitle;
        }
        // product detail
        else if (isSelectType(ProductDetailActivity.class)) {
            // Product detail leaves titleIdValue unchanged. It shows its own title view and detail
            // layout instead, with clickable share and collect buttons.
            getViewVisible(R.id.pdProductDetailTitle);
            getViewVisible(R.id.pdProductDetailLayout);
            getViewVisibleClick(R.id.pdShareIb);
            getViewVisibleClick(R.id.pdCollectIb);
        }
        //main search
        else if (isSelectType(MainSearchActivity.class)) {
            getViewVisible(R.id.sSearchLayout);
            // getViewVisibleClick returns the view, which lets the commodity button be marked
            // selected as the initial search category.
            Button commodityBtn = (Button) getViewVisibleClick(R.id.sCommodityBtn);
            commodityBtn.setSelected(true);
            getViewVisibleClick(R.id.sOnlineBrandBtn);
            getViewVisibleClick(R.id.sShopBtn);
        }
        // type menu
        else if (isSelectType(TypeMenuActivity.class)) {
            titleIdValue = R.string.caidanBtn;
        }
         // shop cart
        else if (isSelectType(ShopCartActivity.class)) {
            titleIdValue = R.string.shopCartTitle;
        }
         // config order
        else if (isSelectType(ConfigOrderActivity.class)) {
            titleIdValue = R.string.configOrderTitle;
        }
         // pay
        else if (isSelectType(PayActivity.class)) {
            titleIdValue = R.string.payTitle;
        }
         // shop
        else if (isSelectType(ShopActivity.class)) {
            // The shop screen hides the menu button and shows the search button, leaving the title
            // untouched.
            getViewInvisible(R.id.caidanLlBtn);
            getViewVisibleClick(R.id.shopNewSearchRlBtn);
        }
         // shop introduce
        else if (isSelectType(ShopIntroduceActivity.class)) {
            titleIdValue = R.string.shopIntroduceDetail;
        }
        else if(isSelectType(ShopSearchActivity.class)){
            // Shop search shows its search field and hides the menu button. No title resource is
            // chosen, so titleTv keeps the layout's text.
            getViewVisible(R.id.shopSearchCet);
            getViewInvisible(R.id.caidanLlBtn);
        }
        else if(isSelectType(UserCentProductTrackActivity.class)){
            titleIdValue = R.string.userCentSeeTitle;
        }
        else if(isSelectType(ProductEvaluateActivity.class)){
            titleIdValue = R.string.productDetailCommentTitle;
        }
        else if(isSelectType(RegisterActivity.class)){
            titleIdValue = R.string.loginRegister;
        }
        else if(isSelectType(FindPwdActivity.class)){
            titleIdValue = R.string.findPwdTitle;
        }
        else if(isSelectType(OrderCommentListActivity.class)){
            titleIdValue = R.string.orderCommentTitle;
        }
        else if(isSelectType(OrderSubmitCommentActivity.class)){
            titleIdValue = R.string.orderSubmitCommentTitle;
        }
        else if(isSelectType(OrderExpressActivity.class)){
            titleIdValue = R.string.orderExpressTitle;
        }
        else if(isSelectType(OrderSubmitRefundCargoActivity.class)){
            titleIdValue = R.string.orderSubmitRefundCargoTitle;
        }
        else if(isSelectType(OrderRefundCargoListActivity.class)){
            titleIdValue = R.string.userCentOrderSalesReturnTitle;
        }
        else if(isSelectType(OrderRefundCargoDetailActivity.class)){
            titleIdValue = R.string.refunderDetailTitle;
        }
        else if(isSelectType(ZxingActivity.class)){
            titleIdValue = R.string.zxingTitle;
        }
        else if(isSelectType(OrderSubmitBackMoneyActivity.class)){
            titleIdValue = R.string.orderSubmitBackMoneyTitle;
        }
        else if(isSelectType(OrderRefundCargoAddLogisticsActivity.class)){
            titleIdValue = R.string.orderRefuncAddLogisticsBtn;
        }
        // the older version's screens under this title bar
        else if (isSelectType(ShopNewActivity.class)) {
            // ShopNewActivity turns on both the menu and search buttons and, like the other
            // view-only branches, leaves titleIdValue at app_name.
            getViewVisibleClick(R.id.caidanLlBtn);
            getViewVisibleClick(R.id.shopNewSearchRlBtn);
        }
        else if (isSelectType(ShopCaidanActivity.class)) {
            titleIdValue = R.string.shop_caidan_title;
        }
        else if (isSelectType(ShopCardActivity.class)) {
            titleIdValue = R.string.shop_introduce_card;
            // The shop card screen swaps the ordinary back button for the delete-back button. Both
            // ids were passed to setClickId in onCreateView.
            getViewGONE(R.id.backIb);
            getViewVisibleClick(R.id.delBackIb);
        }
        else if (isSelectType(UserSettingActivity.class)) {
            titleIdValue = R.string.account_setting;
        }

        // app_name doubles as the "no title chosen" sentinel. Main tab, product detail, main
        // search, shop, shop search, shop new and any unmatched class keep it, so titleTv keeps
        // whatever text the layout gives it. It also means no branch can set app_name itself as
        // the title through this path.
        if (titleIdValue != R.string.app_name) {
            setTextValue(R.id.titleTv, titleIdValue);
        }
    }

    /**
     * Adds a fresh instance into titleBarFrame with a commit that only schedules the transaction,
     * so the fragment's views and the effects of init exist only after it runs. Calling
     * setBackgroundColorLayout on the returned fragment before then would fail on the missing
     * view. Calling this twice adds two title bars to the same container.
     */
    public static Fragment setTitleBarFrag(FragmentActivity mActivity, String className) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment tbf = TitleBarFrag.newInstance(className);

        transaction.add(R.id.titleBarFrame, tbf);
        transaction.commit();

        return tbf;
    }
}
