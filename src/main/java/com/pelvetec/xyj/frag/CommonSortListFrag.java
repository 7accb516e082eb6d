/*
 * Generic pull-to-refresh list fragment that shows items of type T through CommSortListAdapter,
 * with a letter side bar, a search box and a catalog header wired to that adapter. The item layout
 * id must be passed as an int argument under PUT_EXTRA_ID_STR. Subclasses fetch data in onRefresh,
 * push it in through dataList, call showPage to enable or disable pull-up, and call
 * pullFinishShowView when loading ends.
 */
package com.pelvetec.xyj.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullListView;
import com.app.librock.view.sortlist.SortListSideBar;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommSortListAdapter;
import com.pelvetec.xyj.base.BaseData;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.pull.PullCommon;

import java.util.ArrayList;
import java.util.List;

//  排序列表基类，子类重写 onRefresh 等方法并通过 dataList() 提供数据
public class CommonSortListFrag<T> extends BaseFragment implements PullLayout.OnPullRefreshListener {

    private Activity activity;
    private View view;
    private PullListView mList;
    private PullLayout mPullLayout;

    //分页功能参数
    private int pageSize = 10; //	int	条/每页
    private int pageIndex = 0; //0	int	页面索引 从0开始
    private String rowCount = "1"; // 从接收数据中得到

    private List<T> sortListData;
    private CommSortListAdapter mAdapter = null;

    private int layoutId;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast assumes the fragment is attached to an Activity.
        this.activity = (Activity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setLayoutView(R.layout.frag_sort_list, inflater, container);

        // getArguments() must not be null here; a missing key yields 0 as the layout id.
        layoutId = getArguments().getInt(BaseData.PUT_EXTRA_ID_STR);
        initView();

        return getLayoutView();
    }

    private void initView() {
        mPullLayout = (PullLayout) getViewObj(R.id.pullLayout);
        mList = (PullListView) mPullLayout.getPullableInterface();
        // Pull-up starts disabled; only showPage turns it on.
        mList.setCanPullUp(false);
        PullCommon.setInitPullLayout(mPullLayout, this);
        mPullLayout.initDataView();
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(parent, view, position, id);
            }
        });

        sortListData = new ArrayList<>();
        // The adapter is given the same sortListData list that dataList refills in place, so
        // upDataList sees the new items.
        mAdapter = new CommSortListAdapter<>(mList, sortListData, getActivity(), layoutId);

        //搜索部分的
        mAdapter.setSidBar((SortListSideBar) getViewObj(R.id.atozSlsb), (TextView) getViewObj(R.id.chooseTv));
        mAdapter.setSearchEt((EditText) getViewObj(R.id.searchCet));
        mAdapter.setTitleView((TextView) getViewObj(R.id.catalog));

        mList.setAdapter(mAdapter);
    }

    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void pullFinishShowView() {
        mPullLayout.finishShowView();
    }

    protected void dataList(List<T> mDataList, int total) {
        // The list is replaced rather than appended, so each call shows only the given items.
        sortListData.clear();
        sortListData.addAll(mDataList);
        mAdapter.upDataList();
    }

    protected void showPage(int rowCount) {
        // Yields the last page index: with rowCount 25 and pageSize 10, ceil(2.5) is 3, minus 1 is
        // 2, so pageIndex 0 enables pull-up; with rowCount 0 the result is -1 and pull-up is
        // disabled.
        int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
        if (totalPage > pageIndex)
            mList.setCanPullUp(true);
        else
            mList.setCanPullUp(false);
    }

    public T getmModel(int position) {
        // Reads from the adapter's list rather than sortListData.
        return getmData().get(position);
    }

    public List<T> getmData() {
        return mAdapter.getmDatas();
    }


    public List<T> getSortListData() {
        return sortListData;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getRowCount() {
        return rowCount;
    }

    public Activity getmActivity() {
        return activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onEmptyData() {
        // An empty view triggers a fresh load through the subclass's onRefresh.
        onRefresh();
    }

}
