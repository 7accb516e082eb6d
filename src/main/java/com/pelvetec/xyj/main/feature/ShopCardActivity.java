/*
 * Shows a fixed shop-card layout and has ComParamsSet set the banner image's height; goActivity
 * launches it through the base class helper.
 */
package com.pelvetec.xyj.main.feature;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.utils.ComParamsSet;

public class ShopCardActivity extends BaseFragmentActivity {
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_card);
		ImageView bannerIV=(ImageView)getViewObj(R.id.bannerIv);
		ComParamsSet.setShopCardBannerHeight(this, bannerIV);
	}
	
	public static void goActivity(Context mContext){
		goActivity(mContext, ShopCardActivity.class);
	}
}
