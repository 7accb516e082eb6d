/*
 * Bottom menu bar that a host activity adds into its menuFrame container through setMenuFrag,
 * passing the view id of the button for its own screen. onCreateView reads that id back from the
 * arguments, and initView wires the four navigation buttons, disabling the current one or, in the
 * add-to-cart case, showing the add-to-cart strip. onResume refreshes a cart-count badge from the
 * logged-in user's stored count or the local shop-cart table. Clicks on the navigation buttons
 * open the matching activity.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.litepal.LitepalShopCart;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.main.ShopCartActivity;
import com.pelvetec.xyj.main.TypeMenuActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;
import com.pelvetec.xyj.utils.SpUser;

public class MenuFrag extends BaseFragment implements View.OnClickListener {

    public static MenuFrag menuFrag = null;

    /**
     * Only has effect after onCreateView, because selectId is zero until onCreateView overwrites
     * it with the value passed to newInstance.
     */
    public void setSelectId(int selectId) {

        this.selectId = selectId;
    }

    private int selectId = 0;
    private View view;

    private ImageButton homeIb;

    private ImageButton shopCartIb;

    private ImageButton orderIb;

    private ImageButton userIb;

    private RelativeLayout addCarLayout;

    private TextView allCartNumsTv;

    private TextView addCarTv;

    private ImageButton addCarIb;

    /**
     * The selection keys are the buttons' own view ids, so the value given to newInstance is
     * matched in initView against the same id each button has in the layout.
     */
    public static final int HOME_MENU = R.id.homeIb;
    public static final int SHOP_CART_MENU = R.id.shopCartIb;
    public static final int ORDER_MENU = R.id.orderIb;
    public static final int USER_MENU = R.id.userIb;
    public static final int ADD_CAR_MENU = R.id.addCarIb;


    /**
     * The selection travels in the arguments Bundle under "selectId". onCreateView reads it
     * unconditionally, so a fragment built with the bare constructor would have null arguments
     * there.
     */
    public static final Fragment newInstance(int selectId) {
        Fragment fragment = new MenuFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("selectId", selectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        setLayoutView(R.layout.frag_menu, inflater, container);

        selectId = getArguments().getInt("selectId");

        initView();

        return getLayoutView();
    }

    private void initView() {

        allCartNumsTv = (TextView) getViewObj(R.id.all_cart_nums);
        homeIb = (ImageButton) getViewObj(R.id.homeIb);
        homeIb.setOnClickListener(this);
        shopCartIb = (ImageButton) getViewObj(R.id.shopCartIb);
        shopCartIb.setOnClickListener(this);
        orderIb = (ImageButton) getViewObj(R.id.orderIb);
        orderIb.setOnClickListener(this);
        userIb = (ImageButton) getViewObj(R.id.userIb);
        userIb.setOnClickListener(this);
        addCarLayout = (RelativeLayout) getViewObj(R.id.addCarLayout);
        addCarTv = (TextView) getViewObj(R.id.addCarTv);
        addCarIb = (ImageButton) getViewObj(R.id.addCarIb);

        // Only one case runs, and a selectId that matches none of the constants, such as the
        // default 0, leaves every button enabled. A disabled button does not fire onClick, so the
        // current screen's button cannot reopen that same screen.
        switch (selectId) {
            case HOME_MENU:
                homeIb.setEnabled(false);
                break;
            case SHOP_CART_MENU:
                shopCartIb.setEnabled(false);
                break;
            case ORDER_MENU:
                orderIb.setEnabled(false);
                break;
            case USER_MENU:
                userIb.setEnabled(false);
                break;
            // The add-to-cart case disables nothing. It swaps the user button image and reveals
            // the add-to-cart layout, whose button gets no listener here and is reached through
            // getAddCarIb.
            case ADD_CAR_MENU:
                userIb.setImageResource(R.drawable.menu_user_sel_product);
                addCarLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume lets the badge pick up cart changes made on other screens.
        setCartNum();
    }

    public void setCartNum() {
        int count;
        // Logged-in users read the count saved for the account, while guests read the product
        // count of the local cart table.
        if (SpUser.isLogin(mActivity)) {
            count = SpUser.getCartCount(mActivity);
        } else {
            count = LitepalShopCart.getProductCount();
        }


        // A count of 3 shows the text "3". A count of zero or below hides the badge instead of
        // showing 0.
        if (count > 0) {
            allCartNumsTv.setText("" + count);
            SetViewUtils.setViewVisible(allCartNumsTv);
        } else {
            SetViewUtils.setViewGone(allCartNumsTv);
        }
    }

    /**
     * tId is a string resource id, so setText(int) looks the text up rather than printing the
     * number.
     */
    public void setAddCarTvValue(int tId) {
        addCarTv.setText(tId);

    }

    public ImageButton getAddCarIb() {
        return addCarIb;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeIb:
                MainTabActivity.goActivity(getActivity());
                break;
            case R.id.shopCartIb:

                ShopCartActivity.goActivity(getActivity());
                break;
            case R.id.orderIb:
                TypeMenuActivity.goActivity(getActivity());
                break;
            case R.id.userIb:

                UserCentActivity.goActivity(getActivity());
                break;

        }
    }

    /**
     * commit only schedules the transaction, so the returned fragment has no views yet.
     * setCartNum, setAddCarTvValue and getAddCarIb would meet null fields until its onCreateView
     * has run. Each call adds another instance to menuFrame.
     */
    public static Fragment setMenuFrag(FragmentActivity mActivity, int selectId) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment mf = MenuFrag.newInstance(selectId);

        transaction.add(R.id.menuFrame, mf);
        transaction.commit();

        return mf;
    }
}
