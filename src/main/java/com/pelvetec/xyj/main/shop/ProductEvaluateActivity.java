/*
 * Shows the reviews for one product. It reads the product id and a JSON-serialized
 * ModelEvaluateMapObj from the Intent, builds one ProductEvaluateFrag per tab title inside a
 * ViewPager linked to a TabLayout, and fills three progress bars and percent labels from the rates
 * in that object. goActivity serializes the object under the same key that onCreate parses.
 */
package com.pelvetec.xyj.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.app.librock.view.lists.adapter.TabViewPagerFragmentAdapter;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.shop.ProductEvaluateFrag;
import com.pelvetec.xyj.http.model.product.ModelEvaluateMapObj;

import java.util.ArrayList;
import java.util.List;

public class ProductEvaluateActivity extends BaseFragmentActivity {
    private TabViewPagerFragmentAdapter mAdapter;
    /**
     * mList and mTitleList are parallel lists: the fragment at each index goes with the title at
     * that index.
     */
    private List<Fragment> mList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    private ViewPager mContentVp;
    private TabLayout mTabLayout;

    private ProgressBar proBarGood;
    private ProgressBar proBarNature;
    private ProgressBar proBarBad;
    private TextView tvAllGoodPercent;
    private TextView tvGoodPercent;
    private TextView tvNaturePercent;
    private TextView tvBadPercent;

    private ModelEvaluateMapObj emObj = null;
    private long pId = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_product_evaluate);
        // Read before init because each tab fragment is created with pId.
        pId = getIntent()
                .getLongExtra("idStr", pId);
        // init and initData use emObj without a null check, so the extra must parse into an
        // object.
        emObj = GetValueUtil.getJsonStrToObj(
                getIntent().getStringExtra(
                        "dataJsonStr"),
                ModelEvaluateMapObj.class);
        init();
        initData();
    }

    private void init() {
        proBarGood = (ProgressBar) getViewObj(R.id.proBarGoodComment);
        proBarNature = (ProgressBar) getViewObj(R.id.proBarNatureComment);
        proBarBad = (ProgressBar) getViewObj(R.id.proBarBadComment);
        tvAllGoodPercent = (TextView) getViewObj(R.id.tvGoodCommentPercent);
        tvGoodPercent = (TextView) getViewObj(R.id.tvGoodCommPercent);
        tvNaturePercent = (TextView) getViewObj(R.id.tvNatureCommentPercent);
        tvBadPercent = (TextView) getViewObj(R.id.tvBadCommentPercent);
        mTabLayout = (TabLayout) getViewObj(R.id.mTabLayout);
        mContentVp = (ViewPager) getViewObj(R.id.mContentVp);
        String[] tabStrArr = getResources().getStringArray(
                R.array.productEvaluateTabTitle);
        // 全部、好评、中评、差评 对应的评价类型
        Integer typeIntArr[] = new Integer[]{0, 3, 2, 1};
        // The count array lines up with the type array; index 0 (all) has no count and its 0 is
        // never shown.
        int goodCount = emObj.getProductGoodRate_count();
        int badCount = emObj.getProductPoorRate_count();
        int mediumCount = emObj.getProductMediumRate_count();
        Integer typeIntCountArr[] = new Integer[]{0, goodCount, mediumCount,
                badCount};
        // One tab per title string; the type and count arrays have four entries, so the title
        // array must not be longer.
        for (int i = 0; i < tabStrArr.length; i++) {
            String titleStr = tabStrArr[i];
            // Tabs after the first show their count; for example, a good count of 12 appends
            // "(12)" to the title.
            if (i != 0) {
                titleStr += "(" + typeIntCountArr[i] + ")";
            }
            mTitleList.add(titleStr);
            mList.add(ProductEvaluateFrag.newInstance(typeIntArr[i], pId));
        }
        mAdapter = new TabViewPagerFragmentAdapter(this,
                getSupportFragmentManager(), mList, mTitleList);
        mContentVp.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mContentVp);
        // Fixed mode spreads the tabs across the full width instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mContentVp.setCurrentItem(0, true);
    }

    private void initData() {
        int goodPercent = emObj.getProductGoodRate();
        int naturePercent = emObj.getProductMediumRate();
        int badPercent = emObj.getProductPoorRate();
        // Rates are used as whole percentages: a good rate of 85 sets progress 85, the label "85%"
        // and the label "(85%)".
        proBarGood.setProgress(goodPercent);
        proBarNature.setProgress(naturePercent);
        proBarBad.setProgress(badPercent);
        tvAllGoodPercent.setText(goodPercent + "%");
        tvGoodPercent.setText("(" + goodPercent + "%)");
        tvNaturePercent.setText("(" + naturePercent + "%)");
        tvBadPercent.setText("(" + badPercent + "%)");
    }

    public static void goActivity(Context context, long pId,
                                  ModelEvaluateMapObj emObj) {
        Intent intent = new Intent();
        intent.putExtra("idStr", pId);
        // The object travels as a JSON string and is parsed back in onCreate.
        intent.putExtra("dataJsonStr",
                GetValueUtil.getJsonObjToStr(emObj));
        goActivity(context, ProductEvaluateActivity.class, intent);
    }
}
