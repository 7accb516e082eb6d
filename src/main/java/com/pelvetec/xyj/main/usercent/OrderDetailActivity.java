/*
 * Shows one order's details and runs the actions the user may take on it. The order id arrives as
 * an intent extra. It is posted to the order-detail endpoint, and the returned "orderDetail" JSON
 * is stored in data and rendered by initViewData. The order's numeric status is copied into
 * status, which picks the labels and visibility of the action buttons. Button clicks call httpPost
 * again with flags 2 to 5, and those requests can finish the activity. After rendering, a second
 * request loads the member's address list to add the region text and ID card to the address line.
 */
package com.pelvetec.xyj.main.usercent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.PayActivity;
import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.utils.Arith;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Payable total as text, written by initViewData from the same value shown in tvTotalPrice.
	 */
	private String totalAmount;
	private Context context;
	/**
	 * Status labels from R.array.order_states, indexed directly by the server's orderStatus value
	 * in initViewData.
	 */
	private String[] states;
	
	private TextView tvStatus,tvAddress,tvOrderCode,tvTime,tvName,tvMobile,tvReturn,tvReceive;
	private TextView tvTransportCompany,tvTransportCode,tvTotalCount;
	private TextView tvPrice,tvFreight,tvTotalPrice,tvIdCard;
	
	private TextView tvInvoiceDesc;//内容明细
	private TextView tvInvoiceHead;//发票抬头,默认个人,企业发票时是抬头
	private TextView tvInvoiceType;//发票类型
	private TextView tvVolume;
	
	private LinearLayout linTransport;//物流信息
	private LinearLayout linProducts;//产品列表
	private LinearLayout linPayList;//支付列表
	
	private View dialogView;
	private Dialog dialog;
	private String orderId,orderCode;//订单id和订单编号
	private RelativeLayout rvCallShop;//联系客服
	private TextView tvCallPhone;//拨打
	private TextView tvPhoneNumber;//客服电话
	private LinearLayout logList;//订单日志列表
	
	private JSONObject data;//所有跟订单相关的数据
	/**
	 * Stays -1 until the detail response is parsed; the tvReturn and tvReceive handlers do nothing
	 * while it is -1.
	 */
	private int status = -1;//当前订单的状态
	
    /**
     * Read once when the activity object is built, so hpptPostLocal uses this copy while httpPost
     * reads the application's mid afresh on each call.
     */
    private String mid = BaseMainApp.getInstance().mid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_detail);
		this.context=this;
		// Must run before initView, because initView sends the detail request using orderId.
		getIntentData();
		initView();
	}
	
	// 获取上个页面传过来的数据
	private void getIntentData()
	{
		orderId=getIntent().getStringExtra("orderId");
	}
	
	// 标题设置
	private void initHeadView()
	{
		// Loaded here, before the detail request is sent, so initViewData can index it when the
		// response arrives.
		states = getResources().getStringArray(R.array.order_states);
		TextView contentTV = (TextView) findViewById(R.id.title_content_text);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_back);
		contentTV.setVisibility(View.VISIBLE);
		contentTV.setText(getString(R.string.order_detail));
		backBtn.setVisibility(View.VISIBLE);
		contentTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}
	
	private void initView()
	{
		initHeadView();
		linTransport = (LinearLayout) findViewById(R.id.linTransport);
		linProducts = (LinearLayout) findViewById(R.id.linProducts);
		linPayList = (LinearLayout) findViewById(R.id.lv_order_pay_info);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
		tvTime = (TextView) findViewById(R.id.tvTime);
		
		tvName = (TextView) findViewById(R.id.tvName);
		tvMobile = (TextView) findViewById(R.id.tvMobile);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvIdCard = (TextView) findViewById(R.id.tvIdCard);
		tvTransportCompany = (TextView) findViewById(R.id.tvTransportCompany);
		tvTransportCode = (TextView) findViewById(R.id.tvTransportCode);
		tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvFreight = (TextView) findViewById(R.id.tvFreight);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvReturn=(TextView) findViewById(R.id.tvReturn);
		tvReceive=(TextView) findViewById(R.id.tvReceive);
		tvOperation=(TextView) findViewById(R.id.tvOperation);
		
		logList=(LinearLayout) findViewById(R.id.lv_order_log_list);
		rvCallShop=(RelativeLayout) findViewById(R.id.rv_order_call_custom);
		tvCallPhone=(TextView) findViewById(R.id.tv_order_call_custom);
		tvPhoneNumber=(TextView) findViewById(R.id.tv_order_call_number);
		tvInvoiceType=(TextView) findViewById(R.id.tvInvoiceType);
		tvInvoiceHead=(TextView) findViewById(R.id.tvInvoiceHead);
		tvInvoiceDesc=(TextView) findViewById(R.id.tvInvoiceDesc);
		tvVolume=(TextView) findViewById(R.id.tvVolume);
		
		// Sent last so that every view field is bound before the response callback writes to them.
		httpPost(1,getString(R.string.loading_tip));
	}
	
	// flag为标识 1为订单详情；2为取消订单；3为删除订单 4确认收货 5删除已取消订单
	private void httpPost(final int flag,final String msg)
	{
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String relativeUrl="";
		try 
		{
			if(flag==1){
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("oId", orderId);
				params.put("param", object);
				relativeUrl = "member/999999/orderDetail";
			}else if(flag==2){//取消订单
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", "1");
				object.put("oId", orderId);
				params.put("param", object);
				relativeUrl = "member/999999/updateOrder";
			} else if(flag==3){//删除订单
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", 2);
				object.put("oId", orderId);
				params.put("param", object);
				relativeUrl = "member/999999/updateOrder";
			} else if(flag==4){//确认收货
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", 3);
				object.put("oId", orderId);
				params.put("param", object);
				relativeUrl = "member/999999/updateOrder";
			} else if(flag==5){//删除订单
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", 11);
				object.put("oId", orderId);
				params.put("param", object);
				relativeUrl = "member/999999/updateOrder";
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Flag 1 stores orderDetail and renders it. Flag 5 closes the page without reading the
		// reply. Flags 2–4 toast the server's msg and close the page only when state is "0", so
		// the list the user returns to is reloaded by its own code, not by this one.
		ConnectUtil.postRequest(context, relativeUrl, params,new AsyncCallBack(context)
		{
			@Override
			protected void resultCallBack(JSONObject resultJSON)
			{
				super.resultCallBack(resultJSON);
				JSONObject obj;
				try 
				{
					obj = resultJSON.getJSONObject("data");
					if(flag==1){
						OrderDetailActivity.this.data = obj.getJSONObject("orderDetail");
						initViewData();
					}else if(flag==5){
						finish();
					}else{
						String state = obj.getString("state");
						String msg = obj.getString("msg");
						// The message is shown whether the update succeeded or not; only the
						// finish depends on state.
						Toast.makeText(OrderDetailActivity.this.context, msg, 2000).show();
						if(state.equals("0")){
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getLoadingMsg()
			{
				return msg;
			}

			@Override
			public boolean isCancelable() {
				// Only the initial detail load reports itself as cancelable to AsyncCallBack; the
				// update requests do not.
				return flag == 1;
			}
		});
	}
	
	/*1.订单信息【详情】
	2.商品详情
	3.交易记录*/
	@SuppressLint("InflateParams")
	private void initViewData() throws JSONException
	{			
			// Any missing key throws JSONException up to the response callback, which only logs
			// it, so rendering stops at that point and later views keep their layout defaults.
			orderCode = data.getString("orderCode");
			status = data.getInt("orderStatus");
			if(status == 100){//已取消
				tvStatus.setText(getString(R.string.order_has_canceled));
				linTransport.setVisibility(View.GONE);//物流信息不显示
			}else{
				//物流信息不显示
				linTransport.setVisibility(View.GONE);
				// Statuses from 0 to the last array index get a label. For example, with four
				// labels, status 3 shows states[3] and status 5 shows "no state5".
				int sLength=states.length-1;
				if(status <= sLength){
					tvStatus.setText(states[status]);
				} else {
					tvStatus.setText("no state"+status);
				}
			}
			// Runs after status is set, because every button decision reads that field.
			initButtons(data);
			tvOrderCode.setText(orderCode);
			tvTime.setText(data.getString("postTime"));
			tvName.setText(getString(R.string.address_name)+data.getString("receiveName"));
			tvAddress.setText(getString(R.string.address_address)+data.getString("receiveAddress"));
			tvMobile.setText(getString(R.string.address_mobile)+data.getString("receiveMobile"));
			
			/*发票信息*/
			String isInvoice=data.getString("isInvoice");
			String invoiceType=data.getString("invoiceType");
			// isInvoice "1" means no invoice and "0" means one was requested. With "0",
			// invoiceType "0" is electronic and "1" is paper. Any other isInvoice value leaves all
			// three invoice views untouched.
			if(isInvoice.equals("1")){
				tvInvoiceType.setText(R.string.setting_invoice_type_null);
			} 
			else if(isInvoice.equals("0")){  
				/* 发票信息：0有1无 ，
				 发票类型：0电子1实体 */
				 if(invoiceType.equals("0")){
				tvInvoiceType.setText(R.string.setting_invoice_type_electric);///电子
				 }
			 	else if(invoiceType.equals("1")){
			 		tvInvoiceType.setText(R.string.setting_invoice_type_real);///实体
			 	}
				tvInvoiceHead.setText(data.getString("invoiceLooked"));
				tvInvoiceDesc.setText(R.string.setting_invoice_content_detail);
			}
			
			/****************物流显示******************/
			if(status == 1){//待发货
				initPayInfo(data);
				linTransport.setVisibility(View.GONE);
				
			} else if(status == 2 ||status == 3){//已发货，完成
				initPayInfo(data);//支付信息
				linTransport.setVisibility(View.VISIBLE);
				tvTransportCompany.setText(data.getString("logisticFirm"));
				tvTransportCode.setText(data.getString("logisticCode"));
				
			} else{//其他状态
				linTransport.setVisibility(View.GONE);
				linPayList.setVisibility(View.GONE);
			}	
			
			double totalFreight = data.getDouble("freight");
			double productAmout=data.getDouble("productAmout");/*商品总金额*/
			double realUsedCoupons=data.getDouble("vtPay");/* 已使用的抵用券金额*/
			
			tvPrice.setText("MOP "+productAmout);
			tvFreight.setText("MOP "+totalFreight);	
			tvVolume.setText("MOP "+realUsedCoupons);	
			
			/*商品总金额-已使用的抵用券金额+运费*/
			double payAmount=Arith.sub(productAmout,realUsedCoupons);
			double totalAmountPay=Arith.add(payAmount,totalFreight);		
			
			if(totalAmountPay<0)
			{
				totalAmountPay=0;
			}
			
			totalAmount = totalAmountPay + "";
			tvTotalPrice.setText("MOP "+totalAmountPay);
			tvPhoneNumber.setText("TEL:"+data.getString("shopTel"));
			// Cleared first so a repeated render does not duplicate the product rows.
			linProducts.removeAllViews();
			
			// The value is converted to a string and parsed again, so this works whether the
			// server sends productList as an array or as a JSON string.
			JSONArray productArray = new JSONArray(String.valueOf(data.get("productList")));
			LayoutInflater inf = LayoutInflater.from(context);
			View layoutProductItem;// 单个product布局
			int i;
			int count = 0;
			for (i = 0; i < productArray.length(); i++)
			{
				layoutProductItem = inf.inflate(R.layout.common_product_item, null);
				// 滚动列表中每个item的数据
				final Map<String, Object> productItemData = BasicTool.jsonToMap(productArray.get(i).toString());
				// Sums pCount over all products, e.g. items with 2 and 3 give 5; the total is
				// shown at the end through order_detail_count.
				count += productArray.getJSONObject(i).getInt("pCount");
				initProductItemData(layoutProductItem, productItemData);
				layoutProductItem.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try 
						{
							// Opens the product page with a JSON extra {"Pid": productId} and from
							// = "shopCart".
							Intent intent=new Intent(OrderDetailActivity.this,ProductDetailsActivity.class);
							JSONObject data=new JSONObject();
							data.put("Pid", String.valueOf(productItemData.get("productId")));
							intent.putExtra("data", data.toString());
							intent.putExtra("from", "shopCart");
							OrderDetailActivity.this.startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				linProducts.addView(layoutProductItem);
			}
			
			//订单日志
			JSONArray array=data.getJSONArray("orderLog");
			LayoutInflater inflater = getLayoutInflater();	
			logList.removeAllViews();
			if(array!=null&&array.length()>=1)
			{
				for (int a = 0; a < array.length(); a++) 
				{
					JSONObject object=array.getJSONObject(a);
					View view =inflater.inflate(R.layout.listitem_order_log_list, null);
					TextView time=(TextView) view.findViewById(R.id.tv_order_log_time);
					TextView content=(TextView) view.findViewById(R.id.tv_order_log_content);
					time.setText(object.getString("createTime"));
					content.setText(object.getString("remark"));
					// Inserting at index a keeps the log rows in the server's order.
					logList.addView(view, a);
				}
			}

			String str = getResources().getString(R.string.order_detail_count);
			tvTotalCount.setText(String.format(str, count));
			// Started only after data is set, because AddressTask's callback reads receiveName and
			// receiveAddress from it.
			hpptPostLocal();
	}
	
	@SuppressLint("InflateParams")
	private void initPayInfo(JSONObject data) throws JSONException{
		linPayList.setVisibility(View.VISIBLE);
		JSONArray array=data.getJSONArray("payInfo");
		if(array!=null&&array.length()>=1){
			LayoutInflater inflater = getLayoutInflater();	
			linPayList.removeAllViews();
			for (int a = 0; a < array.length(); a++) 
			{
				JSONObject object=array.getJSONObject(a);
				View view =inflater.inflate(R.layout.item_pay_info, null);
				TextView tvPayName=(TextView) view.findViewById(R.id.tvPayName);
				TextView tvMoney=(TextView) view.findViewById(R.id.tvMoney);
				TextView tvPayCode=(TextView) view.findViewById(R.id.tvPayCode);
				// The payment code line is filled only for this payment name when payCode3 is
				// present; other rows keep the layout's default text.
				if(object.getString("paymentName").equals("澳门通")&& object.has("payCode3"))
				{
					tvPayCode.setText(getString(R.string.order_pay_code)+object.getString("payCode3"));
				}
				tvPayName.setText(object.getString("paymentName"));
				tvMoney.setText("MOP "+object.getString("payMoney"));
				linPayList.addView(view, a);
			}
		}
	}
	
	/**
	 * 按钮--【确认收货;删除订单;取消订单;立即评价;申请退款】
	 * @throws JSONException 
	 */
	private void initButtons(JSONObject data) throws JSONException{
		
		// Maps status to buttons. 100 shows delete only, and 0 shows cancel plus pay. 2 shows
		// confirm receipt, 1 shows no buttons, and 3 shows comment plus refund and the call-shop
		// row. Any other status leaves the buttons as laid out.
		if(status == 100){// 已取消，只显示--【删除订单】
			tvReceive.setVisibility(View.GONE);
			tvReturn.setTextColor(getResources().getColor(R.color.color_99));
			tvReturn.setVisibility(View.VISIBLE);
			tvReturn.setBackgroundResource(R.drawable.edit_shape1);
			tvReturn.setText(R.string.order_delete_order);

		}else if(status == 0){// 待支付，显示--【取消订单；立即支付】
			tvReceive.setText(getString(R.string.order_pay_now));// 立即支付
			tvReceive.setVisibility(View.VISIBLE);
			tvReceive.setTextColor(getResources().getColor(R.color.pure_white));
			tvReceive.setBackgroundResource(R.drawable.btn_submit_selector2);
			
			tvReturn.setText(getString(R.string.order_cancel_order));
			tvReturn.setTextColor(getResources().getColor(R.color.color_99));
			tvReturn.setVisibility(View.VISIBLE);
			tvReturn.setBackgroundResource(R.drawable.edit_shape1);

		}else if(status == 2){// 已发货，只显示--【确认收货】
			tvReturn.setVisibility(View.GONE);
			tvReceive.setText(getString(R.string.order_receive_now));
			tvReceive.setTextColor(getResources().getColor(R.color.pure_white));
			tvReceive.setVisibility(View.VISIBLE);
			tvReceive.setBackgroundResource(R.drawable.btn_submit_selector2);
			
		}else if(status == 1){// 待发货，无操作
			tvReceive.setVisibility(View.GONE);
			tvReturn.setVisibility(View.GONE);
		}else if(status == 3){// 已完成，显示--【我的评价】
			rvCallShop.setVisibility(View.VISIBLE);
			// 点击拨打电话事件
			tvCallPhone.setOnClickListener(this);
			tvReceive.setText(getString(R.string.order_comment));// 评论
			tvReceive.setTextColor(getResources().getColor(R.color.pure_white));
			tvReceive.setBackgroundResource(R.drawable.btn_submit_selector2);
			tvReceive.setVisibility(View.VISIBLE);
			
			tvReturn.setTextColor(getResources().getColor(R.color.color_99));
			tvReturn.setVisibility(View.GONE);
			tvReturn.setBackgroundResource(R.drawable.edit_shape1);
			
			tvOperation.setVisibility(View.VISIBLE);
			tvOperation.setText(R.string.order_apply_refund);//申请退款
			tvReturn.setText(R.string.order_delete_order);

			// The label set here is what onClick later compares against to choose the comment
			// action.
			if(data.getString("isAllEvaluate").equals("0")){//是否评论过0为未评论1为已评论
				tvReceive.setText(R.string.order_comment);
			}else{
				//我的评价
				tvReceive.setText(R.string.order_my_comment);
			}
			// Orders of type "2" hide the comment button entirely.
			if(data.getString("orderType").equals("2")){
				//拼团不能点击【我的评价】
				tvReceive.setVisibility(View.GONE);
			}
			
		}
		// Listeners are attached for every status; onClick then decides per status whether a click
		// does anything.
		tvReturn.setOnClickListener(this);
		tvReceive.setOnClickListener(this);
		tvOperation.setOnClickListener(this);
	}
	
	// 填充每个product显示内容，item包含每个item数据
	private void initProductItemData(View layoutProductItem, Map<String, Object> item)
	{
		ImageView imgProduct = (ImageView) layoutProductItem.findViewById(R.id.imgProduct);
		TextView tvProductName = (TextView) layoutProductItem.findViewById(R.id.tvProductName);
		TextView tvProductdiscription=(TextView) layoutProductItem.findViewById(R.id.tvProductdiscription);
		TextView tvPrice = (TextView) layoutProductItem.findViewById(R.id.tvPrice);
		TextView tvCount = (TextView) layoutProductItem.findViewById(R.id.tvCount);
		/**property商品说明**/
		tvProductdiscription.setText(String.valueOf(item.get("property")));		
		tvProductName.setText(String.valueOf(item.get("pName")));
		BaseApplication.imageLoader.displayImage(String.valueOf(item.get("imgUrl")), imgProduct, BaseApplication.headOptions);
		tvPrice.setText("MOP " + item.get("pPrice"));
		tvCount.setText("×" + item.get("pCount"));
		layoutProductItem.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
		((TextView) layoutProductItem.findViewById(R.id.tvApply)).setVisibility(View.GONE);
	}
	
	//申请退款
	private TextView tvOperation;
	
	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_left_back:
			finish();
			break;
		case R.id.tv_order_call_custom://点击拨打电话
			callShopTel();
			break;
		case R.id.tvOperation://申请退款
		{
			// Hands the full order detail JSON to the refund screen as a string in the "data"
			// extra.
			Intent intent=new Intent(this,ReturnApplyServiceActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("data", data.toString());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.tvReturn:
			if (status != -1) {// 页面已初始化
				if (status == 0) {// 待支付=0，取消2
					httpPost(2,getString(R.string.cancel_tip));
				} else if (status == 100 && getString(R.string.order_delete_order).equals(tvReturn.getText().toString())) {//已取消=100，删除5
					showDialog(5,getString(R.string.confirm_delete),getString(R.string.delete_tip));
				}
			}
			break;
		case R.id.tvReceive:
			if (status != -1) // 页面有初始化
			{
				// Posts flag 3 directly, with no confirmation dialog.
				if (status == 100)// 已取消=100，删除3
				{
					httpPost(3,getString(R.string.delete_tip));
				} else if (status == 2)// 待收货2，确认收货
				{
					// Builds a confirmation dialog in the shared dialog fields; only its confirm
					// button posts flag 4.
					dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog, null);
					dialog = new Dialog(this, R.style.Theme_dialog);
					dialog.setContentView(dialogView);
					TextView cancelTV = (TextView) dialogView.findViewById(R.id.dialog_text);
					TextView cancelBtn = (TextView) dialogView.findViewById(R.id.dialog_cancel);
					TextView sureBtn = (TextView) dialogView.findViewById(R.id.dialog_sure);
					cancelTV.setText(getString(R.string.order_receive_confirmed));
					cancelBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					sureBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							httpPost(4, getString(R.string.submit_tip));
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (status == 0) // 待支付=0，支付
				{
					// PayActivity receives oId, orderCode and actPay from the loaded detail as one
					// JSON string.
					JSONObject payJson = new JSONObject();
					try {
						payJson.put("oId", data.getString("oId"));
						payJson.put("orderCode", data.getString("orderCode"));
						payJson.put("actPay", data.getString("actPay"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("data", payJson.toString());
					startActivity(intent);
				} else if (status == 3) // 已完成=3，评论
				{
					// The button's current label, set in initButtons from isAllEvaluate, picks the
					// branch. Both branches open the comment list with this orderId.
					String content = tvReceive.getText().toString().trim();
					
					if(getString(R.string.order_comment).equals(content))
					{//我要评价
						Intent intent =new Intent(this,CommentListActivity.class);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
						
					}else if(getString(R.string.order_my_comment).equals(content))
					{//我的评价
						Intent intent=new Intent(this,CommentListActivity.class);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
					}
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	public void showDialog(final int flag,String title,final String msg){
		dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog,null);
		dialog = new Dialog(this,R.style.Theme_dialog);
		dialog.setContentView(dialogView);	 
		TextView cancelTV = (TextView)dialogView.findViewById(R.id.dialog_text);
		TextView cancelBtn = (TextView)dialogView.findViewById(R.id.dialog_cancel);
		TextView sureBtn = (TextView)dialogView.findViewById(R.id.dialog_sure);
		cancelTV.setText(title);
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v){
				httpPost(flag,msg);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Opens the dialer with the shop number filled in and does not place the call. An empty number
	 * shows a toast instead. If the detail has not loaded, the resulting exception is caught and
	 * only logged.
	 */
	public void callShopTel(){
	    try
	    {
	    	String shopTel = data.getString("shopTel");
	    	if (BasicTool.isNotEmpty(shopTel))
	    	{
	    		Intent intent =new Intent("android.intent.action.DIAL",Uri.parse("tel:"+shopTel));
	    		startActivity(intent);
	    	} 
	    	else
	    	{
	    		Toast.makeText(this, getString(R.string.details_no_seivice), Toast.LENGTH_LONG).show();
	    	}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Requests the member's address list. An empty mid is replaced by "724" before sending.
	 */
	private void hpptPostLocal()
	{
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try
		{
			object.put("pageIndex", 0);
			object.put("pageSize", -1);
			object.put("rowCount", 1);
			object.put("mid", mid.equals("")? "724":mid);
			params.put("param", object);
			String relativeUrl = "common/999999/address/list";
			ConnectUtil.postRequest(this, relativeUrl, params,
					new AddressTask(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks for the first saved address whose name and address equal the order's trimmed
	 * receiveName and receiveAddress. On a match it shows the ID card when non-empty and rewrites
	 * the address line with the province, city and county text prefixed. Without a match, the line
	 * set by initViewData stays.
	 */
	private class AddressTask extends AsyncCallBack {

		public AddressTask(Context context) {
			super(context);
		}

		@Override
		protected void resultCallBack(JSONObject resultJSON) {

			// 收货地址列表
			JSONObject dataJSObject;
			try {
				dataJSObject = resultJSON.getJSONObject("data");
				String stateStr = dataJSObject.getString("state");
				JSONArray addressList;

				// Any state other than "0" leaves the address views unchanged.
				if (stateStr.equals("0")) {
					addressList = dataJSObject.getJSONArray("addrList");
					List<Map<String, Object>> dataAddress = BasicTool
							.jsonArrToList(addressList.toString());
					String nameStr = OrderDetailActivity.this.data.getString("receiveName").trim();
					String addressStr = OrderDetailActivity.this.data.getString("receiveAddress").trim();
					for (int i = 0; i < dataAddress.size(); i++) {
						if (nameStr.equals(String.valueOf(dataAddress.get(i).get("name")))
								&& addressStr.equals(String.valueOf(dataAddress.get(i).get("address")))) {
							if (!"".equals(String.valueOf(dataAddress.get(i).get("idcard")))) {
								tvIdCard.setText(getString(R.string.address_id_card)+ String.valueOf(dataAddress.get(i).get("idcard")));
								tvIdCard.setVisibility(View.VISIBLE);
							}
							tvAddress.setText(getString(R.string.address_address)
									+ String.valueOf(dataAddress.get(i).get("province_text")) 
									+ String.valueOf(dataAddress.get(i).get("city_text"))
									+ String.valueOf(dataAddress.get(i).get("county_text"))
									+ OrderDetailActivity.this.data.getString("receiveAddress"));
							// Stops at the first match, so duplicate saved addresses cannot
							// overwrite the result.
							break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
