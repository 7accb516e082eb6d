/*
 * Shows a shop introduction page with a grid of nine brand cells, each drawn with the same logo
 * drawable, and opens the card page from cardFd. goActivity is the static entry point that starts
 * this screen.
 */
package com.pelvetec.xyj.main.feature;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.valvivia.lee.tool.lyh.adapert.CommonAdapter;
import com.valvivia.lee.tool.lyh.adapert.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 商家介绍页
 */

public class ShopIntroduceActivity extends BaseFragmentActivity {

	private GridView brandGv;
	private List<String> mData=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_introduce);
		init();
	}

	private void init() {
		brandGv = (GridView) getViewObj(R.id.brandGv);
		// The nine entries are the placeholders "k0" to "k8". Only their count matters, because
		// convert ignores the item.
		for (int i = 0; i < 9; i++) {
			mData.add("k"+i);
		}
		brandGv.setAdapter(new BrandAdapter(mData, this,R.layout.item_shop_introduce_brand));
	}

	class BrandAdapter extends CommonAdapter<String> {

		public BrandAdapter(List<String> mDatas, Context mContext, int itemLayoutId) {
			super(mDatas, mContext, itemLayoutId);
		}

		/**
		 * Left empty, because this grid's items are strings, not maps.
		 */
		@Override
		public void convertData(ViewHolder helper, Map<String, Object> model) {

		}

		@Override
		public void convert(ViewHolder helper, String item, int position) {
			helper.setImageResource(R.id.brandIv, R.drawable.shop_logo_icon);
		}

	}

	/**
	 * This takes a View, the signature a layout onClick handler needs, and starts
	 * ShopCardActivity.
	 */
	public void cardFd(View v){
		ShopCardActivity.goActivity(this);
	}

	public static void goActivity(Context mContext) {
		goActivity(mContext, ShopIntroduceActivity.class);
	}
}
