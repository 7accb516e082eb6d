/*
 * Shows a fixed shop-info layout as a NavViewPager page. newInstance stores the pager on the
 * fragment, and onCreateView inflates the layout and passes the pager to the root
 * NavRelativeLayout; it loads no data.
 */
package com.pelvetec.xyj.frag.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.librock.view.pull.nav.NavRelativeLayout;
import com.app.librock.view.pull.nav.NavViewPager;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragment;

public class ShopInfoFrag extends BaseFragment {
    private NavViewPager nvp = null;
    /**
     * Takes no arguments bundle; the only state is the pager reference set here.
     */
    public static final Fragment newInstance(NavViewPager nvp){
        ShopInfoFrag fragment = new ShopInfoFrag();
        fragment.setNvp(nvp);

        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setLayoutView(R.layout.frag_shop_info, inflater, container);
        // The root view of frag_shop_info is cast to NavRelativeLayout, so the layout must have
        // one at its root.
        NavRelativeLayout nrl = (NavRelativeLayout)getLayoutView();
        nrl.setNvp(nvp);

        return getLayoutView();
    }
    public void setNvp(NavViewPager nvp) {
        this.nvp = nvp;
    }
}
