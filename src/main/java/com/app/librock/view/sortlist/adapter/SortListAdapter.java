/*
 * ListView adapter that gives each item a section letter from the pinyin of its name, sorts items
 * by letter with "#" for the rest, filters them by search text and drives a letter sidebar and a
 * pinned section title. Every item is cast to OnGetSortLettersListener, so items must implement
 * it. oData holds the labelled full list; filterData sorts a matching subset and shows it through
 * updateListView, while sidebar lookups and the title read the list the adapter currently holds.
 * Setup is by calls: setSidBar before setSidBarTextDialog, setSearchEt to filter while typing, and
 * setTitleView to start scroll tracking.
 */
package com.app.librock.view.sortlist.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.sortlist.SortListSideBar;
import com.valvivia.lee.tool.lyh.view.sortlist.OnGetSortLettersListener;
import com.app.librock.view.sortlist.utils.SortListCharacterParser;
import com.valvivia.lee.tool.lyh.view.sortlist.SortListPinyinComparatorT;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SortListAdapter<T> extends CommonAdapter<T> implements
        AbsListView.OnScrollListener, SectionIndexer,
        TextWatcher, SortListSideBar.OnTouchingLetterChangedListener {
    /**
     * Full labelled list; each filter pass starts from it, not from the shown list.
     */
    private List<T> oData = new ArrayList<T>();
    private EditText mSearchCet = null;
    private SortListSideBar atozSlsb = null;
    private TextView textDialog;
    private SortListCharacterParser characterParser = SortListCharacterParser
            .getInstance();
    private SortListPinyinComparatorT<T> pinyinComparator = new SortListPinyinComparatorT<T>();
    private View titleView;
    private ListView mList;

    public SortListAdapter(ListView mList, List<T> mData, Context context,
                           int layoutId) {
        super(mData, context, layoutId);
        // filledData labels the items in place and returns the list it got from getmDatas, so
        // oData starts as that list.
        oData = filledData(characterParser);
        this.mList = mList;
    }

    /**
     * 设置SidBar
     *
     * @param SortListSideBar atozSlsb
     * @param TextView        textDialog
     */
    public void setSidBar(SortListSideBar atozSlsb, TextView textDialog) {
        this.atozSlsb = atozSlsb;
        atozSlsb
                .setOnTouchingLetterChangedListener(this);
        setSidBarTextDialog(textDialog);
    }

    /**
     * 设置SidBar TextDialog
     *
     * @param TextView textDialog
     */
    public void setSidBarTextDialog(TextView textDialog) {
        // 这个没重复设置
        if (null == this.textDialog) {
            // Only the first dialog is kept and later calls are ignored; setSidBar must already
            // have run because the dialog is passed to the stored sidebar.
            this.textDialog = textDialog;
            atozSlsb.setmTextDialog(textDialog);
        }
    }

    /**
     * 设置SearchEt
     *
     * @param EditText mSearchCet
     */
    public void setSearchEt(EditText mSearchCet) {
        this.mSearchCet = mSearchCet;
        mSearchCet.addTextChangedListener(this);
    }

    /**
     * 添加头部
     *
     * @param int headerId
     */
    public View setHeaderView(int headerId) {
        // Headers shift ListView positions, which is why onTouchingLetterChanged and
        // titleViewScrollData add or subtract getHeaderViewsCount.
        View view = LayoutInflater.from(mContext).inflate(headerId, null);
        mList.addHeaderView(view);
        return view;
    }

    /**
     * 更新List
     */
    public void upDataList() {
        // Shows oData, relabels and sorts the adapter's list, then shows it again; the current
        // search text is reapplied afterwards so a refresh keeps the filter.
        updateListView(oData);
        // 为源数据设置首字母
        oData = filledData(characterParser);
        // 根据a-z进行排序
        Collections.sort(oData, pinyinComparator);
        updateListView(oData);
        if (mSearchCet != null) {
            filterData(mSearchCet.getText().toString());
        }
        this.notifyDataSetChanged();
    }

    /**
     * 为字符串中的汉字转换成拼音并对拼音中的每个首字母大写
     *
     * @return
     */
    public List<T> filledData(SortListCharacterParser characterParser) {
        List<T> mSortList = getmDatas();
        // An item that does not implement OnGetSortLettersListener makes this cast throw
        // ClassCastException.
        for (int i = 0; i < mSortList.size(); i++) {
            OnGetSortLettersListener ogsll = (OnGetSortLettersListener) mSortList
                    .get(i);
            // Uses the first character of the name's pinyin; an empty result gets "#".
            // Anything outside A-Z, such as a digit, gets "#". For example, if getSelling
            // returns "zhang", the letter is "Z".
            String selling = characterParser.getSelling((ogsll).getName());
            String sortString = selling.length() == 0 ? "#" : selling
                    .substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                (ogsll).setSortLetters(sortString.toUpperCase());
            } else {
                (ogsll).setSortLetters("#");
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

        // Empty text selects oData itself, so the sort below reorders oData in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = oData;
        } else {
            filterDateList.clear();
            for (T sortModel : oData) {
                OnGetSortLettersListener ogsll = (OnGetSortLettersListener) sortModel;
                String name = ogsll.getName();
                // A name matches when the filter is a substring of it or a prefix of its pinyin,
                // both case-sensitive; with getSelling returning "zhang", the filter "zh" keeps
                // the name even if the name lacks those letters.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        updateListView(filterDateList);
    }

    /**
     * 获取按顺序的SortLetters
     *
     * @return String
     */
    public String getSortLetters(int i) {
        // Indexes getmDatas(), the adapter's current list, not oData.
        OnGetSortLettersListener osll = (OnGetSortLettersListener) getmDatas()
                .get(i);
        return osll.getSortLetters();
    }

    /**
     * 滚动时调整标题
     */
    private void titleViewScrollData(int position) {
        if (titleView != null) {
            View firstView = mList.getChildAt(0);
            if (firstView != null) {
                // Hides the title while the first row sits at the very top with no scroll offset.
                if (position == 0 && firstView.getTop() == 0) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
                int y = 0;
                boolean isScrollTv = false;
                // Converts the ListView position to a data index by removing header rows, clamped
                // at 0 while a header is the first visible row.
                int index = Math.max(0, position - mList.getHeaderViewsCount());
                if (mDatas.size() - 1 >= index + 1) {
                    // 取出下一个位置的分类
                    String nextStr = getPositionSortLetters((index + 1));
                    // The title is pushed only when the next item's letter differs from
                    // getTitleViewValue(); the default "" differs from any letter, so without an
                    // override every next item counts.
                    if (!nextStr.equals(getTitleViewValue())) {
                        // 下一个分类与当前标题不同，标题开始被推动
                        isScrollTv = true;
                    } else {
                        isScrollTv = false;
                    }
                }
                setScrollTitleData(getPositionSortLetters((index)));
                if (isScrollTv) {
                    int bottom = firstView.getBottom();
                    int titleHeight = titleView.getHeight();
                    // Moves the title up by the overlap: a 40px title over a first row ending at
                    // 25px gives y = -15, so the next section appears to push it away; otherwise y
                    // stays 0.
                    if (bottom < titleHeight) {
                        // 当前第一项的底部与标题高度的差值，使标题沿Y轴向上移动
                        int dis = bottom - titleHeight;
                        y = dis;
                    } else {
                        y = 0;
                    }
                }
                ViewHelper.setTranslationY(titleView, y);
            }
        }

    }

    /**
     * 根据ListView的当前位置获取分类
     */
    public String getPositionSortLetters(int position) {
        // Reads mDatas directly, so the position must be a data index without header rows.
        return ((OnGetSortLettersListener) mDatas.get(position)).getSortLetters();
    }

    /**
     * 滚动title返回的值
     */
    public String getTitleViewValue() {
        // Hook for the section the title shows now; a subclass overrides it together with
        // setScrollTitleData.
        return "";
    }

    /**
     * 滚动头部title赋值
     *
     * @param String titleStr
     */
    public void setScrollTitleData(String titleStr) {
    }

    /**
     * 传入一个View到适配器
     */
    public void setTitleView(View catalog) {
        this.titleView = catalog;
        // Scroll tracking starts only here, so the title does not move until a title view is set.
        mList.setOnScrollListener(this);
    }

    /**
     * 侧边栏字母变化时定位ListView
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = getPositionForSection(s.charAt(0));
        // Looks up the letter's char code: touching "C" with its first item at index 5 and one
        // header selects ListView row 6; a letter with no items (-1) leaves the list where it is.
        if (position != -1) {
            mList.setSelection(position + mList.getHeaderViewsCount());
        }

    }

    /**
     * 开始输入时
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * 输入监听
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterData(s.toString());
    }

    /**
     * 输入完成时
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Sections
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据分类首字母的Char值获取其在列表中第一次出现的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // 遍历数据寻找该子母在列表中第一次出现的位置
        for (int i = 0; i < getCount(); i++) {
            // Linear scan over getCount(), so the first matching index wins and the cost grows
            // with the list.
            String sortStr = getSortLetters(i);
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // 表示未找到
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the item's letter, 65 for "A", the same value
        // getPositionForSection compares against.
        return getSortLetters(position).charAt(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * ListView滚动时
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // firstVisibleItem still counts header rows; titleViewScrollData removes them.
        this.titleViewScrollData(firstVisibleItem);
    }
}
