/*
 * Generic RecyclerView adapter that inflates one fixed layout or a layout chosen per view type,
 * keeps its items in a list and leaves row binding to subclasses through onBindValue. Data arrives
 * in pages through setDatasValue, which replaces or appends and then refreshes. The list view
 * stored by a layout-manager setter is the one handed to PullValue on each refresh, so one of
 * those setters should run before setDatasValue. Row clicks go through OnClickItem, which forwards
 * the item and position to the optional OnClickRecyclerItemListener.
 */
package com.app.librock.view.recycle;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.librock.view.lists.utils.AdapterViewOnClick;
import com.app.librock.view.pull.PullValue;
import com.app.librock.view.pull.lvs.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
    private Context mContext;
    private int layoutId;
    private List<T> mDatas = new ArrayList<>();
    private OnClickRecyclerItemListener onClickItemListener = null;
    /**
     * When true every row uses layoutId; when false the view type itself is inflated as a layout
     * resource id.
     */
    private boolean isOnly = true;

    public BaseRecyclerViewAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    public BaseRecyclerViewAdapter(Context context, int layoutId, List<T> mDatas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = mDatas;
    }

    /**
     * With this constructor layoutId stays 0, so rows get their layouts from their view types when
     * isOnly is false.
     */
    public BaseRecyclerViewAdapter(Context context, boolean isOnly) {
        this.mContext = context;
        this.isOnly = isOnly;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = null;
        if (isOnly) {
            view = mInflater.inflate(layoutId, parent,
                    false);
        } else {
            view = mInflater.inflate(viewType, parent,
                    false);
        }
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binds using the holder's current layout position rather than the position argument;
        // subclasses fill rows by overriding onBindValue, which does nothing here.
        onBindValue(holder, holder.getLayoutPosition());
    }

    /**
     * viewHolder加载数据
     *
     * @param MyViewHolder holder
     * @param int          position
     */
    public void onBindValue(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 得到指定下标的对象
     *
     * @param int position
     */
    public T getModelObj(int position) {
        return mDatas.get(position);
    }

    private PullRecyclerView mList;

    /**
     * 设置线性布局管理器
     *
     * @param PullRecyclerView mList
     */
    public void setLinearLayoutManager(PullRecyclerView mList) {
        // Stores the list so setDatasValue can pass it to PullValue; it stays null until this
        // method or setGridLayoutManager runs.
        this.mList = mList;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(linearLayoutManager);
        mList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 设置表组件布局管理器
     *
     * @param PullRecyclerView mList
     */
    public void setGridLayoutManager(PullRecyclerView mList, int columnNum) {
        this.mList = mList;
        // Each row holds columnNum equal cells, so a value of 3 puts items 0-2 in the first row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, columnNum);
        mList.setLayoutManager(gridLayoutManager);
        mList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 更新列表值
     *
     * @param int     pageIndex
     * @param int     rowCount
     * @param List<T> mData
     */
    public void setDatasValue(int pageIndex, int rowCount, List<T> mData) {
        // Page 0 replaces the contents and later pages append: page 0 with 10 items leaves 10, and
        // page 1 with 10 more leaves 20. When one row is held and page 0 brings nothing, that row
        // is removed with a notification before the clear.
        if (pageIndex == 0) {
            if (mDatas.size() == 1 && (mData == null || mData.size() == 0)) {
                removeItem(0);
            }
            mDatas.clear();
        }
        // A null page adds nothing but still updates the pull state and refreshes.
        if (mData != null) {
            mDatas.addAll(mData);
        }
        PullValue.setListViewCanPullUp(rowCount, mDatas, mList);
        notifyDataSetChanged();
    }

    /**
     * 设置mDatas
     *
     * @param List<T> mDatas
     */
    public void setDatas(List<T> mDatas) {
        // Replaces the list reference without notifying, so the caller must call a notify method
        // afterwards.
        this.mDatas = mDatas;
    }

    /**
     * 得到list
     */
    public List<T> getmDatas() {
        return mDatas;
    }

    /**
     * 删除子项
     *
     * @param int position
     */
    public void removeItem(int position) {
        mDatas.remove(position);
        // Signals the single removal and then a full data change, so every visible row is rebound.
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * 获得Context
     *
     * @return Context
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * 获取资源文件的值
     */
    public String getIdStr(int sId) {
        return mContext.getString(sId);
    }

    /**
     * 获取资源文件的值
     */
    public String getIdStr(int sId, String str) {
        return getIdStr(sId) + str;
    }

    /**
     * 创建我的监听器
     */
    public void initClickItemListener(View viewBtn, T mObj, int position) {
        // A new OnClickItem is attached only when the static check returns true; otherwise the
        // view keeps whatever listener it had.
        if (AdapterViewOnClick.setAdapterViewOnItemClick(viewBtn, mObj, position)) {
            OnClickItem oic = new OnClickItem(mObj, position);
            initClickListener(viewBtn, oic);
        }
    }

    public void initClickListener(View viewBtn, AdapterViewOnClick mListener) {
        viewBtn.setOnClickListener(mListener);
        // The listener is also stored as the view's tag so it can be read back from the view.
        viewBtn.setTag(mListener);
    }

    class OnClickItem extends AdapterViewOnClick<T> {

        public OnClickItem(T dataItem, int position) {
            super(dataItem, position);
        }

        @Override
        public void onClickItem(View v, T dataItem) {
            // Runs the base click handling first, then notifies the registered listener, if any,
            // with getPosition() from the base class.
            super.onClickItem(v, dataItem);
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(v, dataItem, getPosition());
            }
        }
    }

    public void setOnClickItemListener(OnClickRecyclerItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickRecyclerItemListener<T> {
        void onClickItem(View view, T item, int position);
    }

}
