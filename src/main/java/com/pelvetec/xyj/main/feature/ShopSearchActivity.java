/*
 * Searches products within one shop. The shop id arrives as a String extra and goes into the
 * arguments of a ProductListFrag added to contentFl. Each IME action on the title-bar search field
 * sends the trimmed text to that fragment. init runs in onCreate, so the fragment exists before
 * onStart wires the editor listener.
 */
package com.pelvetec.xyj.main.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.base.TitleBarClickInterface;
import com.pelvetec.xyj.main.frag.ProductListFrag;
import com.valvivia.lee.tool.lyh.utils.DetectTool;
import com.valvivia.lee.tool.lyh.utils.SetViewListenerUtils;

/**
 * 搜索
 */
public class ShopSearchActivity extends BaseFragmentActivity implements TitleBarClickInterface, SetViewListenerUtils.EditTextImeActionInterface {

	private ProductListFrag mProductListFrag;
	private EditText shopSearchCet;
	
	private String shopId;
	public static final String SHOP_ID_STR = "shopId";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_search);
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The field is looked up and its listener set in onStart, so this repeats each time the
		// activity becomes visible again.
		shopSearchCet = (EditText) this.getBarViewObj(R.id.shopSearchCet);
		SetViewListenerUtils.setOnEditorActionListener(this, this, shopSearchCet);
		DetectTool.hideInputMenthod(false, shopSearchCet, this);
	}
	
	private void initData(){
		Intent intent = getIntent();
		// Null if the Intent lacks the extra; the value is passed on to the fragment unchanged.
		shopId = intent.getStringExtra(SHOP_ID_STR);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		initData();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Bundle bundle = ProductListFrag.setBundleValue(shopId, 1);
		mProductListFrag = (ProductListFrag) ProductListFrag.newInstance(bundle);
		fragmentTransaction.add(R.id.contentFl, mProductListFrag);
		fragmentTransaction.commit();
	}
	
	/**
	 * Stores the id under SHOP_ID_STR, the same key initData reads.
	 */
	public static void goActivity(Context mContext, String sId){
		Intent intent = new Intent();
		intent.putExtra(SHOP_ID_STR, sId);
		goActivity(mContext, ShopSearchActivity.class, intent);
	}

	
	@Override
	public void titlaBarClick(int vId) {
		switch (vId) {
		case R.id.caidanLlBtn://菜单
			ShopCaidanActivity.goActivity(this);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void editTextImeAction(TextView v, int actionId, KeyEvent event) {
		// Whitespace-only input becomes an empty keyword after trim.
		mProductListFrag.searchKeyWord(v.getText().toString().trim(), 1);
	}
	
}
