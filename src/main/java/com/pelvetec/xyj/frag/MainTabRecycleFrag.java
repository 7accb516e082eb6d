/*
 * Home tab screen that shows a tab grid above one recycler list. The list always holds an advert
 * row at index 0 and a recommend row at index 1, followed by activity rows. onRefresh sends four
 * requests, and the shared callback routes each response by its valueObj key. The mobile_index2
 * response also requests mobile_index3, so its activity rows are appended before mobile_index3's.
 * A counter reset on refresh makes the first activity response of a refresh drop the old activity
 * rows. The carousel timer is started and stopped with the fragment's resume and pause.
 */
package com.pelvetec.xyj.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRecyclerView;
import com.pelvetec.share.tool.model.BaseHttpModel;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.HomeRecycleViewAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbCmsadList;
import com.pelvetec.xyj.http.data.DataHomeList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCmsadList;
import com.pelvetec.xyj.main.MainTabActivity;
import com.pelvetec.xyj.pull.PullCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainTabRecycleFrag extends BaseFragment implements PullLayout.OnPullRefreshListener,
        HcbCmsadList.HcbCmsadListSFL, SetViewUtils.ListGoToTopInterface {

    private PullRecyclerView mList;
    private PullLayout mPullLayout;
    private GridView mTabGv;

    /**
     * This field is replaced on each tab response, and the click listener reads the current list.
     */
    private List<ModelCmsadList.CmsdateListModel> mTabList = new ArrayList<>();

    private List<DataHomeList> mDatas = new ArrayList<>();
    private HomeRecycleViewAdapter mAdapter;
    /**
     * Counts activity responses since the last refresh; at 0, the next response clears the old
     * activity rows first.
     */
    private int newActivityListHandlerCount = 0;

    //----------------------------------------------------------------------------------------------------------

    public static final int ADV_LAYOUT_ID = R.layout.item_home_adv;
    public static final int RECOMMEND_LAYOUT_ID = R.layout.item_home_recommend;
    public static final int ACTIVITY_LAYOUT_ID = R.layout.item_home_activity_list;

    public static final Fragment newInstance() {
        Fragment fragment = new MainTabRecycleFrag();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setLayoutView(R.layout.frag_main_tab_recycle, inflater, container);

        init();
        initTab();

        // Loads data as soon as the view is built.
        onRefresh();

        return getLayoutView();
    }
    //----------------------------------------------------------------------------------------------------------

    private void init() {
        mPullLayout = (PullLayout) getViewObj(R.id.pullLayout);
        mList = (PullRecyclerView) mPullLayout.getPullableInterface();
        mList.setCanPullUp(false);
        PullCommon.setInitPullLayout(mPullLayout, this);
        mPullLayout.initDataView();

        initList();

        mAdapter = new HomeRecycleViewAdapter(getContext(), false);
        mAdapter.setDatas(mDatas);
        mList.setAdapter(mAdapter);
        //  设置布局管理器
        mAdapter.setLinearLayoutManager(mList);
    }

    private void initList() {
        // The advert and recommend rows are created here so they always sit at indices 0 and 1,
        // which the handlers update by index.
        DataHomeList advModel = new DataHomeList(ADV_LAYOUT_ID);
        mDatas.add(advModel);

        DataHomeList recommendModel = new DataHomeList(RECOMMEND_LAYOUT_ID);
        mDatas.add(recommendModel);
    }

    private void initTab() {
        mTabGv = (GridView) getViewObj(R.id.tabGv);
        mTabGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainTabActivity.setItemOnClick(getActivity(), mTabList.get(position));
            }
        });
    }

    //----------------------------------------------------------------------------------------------------------

    //  1、tab
    private void tabDataHandler(final ModelCmsadList.CmsadListDataModel model) {
        mTabList = model.getCmsdateList();
        int len = mTabList.size();
        // One column per tab, so the grid is a single row, for example 4 tab entries give 4
        // columns.
        mTabGv.setNumColumns(len);
        mTabGv.setAdapter(new CommonAdapter<ModelCmsadList.CmsdateListModel>(mTabList, getContext(), R.layout.item_home_tab) {

            @Override
            public void convert(ViewHolder helper, ModelCmsadList.CmsdateListModel item, int position) {
                helper.setText(R.id.tabTv, String.valueOf(item.getAdShortTitle()));
            }

            @Override
            public void convertData(ViewHolder helper, Map<String, Object> model) {
            }

        });
    }

    //  2、advertisement
    private void advDataHandler(final ModelCmsadList.CmsadListDataModel model) {
        mDatas.get(0).setCmsdateList(model.getCmsdateList());
        //  关掉滚动的图片
        mAdapter.setPageDotsListener(null);
        // Only row 0 is rebound; the other rows keep their views.
        mAdapter.notifyItemRangeChanged(0, 1);
    }

    //  3、recommend
    private void recommendHandler(final ModelCmsadList.CmsadListDataModel model) {
        mDatas.get(1).setCmsdateList(model.getCmsdateList());
        // Only row 1 is rebound.
        mAdapter.notifyItemRangeChanged(1, 1);
    }

    // 4 5 activity
    private synchronized void activityListHandler(final ModelCmsadList.CmsadListDataModel model, final String typeStr) {
        // Worked example: with 7 rows, the first response after a refresh keeps rows 0 and 1 and
        // reports 5 rows removed from position 2; later responses skip this and append.
        if (mDatas.size() > 2) {
            if (newActivityListHandlerCount == 0) {
                //  刷新后的第一次回调：只保留广告和推荐两项
                DataHomeList m0 = mDatas.get(0);
                DataHomeList m1 = mDatas.get(1);
                int removed = mDatas.size() - 2;
                mDatas.clear();
                mDatas.add(m0);
                mDatas.add(m1);
                mAdapter.notifyItemRangeRemoved(2, removed);
            }
        }
        newActivityListHandlerCount++;

        // The new rows are inserted after the last one, so rows 0 and 1 keep their views.
        int mDataLastItem = mDatas.size() - 1;
        for (ModelCmsadList.CmsdateListModel clm : model.getCmsdateList()) {
            DataHomeList dhl = new DataHomeList(ACTIVITY_LAYOUT_ID);
            dhl.setModel(clm);
            dhl.setTypeStr(typeStr);
            mDatas.add(dhl);

        }
        // Worked example: with 2 rows and 3 new entries, mDataLastItem is 1, so 3 inserts are
        // reported starting at position 2.
        mAdapter.notifyItemRangeInserted(mDataLastItem + 1, mDatas.size() - 1 - mDataLastItem);
    }

    //----------------------------------------------------------------------------------------------------------

    @Override
    public void HcbCmsadListSFn(String getNameStr, Object valueObj, ModelCmsadList objClass) {

        if (ModelBase.isSuccessModel(objClass)) {
            // An empty list for any key skips its handler, so the previous content for that
            // section stays on screen.
            if (!BaseHttpModel.isListEmpty(objClass.getData().getCmsdateList())) {
                if (valueObj.equals("mobile_column_title")) {            //  1、tab
                    tabDataHandler(objClass.getData());
                } else if (valueObj.equals("shuffling_index")) {  //  2、advertisement
                    advDataHandler(objClass.getData());
                } else if (valueObj.equals("index_shop")) {  //  3、recommendShop
                    recommendHandler(objClass.getData());
                } else if (valueObj.equals("mobile_index2")) {  //  4、activity1
                    activityListHandler(objClass.getData(), "mobile_index2");
                    // The mobile_index3 request is sent only after mobile_index2 arrives, so
                    // index2 rows come first in the list.
                    PostHttpData.postCmsadListActivity3(mActivity, this);
                } else if (valueObj.equals("mobile_index3")) {  //  5、activity2
                    activityListHandler(objClass.getData(), "mobile_index3");
                }
            }

        } else if (ModelBase.isDataMsg(objClass)) {
            // A failed response that carries a message shows it in a toast.
            Tshow.showShort(mActivity, objClass.getDataMsgStr());
        }

        mPullLayout.finishShowView();
    }

    @Override
    public void HcbCmsadListFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        // Network failure only ends the pull indicator and leaves the rows as they were.
        mPullLayout.finishShowView();
    }

    //----------------------------------------------------------------------------------------------------------

    @Override
    public void onRefresh() {
        // The counter is reset before the requests go out, so the first activity response of this
        // refresh trims the old rows.
        newActivityListHandlerCount = 0;
        PostHttpData.postCmsadListTab(mActivity, this);

        PostHttpData.postCmsadListAdv(mActivity, this);

        PostHttpData.postCmsadListRecommend(mActivity, this);

        // Only mobile_index2 is requested here; mobile_index3 follows from its callback.
        PostHttpData.postCmsadListActivity2(mActivity, this);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onEmptyData() {
        onRefresh();
    }

    @Override
    public void goToListTop() {
        mList.gotoListTop();
    }

    //===================滚动的图片 controler==================


    @Override
    public void onResume() {
        super.onResume();
        // The carousel timer runs only while the adapter holds a page-dots listener.
        if (mAdapter.getPageDotsListener() != null) {
            mAdapter.getPageDotsListener().timeStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter.getPageDotsListener() != null) {
            mAdapter.getPageDotsListener().timeStop();
        }
    }
}
