/*
 * Runs the product search page: a text box, a grid of hot keywords from the server and a list of
 * past keywords stored through LitepalSearchKeyWord under category 1. onCreateView binds the views
 * and adapters and requests the hot keywords. onResume reloads the history from storage, so the
 * list shows keywords saved during earlier searches. Submitting from the keyboard, tapping a hot
 * keyword and tapping a history entry all end in startActivity, which opens ProductListActivity
 * with type 4. Only keywords that are typed and submitted are saved to history.
 */
package com.pelvetec.xyj.frag.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.lists.utils.CommonAdapter;
import com.app.librock.view.lists.utils.ViewHolder;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.search.HcbGetHotKeyWord;
import com.pelvetec.xyj.http.litepal.LitepalSearchKeyWord;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.search.GetHotKeyWordObj;
import com.pelvetec.xyj.http.model.search.ModelGetHotKeyWord;
import com.pelvetec.xyj.main.shop.ProductListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Main - 搜索 - 商品
 */
public class MainSearchProductFrag extends BaseFragment implements HcbGetHotKeyWord.HcbGetHotKeyWordSFL, SetViewUtils.EditTextImeActionInterface, View.OnClickListener {
    private EditText etSearch;

    private Button clearKeyBtn;
    private GridView hotSearchKeyGv;
    /**
     * The success callback replaces this reference, so initHotSearchKeyData must run again to give
     * the grid an adapter over the new list.
     */
    private List<GetHotKeyWordObj> hotSearchKeyData = new ArrayList<>();
    private ListView historyKeyLv;
    /**
     * This list is cleared and refilled in place rather than replaced.
     */
    private List<GetHotKeyWordObj> historyKeyData = new ArrayList<>();

    public static final Fragment newInstance() {
        Fragment mFragment = new MainSearchProductFrag();
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutView(R.layout.frag_main_search_product, inflater, container);
        initViews();
        initHotSearchKeyData();
        initHistoryKeyData();
        PostHttpData.postGetHotKeyWord(mActivity, this, null, null);
        return getLayoutView();
    }

    private void initViews() {
        hotSearchKeyGv = (GridView) getViewObj(R.id.hotSearchKeyGv);
        historyKeyLv = (ListView) getViewObj(R.id.historyKeyLv);
        etSearch = (EditText) getViewObj(R.id.searchCet);
        // Routes the keyboard's search action to editTextImeAction.
        SetViewUtils.setOnEditorActionListener(getActivity(), this, etSearch, EditorInfo.IME_ACTION_SEARCH);
        // Passing this also registers the fragment as the button's click listener.
        clearKeyBtn = (Button) getViewObj(R.id.clearKeyBtn, this);
    }

    /**
     * 初始化热门搜索关键字数据
     */
    private void initHotSearchKeyData() {
        // Each call builds a new adapter over whatever list hotSearchKeyData refers to at that
        // moment.
        hotSearchKeyGv.setAdapter(new CommonAdapter<GetHotKeyWordObj>(hotSearchKeyData, getContext(), R.layout.item_main_search_product_hot_key) {
            @Override
            public void convert(ViewHolder helper, GetHotKeyWordObj item, int position) {
                TextView titleTv = (TextView) helper.getmConvertView();
                titleTv.setText(item.getName());
            }
        });
        hotSearchKeyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is read at click time, so after a reply replaces the list, positions
                // index the new data.
                String keyWord = hotSearchKeyData.get(position).getName();
                startActivity(keyWord);
            }
        });
    }

    /**
     * 初始化历史关键字数据
     */
    private void initHistoryKeyData() {
        historyKeyLv.setAdapter(new CommonAdapter<GetHotKeyWordObj>(historyKeyData, getContext(), R.layout.item_main_seatch_product_history_key) {
            @Override
            public void convert(ViewHolder helper, GetHotKeyWordObj item, int position) {
                TextView titleTv = (TextView) helper.getmConvertView();
                titleTv.setText(item.getName());
            }

            @Override
            public void convertData(ViewHolder helper, Map<String, Object> model) {
            }
        });
        historyKeyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyWord = historyKeyData.get(position).getName().toString();
                startActivity(keyWord);
            }
        });
    }

    /**
     * 刷新历史关键字列表
     */
    private void initOrUpdateListView() {
        // Loads the stored keywords for category 1.
        List<GetHotKeyWordObj> keyList = LitepalSearchKeyWord.getListSearchKeyWord(1);
        int len = keyList.size();
        // With stored keywords, the list is refilled and the clear button shown; with none, the
        // list is emptied and the button hidden.
        if (len > 0) {
            historyKeyData.clear();
            historyKeyData.addAll(keyList);
            clearKeyBtn.setVisibility(View.VISIBLE);
        } else if (historyKeyData != null) {
            historyKeyData.clear();
            clearKeyBtn.setVisibility(View.GONE);
        }
        // Setting a fresh adapter makes the list view redraw with the updated contents.
        initHistoryKeyData();
    }

    private void searchKeyWord() {
        String keyWord = etSearch.getText().toString().trim();
        // The filter check comes first; rejected text shows an error toast and stays in the box.
        if (!BasicTool.isStringFilterSearch(keyWord)) {
            Tshow.showShort(getContext(), R.string.mainSearchProductKeyFilterError);
        } else {
            // The box is cleared before the empty check, so a blank submission only shows the hint
            // toast and nothing is saved.
            etSearch.setText("");
            if (keyWord.equals("")) {
                Tshow.showShort(getContext(), R.string.mainSearchProductEdittextHint);
            } else {
                // The keyword is saved before leaving, so onResume shows it when the user returns.
                LitepalSearchKeyWord.saveSearchKeyWord(keyWord, 1);
                startActivity(keyWord);
            }
        }
    }

    private void startActivity(String keyWord) {
        ProductListActivity.goActivity(mActivity, keyWord, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up keywords saved or deleted while the fragment was away.
        initOrUpdateListView();
    }

    //Event
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearKeyBtn:
                // Deletes every stored keyword of category 1; the reload then empties the list and
                // hides the button.
                LitepalSearchKeyWord.delAllSearchKeyWord(1);
                initOrUpdateListView();
                break;
        }
    }

    @Override
    public void editTextImeAction(TextView v, int actionId, KeyEvent event) {
        // Every IME action delivered here triggers a search of the current text.
        searchKeyWord();
    }

    //热门搜索关键字回调
    @Override
    public void hcbGetHotKeyWordFFn(String nameStr, Object valueObj, int state, String jsonStr, Throwable throwable) {
    }

    @Override
    public void hcbGetHotKeyWordSFn(String nameStr, Object valueObj, ModelGetHotKeyWord model) {
        // The grid is rebuilt only on a successful list reply; failures leave it as it was.
        if (ModelBase.isSuccessListData(model)) {
            hotSearchKeyData = model.getListData();
            initHotSearchKeyData();
        }
    }
}
