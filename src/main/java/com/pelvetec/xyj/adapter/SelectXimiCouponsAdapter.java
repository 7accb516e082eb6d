/*
 * Lists the products being paid for, letting the user type a whole ximi amount per product and,
 * unless type is "2", pick a coupon through UseCouponActivity. getView recomputes each product's
 * cap into currentMax, binds the row and rewires the EditText watcher. The watcher clamps typed
 * amounts and stores them in the public ximis array. Row positions travel on view tags, so
 * recycled views write to and report the row they currently show.
 */
package com.pelvetec.xyj.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.main.SelectXimiCouponsActivity;
import com.pelvetec.xyj.main.UseCouponActivity;
import com.pelvetec.xyj.utils.Arith;

import java.util.List;
import java.util.Map;

public class SelectXimiCouponsAdapter extends BaseAdapter {
	private List<Map<String, Object>> productList;
	private SelectXimiCouponsActivity context;
	/**
	 * One entry per product, indexed by position; values are whole numbers kept as doubles, and 0
	 * means none.
	 */
	public double[] ximis;
	private double myXimi;
	/**
	 * Per-product cap, refreshed on every bind from skuPrice, pCount, goodsRate and ximiRate; the
	 * watcher reads it by the tagged position.
	 */
	private double[] currentMax;
	private double ximiRate, goodsRate;
	private String type; // 2:什么都不用
	
	public SelectXimiCouponsAdapter(SelectXimiCouponsActivity context, String type, List<Map<String, Object>> productList,
			double myXimi, double ximiRate, double goodsRate) {
		this.context = context;
		this.type = type;
		this.productList = productList;
		this.myXimi = myXimi;
		this.ximiRate = ximiRate;
		this.goodsRate = goodsRate;
		this.ximis = new double[productList.size()];
		currentMax = new double[productList.size()];

	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_select_ximi_coupons, null);
			viewHolder = new ViewHolder();
			viewHolder.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
			viewHolder.linCoupons = (LinearLayout) convertView.findViewById(R.id.linSelectCoupons);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
			viewHolder.tvProperty = (TextView) convertView.findViewById(R.id.tvProductdiscription);
			viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tvCount);
			viewHolder.tvCoupon = (TextView) convertView.findViewById(R.id.tvCoupon);
			viewHolder.tvXimiHint = (TextView) convertView.findViewById(R.id.tvXimiHint);
			viewHolder.etXimi = (EditText) convertView.findViewById(R.id.etXimi);
			viewHolder.tvHintCancel = (TextView) convertView.findViewById(R.id.tvHintCancel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> productMap = productList.get(position);

		// skuPrice and pCount must parse as numbers, or binding throws.
		double price = Double.parseDouble(String.valueOf(productMap.get("skuPrice")));
		int num = Integer.parseInt(String.valueOf(productMap.get("pCount")));
		currentMax[position] = Arith.mul(Arith.mul(price, num), Arith.div(goodsRate, ximiRate));
		
		BaseApplication.imageLoader.displayImage(String.valueOf(productMap.get("imgUrl")), viewHolder.imgProduct);
		viewHolder.tvProductName.setText(String.valueOf(productMap.get("pName")));
		viewHolder.tvNum.setText("×" + num);
		viewHolder.tvPrice.setText("MOP " + price);
		viewHolder.tvProperty.setText(String.valueOf(productMap.get("property")));
		if (productMap.containsKey("couponPrice")) {
			viewHolder.tvCoupon.setText(String.valueOf(productMap.get("couponPrice")));
		} else {
			viewHolder.tvCoupon.setText("");
		}
		// The hint shows myXimi, myXimi multiplied by ximiRate, and this row's cap.
		String str = String.format(context.getString(R.string.order_select_ximi_hint), String.valueOf(myXimi),
				String.valueOf(Arith.mul(myXimi, ximiRate)), String.valueOf(currentMax[position]));
		viewHolder.tvXimiHint.setText(str);
		viewHolder.etXimi.setTag(Integer.valueOf(position));
		final ViewHolder holder = viewHolder;
		// Detaching the old watcher before setText keeps the restored value from rerunning the
		// clamping. It also keeps watchers from piling up on a reused EditText.
		if (viewHolder.watcher != null) {
			viewHolder.etXimi.removeTextChangedListener(viewHolder.watcher);
		}
		// A stored 0 shows as empty; other values show without decimals.
		viewHolder.etXimi.setText(ximis[position] == 0 ? "" : String.valueOf((int) ximis[position]));
		viewHolder.etXimi.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String numStr = s == null ? null : s.toString();
				if (s != null && s.length() != 0) {
					int size = numStr.length();
					int p = (Integer)holder.etXimi.getTag();
					// Fractions are dropped: "12.7" counts as 12.
					int currentXimi = (int) Double.parseDouble(numStr);
					// 不超过该商品可用的最大西米
					if (currentXimi > currentMax[p]) {
						currentXimi = (int)currentMax[p];
						s.delete(0, size);
						s.append(currentXimi + "");
					}
					// Recomputed because the first replacement may have changed the text length.
					size = s.toString().length();
					// 不超过已有西米
					if (currentXimi > myXimi) {
						currentXimi = (int)myXimi;
						s.delete(0, size);
						s.append(currentXimi + "");
					}
					ximis[p] = currentXimi;
				} else {
					// Clearing the field stores 0 for the tagged row.
					ximis[(Integer) holder.etXimi.getTag()] = 0;
				}
			}
		});
		
		// type is compared with equals, so it must not be null. For "2", tvHintCancel is shown and
		// no coupon click is wired.
		if (type.equals("2")) {
			viewHolder.tvHintCancel.setVisibility(View.VISIBLE);
		} else {
			viewHolder.linCoupons.setTag(Integer.valueOf(position));
			viewHolder.linCoupons.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position comes from the tag set on this bind, and context.usedCouponIds
					// is passed along so coupons already chosen are known to UseCouponActivity.
					int p = (Integer) v.getTag();
					Intent intent = new Intent(context, UseCouponActivity.class);
					intent.putExtra("position", p);
					intent.putExtra("companyId", String.valueOf(productMap.get("companyId")));
					intent.putExtra("hasSelectedCoupons", context.usedCouponIds);
					context.startActivityForResult(intent, 1);
				}
			});
		}
		
		return convertView;
	}
	

	private class ViewHolder {
		private ImageView imgProduct;
		private LinearLayout linCoupons;
		private TextView tvPrice;
		private TextView tvProductName;
		private TextView tvProperty;
		private TextView tvNum;
		private TextView tvCoupon;
		private TextView tvXimiHint;
		private TextView tvHintCancel;
		private EditText etXimi;
		private TextWatcher watcher;
	}

}
