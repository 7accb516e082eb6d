/*
 * Shows the search-keyword history kept in a local LitePal table, filtered by the type passed to
 * newInstance, and opens the matching result screen for a typed or tapped keyword. type picks the
 * hint text and, through forPro, forBrand and forShop, the screen: 0 products, 1 brands, 2 shops.
 * History is read synchronously in pages of pageSize, newest id first; onResume and pull-down
 * reload from page 0, and pull-up reads the next page and appends. A search saves the keyword on a
 * background thread, dropping older rows with the same keyword and type, then opens the result
 * screen. Clear deletes every row of this type and reloads.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.KeywordAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.bean.SearchKeyword;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.http.litepal.LitepalSearchKeyWord;
import com.pelvetec.xyj.main.shop.ProductListActivity;
import com.pelvetec.xyj.main.search.SearchBrandListActivity;
import com.pelvetec.xyj.main.search.SearchShopListActivity;
import com.valvivia.lee.tool.lyh.utils.SetViewListenerUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchCommonFrag extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, SetViewListenerUtils.EditTextImeActionInterface {
    //布局文件
    private View view;

    //搜索关键字
    private EditText etSearch;

    //搜索按钮
    private TextView tvSearch;

    //清除已搜索的关键字
    private TextView tvClear;

    //保存关键字的ListView
    private PullableListView lvKeyword;

    //刷新控制
    private PullToRefreshLayout refreshLayout;

    //搜索关键字历史记录
    private List<SearchKeyword> mySearchKeyword;

    //适配器
    private KeywordAdapter adapter;

    //分页参数
    private int pageSize = 10;
    private int pageIndex = 0;
    /**
     * Total stored keywords of this type, counted again on each load and used by showPage.
     */
    private int rowCount = 0;

    /**
     * Set in onAttach; used for the adapter, the toast and for starting result screens.
     */
    private Activity activity;
    private String[] hints;
    /**
     * Read from the arguments set by newInstance; used as an index into the search_hint array and
     * in every database filter.
     */
    private int type;

    public static final Fragment newInstance(int type) {
        Fragment fragment = new SearchCommonFrag();
        Bundle bundle = new Bundle();
        // Stored in the arguments so onCreateView can read it back under the same key.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_common_search, container, false);
        type = getArguments().getInt("type");
        initView();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 方法作用：初始化View控件
     */
    private void initView() {
        hints = getResources().getStringArray(R.array.search_hint);
        lvKeyword = (PullableListView) view.findViewById(R.id.lvKeyword);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.layoutKeywordList);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        SetViewListenerUtils.setOnEditorActionListener(getActivity(), this, etSearch);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        tvClear = (TextView) view.findViewById(R.id.tvClear);

        etSearch.setHint(hints[type]);
        // Pull-up starts off; showPage turns it on only when more pages exist.
        lvKeyword.setPullDown(true);
        lvKeyword.setPullUp(false);
        lvKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mySearchKeyword directly, the same list the adapter shows, and
                // the tapped keyword opens the screen for this type.
                String keyWord = mySearchKeyword.get(position).getKeyword().toString();
                if (type == 0) {
                    startActivity(forPro, keyWord);
                } else if (type == 1) {
                    startActivity(forBrand, keyWord);
                } else if (type == 2) {
                    startActivity(forShop, keyWord);
                }
            }
        });

        refreshLayout.setOnRefreshListener(this, true);

        tvSearch.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 通过扫描输入框的变化，动态控制搜索按钮是否显示
                if (s.toString().equals("")) {
                    // The search button is hidden only for empty text; whitespace-only text still
                    // shows it, and searchKeyWord's trim then treats it as empty.
                    tvSearch.setVisibility(View.GONE);
                } else {
                    tvSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads history from the newest page.
        pageIndex = 0;
        initOrUpdateListView();
    }

    /**
     * 方法作用：初始化或者更新ListView
     */
    private void initOrUpdateListView() {
        // type is an int concatenated into the filter, and the same filter is used for the count
        // and the page query.
        rowCount = DataSupport.where("type=" + type).count(SearchKeyword.class);
        List<SearchKeyword> mtmpKeyword;
        // 分页查询
        mtmpKeyword = DataSupport.where("type=" + type).order("id desc").limit(pageSize)
                .offset(pageSize * pageIndex).find(SearchKeyword.class);
        // Offset is pageSize * pageIndex, so for example page 2 reads rows 21 to 30 in
        // id-descending order.
        int len = mtmpKeyword.size();
        // 初始化第一次数据的时候全部清空一下数组
        if ((rowCount < 1) && (null == mySearchKeyword)) {
            return;
        } else {
            if ((rowCount < 1) && (null != mySearchKeyword)) {
                mySearchKeyword.clear();
            } else if ((null != mySearchKeyword) && (pageIndex < 1)) {
                mySearchKeyword.clear();
            }
            showPage(rowCount);
            if (len > 0) {
                tvClear.setVisibility(View.VISIBLE);
                if (null == mySearchKeyword) {
                    // The first non-empty page becomes the list itself, so the adapter later built
                    // on it sees every clear and addAll.
                    mySearchKeyword = mtmpKeyword;
                } else {
                    mySearchKeyword.addAll(mtmpKeyword);
                }
                initViewData();
            } else {
                // An empty page hides the clear button and leaves the shown list empty.
                tvClear.setVisibility(View.GONE);
                if (null == mySearchKeyword) {
                    mySearchKeyword = mtmpKeyword;
                } else {
                    mySearchKeyword.clear();
                }
                initViewData();
            }
        }
    }

    /**
     * 方法作用：更新ListView底层数据
     */
    private void initViewData() {
        if (adapter == null) {
            adapter = new KeywordAdapter(activity, mySearchKeyword);
            lvKeyword.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 方法作用：是否显示分页Loading
     */
    private void showPage(int rowCount) {
        // Same page formula as elsewhere: 15 rows give ceil(1.5) = 2, minus 1 = 1, so pull-up is
        // on at page 0 and off at page 1.
        int totalPage = (int) Math.ceil((double) rowCount / pageSize) - 1;
        if (totalPage > pageIndex) {
            lvKeyword.setPullUp(true);
        } else {
            lvKeyword.setPullUp(false);
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex = 0;
        // The database read is synchronous, so the refresh is reported finished right after it.
        initOrUpdateListView();
        // 下拉刷新操作
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        pageIndex++;
        // Reads the next page synchronously and appends it to the shown list.
        initOrUpdateListView();
        // 千万别忘了告诉控件加载完毕了哦！
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * These style codes choose the result screen.
     */
    private final static int forPro = 4;
    private final static int forShop = 7;
    private final static int forBrand = 6;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearch:
                searchKeyWord();
                break;
            case R.id.tvClear:
                // Deletes every row of this type, then reloads from page 0; the count is now 0, so
                // the list is cleared and the clear button hidden.
                DataSupport.deleteAll(SearchKeyword.class, "type = " + type);
                pageIndex = 0;
                initOrUpdateListView();
                break;
        }
    }

    // 点击键盘上的按钮触发的事件
    private void searchKeyWord() {
        String keyWord = etSearch.getText().toString().trim();
        // The box is emptied before the check, so an empty or blank entry also clears the field
        // and then shows the toast.
        etSearch.setText("");
        if (keyWord.equals("")) {
            Toast.makeText(activity, getString(R.string.toast_input_null), 2000).show();
        } else {
            // The save runs on its own thread while the result screen is started at once.
            saveToDatabases(keyWord);
            if (type == 0) {
                startActivity(forPro, keyWord);
            } else if (type == 1) {
                startActivity(forBrand, keyWord);
            } else if (type == 2) {
                startActivity(forShop, keyWord);
            }
        }
    }

    /**
     * 方法作用：入库
     */
    private void saveToDatabases(final String keyWord) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SearchKeyword info = new SearchKeyword(type, keyWord);
                synchronized (LitepalSearchKeyWord.class) {
                    // Removing earlier rows with the same keyword and type before saving leaves
                    // one row per keyword, with a new id that puts it first in id-descending
                    // order; the lock covers the delete and save together against other code
                    // locking the same class.
                    DataSupport.deleteAll(SearchKeyword.class, "keyWord = ? and type = ?", keyWord, String.valueOf(type));
                    info.save();
                }
            }
        }).start();
    }

    /**
     * 方法作用：启动搜索结果页面
     */
    private void startActivity(int style, String keyWord) {
        Bundle bundle = new Bundle();
        Intent intent;
        if (style == forPro) {
            // Products open through ProductListActivity.goActivity with the value 4; shops and
            // brands get the keyword in the extras under "keyWord".
            ProductListActivity.goActivity(activity, keyWord, 4);
        } else if (style == forShop) {
            intent = new Intent(activity, SearchShopListActivity.class);
            bundle.putString("keyWord", keyWord);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (style == forBrand) {
            intent = new Intent(activity, SearchBrandListActivity.class);
            bundle.putString("keyWord", keyWord);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public void editTextImeAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard action takes the same path as tapping the search button.
        searchKeyWord();
    }
}
