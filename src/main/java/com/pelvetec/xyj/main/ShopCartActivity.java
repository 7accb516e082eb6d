/*
 * Shows the shopping cart as an expandable list of groups, keeps a running count and total price
 * of the selected items, and starts checkout for them. On create, a logged-in user's cart rows
 * stored in the local database are posted to the server before the server cart is fetched, while a
 * guest sees only the local cart. Each load ends in setAdapterData, which turns the adapter's
 * selected SKU ids into checked flags and then recomputes the total in priceChanged. priceChanged
 * is also registered with the adapter as its price-change callback. Coming back from login
 * (request 20001) or from order confirmation (request 20002) with the expected result code runs
 * the whole load again.
 */
package com.pelvetec.xyj.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.librock.util.Arith;
import com.app.librock.util.GetValueUtil;
import com.app.librock.util.GetViewUtils;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.lists.model.ExpandableListModel;
import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRlIphoneTreeView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.ShopCartListAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.cart.HcbGetCartProductList;
import com.pelvetec.xyj.http.callback.cart.HcbProductCart;
import com.pelvetec.xyj.http.litepal.LitepalShopCart;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.cart.GetCartProductListObj;
import com.pelvetec.xyj.http.model.cart.GetCartProductObj;
import com.pelvetec.xyj.http.model.cart.LogisticsListObj;
import com.pelvetec.xyj.http.model.cart.ModelGetCartProductList;
import com.pelvetec.xyj.http.model.cart.ModelProductCart;
import com.pelvetec.xyj.http.params.cart.ParamsGetCartProductList;
import com.pelvetec.xyj.http.params.cart.ParamsProductCartSync;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.pull.PullCommon;
import com.pelvetec.xyj.utils.SpUser;

import java.util.ArrayList;
import java.util.List;

public class ShopCartActivity extends BaseFragmentActivity implements View.OnClickListener,PullLayout.OnPullRefreshListener,ShopCartListAdapter.PriceChangedInterface,HcbGetCartProductList.HcbGetCartProductListSFL,HcbProductCart.HcbProductCartSFL{
    private View rootViewLayout;
    private TextView totalPriceTv;
    private Button loginBtn;

    private PullLayout mPullLayout;
    private PullRlIphoneTreeView mList;
    private ShopCartListAdapter mAdapter = null;
    /**
     * Each model holds a GetCartProductListObj as group data and a list of GetCartProductObj as
     * child data. Loads replace this field rather than refill it, so setAdapterData must hand the
     * new list to the adapter each time.
     */
    private List<ExpandableListModel> mData = new ArrayList<ExpandableListModel>();
    /**
     * Inflated as the list footer; priceChanged writes the number of selected items into it.
     */
    private TextView selectSumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        initViews();
        initDatas();
    }

    private void initViews() {
        rootViewLayout = (View)getViewObj(R.id.rootViewLayout);
        totalPriceTv = (TextView)getViewObj(R.id.totalPriceTv);
        loginBtn = (Button)getViewObj(R.id.loginBtn,this);

        mPullLayout = (PullLayout)getViewObj(R.id.pullLayout);
        mList = (PullRlIphoneTreeView)mPullLayout.getPullableInterface();
        mList.setGetCountHaderAndFooter(true);
        selectSumTv =(TextView) GetViewUtils.getInflaterView(mActivity, R.layout.item_shop_cart_list_footer, null);
        mList.addFooterView(selectSumTv);
        // Both pull directions are disabled, so the list only changes through initDatas and its
        // callbacks, and onRefresh and onLoadMore are left empty.
        mList.setCanPullDown(false);
        mList.setCanPullUp(false);
        PullCommon.setInitPullLayout(mPullLayout, this);
        mPullLayout.initDataView();
        mData = new ArrayList<ExpandableListModel>();
        mAdapter = new ShopCartListAdapter(mActivity,mData, R.layout.item_shop_cart_group, R.layout.item_shop_cart_child);
        mAdapter.setPriceChangedInterface(this);
        mAdapter.setIphoneTreeView(mList);
        mAdapter.setRootViewLayout(rootViewLayout);
        mList.setAdapter(mAdapter);

        mList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Reads child 0 to get the shop id, so every group needs at least one child.
                // Returning true consumes the click, so tapping a group opens the shop instead of
                // expanding or collapsing it.
                ShopActivity.goActivity(mActivity, mAdapter.getChildObj(groupPosition,0).getShopId());
                return true;
            }

        });

        mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves the list's default child-click handling in place after
                // the detail screen is started.
                ProductDetailActivity.goActivity(mActivity, mAdapter.getChildObj(groupPosition,childPosition).getpId());
                return false;
            }
        });
    }

    private void initDatas(){
        // Local items are sent to the server first. The server list is fetched once that sync
        // has answered, whatever the outcome (see hcbProductCartSFn and hcbProductCartFFn).
        if(SpUser.isLogin(mActivity)){
            if(LitepalShopCart.getProductCount()>0){
                //自动更新购物车列表
                syncShopCart();
            }else{
                getCartProductListHttp();
            }
        }else{
            // A guest's cart comes only from the local database and is never sent to the server.
            mData = LitepalShopCart.getGroupCartList();
            setAdapterData();
        }
    }

    /**
     * Checked flags are set before the adapter gets the data, and the total is computed last from
     * the adapter's data, so the footer matches what is shown.
     */
    private void setAdapterData(){
        setSelectData();
        mAdapter.setmData(mData);
        mAdapter.notifyDataSetChanged();
        mPullLayout.finishShowView();
        priceChanged();
    }

    /**
     * Marks each child whose SKU id is among the adapter's selected ids as checked. A group is
     * marked checked when all of its children matched. Flags are only ever set here, never
     * cleared. Example: a group of 3 children with 2 selected ids counts 2, so the group flag is
     * left unchanged. A group with no children compares 0 with 0 and is marked checked.
     */
    private void setSelectData(){
        for(ExpandableListModel elm:mData){
            int selectSize = 0;
            for(GetCartProductObj obj:(List<GetCartProductObj>)elm.getmChildData()){
                for(long item:mAdapter.getmSelectId()){
                    if(obj.getSkuId() == item){
                        obj.setChecked(true);
                        selectSize++;
                    }
                }
            }
            if(selectSize == elm.getmChildData().size()){
                ((GetCartProductListObj)elm.getmGroupData()).setChecked(true);
            }
        }
    }

    /**
     * For each selected id, finds the first child in the adapter's data with that SKU id and adds
     * quantity times unit price through Arith. Ids that are no longer in the data add nothing.
     * Example: an item priced 12.5 with quantity 2 and one priced 3 with quantity 1 give a total
     * of 28 and a count of 2.
     */
    @Override
    public void priceChanged() {
        int sumCount = 0;
        double sumPrice = 0;
        for(long selectId:mAdapter.getmSelectId()){
            for(ExpandableListModel elm : mAdapter.getmData()){
                boolean isSame = false;
                for(GetCartProductObj gcpo:(List<GetCartProductObj>)elm.getmChildData()){
                    if(selectId == gcpo.getSkuId()){
                        sumCount++;
                        float price = gcpo.getSkuPrice();
                        int count = gcpo.getpCount();
                        sumPrice = Arith.add(sumPrice,Arith.mul(count,price));
                        isSame = true;
                        // Stops at the first match so an id that appears in two groups is counted
                        // only once.
                        break;
                    }
                }
                if(isSame){
                    break;
                }
            }
        }

        SetViewUtils.setTextValue(totalPriceTv, Arith.formatDotTwoStr(sumPrice));
        // The count is the number of selected ids found, not the sum of their quantities.
        SetViewUtils.setTextValue(mActivity,selectSumTv,R.string.shopCartSelectNumText,sumCount);
    }

    /******************************************SYNC************************************************************/

    //将本地数据库中的购物车商品同步到服务器
    private void syncShopCart(){
        // Sends every locally stored row in one request together with the member id value.
        List<GetCartProductObj> dbList = LitepalShopCart.getCartProductList();
        ParamsProductCartSync mParams = new ParamsProductCartSync();
        mParams.setMidValue(mActivity);
        mParams.setCartList(dbList);
        PostHttpData.postProductCart(mActivity, this, mParams, null);
    }

    @Override
    public void hcbProductCartSFn(String getNameStr, Object valueObj,ModelProductCart objClass) {
        // The local rows are deleted only on a success response, so a rejected sync sends them
        // again on the next load.
        if(ModelBase.isSuccessModel(objClass)){
            //更新购物车数量
            SpUser.setCartCount(mActivity,objClass.getData().getCartCount());
            LitepalShopCart.delAllShopProduct();
        }
        getCartProductListHttp();
        // The server's message is shown whether or not the sync succeeded.
        Tshow.showShort(mActivity,objClass.getDataMsgStr(mActivity));
    }

    @Override
    public void hcbProductCartFFn(String keyStr, Object valueObj, int statusCode,String responseString, Throwable throwable) {
        // Local rows stay in the database and are sent again on the next load.
        getCartProductListHttp();
    }

    /******************************************END************************************************************/

    private void getCartProductListHttp(){
        ParamsGetCartProductList mParams = new ParamsGetCartProductList();
        mParams.setMidValue(mActivity);
        PostHttpData.postGetCartProductList(mActivity, this, mParams, null);
    }

    @Override
    public void hcbGetCartProductListSFn(String getNameStr, Object valueObj,ModelGetCartProductList objClass) {
        // A success response empties the list even when it carries no items, so a cart emptied on
        // the server also clears the screen. Only a response with list data replaces mData with
        // the server groups built by LitepalShopCart. A non-success response keeps the previous
        // list.
        if(ModelBase.isSuccessModel(objClass)){
            mData.clear();
        }
        if(ModelBase.isSuccessListModel(objClass)){
            List<GetCartProductListObj> httpList = objClass.getListData();
            mData = LitepalShopCart.getGroupCartList(httpList);
        }
        setAdapterData();
        mPullLayout.finishShowView();
    }

    @Override
    public void hcbGetCartProductListFFn(String keyStr, Object valueObj,int statusCode, String responseString, Throwable throwable) {
        // On failure the list already shown stays as it was.
        mPullLayout.finishShowView();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onEmptyData() {
        // The layout's empty-data action leaves the cart for the main tab screen.
        MainTabActivity.goActivity(mActivity);
    }

    //去结算
    public void goToPayFn(View v){
        if(!LoginActivity.isLoginGoActivity(mActivity)){
            if(mAdapter.getGroupCount()!=0){
                if(mAdapter.getmSelectId().isEmpty()){
                    Tshow.showShort(mActivity, R.string.shopCartGoToPayNoSelectInfo);
                }else{
                    List<String[]> mSelectLogisticsList = new ArrayList<String[]>();
                    GetCartProductListObj mListObj = new GetCartProductListObj();
                    List<GetCartProductObj> mChildObjList = new ArrayList<GetCartProductObj>();

                    List<String> mTakeLogistics = new ArrayList<String>();
                    for(long item:mAdapter.getmSelectId()){
                        for(ExpandableListModel elm:mAdapter.getmData()){
                            for(GetCartProductObj obj:(List<GetCartProductObj>)elm.getmChildData()){
                                if(item==obj.getSkuId()){
                                    // An on-sale value of 0 stops checkout and puts the item name
                                    // in the toast. Items collected before it are dropped.
                                    if(obj.getOnSale()==0){
                                        Tshow.showShort(mActivity,obj.getpName()+mActivity.getString(R.string.shopCartSaleError));
                                        return ;
                                    }
                                    mChildObjList.add(obj);
                                    List<LogisticsListObj> logisticsList = obj.getLogisticsList();
                                    if(ModelBase.isListEmpty(logisticsList)){
                                        Tshow.showShort(mActivity,R.string.shopCartGoToPayWayZeroError);
                                        return ;
                                    }
                                    int logisticsSize = logisticsList.size();
                                    String[] strG = new String[logisticsSize];
                                    for(int a=0;a<logisticsSize;a++){
                                        strG[a] = logisticsList.get(a).getId()+"";
                                    }
                                    mSelectLogisticsList.add(strG);
                                    // Overwritten for each matched item, so the pickup address
                                    // list comes from the group of the last matched item, while
                                    // the company name comes from the first.
                                    mTakeLogistics = ((GetCartProductListObj)elm.getmGroupData()).getTakeDeliveryAddressList();
                                }
                            }
                        }

                    }
                    String[] selectWay = GetValueUtil.intersectList(mSelectLogisticsList);
                    if(selectWay==null ||selectWay.length==0){
                        Tshow.showShort(mActivity, R.string.shopCartGoToPayWayError);
                    }else{
                        // Empty when none of the selected ids are found in the current data.
                        if(mChildObjList.isEmpty()){
                            Tshow.showShort(mActivity,R.string.shopCartGoToPayNoSelectInfo);
                        }else{
                            mListObj.setCartList(mChildObjList);
                            mListObj.setCompanyName(mChildObjList.get(0).getShopName());
                            mListObj.setLogisticsType(GetValueUtil.getArrayStr(selectWay));
                            mListObj.setTakeDeliveryAddressList(mTakeLogistics);
                            if(!LoginActivity.isLoginGoActivity(mActivity))
                                ConfigOrderActivity.goActivity(mActivity, 2, mListObj, 20002);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.loginBtn:
                LoginActivity.goActivityForResult(mActivity, 20001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login that returns 20000 runs initDatas again, so any local rows are synced now that
        // the user is logged in.
        if(resultCode == 20000 && requestCode == 20001){
            initDatas();
        }
        if(requestCode == 20002 && resultCode == 20003){
            initDatas();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the total on each return to the screen, and shows the login button only while
        // no user is logged in.
        priceChanged();
        if(SpUser.isLogin(mActivity)){
            loginBtn.setVisibility(View.GONE);
        }else{
            loginBtn.setVisibility(View.VISIBLE);
        }
    }

    public static void goActivity(Context mContext){
        goActivity(mContext, ShopCartActivity.class);
    }
}
