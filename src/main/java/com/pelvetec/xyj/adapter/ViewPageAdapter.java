package com.pelvetec.xyj.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图的页面: 多于一页时循环显示(页号对页数取余, 与 ViewPageDotsListener 的小圆点一致)
 */
public class ViewPageAdapter extends PagerAdapter {

    private List<View> mViews;

    public ViewPageAdapter(List<View> mViews) {
        this.mViews = mViews;
    }

    @Override
    public int getCount() {
        return mViews.size() > 1 ? Integer.MAX_VALUE : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position % mViews.size());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With two pages a view may already sit at its next position: only drop the one that is
        // not shown elsewhere.
        View view = (View) object;
        if (view.getParent() == container && mViews.size() > 2) {
            container.removeView(view);
        }
    }
}
