/*
 * Hosts the user's order lists as a tabbed pager. There is one UserCentOrderListFrag per title in
 * the orderListTabArr resource, and the fragment for tab i is created with type i. The tab opened
 * first comes from the intent extra written by goActivity. When a child screen returns result code
 * 100003 or 100004, onActivityResult maps it to an internal refresh code. refreshDataFrag then
 * reloads the "all" tab plus the tabs that code affects. refreshDataFrag reaches tabs by fixed
 * position, so it relies on mList being filled in resource order.
 */
package com.pelvetec.xyj.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.librock.view.lists.adapter.TabViewPagerFragmentAdapter;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.usercent.UserCentOrderListFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表Activity
 */

public class OrderListActivity extends BaseFragmentActivity {

// 显示顺序：全部  待付款  待发货  待收货  待评价
 public static final int ALL_ORDER_TYPE =0;
 /**
  * Each tab index matches the display order in the comment above and is also passed to the
  * fragment as its list type. REFUND_CARGO_TYPE is not a tab here; the refund list screen uses it.
  */
 public static final int NO_PAY_ORDER_TYPE =1;
 public static final int NO_SEND_ORDER_TYPE =2;
 public static final int SEND_ORDER_TYPE =3;
 public static final int COMMENT_ORDER_TYPE =4;
 public static final int REFUND_CARGO_TYPE=20;

    private TabLayout orderTl;
    private ViewPager orderVp;

    private TabViewPagerFragmentAdapter mAdapter;
    private List<Fragment> mList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    /**
     * Pager position to open at start. It stays 0 (all orders) when the caller gives no extra.
     */
    private int selectIndex=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        selectIndex = getIntent().getIntExtra("typeStr",selectIndex);
        init();
    }

    private void init(){
        orderTl = (TabLayout) getViewObj(R.id.orderTl);
        orderVp = (ViewPager) getViewObj(R.id.orderVp);
        initData();
    }

    private void initData(){
        String[] tabStrArr = getResources().getStringArray(R.array.orderListTabArr);
        // Fragment i is built with type i, so the type constants above must line up with the
        // positions of the titles in the string array.
        for(int i=0;i<tabStrArr.length;i++){
            mTitleList.add(tabStrArr[i]);
            mList.add(UserCentOrderListFrag.newInstance(i));
        }
        mAdapter = new TabViewPagerFragmentAdapter(this, getSupportFragmentManager(), mList, mTitleList);
        orderVp.setAdapter(mAdapter);
        orderTl.setupWithViewPager(orderVp);
        // Fixed mode gives every tab an equal share of the width, with no scrolling.
        orderTl.setTabMode(TabLayout.MODE_FIXED);

        // Selecting after the adapter is attached lets the pager jump straight to the requested
        // tab. For example, NO_SEND_ORDER_TYPE 2 opens the third tab.
        orderVp.setCurrentItem(selectIndex,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100003 becomes code 90002, which refreshes tabs 1 and 2. Result 100004 becomes
        // code 90003, which refreshes tab 4. Tab 0 is refreshed in both cases.
        if(resultCode== 100003){
            refreshDataFrag(90002);
        }else if(resultCode==100004){
            refreshDataFrag(90003);
        }
    }

    /**
     * 刷新订单列表数据
     */
    public void refreshDataFrag(int type){
        // Tab 0 holds every order, so it is reloaded for any type, including values that match
        // none of the branches below.
        UserCentOrderListFrag ucolfAll = (UserCentOrderListFrag) mList.get(0);
        ucolfAll.onRefresh();
        if(type==1){
            UserCentOrderListFrag  ucolfCancel = (UserCentOrderListFrag) mList.get(1);
            ucolfCancel.onRefresh();
        }
        if(type==90001){
            UserCentOrderListFrag  ucolfReturnMoney = (UserCentOrderListFrag) mList.get(2);
            ucolfReturnMoney.onRefresh();
        }
        if(type==3){
            UserCentOrderListFrag  ucolfConFirm = (UserCentOrderListFrag) mList.get(3);
            UserCentOrderListFrag  ucolfComment = (UserCentOrderListFrag) mList.get(4);
            ucolfConFirm.onRefresh();
            ucolfComment.onRefresh();
        }
        if(type==90002){
            UserCentOrderListFrag  ucolfCancel = (UserCentOrderListFrag) mList.get(1);
            ucolfCancel.onRefresh();
            UserCentOrderListFrag  ucolfReturnMoney = (UserCentOrderListFrag) mList.get(2);
            ucolfReturnMoney.onRefresh();
        }
        // Both 90003 and 90004 reload only the comment tab at position 4, besides tab 0.
        if(type==90003||type==90004){
            UserCentOrderListFrag  ucolfComment = (UserCentOrderListFrag) mList.get(4);
            ucolfComment.onRefresh();
        }

    }

    public static void goActivity(Context mContext, int orderType){
        Intent  intent = new Intent();
        intent.putExtra("typeStr",orderType);
        goActivity(mContext,OrderListActivity.class ,intent);
    }

}
