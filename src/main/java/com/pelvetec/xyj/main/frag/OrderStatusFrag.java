/*
 * Shows one tab of a member's order list, fetched page by page from the server with a status
 * filter picked by the type the parent OrderFrag passes in. onCreateView inflates the layout and,
 * through initView, wires the pull-to-refresh list and runs the first load. refreshData, onRefresh
 * and onLoadMore all go through httpPost with flag 1, whose reply passes through initListView to
 * initViewData and showPage. Each row shows a status text and up to two action buttons chosen by
 * orderStatus, and those buttons call httpPost with flags 2 to 5 to change the order. pageIndex,
 * isRefreeshing, isNeedRefresh and orderData are shared across these callbacks, and refreshData
 * does nothing before onCreateView has run or while isNeedRefresh is false.
 */
package com.pelvetec.xyj.main.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.http.model.configorder.OrderBuyData;
import com.pelvetec.xyj.main.order.OrderDetailActivity;
import com.pelvetec.xyj.main.order.PayActivity;
import com.pelvetec.xyj.main.usercent.CommentListActivity;
import com.pelvetec.xyj.main.usercent.OrderToCommentListActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ShowView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表 每个订单状态显示的是这里的
 * @className ：OrderStatusFrag
 *
 */
public class OrderStatusFrag extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{
	private int pageSize =10;//每页显示条数
	/**
	 * Zero-based page number sent to the server; the refresh paths reset it to 0, onLoadMore
	 * raises it and a failed pull-driven request lowers it again.
	 */
	private int pageIndex=0;//从第几页开始查询
	private String rowCount="1";//是否查总条数
	private View view;//Fragment布局
	private PullableListView lvOrders;//列表
	private CommAdapter<String> adapter;//列表适配器
	/**
	 * Decoded orders, the same list object handed to the adapter; after the adapter is built it is
	 * only cleared and appended in place, never reassigned. Null until the first reply that
	 * initListView accepts.
	 */
	private List<Map<String,Object>> orderData;//记录列表数据集合
	private PullToRefreshLayout refreshLayout;//下拉刷新布局
	private LayoutInflater inflater;//布局处理器对象
	private View dialogView;//dialog布局
	private Dialog dialog;//提示框对象
	private String[] states;//订单状态列表
	/**
	 * Set false after each successful list load, so later refreshData calls skip the request until
	 * setNeedRefresh(true) is called.
	 */
	private boolean isNeedRefresh=true;//是否需要刷新数据
	/**
	 * Marks a load started by a pull gesture, so the reply or failure ends the layout's refresh
	 * animation.
	 */
	private boolean isRefreeshing=false;//是否刷新数据
	private boolean fragHasInit=false;//Fragment是否已经初始化
	private Activity activity;//上下文对象
	private int type; //订单的状态
	private OrderFrag orderFrag;

	/**
	 * With this constructor activity and orderFrag stay null and type stays 0, so onCreateView
	 * falls back to getActivity() and the list request carries no orderStatus.
	 */
	public OrderStatusFrag(){
		super();
	}

	public OrderStatusFrag(Activity activity,OrderFrag orderFrag,int type){
		super();
		this.activity=activity;
		this.type=type;
		this.orderFrag=orderFrag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_status_order_list, container,
				false);
		if(activity==null){
			activity=getActivity();
		}
		// Must be set before initView, because initView ends with refreshData, which checks this
		// flag.
		fragHasInit=true;
		initView();
		return view;
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		states=getResources().getStringArray(R.array.order_states);
		lvOrders=(PullableListView) view.findViewById(R.id.lvMyOrder);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.listLayoutOrderList);
		inflater=LayoutInflater.from(getActivity());
		//设置下拉刷新
		lvOrders.setPullDown(true);
		//设置上拉加载没有效果
		lvOrders.setPullUp(false);
		refreshLayout.setOnRefreshListener(this, true);
		lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Rows open the order detail except when the host is OrderToCommentListActivity;
				// position indexes orderData directly and oId is parsed from its string form.
				if (!activity.getClass().equals(OrderToCommentListActivity.class)){
					OrderDetailActivity.goActivity(activity, Long.parseLong(String.valueOf(orderData.get(position).get("oId"))), false);
				}
			}
		});
		refreshData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 刷新数据页面
	 */
	public void refreshData(){
		// Both flags are needed: the view must exist and a reload must have been requested.
		if(fragHasInit&&isNeedRefresh){
			pageIndex=0;
			httpPost(1, activity.getString(R.string.loading_tip),null);
		}
	}

	/**
	 * 设置是否需要从后台刷新
	 */
	public void setNeedRefresh(boolean isNeedRefresh){
		this.isNeedRefresh=isNeedRefresh;
	}

	/**
	 * 编辑订单(1：获取订单列表;2.取消订单；3删除订单;4确认收货;5删除订单)
	 */
	private void httpPost(final int flag,String msg,String oid) {
		// Flag 1 builds the paged list query; flags 2 to 5 all post mid and oId to updateOrder and
		// differ only in the type string ("1", "2", "3", "11").
		RequestParams params = new RequestParams();
		String relativeUrl="";
		JSONObject object = new JSONObject();
		try {
			if (flag==1) {//获取订单列表
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("pageIndex", pageIndex+"");// 当前查询页数
				object.put("pageSize", pageSize+"");//每页显示数
				object.put("rowCount", rowCount);//是否查询总条数 1:查询 0:不查询
				// Maps the tab type to the server's orderStatus: 1 to 0, 2 to 1, 3 to 2, 4 to 3
				// with isEvaluate "0", 6 to 3 without it, 5 to 8, and 100 to 100. Any other type
				// sends no orderStatus.
				if (type==1){
					object.put("orderStatus",0);
				}else if (type == 2){
					object.put("orderStatus",1);
				}else if (type == 3){
					object.put("orderStatus",2);
				}else if (type == 4) {
					object.put("orderStatus", 3);
					object.put("isEvaluate", "0");
				}else if (type == 100) {
					object.put("orderStatus", 100);
				}else if (type == 5) {
					object.put("orderStatus", 8);
				}else if (type == 6) {
					object.put("orderStatus", 3);
				}

				params.put("param", object);
				relativeUrl = "member/999999/orderList";
			} else if (flag == 2) {// 取消订单1：订单取消
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", "1");//1：订单取消
				object.put("oId", oid);
				params.put("param", object);
				relativeUrl = "member/999999/updateOrder";
			} else if (flag == 3){// 删除订单2:订单删除
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", "2");//2:订单删除
				object.put("oId", oid);
				params.put("param", object);
				relativeUrl = "member/999999/updateOrder";
			} else if (flag == 4){// 确认收货3:确认收货
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", "3");//3:订单确认收货
				object.put("oId", oid);
				params.put("param", object);
				relativeUrl = "member/999999/updateOrder";
			}else if (flag == 5){// 删除订单11:删除订单
				object.put("mid", BaseMainApp.getInstance().mid);
				object.put("type", "11");//11:删除订单
				object.put("oId", oid);
				params.put("param", object);
				relativeUrl = "member/999999/updateOrder";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postRequest(activity,relativeUrl, params,new AsyncCallBack(activity) {
			@Override
			protected void resultCallBack(JSONObject result) {
				super.resultCallBack(result);
				try {
					// "data" is read before branching, so a reply without it throws a
					// JSONException that is caught and nothing in the list or flags changes.
					JSONObject data = result.getJSONObject("data");
					if(flag==1){
						isNeedRefresh=false;
						// Only pull-driven loads started the layout's refresh, so only they must
						// finish it here.
						if(isRefreeshing){
							isRefreeshing=false;
							refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
						initListView(result.getJSONObject("data"));
					}else{
						String state = data.getString("state");
						String msg=data.getString("msg");
						Toast.makeText(activity, msg, 2000).show();
						// On state "0" the parent OrderFrag is told, with this tab's type, and the
						// list is loaded again from its first page, as a pull down does.
						if (state.equals("0")) {
							if (orderFrag!=null){
								orderFrag.setNeedRefresh(type);
							}
							pageIndex=0;
							// Fetches page 0 again so the changed order moves out of or within
							// this tab.
							httpPost(1, getString(R.string.update_tip),null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void failureCallBack() {
				// Only a failed pull-driven list load is rolled back. For example, a load more
				// that raised pageIndex from 1 to 2 and then fails puts it back to 1, so the next
				// pull up asks for page 2 again.
				if(flag==1&&isRefreeshing){
					isRefreeshing=false;
					refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					if(pageIndex>0){
						pageIndex--;
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success and failure alike, so the empty-list view is rechecked
				// whatever the outcome.
				refreshLayout.checkListViewNoData();
			}

			@Override
			public boolean isCancelable() {
				return true;
			}

			@Override
			public void onStart() {
				super.onStart();
				// Hides the no-data view while the request is in flight.
				refreshLayout.setNoDataView(false, true);
			}
		});
	}

	/**
	 * 初始化列表
	 * @param data
	 */
	public void initListView(JSONObject data) throws JSONException{
		// rowCount is the server's total for the whole query, not the size of this page.
		int rowCount=data.getInt("rowCount");
		JSONArray array=data.getJSONArray("orderList");
		// Cases: total 0 with no list yet does nothing. Total 0 with an existing list clears it
		// and shows it empty. Page 0 with an existing list replaces its contents. A later page
		// appends to it.
		if (rowCount >= 1 || orderData != null){
			if ((rowCount < 1 && orderData != null) || (orderData != null && pageIndex < 1)){
				orderData.clear();
			}
			initViewData(array);
			showPage(rowCount);
		}
	}
	/**
	 * 初始化列表数据
	 */
	private void initViewData(final JSONArray array) {
		if(orderData==null){
			// The first accepted reply creates the list; every later one is appended to it, after
			// initListView has cleared it where needed.
			orderData=BasicTool.jsonArrToList(array.toString());
		}else{
			orderData.addAll(BasicTool.jsonArrToList(array.toString()));
		}
		// The adapter is built once around orderData; later loads only notify it, which works
		// because orderData is the same list object.
		if(adapter==null){
			adapter = new CommAdapter<String>(activity,orderData,R.layout.item_my_order) {
				@SuppressLint("InflateParams")
				@Override
				public void convert(CommViewHolder holder,Map<String,Object> item) {
					LayoutInflater inf=LayoutInflater.from(activity);
					// Both fields must decode as Integer, or the cast throws while the row is
					// bound.
					int orderType=(Integer) item.get("orderType");
					final int state=(Integer) item.get("orderStatus");
					final String oid=String.valueOf(item.get("oId"));
					final String orderCode=String.valueOf(item.get("orderCode"));
					holder.setText(R.id.tvShopName, String.valueOf(item.get("shopName")));
					holder.setText(R.id.tvOrderCode, orderCode);
					TextView tvOp1=(TextView) holder.getView(R.id.tvOp1);
					TextView tvOp2=(TextView) holder.getView(R.id.tvOp2);
					TextView tvState=(TextView) holder.getView(R.id.tvStatus);
					TextView tvTotal=(TextView) holder.getView(R.id.tvTotal);
					LinearLayout linTotalPrice = (LinearLayout) holder.getView(R.id.linTotalPrice);
					tvTotal.setText("MOP ".concat(String.valueOf(item.get("sumAmout"))));

					// Hosted in OrderToCommentListActivity, rows hide the total price, as the item
					// click there opens nothing.
					if (activity.getClass().equals(OrderToCommentListActivity.class)){
						linTotalPrice.setVisibility(View.GONE);
					}else{
						linTotalPrice.setVisibility(View.VISIBLE);
					}

                    // A status of 100 shows only the second button, as a delete, with a 10-pixel
                    // right margin.
                    if (state == 100){
                        tvState.setText(getString(R.string.order_has_canceled));
						tvState.setTextColor(getResources().getColor(R.color.indicatorColor));
                        //取消订单
                        tvOp1.setVisibility(View.GONE);
                        //删除订单
                        tvOp2.setText(getString(R.string.order_delete_order));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 10, 0);
                        tvOp2.setLayoutParams(lp);
                        tvOp2.setVisibility(View.VISIBLE);
                    }else {
                        // The order_states array is indexed by status. For example, with 5 entries
                        // sLength is 4, so status 8 falls to the else branch and shows "no state8"
                        // with both buttons hidden.
                        int sLength = states.length-1;
                        if (state<=sLength){
                            tvState.setText(states[state]);
                            // Statuses 0 to 2 use the indicator color; 3 and above use the gray
                            // color_99.
                            if(state<3){
                                tvState.setTextColor(getResources().getColor(R.color.indicatorColor));
                            }else {
                                tvState.setTextColor(getResources().getColor(R.color.color_99));
                            }
                            //待付款
                            if(state==0){
                                //去支付
                                tvOp1.setText(getString(R.string.order_pay));
                                tvOp1.setVisibility(View.VISIBLE);
								tvOp1.setTextColor(getResources().getColor(R.color.pure_white));
                                tvOp1.setBackgroundResource(R.drawable.btn_submit_selector2);
                                //取消订单
                                tvOp2.setText(getString(R.string.order_cancel));
								tvOp2.setTextColor(getResources().getColor(R.color.color_99));
                                tvOp2.setVisibility(View.VISIBLE);
                                tvOp2.setBackgroundResource(R.drawable.edit_shape1);
                            }else if(state==2){
                                //确认收货
                                tvOp2.setVisibility(View.GONE);
                                tvOp1.setText(getString(R.string.order_receive));
                                tvOp1.setTextColor(getResources().getColor(R.color.pure_white));
                                tvOp1.setVisibility(View.VISIBLE);
                                tvOp1.setBackgroundResource(R.drawable.btn_submit_selector2);
                            }else if(state==1){
                                tvOp1.setVisibility(View.GONE);
                                tvOp2.setVisibility(View.GONE);
                            }else if(state==3){
                                //订单全部评论:0没有 1有
                                String isAllEvaluate=String.valueOf(item.get("isAllEvaluate"));
                                if(isAllEvaluate.equals("0")){
                                    tvOp1.setText(getString(R.string.order_comment));
                                    tvOp1.setTextColor(getResources().getColor(R.color.pure_white));
                                    tvOp1.setBackgroundResource(R.drawable.btn_submit_selector2);
                                    tvOp1.setVisibility(View.VISIBLE);
                                }
                                else if(isAllEvaluate.equals("1")){
                                    tvOp1.setText(getString(R.string.order_my_comment));
									tvOp1.setTextColor(getResources().getColor(R.color.color_99));
									tvOp1.setVisibility(View.VISIBLE);
									tvOp1.setBackgroundResource(R.drawable.edit_shape1);
								}
								//如果为自提类型隐藏操作按钮
								if(orderType==2){
									tvOp1.setVisibility(View.GONE);
									tvOp2.setVisibility(View.GONE);
								}else{
									tvOp1.setVisibility(View.VISIBLE);
									tvOp2.setVisibility(View.GONE);
								}
                            }else if(state==4){
                                tvOp1.setVisibility(View.GONE);
                                tvOp2.setVisibility(View.GONE);
                            }
                        }else {
                            tvState.setText("no state".concat(String.valueOf(state)));
                            tvState.setTextColor(getResources().getColor(R.color.color_99));
                            tvOp1.setVisibility(View.GONE);
                            tvOp2.setVisibility(View.GONE);
                        }

                    }
					// Clears product rows left by an earlier bind of this view before adding this
					// order's products.
					LinearLayout linProducts=(LinearLayout) holder.getView(R.id.linProducts);
					linProducts.removeAllViews();
					View layoutProductItem;
					Map<String,Object> productItemData;
					try {
						// productList is parsed from its string form; a parse error is logged and
						// leaves the product area empty or partly filled.
						JSONArray productArray=new JSONArray(String.valueOf(item.get("productList")));
						for(int i=0;i<productArray.length();i++){
							layoutProductItem=inf.inflate(R.layout.common_product_item, null);
							productItemData=BasicTool.jsonToMap(productArray.get(i).toString());
							ShowView.initProductItemData(layoutProductItem, productItemData, 1);
							linProducts.addView(layoutProductItem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The click reads the status captured at bind time: 100 deletes through flag 3
					// with no confirmation, 2 asks for confirmation and then sends flag 4, 0 opens
					// payment and 3 opens the comment list.
					tvOp1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 删除订单
							if(state==100){
								httpPost(3, getString(R.string.delete_tip), oid);
							}
							// 确认收货
							else if(state==2){
								// dialogView and dialog are fields, so each click replaces the
								// previous dialog, and the inner listeners dismiss whichever
								// dialog the field holds at that moment.
								dialogView=inflater.inflate(R.layout.layout_dialog, null);
								dialog=new Dialog(getActivity(),R.style.Theme_dialog);
								dialog.setContentView(dialogView);
								TextView cancelTV=(TextView) dialogView.findViewById(R.id.dialog_text);
								TextView cancelBtn=(TextView) dialogView.findViewById(R.id.dialog_cancel);
								TextView sureBtn=(TextView) dialogView.findViewById(R.id.dialog_sure);
								cancelTV.setText(getString(R.string.order_receive_confirmed));
								//点击取消关闭对话框并返回
								cancelBtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v){
										dialog.dismiss();
									}
								});
								sureBtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										//执行确认收获
										httpPost(4,getString(R.string.loading_tip),oid);
										dialog.dismiss();
									}
								});
								dialog.show();
							}
							// 去支付
							else if(state==0){
								try {
									// PayActivity receives the order as an OrderBuyData, built as the
									// order detail builds it.
									OrderBuyData obd = new OrderBuyData();
									obd.setoId(Long.parseLong(oid));
									obd.setOrderCode(orderCode);
									obd.setShopName(String.valueOf(item.get("shopName")));
									// If actPay is missing, String.valueOf gives "null" and
									// parseFloat throws; the catch logs it and no payment screen
									// opens.
									obd.setActPay(Float.parseFloat(String.valueOf(item.get("actPay"))));
									PayActivity.goActivity(activity, obd);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							else if(state==3){
								// The order id is passed as a String extra named "orderId".
								Intent intent=new Intent(activity,CommentListActivity.class);
								intent.putExtra("orderId", oid);
								startActivity(intent);
							}
						}
					});
					// Every press asks for confirmation first. Confirming sends flag 2 (cancel,
					// type "1") for status 0 or flag 5 (delete, type "11") for status 100; any
					// other status only closes the dialog.
					tvOp2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogView=inflater.inflate(R.layout.layout_dialog, null);
							dialog=new Dialog(getActivity(),R.style.Theme_dialog);
							dialog.setContentView(dialogView);
							TextView cancelTV=(TextView) dialogView.findViewById(R.id.dialog_text);
							TextView cancelBtn=(TextView) dialogView.findViewById(R.id.dialog_cancel);
							TextView sureBtn=(TextView) dialogView.findViewById(R.id.dialog_sure);
                            if (state==100){
                                cancelTV.setText(getString(R.string.order_delete_sure));
                            }else {
                                cancelTV.setText(getString(R.string.order_cancel_sure));
                            }

							//点击取消关闭对话框并返回
							cancelBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v){
									dialog.dismiss();
								}
							});
							//点击确认后执行
							sureBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 取消订单
									if(state==0){
										httpPost(2, getString(R.string.cancel_tip), oid);
									}
                                    //删除订单
                                    else if (state == 100){
                                        httpPost(5, getString(R.string.order_delete_order), oid);
                                    }
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
				}
			};
			lvOrders.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 显示翻页
	 * @param rowCount
	 */
	private void showPage(int rowCount){
		// Example: rowCount 25 and pageSize 10 give totalPage 3, so pull up stays on while
		// pageIndex is 0 or 1 and turns off at 2. A rowCount of 0 gives totalPage 0 and turns it
		// off.
		int totalPage= (int) Math.ceil((double)rowCount/pageSize);
		if(totalPage-1>pageIndex){
			lvOrders.setPullUp(true);
		}else{
			lvOrders.setPullUp(false);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull down always starts over from page 0, and initListView then replaces the current
		// rows.
		pageIndex=0;
		isRefreeshing=true;
		httpPost(1, "",null);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page is raised before the request; failureCallBack lowers it again if the request
		// fails.
		pageIndex++;
		isRefreeshing=true;
		httpPost(1, "",null);
	}
}
