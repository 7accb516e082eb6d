/*
 * Holds an account's order-list reply. OrderListData carries rowCount and a list of OrderListObj,
 * and each order holds its shop, total, type flags and a list of ModelOrderListProductListObj
 * items. The outer model gives the wrapper through getModelBaseData, the list through getListData
 * and the count through getRowCount. The last two both read through getData. OrderListObj also
 * extends OrderStatusObj. The nested classes are non-static inner classes tied to an enclosing
 * ModelOrderList.
 */
package com.pelvetec.xyj.http.model.order;

import com.app.librock.util.Arith;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

/*
 * 账户--订单列表
 */
public class ModelOrderList extends ModelBase {

    /**
     * Null until setData runs. getRowCount and getListData both dereference it without a check.
     */
    private OrderListData data = null;

    public OrderListData getData() {
        return data;
    }

    @Override
    public ModelBaseData getModelBaseData() {
        return data;
    }

    public void setData(OrderListData data) {
        this.data = data;
    }

    /**
     * Delegates to the wrapper's rowCount and throws NullPointerException if setData has not
     * supplied one. The count is stored apart from orderList, so nothing forces it to equal
     * orderList.size(). For example, a reply can hold rowCount 45 with only 10 orders in the list.
     */
    public int getRowCount() {
        return getData().getRowCount();
    }

    /**
     * Returns the live orderList read through getData, not a copy. It has the same null
     * precondition as getRowCount.
     */
    @Override
    public List getListData() {
        return getData().getOrderList();
    }

    public class OrderListData extends ModelBaseData {

        /**
         * Defaults to 0 when never set, which is the same value an empty result would give.
         */
        private int rowCount;
        private List<OrderListObj> orderList = null;

        public int getRowCount() {
            return rowCount;
        }

        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }

        public List<OrderListObj> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListObj> orderList) {
            this.orderList = orderList;
        }

    }

    /**
     * One order row. oId and rejectedId are separate numeric fields, and rejectedId stays 0 unless
     * it is set. orderType, isAllEvaluate and logisticsType are raw ints that this class does not
     * interpret.
     */
    public class OrderListObj extends OrderStatusObj {

        private long companyId;
        private long oId;//订单Id
        private long shopId;
        private float sumAmout;
        private int orderType;
        private int isAllEvaluate;
        // 拒收的ID
        private long rejectedId;
        private String orderCode;
        private String postTime;
        private String shopName;
        /**
         * Item lines of this order. They use the top-level ModelOrderListProductListObj type,
         * which OrderDetailObj also uses for its items.
         */
        private List<ModelOrderListProductListObj> productList = null;
        /**
         * 物流运输方式
         */
        private int logisticsType;

        public long getRejectedId() {
            return rejectedId;
        }

        public void setRejectedId(long rejectedId) {
            this.rejectedId = rejectedId;
        }

        public int getIsAllEvaluate() {
            return isAllEvaluate;
        }

        public void setIsAllEvaluate(int isAllEvaluate) {
            this.isAllEvaluate = isAllEvaluate;
        }

        public int getLogisticsType() {
            return logisticsType;
        }

        public void setLogisticsType(int logisticsType) {
            this.logisticsType = logisticsType;
        }

        public float getSumAmout() {
            return sumAmout;
        }

        /**
         * Returns sumAmout passed through Arith.formatDotTwoStr on each call. The stored float is
         * unchanged.
         */
        public String getSumAmoutStr() {
            return Arith.formatDotTwoStr(sumAmout);
        }

        public void setSumAmout(float sumAmout) {
            this.sumAmout = sumAmout;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public List<ModelOrderListProductListObj> getProductList() {
            return productList;
        }

        public void setProductList(List<ModelOrderListProductListObj> productList) {
            this.productList = productList;
        }

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public long getCompanyId() {
            return companyId;
        }

        public void setCompanyId(long companyId) {
            this.companyId = companyId;
        }

        /**
         * The accessor names follow the field name oId exactly, as getoId and setoId.
         */
        public long getoId() {
            return oId;
        }

        public void setoId(long oId) {
            this.oId = oId;
        }

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }
    }

}
