/*
 * Shows the category list as a tree inside a pull layout and fills it from the class list request.
 * The request runs on create and again on each pull-down refresh. A success response with list
 * data rebuilds the groups, giving each model only the group list of one DataTypeMenuList. Every
 * response or failure ends the layout's loading view. An empty-data event calls autoRefresh on the
 * layout.
 */
package com.pelvetec.xyj.main;

import android.content.Context;
import android.os.Bundle;

import com.app.librock.view.lists.model.ExpandableListModel;
import com.app.librock.view.pull.PullLayout;
import com.app.librock.view.pull.lvs.PullRlIphoneTreeView;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.TypeTreeMenuAdapter;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbClassList;
import com.pelvetec.xyj.http.data.DataTypeMenuList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelClassList;
import com.pelvetec.xyj.pull.PullCommon;

import java.util.ArrayList;
import java.util.List;

//竖排树形 菜单分类
public class TypeMenuActivity extends BaseFragmentActivity implements PullLayout.OnPullRefreshListener,HcbClassList.HcbClassListSFL{
    public static final int LIST_GROUP_LAYOUT_ID = R.layout.item_type_menu_group;
    public static final int LIST_CHILD_LAYOUT_ID = R.layout.item_type_menu_child;

    private PullLayout mPullLayoutTree;
    private PullRlIphoneTreeView mListTree;
    private TypeTreeMenuAdapter treeAdapter;
    private List<ExpandableListModel> mDatas = new ArrayList<ExpandableListModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_menu);
        initTree();
        httpPost();
    }

    private void initTree(){
        mPullLayoutTree = (PullLayout)getViewObj(R.id.pullLayouttree);
        mListTree = (PullRlIphoneTreeView)mPullLayoutTree.getPullableInterface();
        // Only pull-down is enabled, so onLoadMore stays empty.
        mListTree.setCanPullUp(false);
        mListTree.setCanPullDown(true);
        PullCommon.setInitPullLayout(mPullLayoutTree, this);
        mPullLayoutTree.initDataView();
        treeAdapter = new TypeTreeMenuAdapter(mActivity,mDatas,LIST_GROUP_LAYOUT_ID,LIST_CHILD_LAYOUT_ID);
        treeAdapter.setIphoneTreeView(mListTree);
        mListTree.setAdapter(treeAdapter);
    }

    /**
     * Clears and refills mDatas in place. The adapter was built with this same list, so it sees
     * the new groups without being given a new list. initDataValuePosition is called before
     * notifyDataSetChanged.
     */
    private void initTreeData(List<DataTypeMenuList> menuDatas){
        mDatas.clear();
        for(DataTypeMenuList dtml:menuDatas){
            ExpandableListModel elm = new ExpandableListModel();
            elm.setmGroupData(dtml.getGroupList());
            mDatas.add(elm);
        }

        treeAdapter.initDataValuePosition();
        treeAdapter.notifyDataSetChanged();
        mPullLayoutTree.finishShowView();
    }

    @Override
    public void hcbClassListSFn(String getNameStr, Object valueObj,ModelClassList objClass) {
        if(ModelBase.isSuccessListModel(objClass)){
            initTreeData(objClass.getGroupList());
        }
        // Also runs when the response is not a successful list, so the loading view never stays
        // open.
        mPullLayoutTree.finishShowView();
    }

    @Override
    public void hcbClassListFFn(String keyStr, Object valueObj,int statusCode, String responseString, Throwable throwable) {
        mPullLayoutTree.finishShowView();
    }

    private void httpPost(){
        PostHttpData.postClassList(mActivity, this, null, null);
    }

    @Override
    public void onRefresh() {
        httpPost();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onEmptyData() {
        mPullLayoutTree.autoRefresh();
    }

    public static void goActivity(Context context) {
        goActivity(context, TypeMenuActivity.class);
    }
}
