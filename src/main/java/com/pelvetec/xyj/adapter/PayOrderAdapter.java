/*
 * Lists the orders being paid, each row showing order code, shop name, amount, coupon and ximi.
 * The user can choose a coupon or enter ximi for each order. Tapping the coupon area starts
 * UseCouponActivity for a result, passing the row position and companyId. Tapping the ximi area
 * opens a dialog; on confirm it writes the amount into the order's map and the public ximis array,
 * then calls notifyDataSetChanged so the row redraws from the map. hasUsedOut sums ximis so the
 * total over all orders does not exceed myXimi.
 */
package com.pelvetec.xyj.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.UseCouponActivity;
import com.pelvetec.xyj.utils.Arith;

import java.util.List;
import java.util.Map;

public class PayOrderAdapter extends BaseAdapter {
	private List<Map<String, Object>> orderList;
	private Activity context;
	/**
	 * Sized once from the list in the constructor and indexed by row position, so the list must
	 * not change length afterwards. Entries start at 0.
	 */
	public double[] ximis; // 使用的西米
	private double myXimi;
	/**
	 * Conversion factor between ximi and order amount, used with Arith.div for display and with
	 * Arith.mul for each order's cap.
	 */
	private double scale = 200;
	
	private AlertDialog ximiDialog;
	
	public PayOrderAdapter(Activity context, List<Map<String, Object>> orderList, double myXimi) {
		this.orderList = orderList;
		this.context = context;
		this.myXimi = myXimi;
		ximis = new double[orderList.size()];
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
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
			convertView = inflater.inflate(R.layout.item_pay_order, null);
			viewHolder = new ViewHolder();
			viewHolder.linCoupons = (LinearLayout) convertView.findViewById(R.id.linCoupons);
			viewHolder.linXimi = (LinearLayout) convertView.findViewById(R.id.linXimi);
			viewHolder.tvOrderCode = (TextView) convertView.findViewById(R.id.tvOrderCode);
			viewHolder.tvShopName = (TextView) convertView.findViewById(R.id.tvShopName);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.tvCoupon = (TextView) convertView.findViewById(R.id.tvCoupon);
			viewHolder.tvXimi = (TextView) convertView.findViewById(R.id.tvXimi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> orderMap = orderList.get(position);

		viewHolder.tvOrderCode.setText(String.valueOf(orderMap.get("orderCode")));
		viewHolder.tvShopName.setText(String.valueOf(orderMap.get("shopName")));
		viewHolder.tvPrice.setText(String.valueOf(orderMap.get("sumAmout")));
		
		// The key exists only after a non-zero confirm in the dialog, and a zero confirm removes
		// it, so the row then shows nothing.
		if (orderMap.containsKey("ximi")) {
			double dXimi = Double.parseDouble(String.valueOf(orderMap.get("ximi")));
			double toMop = Arith.div(dXimi, scale);
			viewHolder.tvXimi.setText(dXimi + "(" + context.getString(R.string.user_ximi_to_mop) + toMop + ")");
		} else {
			viewHolder.tvXimi.setText("");
		}
		if (orderMap.containsKey("couponPrice")) {
			viewHolder.tvCoupon.setText(String.valueOf(orderMap.get("couponPrice")));
		} else {
			viewHolder.tvCoupon.setText("");
		}
		// position and orderMap are captured per bind, and each bind replaces the listener, so a
		// recycled row reports the order it currently shows.
		viewHolder.linCoupons.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UseCouponActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("companyId", String.valueOf(orderMap.get("companyId")));
				context.startActivityForResult(intent, 1);
			}
		});
		
		viewHolder.linXimi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showXimiDialog(position, orderMap);
			}
		});
		
		return convertView;
	}
	
	@SuppressLint("InflateParams")
	private void showXimiDialog(final int position, final Map<String, Object> orderMap){
		// Cap for this order: its sumAmout multiplied by scale, which must parse as a number.
		final double maxUse = Arith.mul(Double.parseDouble(String.valueOf(orderMap.get("sumAmout"))), scale);
		ximiDialog = new AlertDialog.Builder(context).create();
		ximiDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText placed
		// inside the AlertDialog.
		ximiDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View view = (LayoutInflater.from(context)).inflate(R.layout.dialog_use_ximi, null);
		ximiDialog.setContentView(view);
		final EditText etXimi = (EditText) view.findViewById(R.id.etXimi);
		TextView tvtotalXimi = (TextView) view.findViewById(R.id.tvLeftXimi);
		tvtotalXimi.setText(myXimi + "");
		etXimi.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps at most one digit after the point: typing "12.34" deletes the last
				// character and leaves "12.3". The delete fires this method again, and it stops
				// because only one digit now follows the point.
				String numStr = s == null ? null : s.toString();
				if (s != null && s.length() != 0) {
					int size = numStr.length();
					if (numStr.contains(".")) {
						int nextIndex = numStr.indexOf(".") + 1;
						int len = numStr.substring(nextIndex, size).length();
						// 小数点后出现第二位时删去最后一位
						if (len == 2) {
							s.delete(size - 1, size);
						}
					}
				}
			}
		});
		TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ximiDialog.dismiss();
			}
		});
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or non-numeric text lands in the catch and shows the format toast, and the
				// dialog stays open.
				String ximiStr = etXimi.getText().toString();
				try {
					double ximi = Double.parseDouble(ximiStr);
					// Zero clears this order's entry in both ximis and the map.
					if (ximi == 0 ) { // 全部放弃
						ximiDialog.dismiss();
						ximis[position] = ximi;
						if (orderMap.containsKey("ximi")) {
							orderMap.remove("ximi");
						}
						notifyDataSetChanged();
					} else { // 直接点击了确定
						// An amount above this order's cap is lowered to the cap first, and only
						// then is it checked against the user's total.
						if (ximi > maxUse) {
							ximi = maxUse;
						}
						if (hasUsedOut(position, ximi)) {
							Toast.makeText(context, context.getString(R.string.order_pay_not_enough), 2000).show();
						} else {
							ximiDialog.dismiss();
							ximis[position] = ximi;
							orderMap.put("ximi", ximi);
							notifyDataSetChanged();
						}
					}
				} catch (NumberFormatException e) {
					Toast.makeText(context, context.getString(R.string.order_pay_use_ximi_format_wrong), 2000).show();
				}
				
				
			}
		});
	}
	
	// 判断整个订单使用的西米是否超出已有西米
	private boolean hasUsedOut(int position, double ximi) {
		// Sums every other order's entry plus the new value, skipping this position so that
		// re-editing an order replaces its amount instead of adding to it. Example: myXimi 1000,
		// other orders 600, new 500 gives 1100, which returns true. A total exactly equal to
		// myXimi is allowed.
		double usedXimi = 0;
		for (int i = 0; i < ximis.length; i ++) {
			if (position == i) {
				continue;
			}
			usedXimi += ximis[i];
		}
		
		usedXimi = usedXimi + ximi;
		
		return usedXimi > myXimi;
	}
	

	private class ViewHolder {
		private LinearLayout linCoupons;
		private LinearLayout linXimi;
		private TextView tvOrderCode;
		private TextView tvShopName;
		private TextView tvPrice;
		private TextView tvCoupon;
		private TextView tvXimi;
	}

}
