/*
 * Shows return requests in two tabs. The titles come from the orderListRefunderTabArr resource,
 * and there are two fixed fragments: one created with COMMENT_ORDER_TYPE and one with
 * REFUND_CARGO_TYPE. When a screen started from here returns result 90005 or 100004, every
 * fragment is reloaded.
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
 * 退款列表
 */

public class OrderRefundCargoListActivity extends BaseFragmentActivity {

    private TabLayout orderTl;
    private ViewPager orderVp;

    private TabViewPagerFragmentAdapter mAdapter;
    private List<Fragment> mList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_cargo_list);
        init();
    }

    private void init(){
        orderTl = (TabLayout) getViewObj(R.id.orderTl);
        orderVp = (ViewPager) getViewObj(R.id.orderVp);
        initData();
    }

    private void initData(){
        String[] tabStrArr = getResources().getStringArray(R.array.orderListRefunderTabArr);
        // Only the titles come from the array; the fragments are added below, two in all. The
        // adapter receives both lists side by side.
        for(int i=0;i<tabStrArr.length;i++){
            mTitleList.add(tabStrArr[i]);
        }
        mList.add(UserCentOrderListFrag.newInstance(OrderListActivity.COMMENT_ORDER_TYPE));
        mList.add(UserCentOrderListFrag.newInstance(OrderListActivity.REFUND_CARGO_TYPE));
        mAdapter = new TabViewPagerFragmentAdapter(this, getSupportFragmentManager(), mList, mTitleList);
        orderVp.setAdapter(mAdapter);
        orderTl.setupWithViewPager(orderVp);
        orderTl.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * 刷新订单列表数据
     */
    public void refreshDataFrag(){
        // The cast holds because initData adds only UserCentOrderListFrag instances.
        for(Fragment f:mList){
            UserCentOrderListFrag  ucolf = (UserCentOrderListFrag) f;
            ucolf.onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 90005 comes from the detail screen's finish after a successful cancel. 100004 is also a
        // refresh trigger in OrderListActivity.
        if(resultCode==90005||resultCode == 100004){
            refreshDataFrag();
        }
    }

    /**
     * Started with no extras and no request code.
     */
    public static void goActivity(Context mContext){
        goActivity(mContext,OrderRefundCargoListActivity.class);
    }
}
