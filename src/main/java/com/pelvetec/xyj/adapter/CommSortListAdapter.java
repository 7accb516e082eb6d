/*
 * Binds rows of an alphabetically sectioned list, in which every item is cast to
 * OnGetSortLettersListener to get its sort letter and display name. The section helpers of
 * SortListAdapter decide per row whether the letter header and the divider line are shown. The
 * logo URL is read from brand or shop objects, and any other item type is loaded with an empty
 * URL. A separate floating title TextView is handed in through setTitleView, and the scroll-title
 * methods read and write it, so setTitleView has to run before them.
 */
package com.pelvetec.xyj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.librock.view.lists.utils.ViewHolder;
import com.app.librock.view.sortlist.adapter.SortListAdapter;
import com.valvivia.lee.tool.lyh.view.sortlist.OnGetSortLettersListener;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.model.search.ModelBrandList;
import com.pelvetec.xyj.http.model.search.ModelShopList;

import java.util.List;

public class CommSortListAdapter<T> extends SortListAdapter<T> {
    /**
     * Stays null until setTitleView runs, so setScrollTitleData and getTitleViewValue depend on
     * that call having happened first.
     */
    private TextView catalogTv=null;

    public CommSortListAdapter(ListView mList, List<T> mDatas, Context mContext, int itemLayoutId) {
        super(mList, mDatas, mContext, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, T item, int position) {
        //这些对象需实现 OnGetSortLettersListener
        OnGetSortLettersListener itemData = (OnGetSortLettersListener)item;
        // 词所在位置 等于 在list第一次出现的位置 的话  就重新设置category值
        int section = getSectionForPosition(position);
        // A row shows the letter header only when it is the first position of its section; e.g.
        // with sections starting at rows 0 and 3, rows 0 and 3 show their letter while rows 1, 2
        // and 4 hide it.
        if (position == getPositionForSection(section)) {
            helper.setVisibility(R.id.catalog, View.VISIBLE);
            helper.setText(R.id.catalog, itemData.getSortLetters());
        } else {
            helper.setVisibility(R.id.catalog, View.GONE);
        }
        // The divider is hidden on the first row. Other rows show it only when the next row starts
        // a new section. The last row has no next row, so it hides the divider.
        if (position==0){
            helper.setVisibility(R.id.lineV, View.GONE);
        }else{
            int nextPosition=position+1;
            if(nextPosition<=getCount()-1){
                // Worked example with 5 rows and sections starting at 0 and 3: row 2 sees row 3
                // open a new section and shows the divider, row 1 hides it, and row 4 is the last
                // row and hides it.
                if(getPositionForSection(getSectionForPosition(nextPosition)) == nextPosition) {
                    helper.setVisibility(R.id.lineV, View.VISIBLE);
                }else{
                    helper.setVisibility(R.id.lineV, View.GONE);
                }
            }else{
                helper.setVisibility(R.id.lineV, View.GONE);
            }
        }
        // 这里指向item的标题就行
        helper.setText(R.id.title, itemData.getName());
        ImageView logoIv=(ImageView)helper.getView(R.id.logoIv);
        // Stays empty for items that are neither brand nor shop objects, and that value is still
        // passed to the image loader below.
        String imgUrl="";
        if(itemData instanceof ModelBrandList.BrandListObj){
            ModelBrandList.BrandListObj bObj=(ModelBrandList.BrandListObj)itemData;
            imgUrl=bObj.getImgUrl();
        }else if(itemData instanceof ModelShopList.ShopListObj){
            ModelShopList.ShopListObj sObj=(ModelShopList.ShopListObj)itemData;
            imgUrl=sObj.getImgUrl();
        }
        BaseApplication.imageLoader.displayImage(imgUrl,logoIv, BaseApplication.productListOptions);
    }

    @Override
    public void setScrollTitleData(String titleStr){
        catalogTv.setText(titleStr);
    }

    @Override
    public void setTitleView(View catalog){
        super.setTitleView(catalog);
        // The cast requires the catalog view to be a TextView; any other view type throws
        // ClassCastException here.
        catalogTv=(TextView)catalog;
    }

    @Override
    public String getTitleViewValue(){
        return catalogTv.getText().toString();
    }
}
