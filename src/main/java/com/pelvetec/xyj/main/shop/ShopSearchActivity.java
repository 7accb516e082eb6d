/*
 * Searches products within one shop: a ProductListFrag created with the shop id fills the content
 * area, and a search field taken from the title bar drives it. A search runs either from the
 * keyboard's search action or from picking a suggestion, and suggestions are rebuilt from stored
 * keywords on each resume and after each search. The shop id arrives as the "idStr" extra written
 * by goActivity.
 */
package com.pelvetec.xyj.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.librock.util.KeyBoardUtils;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.share.tool.utils.DetectTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.shop.ProductListFrag;
import com.pelvetec.xyj.http.litepal.LitepalSearchKeyWord;
import com.pelvetec.xyj.http.model.search.GetHotKeyWordObj;

import java.util.List;

public class ShopSearchActivity extends BaseFragmentActivity implements SetViewUtils.EditTextImeActionInterface {

	private EditText shopSearchCet;
	private ProductListFrag mProductListFrag;
	private long shopId=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_search);
		init();
	}
	
	private void init(){
		shopId=getIntent().getLongExtra("idStr", shopId);
		
		// Reuses a fragment already in the container, as after recreation, so a second one is not
		// added over it.
		mProductListFrag=(ProductListFrag)getSupportFragmentManager().findFragmentById(R.id.contentFl);
		if(mProductListFrag==null){
			FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
			mProductListFrag=(ProductListFrag)ProductListFrag.newInstance(shopId, 1);
			transaction.add(R.id.contentFl, mProductListFrag);
			transaction.commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The field is looked up from the title bar on every resume, so it is available only after
		// the first onResume.
		shopSearchCet=(EditText)getBarViewObj(R.id.shopSearchCet);
		SetViewUtils.setOnEditorActionListener(this, this, shopSearchCet, EditorInfo.IME_ACTION_SEARCH);
		KeyBoardUtils.closeKeybord(shopSearchCet,this);
		
		initSearchAutoComplete();
		
	}
	
	/**
	 * 初始化搜索提示框
	 */
	public void initSearchAutoComplete() {
		List<GetHotKeyWordObj> skList = LitepalSearchKeyWord
				.getListSearchKeyWord(2);
		// With no stored keywords the adapter is left unchanged, and no suggestions are attached
		// when the field is a plain EditText.
		if (skList != null && skList.size() != 0) {
			if (shopSearchCet instanceof AutoCompleteTextView) {
				AutoCompleteTextView smact = (AutoCompleteTextView) shopSearchCet;
				smact.setDropDownBackgroundResource(R.drawable.auto_complete_edittext_bg);// 设置下拉框背景
				String[] keyList = new String[skList.size()];
				for (int i = 0; i < skList.size(); i++) {
					keyList[i] = skList.get(i).getName();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.item_search_auto_complete_tv, keyList);
				smact.setAdapter(adapter);// 填充数据集
				smact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a suggestion fills the field first, so this runs the same search
						// as the keyboard action using the chosen text; actionId 0 and the null
						// event are not used.
						editTextImeAction(shopSearchCet, 0, null);
					}
				});
			}
		}
	}

	/**
	 * 输入框键盘事件
	 */
	@Override
	public void editTextImeAction(TextView v, int actionId, KeyEvent event) {
		DetectTool.hideSoftInput(this);
		// Uses the trimmed field text; an empty field is passed through as an empty keyword.
		mProductListFrag.searchKeyWord(v.getText().toString().trim(), 1);
		// Rebuilds suggestions from storage so the list reflects keywords saved since the last
		// build.
		initSearchAutoComplete();
	}
	
	@Override
	public void finish() {
		// Closes the keyboard before leaving; shopSearchCet is set only once onResume has run.
		KeyBoardUtils.closeKeybord(shopSearchCet,this);
		super.finish();
	}

	
	public static void goActivity(Context mContext, long shopId) {
		Intent intent=new Intent();
		// Without this extra the screen searches with shopId 0.
		intent.putExtra("idStr", shopId);
		goActivity(mContext, ShopSearchActivity.class, intent);
	}
}
