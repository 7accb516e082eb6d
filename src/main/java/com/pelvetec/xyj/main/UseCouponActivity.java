/*
 * Lets the user pick one coupon for one slot of the calling screen and hands it back. The caller
 * passes a company id, the index of the slot being filled and an array of coupon ids already
 * chosen per slot. onCreate reads these, then initView wires the list and posts one request whose
 * reply fills the list through initListView. A tap checks the coupon's id against the other slots'
 * picks. If no other slot holds it, the coupon map goes back as JSON with result code 1 and the
 * screen closes.
 */
package com.pelvetec.xyj.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.adapter.CommAdapter;
import com.pelvetec.xyj.adapter.holder.CommViewHolder;
import com.pelvetec.xyj.base.BaseActivity;
import com.pelvetec.xyj.base.BaseMainApp;
import com.pelvetec.xyj.core.AsyncCallBack;
import com.pelvetec.xyj.utils.BasicTool;
import com.pelvetec.xyj.utils.ConnectUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UseCouponActivity extends BaseActivity{
    private ListView lvCoupon;
    private TextView tvEmpty;
    
    /**
     * Sent with the coupon request so the server can filter by company.
     */
    private String companyId;
    /**
     * Index of the caller's slot; it is returned unchanged with the result and is the one slot
     * skipped by the duplicate check.
     */
    private int position;
    
    //保存界面上所有被选中过的优惠券，用于判断某个优惠券是否被使用过
    private String[] hasSelectedCoupons;
    
    /**
     * Rows parsed from volumeList; the adapter is built from this list, so a tapped row index is
     * an index into it.
     */
    private List<Map<String, Object>> couponData;
    private CommAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_use_coupon);
        getIntentData();
        initView();
    }
    
    private void getIntentData(){
        Intent i = getIntent();
        companyId = i.getStringExtra("companyId");
        // Falls back to slot 0 when the caller sends no index.
        position = i.getIntExtra("position", 0);
        hasSelectedCoupons = i.getStringArrayExtra("hasSelectedCoupons");
    }
    
    private void initHeadView(){
        TextView contentTV = (TextView)findViewById(R.id.title_content_text);
        ImageView backBtn = (ImageView)findViewById(R.id.title_left_back);  
        
        contentTV.setVisibility(View.VISIBLE);
        contentTV.setText(getString(R.string.order_pay_title));
        backBtn.setVisibility(View.VISIBLE);
        contentTV.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
                finish();
            }
        });
    }
    
    
    private void initView(){
        initHeadView();
        lvCoupon = (ListView) findViewById(R.id.lvCoupon);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
               //判断下该优惠券是否有使用
               if (isCouponUsed(UseCouponActivity.this.position, 
                       String.valueOf(couponData.get(position).get("id")))){
                   Toast.makeText(UseCouponActivity.this, 
                           getString(R.string.order_pay_use_coupon_used), 
                           2000).show();
               }else{
                   try {
                      // 将该对象返回给上一个界面
                      String objStr = BasicTool.mapToJsonObj(
                              couponData.get(position)).toString();
                     Intent intent = new Intent();
                     intent.putExtra("position", UseCouponActivity.this.position);
                     intent.putExtra("data", objStr);
                     // The result carries the slot index under position and the coupon JSON under
                     // data, with result code 1.
                     setResult(1, intent);
                     finish();
                   } catch (Exception e) {
                    e.printStackTrace();
                   }  
               }
                
            }
            
        });
        
        //请求后台数据
        httpPost();
    }
    
    // 判断某个优惠券是否被使用过
    private boolean isCouponUsed(int position, String vid){
        // Returns true when vid equals an entry at any index other than position; entries are
        // compared by calling equals on vid, so null entries never match. Example: array {"7",
        // null, "7"} with position 0 and vid "7" skips index 0, index 1 is null, index 2 matches,
        // so true. With array {"7"} and position 0, the slot's own pick is skipped, so false.
        boolean result;
        for (int i = 0; i < hasSelectedCoupons.length; i++) {
            if (i != position && vid.equals(hasSelectedCoupons[i])){
                result = true;
                return result;
            }
        }
        result = false;
        return result;
        
    }
    
    private void httpPost(){
        final RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            // The member id comes from the application singleton; onState is sent as the fixed
            // value "00".
            object.put("mid", BaseMainApp.getInstance().mid);
            object.put("onState", "00");
            object.put("companyId", companyId);
            // The whole JSON object travels as one form field named param.
            params.put("param",object);
            
            String relativeUrl = "member/999999/listAccountVolume";
            ConnectUtil.postRequest(UseCouponActivity.this, relativeUrl, params, new AsyncCallBack(UseCouponActivity.this){
                @Override
                public String getLoadingMsg() {
                    return UseCouponActivity.this.getString(R.string.chaxun_tip);
                }
                
                @Override
                protected void resultCallBack(JSONObject result){
                    // The base callback runs first. Then the data object is read; a missing key,
                    // or a missing volumeList inside initListView, is only printed and the list
                    // stays unfilled.
                    super.resultCallBack(result);
                    try {
                        UseCouponActivity.this.initListView(result.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    
    // 初始化listview
    private void initListView(JSONObject data) throws JSONException{
        // An empty or null list shows the empty text and leaves the list without an adapter.
        couponData = BasicTool
                .jsonArrToList(data.getJSONArray("volumeList").toString());
        if (couponData == null || couponData.size() == 0){
            tvEmpty.setVisibility(View.VISIBLE);
        }else{
            tvEmpty.setVisibility(View.GONE);
            adapter = new CommAdapter<String>(UseCouponActivity.this
                    , couponData, R.layout.item_my_coupon) {
                
                @Override
                public void convert(CommViewHolder holder, Map<String, Object> item) {
                    // String.valueOf turns a missing key into the text "null" rather than
                    // throwing.
                    holder.setText(R.id.tvCouponCost, String.valueOf(item.get("salesPrice")));
                    holder.setText(R.id.tvPrice, String.valueOf(item.get("price")));
                    holder.setText(R.id.tvShopName, String.valueOf(item.get("companyName")));
                    holder.setText(R.id.tvTime, String.valueOf(item.get("createTime")));
                }
            };
            lvCoupon.setAdapter(adapter);
        }
    }

}
