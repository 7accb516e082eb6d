/*
 * Shows a paged product list for several entry points (in-shop search, a shop's full or new
 * catalogue, and home-page keyword, brand or category search), chosen by flagType. The factory
 * methods store the flag, an id and a text value in the arguments bundle, and onCreateView reads
 * them and then calls initFlag, which loads page 0 or, for in-shop search, waits for
 * searchKeyWord. The condition buttons go through setConditionType, which resets the list, flips
 * the sort direction and reloads. httpPost builds each request from flagType, conditionType and
 * the sort fields, and RequestHandleFlag tracks the request currently in flight.
 */
package com.pelvetec.xyj.frag.shop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.listener.PullableInterface;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.app.librock.view.pull.nav.NavRelativeLayout;
import com.app.librock.view.pull.nav.NavScrollView;
import com.app.librock.view.pull.nav.NavViewPager;
import com.loopj.android.http.RequestHandle;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.shop.ProductListAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.shop.HcbSearchProductList;
import com.pelvetec.xyj.http.litepal.LitepalSearchKeyWord;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.shop.ModelSearchProductList;
import com.pelvetec.xyj.http.model.shop.SearchProductListObj;
import com.pelvetec.xyj.http.params.shop.ParamsSearchProductList;
import com.pelvetec.xyj.pull.PullCommon;

import java.util.ArrayList;
import java.util.List;

public class ProductListFrag extends BaseFragment implements View.OnClickListener, PullLayout.OnPullRefreshListener, HcbSearchProductList.HcbSearchProductListSFL, NavScrollView.NavScrollListener {
    /**
     * The values 1 to 6 select which request parameters httpPost sets; any other flag sends only
     * the page index.
     */
    public static final int SHOP_SEARCH_FLAG = 1;//店铺内搜索
    public static final int SHOP_ALL_PRODUCT_FLAG = 2;//全部商品
    public static final int SHOP_NEW_PRODUCT_FLAG = 3;//新品

    public static final int MAIN_SEARCH_KEY_PRODUCT_FLAG = 4;//首页搜索商品
    public static final int MAIN_SEARCH_KEY_BRAND_FLAG = 5;//首页搜索品牌
    public static final int MAIN_CLASD_FLAG = 6;//首页商品分类
    
    /**
     * Stays -1 unless the "typeStr" argument is present.
     */
    private int flagType = -1;

    private PullLayout mPullLayout = null;
    private PullRecyclerView mList = null;

    /**
     * Sort conditions chosen with the condition buttons. Only sales and price have a direction,
     * which can be toggled.
     */
    public static final int CONDITION_ALL_TYPE = 0;
    public static final int CONDITION_SALES_TYPE = 1;
    public static final int CONDITION_RECOMMEND_TYPE = 2;
    public static final int CONDITION_PRICE_TYPE = 3;

    private LinearLayout conditionLayout, salesBtn, priceBtn;
    private TextView salesTv,priceTv;
    private Button allBtn,recommendBtn;

    /**
     * Current sort condition; setConditionType changes it, and httpPost reads it for the shop and
     * home-search flags.
     */
    private int conditionType = CONDITION_ALL_TYPE;//分类条件
    private int pageIndex = 0;
    /**
     * Sort directions, each 0 or 1. Both start at 1, so the first tap on sales or price sets 0.
     * setShowSort maps sales 0 to 1 and 1 to 2, and price 0 to 3 and 1 to 4.
     */
    private int buySort = 1, priceSort = 1;
    private String keyWord = "";
    private long shopId = 0L;

    private ProductListAdapter mAdapter = null;

    /**
     * Created only when the flag is not the new-product flag, so every use is guarded by
     * isCondition().
     */
    private RequestHandleFlag requestHandleFlag;

    private String brandName = "";
    /**
     * Also sent as the class id for the category flag, because every factory stores its id under
     * the same "idStr" key.
     */
    private long brandId = 0L;


    private NavViewPager nvp = null;
    /**
     * Every row received since the last reset; httpData clears it on a fresh load and appends each
     * page.
     */
    private List<SearchProductListObj> mData = new ArrayList<SearchProductListObj>();
    /**
     * Also keeps the NavViewPager, which onCreateView hands to the root NavRelativeLayout.
     */
    public static final Fragment newInstance(long shopId,int flagType,NavViewPager nvp){
        // The pager reference is set on the object only and is not in the bundle.
        Fragment fragment = (ProductListFrag) newInstance(shopId,flagType);
        ((ProductListFrag)fragment).setNvp(nvp);
        return fragment;
    }
    public void setNvp(NavViewPager nvp) {
        this.nvp = nvp;
    }

    /**
     * @param flagType 参照flag
     */
    public static final Fragment newInstance(long shopId,int flagType){
        Fragment fragment = new ProductListFrag();
        Bundle mBundle = new Bundle();
        mBundle.putLong("idStr", shopId);
        mBundle.putInt("typeStr", flagType);
        fragment.setArguments(mBundle);
        return fragment;
    }

    public static final Fragment newInstance(String keyWord,int flagType){
        Fragment fragment = new ProductListFrag();
        Bundle mBundle = new Bundle();
        mBundle.putString("dataJsonStr", keyWord);
        mBundle.putInt("typeStr", flagType);
        fragment.setArguments(mBundle);

        return fragment;
    }

    public static final Fragment newInstance(String brandName, long brandId,int flagType){
        Fragment fragment = new ProductListFrag();
        Bundle mBundle = new Bundle();
        mBundle.putString("dataJsonStr", brandName);
        mBundle.putInt("typeStr", flagType);
        mBundle.putLong("idStr", brandId);
        fragment.setArguments(mBundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setLayoutView(R.layout.frag_product_list, inflater, container);
        NavRelativeLayout nrl = (NavRelativeLayout)getLayoutView();
        nrl.setNvp(nvp);

        // shopId and brandId both come from "idStr", and keyWord and brandName both come from
        // "dataJsonStr", so each factory fills whichever pair its flag uses.
        shopId = getArguments().getLong("idStr", shopId);
        flagType = getArguments().getInt("typeStr", flagType);
        keyWord = getArguments().getString("dataJsonStr", "");
        brandName = getArguments().getString("dataJsonStr", "");
        brandId = getArguments().getLong("idStr", brandId);

        init();

        // With the new-product flag the condition bar is hidden, so no request tracker is needed.
        if (!isCondition()) {
            requestHandleFlag = new RequestHandleFlag(conditionType);
        }

        // Runs after init() because initFlag uses the pull layout and the adapter that init()
        // creates.
        initFlag();

        return getLayoutView();
    }

    private void init(){
        conditionLayout = (LinearLayout)getViewObj(R.id.conditionLayout);
        salesTv = (TextView) getViewObj(R.id.salesTv);
        priceTv = (TextView) getViewObj(R.id.priceTv);
        allBtn = (Button) getViewObj(R.id.allBtn, this);
        salesBtn = (LinearLayout) getViewObj(R.id.salesBtn, this);
        recommendBtn = (Button) getViewObj(R.id.recommendBtn, this);
        priceBtn = (LinearLayout) getViewObj(R.id.priceBtn, this);

        // The "all" condition is shown as selected to match the starting conditionType.
        allBtn.setSelected(true);

        mPullLayout = (PullLayout)getViewObj(R.id.pullLayout);
        mList = (PullRecyclerView)mPullLayout.getPullableInterface();
        // Both pull gestures are switched off on the list itself; the fragment still listens for
        // refresh and load-more through PullCommon.
        mList.setCanPullUp(false);
        mList.setCanPullDown(false);
        PullCommon.setInitPullLayout(mPullLayout, this);

        mPullLayout.initDataView();

        mAdapter = new ProductListAdapter(mActivity);
        mList.setAdapter(mAdapter);
        mAdapter.setLinearLayoutManager(mList);
    }

    private boolean isCondition(){
        // True only for the new-product flag. That flag hides the sort bar, uses a fixed show sort
        // of 5 and creates no RequestHandleFlag.
        return flagType == SHOP_NEW_PRODUCT_FLAG;
    }

    private boolean isConditionType(int cType,int nowCType) {
        // True when the condition is unchanged and is "all" or "recommend". For those, a second
        // tap or request is treated as the same one, while sales and price always count as new
        // because each tap flips their direction.
        return cType == nowCType && CONDITION_SALES_TYPE != cType && CONDITION_PRICE_TYPE != cType;
    }

    private void initFlag(){
        if (isCondition()) {
            conditionLayout.setVisibility(View.GONE);
        }
        // In-shop search has no keyword yet, so it shows the empty state with a search prompt
        // instead of sending a request.
        if (flagType != SHOP_SEARCH_FLAG) {
            httpPost(0);
        }else {
            mPullLayout.finishShowView();
            SetViewUtils.setTextValue((TextView)mPullLayout.getEmptyBtnView(), R.string.shopSearchEmptyBtn);
        }
    }

    public void searchKeyWord(String keyWordStr,int flag){
        // Blank or unchanged keywords are ignored. A keyword that fails BasicTool's filter shows
        // an error toast and leaves the current results alone.
        if (!TextUtils.isEmpty(keyWordStr)&&!keyWord.equals(keyWordStr)) {
            if (!BasicTool.isStringFilterSearch(keyWordStr)) {
                Tshow.showShort(getContext(), R.string.searchKeyStrError);

            }else {
                keyWord = keyWordStr;
                // Stores the accepted keyword with type 2 before the list is reset and page 0 is
                // requested.
                LitepalSearchKeyWord.saveSearchKeyWord(keyWord, 2);

                initListData();

                httpPost(0);
            }
        }
    }

    /**
     * Sets only the show-sort code for sales or price, based on the current direction. For all,
     * recommend or any other condition it sets nothing.
     */
    private void setShowSort(int conditionType,ParamsSearchProductList mParams){
        switch (conditionType) {
            case CONDITION_SALES_TYPE:
                mParams.setShowSort(buySort == 0 ? 1 : 2);

                break;

            case CONDITION_PRICE_TYPE:
                mParams.setShowSort(priceSort == 0 ? 3 : 4);

                break;
            default:
                break;
        }
    }

    private void httpPost(int pullType){
        if (pullType == 2) {//上拉加载
            // Pull type 2 moves to the next page; 0 and 1 start again at page 0.
            pageIndex = ++ pageIndex;
        }else {//下拉刷新初始化
            pageIndex = 0;
        }

        ParamsSearchProductList mParams = new ParamsSearchProductList();
        mParams.setPageIndex(pageIndex);

        // For shop search and the full catalogue, sales and price send both their raw direction
        // and a show-sort code, recommend sends show sort 5, and all sends neither.
        if (flagType == SHOP_SEARCH_FLAG || flagType == SHOP_ALL_PRODUCT_FLAG) {//店铺内搜索、全部商品
            switch (conditionType) {
                case CONDITION_ALL_TYPE:

                    break;

                case CONDITION_SALES_TYPE:
                    mParams.setBuySort(buySort);
                    setShowSort(conditionType, mParams);
                    break;

                case CONDITION_RECOMMEND_TYPE:
                    mParams.setShowSort(5);
                    break;

                case CONDITION_PRICE_TYPE:
                    mParams.setPriceSort(priceSort);
                    setShowSort(conditionType, mParams);
                    break;
                default:
                    break;
            }

            mParams.setShopId(shopId);
            mParams.setKeyWord(keyWord);

        }else if (flagType == SHOP_NEW_PRODUCT_FLAG) {//新品
            mParams.setShowSort(5);
            mParams.setShopId(shopId);
            mParams.setType(0);

        }else if (flagType == MAIN_SEARCH_KEY_BRAND_FLAG) {//首页搜索品牌
            // The brand, keyword and category searches send only a show-sort code, so recommend
            // adds no sort for them.
            setShowSort(conditionType, mParams);
            mParams.setBrandId(brandId);

        }else if (flagType == MAIN_SEARCH_KEY_PRODUCT_FLAG){//首页搜索关键字
            setShowSort(conditionType, mParams);
            mParams.setKeyWord(keyWord);
        }
        else if(flagType ==MAIN_CLASD_FLAG)//首页商品分类搜索
        {
            setShowSort(conditionType,mParams);
            // The category flag reuses brandId, read from "idStr", as the class id.
            mParams.setClassId(brandId);
        }

        // The adapter is given the keyword on every request, whatever the flag.
        mAdapter.setKeyWord(keyWord);
        RequestHandle rh = PostHttpData.postSearchProductList(mActivity, this,mParams,pullType);

        if (!isCondition()) {
            // Registers the new handle under the current condition so that a later, different
            // request can cancel it while it is still running.
            requestHandleFlag.setRequestHandleFlag(rh, conditionType);
        }

    }

    private void httpData(List<SearchProductListObj> mDataList,int rowConnt,Object valueObj){

        // valueObj is treated as the pull type sent with the request: 0 or 1 starts a fresh list,
        // and 2 adds to it.
        int valueInt = (int)valueObj;
        if (valueInt == 0 || valueInt == 1 ) {//是不是刷新
            mData.clear();
            // Both mData and the adapter's own list are cleared, so a refresh drops old rows
            // before the new page arrives.
            mAdapter.getmDatas().clear();
        }

        if (mDataList.size() > 0) {
            mData.addAll(mDataList);
        }

        // The adapter gets this page: page 0 replaces its rows, a later page is appended.
        mAdapter.setDatasValue(pageIndex, rowConnt, mDataList);
    }

    @Override
    public void hcbSearchProductListSFn(String getNameStr, Object valueObj,
                                        ModelSearchProductList objClass) {
        // Only a reply that passes ModelBase's list check changes the data; any other reply just
        // ends the loading state.
        if (ModelBase.isSuccessListModel(objClass)) {
            httpData(objClass.getListData(), objClass.getTotal(), valueObj);
        }

        mPullLayout.finishShowView();

    }

    @Override
    public void hcbSearchProductListFFn(String keyStr, Object valueObj,
                                        int statusCode, String responseString, Throwable throwable) {
        mPullLayout.finishShowView();
    }

    @Override
    public void onRefresh() {
        httpPost(1);
    }

    @Override
    public void onLoadMore() {
        httpPost(2);
    }

    /**
     * Resets the data view and reruns initFlag, which restores the search prompt for in-shop
     * search or else requests page 0; onRefresh then requests page 0 as well.
     */
    @Override
    public void onEmptyData() {
        mPullLayout.initDataView();
        initFlag();
        onRefresh();
    }

    /**
     * Type 0 and 1 show the two single-direction triangles and 2 the neutral one. Any other type
     * passes null, which removes the right-hand icon.
     */
    private void setViewTopDownDrawableIcon(int iType,TextView iV){
        Drawable drawable = null;
        switch (iType) {
            case 0:
                drawable = SetViewUtils.getDrawableIcon(getContext(), R.mipmap.top_down_triangle_t_icon);
                break;
            case 1:
                drawable = SetViewUtils.getDrawableIcon(getContext(), R.mipmap.top_down_triangle_d_icon);
                break;
            case 2:
                drawable = SetViewUtils.getDrawableIcon(getContext(), R.mipmap.top_down_triangle_icon);
                break;

            default:

                break;
        }


        iV.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Clears what is shown and resets the page before a new page 0 request; the rows themselves
     * are cleared in httpData when the reply arrives.
     */
    private void initListData(){
        mAdapter.notifyDataSetChanged();
        mPullLayout.initDataView();
        pageIndex = 0;
    }

    /**
     * Holds the most recent request handle and the condition it was sent for, so that a request
     * made for a different condition can cancel the previous one.
     */
    class RequestHandleFlag{
        private RequestHandle requestHandle = null;
        private int cType = -1;

        public RequestHandleFlag(int cType) {
            this.cType = cType;
        }

        public void setRequestHandleFlag(RequestHandle requestHandle,int cType){
            // A handle is replaced when none is held or when the condition differs or is sales or
            // price. For example, a held sales request that is still running is cancelled when a
            // new sales request comes in, while a repeat "all" request keeps the first handle and
            // is not tracked.
            if (this.requestHandle == null || !isConditionType(cType, this.cType)) {
                if (this.requestHandle != null && !this.requestHandle.isFinished()) {
                    this.requestHandle.cancel(true);
                }

                this.requestHandle = requestHandle;
                this.cType = cType;
            }

        }

        /**
         * setConditionType calls this with the old condition before switching, so the next
         * setRequestHandleFlag compares against it.
         */
        public void setcType(int cType) {
            this.cType = cType;
        }
    }

    private void setConditionType(int cType){
        // Repeat taps on "all" or "recommend" do nothing. A repeat tap on sales or price passes
        // this check and flips the direction.
        if (!isConditionType(cType, conditionType)) {
            if (!isCondition()) {
                requestHandleFlag.setcType(conditionType);
            }

            conditionType = cType;
            allBtn.setSelected(false);
            salesBtn.setSelected(false);
            recommendBtn.setSelected(false);
            priceBtn.setSelected(false);

            // Resets the list before the switch so that the reload below starts from page 0.
            initListData();

            switch (cType) {
                case CONDITION_ALL_TYPE:
                    allBtn.setSelected(true);
                    setViewTopDownDrawableIcon(2,salesTv);
                    setViewTopDownDrawableIcon(2,priceTv);
                    priceSort = 1;
                    buySort = 1;
                    break;

                case CONDITION_SALES_TYPE:
                    salesBtn.setSelected(true);

                    // Toggles the sales direction: 0 becomes 1 and 1 becomes 0, with the icon
                    // matching. Switching to sales always resets the price direction to 1.
                    if (buySort == 0) {
                        buySort = 1;
                        setViewTopDownDrawableIcon(1,salesTv);
                    }else if (buySort == 1) {
                        buySort = 0;
                        setViewTopDownDrawableIcon(0,salesTv);
                    }
                    setViewTopDownDrawableIcon(2,priceTv);
                    priceSort = 1;
                    break;

                case CONDITION_RECOMMEND_TYPE:
                    recommendBtn.setSelected(true);
                    setViewTopDownDrawableIcon(2,salesTv);
                    setViewTopDownDrawableIcon(2,priceTv);
                    priceSort = 1;
                    buySort = 1;
                    break;

                case CONDITION_PRICE_TYPE:
                    priceBtn.setSelected(true);

                    // Toggles the price direction in the same way and resets the sales direction
                    // to 1, so the two sorts never stay active together.
                    if (priceSort == 0) {
                        priceSort = 1;
                        setViewTopDownDrawableIcon(1,priceTv);
                    }else if (priceSort == 1) {
                        priceSort = 0;
                        setViewTopDownDrawableIcon(0,priceTv);
                    }
                    setViewTopDownDrawableIcon(2,salesTv);
                    buySort = 1;
                    break;
                default:
                    break;
            }

            // Reloads page 0 with the new condition and sort values.
            httpPost(0);
        }
    }
    @Override
    public PullableInterface getNavPullableInterface() {
        return mList;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allBtn:
                setConditionType(CONDITION_ALL_TYPE);
                break;

            case R.id.salesBtn:
                setConditionType(CONDITION_SALES_TYPE);
                break;

            case R.id.recommendBtn:
                setConditionType(CONDITION_RECOMMEND_TYPE);
                break;

            case R.id.priceBtn:
                setConditionType(CONDITION_PRICE_TYPE);
                break;
            default:

                break;
        }
    }
}
