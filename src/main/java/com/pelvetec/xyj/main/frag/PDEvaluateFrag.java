/*
 * Shows a product's review summary, with rating bars, percentages and per-rating counts read from
 * the host ProductDetailsActivity's pObject JSON, above a ViewPager of four comment-list pages
 * that stays in step with four radio buttons. onAttach stores the activity. onCreateView inflates
 * the layout and calls initView, which wires the buttons and then calls checkObjNull; that loads
 * data only once the activity's click flag is set. Loading reads productId and evaluate_map, fills
 * the bars and button labels, then builds the pager. Checking a button moves the pager, and
 * swiping the pager checks the matching button.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.usercent.CommFragmentPagerAdapter;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PDEvaluateFrag extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

	private JSONObject data;
	private View view;
	private ViewPager vPagerComment;
	/**
	 * Static, so every instance shares the format string last read in initView; it is set before
	 * checkObjNull so the button labels can be formatted with it.
	 */
	private static String commonText;
	private RadioButton rBtnAllComment;
	private RadioButton rBtnGoodComment;
	private RadioButton rBtnNatureComment;
	private RadioButton rBtnBadComment;
	private TextView tvAllGoodPercent;
	private TextView tvGoodPercent;
	private TextView tvNaturePercent;
	private TextView tvBadPercent;
	private ProgressBar proBarGood;
	private ProgressBar proBarNature;
	private ProgressBar proBarBad;
	private JSONObject evaluateData;
	private ProductDetailsActivity activity;
	private String pid = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_product_evaluate, container, false);
		initView();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be hosted by a ProductDetailsActivity; any other
		// activity throws ClassCastException here.
		this.activity = (ProductDetailsActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * A missing key throws JSONException, which is caught below, so every step after the failing
	 * one is skipped. For example, with no evaluate_map the bars, labels and pager all stay unset.
	 * pid is read first because initViewPager passes it to every page.
	 */
	private void initNumData() {
		try {
			data = activity.pObject;
			pid = data.getString("productId");
			evaluateData = data.getJSONObject("evaluate_map");
			initOrUpdatePercentData();
			initOrUpdateBtnsText();
			initViewPager();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public so the activity can trigger loading later; it does nothing while the activity is null
	 * or its click flag is false.
	 */
	public void checkObjNull() {
		if (activity != null && activity.isClickFlag()) {
			initNumData();
		}
	}

	private void initView() {
		vPagerComment = (ViewPager) view.findViewById(R.id.vPagerComments);
		commonText = getString(R.string.comment_rbtn_all);
		rBtnAllComment = (RadioButton) view.findViewById(R.id.rbAllComment);
		rBtnGoodComment = (RadioButton) view.findViewById(R.id.rbGoodComment);
		rBtnNatureComment = (RadioButton) view
				.findViewById(R.id.rbNatureComment);
		rBtnBadComment = (RadioButton) view.findViewById(R.id.rbBadComment);
		tvAllGoodPercent = (TextView) view
				.findViewById(R.id.tvGoodCommentPercent);
		tvGoodPercent = (TextView) view.findViewById(R.id.tvGoodCommPercent);
		tvNaturePercent = (TextView) view
				.findViewById(R.id.tvNatureCommentPercent);
		tvBadPercent = (TextView) view.findViewById(R.id.tvBadCommentPercent);
		rBtnAllComment.setOnCheckedChangeListener(this);
		rBtnGoodComment.setOnCheckedChangeListener(this);
		rBtnNatureComment.setOnCheckedChangeListener(this);
		rBtnBadComment.setOnCheckedChangeListener(this);
		// This runs onCheckedChanged at once, enlarging this button's text; the pager has no
		// adapter yet, so the page change has nothing to show.
		rBtnAllComment.setChecked(true);

		proBarGood = (ProgressBar) view.findViewById(R.id.proBarGoodComment);
		proBarNature = (ProgressBar) view
				.findViewById(R.id.proBarNatureComment);
		proBarBad = (ProgressBar) view.findViewById(R.id.proBarBadComment);
		checkObjNull();
	}

	private void initViewPager() {
		List<Fragment> list = new ArrayList<Fragment>();
		// Page order matches the button order used by both listeners: all, good, neutral, bad.
		// Each page gets its code string as given plus the product id.
		list.add(new ProductCommentListFrag("0", pid));
		list.add(new ProductCommentListFrag("3", pid));
		list.add(new ProductCommentListFrag("2", pid));
		list.add(new ProductCommentListFrag("1", pid));
		CommFragmentPagerAdapter adapter = new CommFragmentPagerAdapter(
				this.getChildFragmentManager(), list);
		vPagerComment.setAdapter(adapter);
		vPagerComment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking a button here fires onCheckedChanged, which calls setCurrentItem with
				// this same position, so the two listeners do not bounce between pages.
				if (position == 0) {
					rBtnAllComment.setChecked(true);
				} else if (position == 1) {
					rBtnGoodComment.setChecked(true);
				} else if (position == 2) {
					rBtnNatureComment.setChecked(true);
				} else if (position == 3) {
					rBtnBadComment.setChecked(true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button whose state changed is resized: 16 when it becomes checked, 12 when it is
		// unchecked.
		if (buttonView.isChecked()) {
			buttonView.setTextSize(16);
		} else {
			buttonView.setTextSize(12);
		}

		// The buttons are tested in fixed order, so if more than one is checked the first one
		// wins.
		if (rBtnAllComment.isChecked()) {
			vPagerComment.setCurrentItem(0);
		} else if (rBtnGoodComment.isChecked()) {
			vPagerComment.setCurrentItem(1);
		} else if (rBtnNatureComment.isChecked()) {
			vPagerComment.setCurrentItem(2);
		} else if (rBtnBadComment.isChecked()) {
			vPagerComment.setCurrentItem(3);
		}
	}

	private void initOrUpdatePercentData() throws NumberFormatException,
			JSONException {
		// Rates are parsed as doubles and truncated, not rounded. For example, "87.6" gives 87, so
		// the bar progress is 87 and the texts read "87%" and "(87%)".
		int goodPercent = (int) Double.parseDouble(evaluateData
				.getString("productGoodRate"));
		int naturePercent = (int) Double.parseDouble(evaluateData
				.getString("productMediumRate"));
		int badPercent = (int) Double.parseDouble(evaluateData
				.getString("productPoorRate"));
		proBarGood.setProgress(goodPercent);
		proBarNature.setProgress(naturePercent);
		proBarBad.setProgress(badPercent);

		tvAllGoodPercent.setText(goodPercent + "%");
		tvGoodPercent.setText("(" + goodPercent + "%)");
		tvNaturePercent.setText("(" + naturePercent + "%)");
		tvBadPercent.setText("(" + badPercent + "%)");
	}

	private void initOrUpdateBtnsText() throws JSONException {
		// Each count fills the second argument of the commonText format, with the rating label as
		// the first, and the result is rendered as HTML; the all button gets a plain label with no
		// count.
		String goodCount = String.valueOf(evaluateData
				.getString("productGoodRate_count"));
		String badCount = String.valueOf(evaluateData
				.getString("productPoorRate_count"));
		String mediumCount = String.valueOf(evaluateData
				.getString("productMediumRate_count"));
		rBtnAllComment.setText(getString(R.string.comment_all));
		rBtnGoodComment.setText(Html.fromHtml(String.format(commonText,
				getString(R.string.comment_good), goodCount)));
		rBtnBadComment.setText(Html.fromHtml(String.format(commonText,
				getString(R.string.comment_bad), badCount)));
		rBtnNatureComment.setText(Html.fromHtml(String.format(commonText,
				getString(R.string.comment_nature), mediumCount)));
	}

}
