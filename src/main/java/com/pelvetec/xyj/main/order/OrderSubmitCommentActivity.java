/*
 * Runs the screen for rating and commenting on each product of an order, whose id arrives in the
 * "idStr" extra. The fetched product list becomes one row per product in contentLayout, in list
 * order. Rows that are already commented are locked and counted in submitCount. commentSubmitFn
 * sends one request for each uncommented row. Every response, success or failure, goes through
 * checkSubmit, and once the count reaches the product count the list is fetched and rebuilt.
 * finish reports result 10000 if any comment request was sent.
 */
package com.pelvetec.xyj.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.app.librock.util.GetValueUtil;
import com.app.librock.util.GetViewUtils;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.order.HcbCommentList;
import com.pelvetec.xyj.http.callback.order.HcbSubmitComment;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.order.ModelCommentList;
import com.pelvetec.xyj.http.params.order.ParamsCommentList;
import com.pelvetec.xyj.http.params.order.ParamsSubmitComment;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：提交评论
 */
public class OrderSubmitCommentActivity extends BaseFragmentActivity implements
		HcbCommentList.HcbCommentListSFL, HcbSubmitComment.HcbSubmitCommentSFL {

	private long orderId = 0;
	private List<ModelCommentList.CommentListObj> productList = new ArrayList<ModelCommentList.CommentListObj>();
	private LinearLayout contentLayout;
	/**
	 * Counts rows already commented plus submit responses received; it is reset on each fetch so
	 * the rebuild recounts from zero.
	 */
	private int submitCount = 0;
	/**
	 * Set once any comment request is sent, and read by finish to choose the result.
	 */
	private boolean isSubmit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submit_comment);
		initViewData();
		initView();
		httpCommentList();
	}

	/** 初始化界面数据 */
	private void initViewData() {
		orderId = getIntent().getLongExtra("idStr", orderId);
	}

	/** 初始化界面 */
	private void initView() {
		contentLayout = (LinearLayout) getViewObj(R.id.contentLayout);
	}

	/** 请求评论列表 */
	private void httpCommentList() {
		submitCount = 0;
		ParamsCommentList mParams = new ParamsCommentList();
		mParams.setOrderId(orderId);
		mParams.setMidValue(mActivity);
		PostHttpData.postCommentList(mActivity, this, mParams, null);
	}

	@Override
	public void hcbCommentListSFn(String getNameStr, Object valueObj,
			ModelCommentList objClass) {
		// On a failed or empty response, and in the failure callback, the current rows stay as
		// they are.
		if (ModelBase.isSuccessListData(objClass)) {
			productList.clear();
			productList.addAll(objClass.getListData());
			setInitData();
		}
	}

	@Override
	public void hcbCommentListFFn(String keyStr, Object valueObj,
			int statusCode, String responseString, Throwable throwable) {
	}

	/** 设置界面，数据 */
	private void setInitData() {
		// Rows are rebuilt from scratch, so child i of contentLayout matches productList index i;
		// commentSubmitFn depends on this match.
		contentLayout.removeAllViews();
		for (final ModelCommentList.CommentListObj item : productList) {
			View viewObj = GetViewUtils.getInflaterView(mActivity,
					R.layout.item_submit_comment, null);
			// set 值
			ImageView imgIv = (ImageView) GetViewUtils.getView(viewObj,
					R.id.imgIv);
			BaseApplication.imageLoader.displayImage(item.getImgUrl(), imgIv,
					BaseApplication.productListOptions);
			SetViewUtils.setTextValue(viewObj, R.id.nameTv, item.getpName());
			SetViewUtils.setTextValue(viewObj, R.id.priceTv, item.getpPriceStr());
			SetViewUtils.setTextValue(viewObj, R.id.countTv, item.getpCount()
					+ "");
			SetViewUtils.setTextValue(viewObj, R.id.propertyTv,
					item.getProperty());

			SetViewUtils.setViewGone(viewObj, R.id.lineView);
			// gradeRatingBar
			final RatingBar gradeRatingBar = (RatingBar) GetViewUtils.getView(
					viewObj, R.id.gradeRatingBar);
			gradeRatingBar
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							// A rating cannot be cleared to zero: it is pushed back to progress 1.
							if (rating == 0) {
								ratingBar.setProgress(1);
							}
						}
					});

			// A commented product shows its stored level and text read-only and counts as already
			// submitted.
			if (item.getIsCommented() == 1) {
				EditText contentTv = (EditText) GetViewUtils.getView(viewObj,
						R.id.contentTv);
				// gradeRatingBar
				gradeRatingBar.setProgress(item.getCommentMap().getPelevel());
				SetViewUtils.setTextValue(contentTv, item.getCommentMap()
						.getContents());
				// EditText
				gradeRatingBar.setIsIndicator(true);
				contentTv.setEnabled(false);
				// tip
				SetViewUtils.setViewVisible(viewObj, R.id.isCommentTv);
				submitCount++;
			}

			// 跳转商品
			View productLayout = GetViewUtils.getView(viewObj,
					R.id.productLayout);
			productLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductDetailActivity.goActivity(mActivity, item.getpId());
				}
			});
			// 设置值
			contentLayout.addView(viewObj);
		}
	}

	/** 提交评论 */
	public void commentSubmitFn(View view) {
		// 检测评论内容
		for (int i = 0; i < productList.size(); i++) {
			View viewObj = contentLayout.getChildAt(i);
			EditText contentTv = (EditText) GetViewUtils.getView(viewObj,
					R.id.contentTv);
			// This check covers every row, including commented ones, which hold their stored text;
			// one flagged row stops all submissions.
			if (GetValueUtil.isEditTextValue(contentTv)) {
				Tshow.showShort(mActivity, R.string.orderSubmitCommentEdittextHint);
				return;
			}
		}
		// 提交评论
		for (int i = 0; i < productList.size(); i++) {
			// Commented rows were counted in setInitData and are not sent again.
			if (productList.get(i).getIsCommented() == 1) {
				continue;
			}
			View viewObj = contentLayout.getChildAt(i);
			EditText contentTv = (EditText) GetViewUtils.getView(viewObj,
					R.id.contentTv);
			RatingBar gradeRatingBar = (RatingBar) GetViewUtils.getView(
					viewObj, R.id.gradeRatingBar);

			ModelCommentList.CommentListObj item = productList.get(i);
			ParamsSubmitComment mParams = new ParamsSubmitComment();
			mParams.setOrderId(orderId);
			mParams.setMidValue(mActivity);
			mParams.setpId(item.getpId());
			mParams.setContents(GetValueUtil.getEditTextValue(contentTv));
			mParams.setPelevel(gradeRatingBar.getProgress());
			mParams.setSkuId(item.getSkuId());
			mParams.setCommanyId(item.getCompanyId());
			mParams.setpName(item.getpName());
			// The row index goes along as the request's value object. Each request is sent on its
			// own, and the responses are only counted.
			PostHttpData.postSubmitComment(mActivity, this, mParams, i);
			isSubmit = true;
		}
	}

	/** 检测提交 */
	private void checkSubmit() {
		submitCount++;
		// With 3 products of which 1 is already commented, submitCount starts at 1, and two
		// responses bring it to 3, which triggers the refetch.
		if (submitCount >= productList.size()) {
			httpCommentList();
		}
	}

	@Override
	public void hcbSubmitCommentSFn(String getNameStr, Object valueObj,
			ModelCommState objClass) {
		checkSubmit();
	}

	@Override
	public void hcbSubmitCommentFFn(String keyStr, Object valueObj,
			int statusCode, String responseString, Throwable throwable) {
		checkSubmit();
	}

	@Override
	public void finish() {
		if (isSubmit) {
			// Result code 10000 tells the caller that comments were sent.
			setResult(10000);
		}
		super.finish();
	}

	/** 跳转页面 */
	public static void goActivity(Fragment mFragment, long oid) {
		// jump activity
		Intent intent = new Intent();
		intent.putExtra("idStr", oid);
		intent.setClass(mFragment.getContext(), OrderSubmitCommentActivity.class);
		// Starting through the fragment with request code 10001 delivers the result to that
		// fragment's onActivityResult.
		mFragment.startActivityForResult(intent, 10001);
	}
}
