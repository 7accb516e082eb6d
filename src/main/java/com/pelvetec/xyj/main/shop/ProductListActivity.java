/*
 * Shows a product list for either a search keyword (type 4) or a brand (types 5 and 6), using one
 * ProductListFrag, and titles the screen with the keyword or brand name. Both goActivity overloads
 * store the text under the same "dataJsonStr" key, so keyWord and brandName read the same value.
 */
package com.pelvetec.xyj.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.shop.ProductListFrag;

public class ProductListActivity extends BaseFragmentActivity {
    private ProductListFrag mProductListFrag;
    private String keyWord = "";
    private String brandName = "";
    private long brandId = 0;
    /**
     * -1 stays when the Intent carries no type, which matches none of the handled types.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_list);

        init();
    }

    private void init() {
        keyWord = getIntent().getStringExtra(
                "dataJsonStr");
        type = getIntent().getIntExtra("typeStr",
                type);
        // Uses the same key as keyWord, since each launcher stores only one of the two texts
        // there.
        brandName = getIntent().getStringExtra(
                "dataJsonStr");
        brandId = getIntent().getLongExtra("idStr",
                brandId);

        // After the activity is recreated, the existing fragment is found and reused, so a second
        // copy is not added.
        mProductListFrag = (ProductListFrag) getSupportFragmentManager()
                .findFragmentById(R.id.contentFl);
        if (mProductListFrag == null) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();

            // Brand types also pass the brand id, while search passes only the keyword.
            if (type == 5
                    || type == 6) {
                mProductListFrag = (ProductListFrag) ProductListFrag.newInstance(
                        brandName, brandId, type);
            } else if (type == 4) {
                mProductListFrag = (ProductListFrag) ProductListFrag.newInstance(
                        keyWord, type);
            }
            mFragmentTransaction.add(R.id.contentFl, mProductListFrag);
            mFragmentTransaction.commit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set on every resume, taking the text that matches the list type.
        if (type == 5
                || type == 6) {// 品牌
            setTitleValue(brandName);
        } else if (type == 4) {// 搜索
            setTitleValue(keyWord);
        }
    }

    public static void goActivity(Context mContext, String keyWord, int type) {
        Intent intent = new Intent();
        intent.putExtra("dataJsonStr", keyWord);
        intent.putExtra("typeStr", type);
        goActivity(mContext, ProductListActivity.class, intent);
    }

    public static void goActivity(Context mContext, String brandName,
                                  long brandId, int type) {
        Intent intent = new Intent();
        intent.putExtra("dataJsonStr", brandName);
        intent.putExtra("idStr", brandId);
        intent.putExtra("typeStr", type);
        goActivity(mContext, ProductListActivity.class, intent);
    }
}
