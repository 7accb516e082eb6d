/*
 * Drives a letter-indexed, searchable ListView. Each item must implement OnGetSortLettersListener.
 * filledData gives every item an uppercase first letter or "#". The pinyin comparator then orders
 * the list, and updateListView shows it. Text typed into the search EditText filters by name
 * substring or by the prefix of getSelling's result. Letters touched on the side bar jump to the
 * first item with that letter, counting any header views. setSidBar must be called before
 * setSidBarTextDialog, and setSearchEt before upDataList can re-apply a filter.
 */
package com.valvivia.lee.tool.lyh.view.sortlist;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valvivia.lee.tool.lyh.adapert.CommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能:可以自己添加Header头
 */
public abstract class SortListAdapter<T> extends CommonAdapter<T> implements SectionIndexer, TextWatcher, SortListSideBar.OnTouchingLetterChangedListener {
    /**
     * Full unfiltered data the search filter works from; filledData returns the adapter's own list
     * from getmDatas.
     */
    private List<T> oData = new ArrayList<T>();
    private EditText mSearchCet = null;
    private SortListSideBar atozSlsb = null;
    private ListView mList;
    /**
     * Shared parser from getInstance, used both to assign letters and to match search text.
     */
    private SortListCharacterParser characterParser = SortListCharacterParser.getInstance();//汉字转拼音类
    private SortListPinyinComparatorT<T> pinyinComparator = new SortListPinyinComparatorT<T>();

    public SortListAdapter(ListView mList, List<T> mDatas, Context mContext, int itemLayoutId) {
        super(mDatas, mContext, itemLayoutId);
        // Letters are assigned at construction, so every item must already implement
        // OnGetSortLettersListener or the cast in filledData throws.
        this.oData = filledData(characterParser);
        this.mList = mList;

    }

    private TextView textDialog;

    public void setSidBar(SortListSideBar atozSlsb, TextView textDialog) {
        this.atozSlsb = atozSlsb;
        atozSlsb.setOnTouchingLetterChangedListener(this);
        setSidBarTextDialog(textDialog);
    }

    /**
     * Sets the dialog only while none is stored, so later calls are ignored. atozSlsb must already
     * be set through setSidBar, otherwise this dereferences null.
     */
    public void setSidBarTextDialog(TextView textDialog) {
        if (this.textDialog == null) {
            this.textDialog = textDialog;
            atozSlsb.setmTextDialog(textDialog);
        }
    }

    public void setSearchEt(EditText mSearchCet) {
        this.mSearchCet = mSearchCet;
        mSearchCet.addTextChangedListener(this);
    }

    /**
     * Inflated with a null root and added as a ListView header. onTouchingLetterChanged adds the
     * header count because ListView positions include headers.
     */
    public View setHeaderView(int headerId) {
        View view = LayoutInflater.from(mContext).inflate(headerId, null);
        mList.addHeaderView(view);
        return view;
    }

    /**
     * Recomputes letters for the current data, sorts it, then re-applies any search text so a
     * refresh keeps the user's filter.
     */
    public void upDataList() {
        updateListView(oData);
        oData = filledData(characterParser);
        Collections.sort(oData, pinyinComparator);
        updateListView(oData);
        if (mSearchCet != null) {
            filterData(mSearchCet.getText().toString());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Letters come from the first character of getSelling(name), uppercased. Example: "li" gives
     * "L", while "3d" gives "3", which fails [A-Z] and becomes "#". An empty result gives "#"
     * directly.
     */
    public List<T> filledData(SortListCharacterParser characterParser) {
        List<T> mSortList = this.getmDatas();
        for (int i = 0; i < mSortList.size(); i++) {
            OnGetSortLettersListener ogsll = (OnGetSortLettersListener) mSortList.get(i);
            String pinyin = characterParser.getSelling(ogsll.getName());
            String sortString = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是字母
            if (sortString.matches("[A-Z]")) {
                ogsll.setSortLetters(sortString.toUpperCase());
            } else {
                ogsll.setSortLetters("#");
            }
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<T> filterDateList = new ArrayList<T>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter reuses oData itself rather than a copy, so the sort below reorders
            // oData in place.
            filterDateList = oData;
        } else {
            filterDateList.clear();
            for (T sortModel : oData) {
                OnGetSortLettersListener ogsll = (OnGetSortLettersListener) sortModel;
                String name = ogsll.getName();
                // An item matches if the raw name contains the text or getSelling(name) starts
                // with it. Example: "zh" matches any name whose getSelling result starts with
                // "zh".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        updateListView(filterDateList);
    }

    /**
     * Reads from getmDatas(), the list the adapter currently holds, so positions refer to that
     * list.
     */
    public String getSortLetters(int i) {
        OnGetSortLettersListener osll = (OnGetSortLettersListener) this.getmDatas().get(i);
        return osll.getSortLetters();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
        filterData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = getPositionForSection(s.charAt(0));
        // -1 means no item carries that letter, and the list is left where it is.
        if (position != -1) {
            mList.setSelection(position + mList.getHeaderViewsCount());
        }

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the letter's char code. Example: "B" gives 66, the same value
        // getPositionForSection compares against.
        return getSortLetters(position).charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan over the adapter's count; the first match wins, which is the start of that
        // letter's group when the list is sorted.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getSortLetters(i);
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}
