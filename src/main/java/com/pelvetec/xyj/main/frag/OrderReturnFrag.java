/*
 * Loads a member's orders from the server and shows them in a pull-to-refresh list, ten rows per
 * page. Type 1 lists orders that a return can be applied for, and type 2 lists past return
 * records. onResume and the two pull gestures set pageIndex and call httpPost. When the response
 * arrives, CollectTask passes its "data" object to initListView, which either clears or appends to
 * orderData, builds or refreshes the adapter, and enables pull-up only while more pages remain.
 * The gesture handlers and the callback share pageIndex, orderData and the refresh flag, so each
 * response is read against the pageIndex set before its request.
 */
package com.pelvetec.xyj.main.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.common.pullableview.PullToRefreshLayout;
import com.pelvetec.xyj.common.pullableview.PullableListView;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.main.usercent.ReturnApplyServiceActivity;
import com.pelvetec.xyj.main.usercent.ReturnRecordDetailActivity;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;
import com.pelvetec.xyj.utils.ShowView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReturnFrag extends BaseFragment implements
        PullToRefreshLayout.OnRefreshListener {

    private View view;
    private PullToRefreshLayout refreshLayout;
    // 订单列表
    private PullableListView orderReturn;

    /**
     * pageIndex is zero-based: resume and pull-down reset it to 0, and pull-up increments it.
     * pageSize sets both the request size and the page count in showPage.
     */
    private int pageSize = 10, pageIndex = 0;
    /**
     * Sent as a string with every request and never changed here; the server's real total comes
     * back in the response instead.
     */
    private String rowCount = "1";
    /**
     * isRefreeshing marks a request started by a pull gesture, so the callback ends the refresh
     * animation only for those requests.
     */
    private boolean isRefreeshing = false, isNeedRefresh = true;

    private Activity activity;

    // 区分，来源1-申请退货，2-退货记录
    private int type;

    /**
     * Type 1 means apply for a return and type 2 means return records. It selects the endpoint,
     * the row labels and the click target. It is kept in the arguments too: the system re-creates a
     * restored fragment through the empty constructor.
     */
    public OrderReturnFrag(int i) {
        type = i;
        Bundle args = new Bundle();
        args.putInt("type", i);
        setArguments(args);
    }

    public OrderReturnFrag() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading type from the arguments gives a re-created instance the same value as one built
        // with the one-argument constructor; an instance with no arguments set fails here.
        type = getArguments().getInt("type");
        view = inflater.inflate(R.layout.frag_order_return, container, false);
        initView();
        return view;
    }

    private String[] returnStatus;

    private void initView() {
        // convert indexes this array by a return record's numeric status, so its order must match
        // the server's status codes.
        returnStatus = getResources().getStringArray(R.array.return_status);
        refreshLayout = (PullToRefreshLayout) view
                .findViewById(R.id.layoutReturnList);
        orderReturn = (PullableListView) view
                .findViewById(R.id.lv_order_return);
        // Only pull-down is enabled at first; showPage turns pull-up on once a response shows
        // further pages.
        orderReturn.setPullDown(true);
        orderReturn.setPullUp(false);
        refreshLayout.setOnRefreshListener(this, true);

        isNeedRefresh = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void refreshData() {

    }

    public void setNeedRefresh(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page with the loading tip shown, so coming back from
        // the apply or detail screen shows a refreshed list.
        pageIndex = 0;
        httpPost(type, getString(R.string.loading_tip));
    }

    private void httpPost(int flag, String msg) {
        RequestParams rp = new RequestParams();
        JSONObject obj = new JSONObject();
        try {
            String relativeUrl = "";

            // Both types send the same mid and paging fields. Type 1 adds returnApplyFor "N" and
            // posts to the order list path, and type 2 posts to the return record path; any other
            // flag leaves the path empty.
            if (flag == 1) {
                obj.put("mid", BaseMainApp.getInstance().mid);
                obj.put("pageIndex", pageIndex + "");
                obj.put("pageSize", pageSize + "");
                obj.put("rowCount", rowCount);

                obj.put("returnApplyFor", "N");
                // The whole JSON object travels as a single "param" form field.
                rp.put("param", obj);

                relativeUrl = "member/999999/orderList";
            } else if (flag == 2) {
                obj.put("mid", BaseMainApp.getInstance().mid);
                obj.put("pageIndex", pageIndex + "");
                obj.put("pageSize", pageSize + "");
                obj.put("rowCount", rowCount);

                rp.put("param", obj);

                relativeUrl = "member/999999/listReturnGoodsRecord";
            }
            // The post is asynchronous; its response is handled later in CollectTask.
            ConnectUtil.postRequest(activity, relativeUrl, rp,
                    new CollectTask(activity, msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化数据
     */
    public void initListView(JSONObject json) throws JSONException {
        // This local shadows the rowCount field and holds the total row count the server reports.
        int rowCount = json.getInt("rowCount");

        JSONArray orderDataJson = json.getJSONArray("orderList");

        // With no rows and no list yet, nothing is built, so the adapter stays unset.
        if (rowCount < 1 && orderData == null) {

        } else {
            // Old rows are dropped when the server reports none or when page 0 was requested by a
            // resume or pull-down, so that page replaces the list; any later page is appended.
            if ((rowCount < 1 && orderData != null)
                    || (orderData != null && pageIndex < 1)) {
                orderData.clear();
            }

            initViewData(orderDataJson);

            showPage(rowCount);
        }
    }

    private List<Map<String, Object>> orderData;
    private CommAdapter<String> adapter;

    private void initViewData(JSONArray orderDataJson) {
        if (orderData == null) {
            // The first response creates the list the adapter is bound to. Later responses add to
            // that same list, so notifyDataSetChanged is enough to show them.
            orderData = BasicTool.jsonArrToList(orderDataJson.toString());

        } else {
            orderData.addAll(BasicTool.jsonArrToList(orderDataJson.toString()));
        }

        if (adapter == null) {
            adapter = new CommAdapter<String>(activity, orderData,
                    R.layout.item_my_order) {

                @SuppressLint("InflateParams")
                @Override
                public void convert(CommViewHolder holder,
                                    final Map<String, Object> item) {
                    LayoutInflater inf = LayoutInflater.from(OrderReturnFrag.this.activity);
                    String orderCode = String.valueOf(item.get("orderCode"));

                    holder.setText(R.id.tvShopName,
                            String.valueOf(item.get("shopName")));

                    holder.setText(R.id.tvOrderCode, orderCode);

                    TextView tvOp1 = holder.getView(R.id.tvOp1);
                    TextView tvOp2 = holder.getView(R.id.tvOp2);
                    TextView tvState = holder.getView(R.id.tvStatus);

                    // The second action is never used on this screen, so it is hidden on every
                    // row.
                    tvOp2.setVisibility(View.GONE);

                    if (OrderReturnFrag.this.type == 2) {
                        // status must parse as an integer that is a valid index into returnStatus;
                        // otherwise the parse or the lookup throws.
                        int status = Integer.parseInt(String.valueOf(item
                                .get("status")));

                        tvState.setText(returnStatus[status]);

                        tvOp1.setText(getString(R.string.return_view_progress));
                    } else {
                        tvOp1.setText(getString(R.string.return_apply_now2));
                    }

                    LinearLayout linProducts = holder
                            .getView(R.id.linProducts);

                    // Row views are recycled, so the previous item's product views are removed
                    // before this item's products are added.
                    linProducts.removeAllViews();

                    JSONArray proArea;

                    try {

                        // productList is turned back into text and parsed again. If parsing fails,
                        // the error is only logged, and the product area keeps any items added
                        // before the failure.
                        proArea = new JSONArray(
                                String.valueOf(item.get("productList")));

                        for (int i = 0; i < proArea.length(); i++) {

                            View layoutProductItem = inf.inflate(
                                    R.layout.common_product_item, null);

                            Map<String, Object> productItemData = BasicTool
                                    .jsonToMap(proArea.get(i).toString());

                            ShowView.initProductItemData(layoutProductItem,
                                    productItemData, 1);

                            linProducts.addView(layoutProductItem);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    tvOp1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Type 1 passes the whole order, serialized back to JSON, under
                                // "data"; type 2 passes only rejectedId as a string.
                                if (OrderReturnFrag.this.type == 1) {
                                    Intent intent = new Intent(getActivity(),
                                            ReturnApplyServiceActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data",
                                            BasicTool.mapToJsonObj(item)
                                                    .toString());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {

                                    Intent intent = new Intent(getActivity(),
                                            ReturnRecordDetailActivity.class);

                                    intent.putExtra(
                                            "rejectedId",
                                            String.valueOf(item
                                                    .get("rejectedId")));

                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            orderReturn.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否显示分页
     */
    private void showPage(int rowCount) {
        // Gives the last zero-based page index. For rowCount 25 and pageSize 10, ceil(2.5) is 3,
        // minus 1 gives 2, so pull-up stays on while pageIndex is 0 or 1 and turns off at 2. For
        // rowCount 0 the result is -1 and pull-up is off.
        int totalPage = (int) Math.ceil((double) (rowCount) / (double) pageSize) - 1;

        if (totalPage > pageIndex) {
            orderReturn.setPullUp(true);
        } else {
            orderReturn.setPullUp(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restarting at page 0 makes initListView clear the old rows instead of appending.
        pageIndex = 0;
        isRefreeshing = true;

        if (1 == type) {
            httpPost(1, "");
        } else {
            httpPost(2, "");
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the next page, which initListView appends to the current rows.
        pageIndex++;
        isRefreeshing = true;

        if (1 == type) {
            httpPost(1, "");
        } else {
            httpPost(2, "");
        }
    }

    /**
     * Handles the response to each httpPost call and keeps the refresh layout's state in step with
     * the request.
     */
    private class CollectTask extends AsyncCallBack {
        public CollectTask(Context context, String msg) {
            super(context);

        }

        @Override
        protected void resultCallBack(JSONObject result) {
            super.resultCallBack(result);
            try {
                // If "data" is missing, the exception is logged before the refresh is marked
                // finished, and the list is left as it was.
                JSONObject data = result.getJSONObject("data");
                // Cleared as soon as any payload is read.
                isNeedRefresh = false;

                // Only a gesture-started request ends the pull animation; a resume load leaves it
                // alone.
                if (isRefreeshing) {
                    isRefreeshing = false;
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }

                initListView(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The check on the list runs after each request ends, after any rows have been added.
            refreshLayout.checkListViewNoData();
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The no-data view is reset at the start of each request, before onFinish checks the
            // list again.
            refreshLayout.setNoDataView(false, true);
        }
    }
}
