/*
 * Keeps the shopping cart in a LitePal table of GetCartProductObj rows keyed by skuId. Adding a
 * sku already present merges both counts into one row; a new sku gets a logistics name string
 * built first. getCartList groups the stored rows by companyId into one GetCartProductListObj per
 * shop, and getGroupCartList wraps each group as an ExpandableListModel for an expandable list
 * adapter.
 */
package com.pelvetec.xyj.http.litepal;

import android.text.TextUtils;

import com.app.librock.view.lists.model.ExpandableListModel;
import com.pelvetec.xyj.http.model.cart.GetCartProductListObj;
import com.pelvetec.xyj.http.model.cart.GetCartProductObj;
import com.pelvetec.xyj.http.model.cart.LogisticsListObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class LitepalShopCart {

    /**
     * 添加购物车商品
     * @param shopCart
     */
    public static void addShopCartProduct(GetCartProductObj shopCart) {
        String skuId=String.valueOf(shopCart.getSkuId());
        List<GetCartProductObj> mHistories = DataSupport.where("skuId = ?",
                skuId).find(GetCartProductObj.class);
        // Only the first matching row supplies the old count and logistics text, but deleteAll
        // removes every row with this skuId before the merged row is saved.
        if (mHistories.size() > 0) {
            GetCartProductObj oldCart = mHistories.get(0);
            int oldNum = Integer.valueOf(oldCart.getpCount());
            DataSupport.deleteAll(GetCartProductObj.class, "skuId = ?", skuId);
            // The merged row takes the logisticsStr stored on the old row; it is not
            // rebuilt here.
            shopCart.setLogisticsStr(oldCart.getLogisticsStr());
            // Adds the new count to the stored one, e.g. 2 already in the cart plus 3 added saves
            // a single row with 5.
            shopCart.setpCount(shopCart.getpCount()+oldNum);
        }else{
            // The string is built only when logisticsType contains "0"; otherwise logisticsStr
            // stays as the caller set it.
            if(shopCart.getLogisticsType().contains("0")) {
                String logisticsStr = "";
                for (LogisticsListObj obj : shopCart.getLogisticsList()) {
                    // Entries with id 0 are skipped and the rest are joined with " , ", e.g. ids
                    // 0, 3, 5 named A, B, C give "B , C".
                    if(obj.getId()!=0) {
                        if (!TextUtils.isEmpty(logisticsStr)) {
                            logisticsStr = logisticsStr + " , ";
                        }
                        logisticsStr = logisticsStr + obj.getName();
                    }
                }
                shopCart.setLogisticsStr(logisticsStr);
            }
        }
        shopCart.save();
    }

    /**
     * 获取购物车商品数量
     * @return
     */
    public static int getProductCount() {
        return DataSupport.count(GetCartProductObj.class);
    }

    /**
     * 更新购物车商品数量
     * @param mNum
     * @param skuId
     */
    public static void upDateShopProductCount(int mNum,Long skuId) {
        // updateAll writes pCount onto every row whose skuId matches, not just one.
        GetCartProductObj upDateCart = new GetCartProductObj();
        upDateCart.setpCount(mNum);
        upDateCart.updateAll("skuId = ?","" + skuId);
    }

    /**
     * 删除所有购物车商品
     */
    public static void delAllShopProduct() {
        DataSupport.deleteAll(GetCartProductObj.class);
    }

    public static void delSkuId(long skuId) {
        // Removes every row with this skuId.
        DataSupport.deleteAll(GetCartProductObj.class, "skuId = "+skuId);
    }


    /**
     * 获取购物车列表
     * @return
     */
    public static List<GetCartProductObj> getCartProductList(){
        // No order clause is applied; getCartList groups these rows by shop.
        return DataSupport.findAll(GetCartProductObj.class);
    }

    /**
     * 获取购物车列表
     * @return
     */
    public static List<GetCartProductListObj> getCartList(){
        // Groups cart rows by shop, through companyId. HashMap order is not insertion order, so
        // groups come back in no fixed order.
        HashMap<Long,List<GetCartProductObj>> allList=new HashMap<>();
        for (GetCartProductObj pObj : getCartProductList()) {
            long companyId = pObj.getCompanyId();
            // The first row seen for a companyId creates its list, so every list in the map holds
            // at least one item.
            if(!allList.containsKey(companyId)){
                List<GetCartProductObj> itemList=new ArrayList<>();
                allList.put(companyId,itemList);
            }
            allList.get(companyId).add(pObj);
        }
        List<GetCartProductListObj> gList = new ArrayList<>();
        Iterator<Map.Entry<Long, List<GetCartProductObj>>> iter = allList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, List<GetCartProductObj>> entry = iter.next();
            List<GetCartProductObj> itemList = entry.getValue();
            // Index 0 always exists because of the filling loop above; the group shows that first
            // row's shop name and company id.
            GetCartProductObj obj = itemList.get(0);
            GetCartProductListObj gcplo = new GetCartProductListObj();
            gcplo.setCompanyName(obj.getShopName());
            gcplo.setCompanyId(obj.getCompanyId());
            gcplo.setCartList(itemList);
            gList.add(gcplo);
        }
        return gList;
    }

    /**
     * 获取用于购物车适配器列表
     * @return
     */
    public static List<ExpandableListModel> getGroupCartList(){
        return getGroupCartList(getCartList());
    }

    /**
     * Turns each shop group into an ExpandableListModel whose name is the company name, whose
     * children are the cart rows and whose group data is the group object itself; the output keeps
     * clData's order.
     */
    public static List<ExpandableListModel> getGroupCartList(List<GetCartProductListObj> clData){
        List<ExpandableListModel> emlList = new ArrayList<>();
        for (GetCartProductListObj obj : clData) {
            ExpandableListModel elm = new ExpandableListModel<>();
            elm.setName(obj.getCompanyName());
            elm.setmChildData(obj.getCartList());
            elm.setmGroupData(obj);
            emlList.add(elm);
        }
        return emlList;
    }



}
