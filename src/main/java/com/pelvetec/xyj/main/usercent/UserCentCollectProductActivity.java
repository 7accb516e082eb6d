/*
 * Shows the user's collected products in a pull-to-refresh list, one page at a time. The first
 * load, refresh and load-more all go through httpPost, which sets pageIndex and tags the request
 * with the pull type. The reply callback hands a page to the adapter, or treats a missing page as
 * a failure and rolls pageIndex back after a load-more, so the next load-more asks for the same
 * page again.
 */
package com.pelvetec.xyj.main.usercent;

import android.content.Context;
import android.os.Bundle;

import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.usercent.UserCentCollectListProductAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCollectListProduct;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCollectListProduct;
import com.pelvetec.xyj.http.params.ParamsCollectList;
import com.pelvetec.xyj.pull.PullCommon;

/**
 * @desc 【个人中心】我的收藏的商品列表
 */
public class UserCentCollectProductActivity extends BaseFragmentActivity
        implements PullLayout.OnPullRefreshListener,
        HcbCollectListProduct.HcbCollectListProductSFL {

    private PullLayout mPullLayout;
    private PullRecyclerView mList;
    private UserCentCollectListProductAdapter mAdapter = null;

    /**
     * 分页码
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent_collect_product);

        init();
        // The first load uses pullType 0, so it starts at page 0.
        httpPost(0);
    }

    private void init() {
        mPullLayout = getViewObj(R.id.pullLayout);
        mList = (PullRecyclerView) mPullLayout.getPullableInterface();
        // Pulling up on the list is turned off on the list view here.
        mList.setCanPullUp(false);

        PullCommon.setInitPullLayout(mPullLayout, this);

        mPullLayout.initDataView();

        mAdapter = new UserCentCollectListProductAdapter(mActivity);
        mList.setAdapter(mAdapter);
        mAdapter.setLinearLayoutManager(mList);
    }

    /**
     * 获取我的收藏的商品列表数据
     *
     * @param pullType 0 首次加载 / 1 下拉刷新 / 2 加载更多
     */
    public void httpPost(int pullType) {
        // A load-more raises pageIndex before the request; any other pull restarts at 0. For
        // example, after pages 0 and 1 a load-more asks for page 2.
        if (pullType == 2) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        ParamsCollectList mParams = new ParamsCollectList();
        mParams.setMidValue(mActivity);
        mParams.setPageIndex(pageIndex);
        // Type 1 asks for collected products; the shop list sends 2.
        mParams.setType(1);
        PostHttpData.postCollectListProduct(mActivity, this, mParams, pullType + "");
    }

    @Override
    public void hcbCollectListProductSFn(String getNameStr, Object valueObj, ModelCollectListProduct objClass) {
        if (objClass != null && objClass.getData() != null &&
                !ModelBase.isListEmpty(objClass.getData().getCollects())) {
            // The adapter gets the page index and total row count together with the items of the
            // page.
            mAdapter.setDatasValue(pageIndex, objClass.getRowCount(), objClass.getData().getCollects());
        } else {
            // A null reply or an empty list is handled like a failed request.
            httpPostError(valueObj);
        }
        mPullLayout.finishShowView();
    }

    @Override
    public void hcbCollectListProductFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        httpPostError(valueObj);
        mPullLayout.finishShowView();
    }

    /**
     * error判断
     *
     * @param valueObj
     */
    public void httpPostError(Object valueObj) {
        // The tag is the pull type as text; only a load-more ("2") rolls back, so a failed page 2
        // returns pageIndex to 1 and the next load-more asks for 2 again.
        if (Integer.parseInt((String) valueObj) == 2) {
            pageIndex--;
        }
    }

    @Override
    public void onRefresh() {
        /**
         * refresh，再次加载数据
         */
        httpPost(1);
    }

    @Override
    public void onLoadMore() {
        /**
         * loadMore，加载下一页数据
         */
        httpPost(2);
    }

    /**
     * Retrying from the empty page goes through refresh, so it starts again at page 0.
     */
    @Override
    public void onEmptyData() {
        /**
         *
         * 空页面手动加载数据，加载远程数据
         *
         */
        onRefresh();
    }

    /**
     * @param mContext
     */
    public static void goActivity(Context mContext) {
        goActivity(mContext, UserCentCollectProductActivity.class);
    }
}
