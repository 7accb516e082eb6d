/*
 * Wraps a product detail response. ModelProductDetail extends ModelBase and carries one
 * ProductDetailData, held in a public field that also has a getter and setter. ProductDetailData
 * gathers the product's identity, shop, sale state, SKU lists, delivery and logistics lists and
 * its review summary as a ModelEvaluateMapObj. It holds no logic, and any list or nested object
 * may be null when it was never set.
 */
package com.pelvetec.xyj.http.model.product;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.cart.LogisticsListObj;

import java.util.List;

public class ModelProductDetail extends ModelBase {

	/**
	 * data is public and starts as null, so callers can assign it without setData, and any reader
	 * must check for null before using it.
	 */
	public ProductDetailData data = null;

	public ProductDetailData getData() {
		return data;
	}

	public void setData(ProductDetailData data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so creating one with new needs an enclosing ModelProductDetail
	 * instance.
	 */
	public class ProductDetailData {
		/**
		 * skuAttrs and newSkuList are two separate SKU collections with different element types,
		 * and nothing here links or cross-checks them.
		 */
		private List<ModelSkuAttrsObj> skuAttrs;
		private List<ModelAllTypeSkuAttrsObj> newSkuList;
		private List<String> takeDeliveryAddress;
		private List<LogisticsListObj> logisticsList;
		private ModelEvaluateMapObj evaluate_map;
		private String brandname;
		private int collectType; // 1收藏过，0未收藏
		private int onSale;// 0 下架1 上架
		/**
		 * The explicit 0 matches the default an int already has, so an unset activeType reads as
		 * the no-activity value from the comment.
		 */
		private int activeType = 0;// 0不开，3其他活动，4满减。
		private String msg;

		private long companyId;
		private String shopName;

		public List<LogisticsListObj> getLogisticsList() {
			return logisticsList;
		}

		public void setLogisticsList(List<LogisticsListObj> logisticsList) {
			this.logisticsList = logisticsList;
		}

		private long shopId;
		private String name;
		private String shopTel;
		private String shortDesc;
		private String product_logo;
		/**
		 * productId, shopId and companyId are primitive longs that default to 0 when unset, so an
		 * unset id cannot be told apart from an explicit 0.
		 */
		private long productId;
		private String logisticsType;

		public int getCollectType() {
			return collectType;
		}

		public void setCollectType(int collectType) {
			this.collectType = collectType;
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

		public long getShopId() {
			return shopId;
		}

		public void setShopId(long shopId) {
			this.shopId = shopId;
		}

		public int getActiveType() {
			return activeType;
		}

		public void setActiveType(int activeType) {
			this.activeType = activeType;
		}

		public ModelEvaluateMapObj getEvaluate_map() {
			return evaluate_map;
		}

		public void setEvaluate_map(ModelEvaluateMapObj evaluate_map) {
			this.evaluate_map = evaluate_map;
		}

		public String getBrandname() {
			return brandname;
		}

		public void setBrandname(String brandname) {
			this.brandname = brandname;
		}

		public List<String> getTakeDeliveryAddress() {
			return takeDeliveryAddress;
		}

		public void setTakeDeliveryAddress(List<String> takeDeliveryAddress) {
			this.takeDeliveryAddress = takeDeliveryAddress;
		}

		public String getLogisticsType() {
			return logisticsType;
		}

		public void setLogisticsType(String logisticsType) {
			this.logisticsType = logisticsType;
		}

		public List<ModelAllTypeSkuAttrsObj> getNewSkuList() {
			return newSkuList;
		}

		public void setNewSkuList(List<ModelAllTypeSkuAttrsObj> newSkuList) {
			this.newSkuList = newSkuList;
		}

		public List<ModelSkuAttrsObj> getSkuAttrs() {
			return skuAttrs;
		}

		public void setSkuAttrs(List<ModelSkuAttrsObj> skuAttrs) {
			this.skuAttrs = skuAttrs;
		}

		public int getOnSale() {
			return onSale;
		}

		public void setOnSale(int onSale) {
			this.onSale = onSale;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProduct_logo() {
			return product_logo;
		}

		public void setProduct_logo(String product_logo) {
			this.product_logo = product_logo;
		}

		public long getProductId() {
			return productId;
		}

		public void setProductId(long productId) {
			this.productId = productId;
		}

		public String getShopTel() {
			return shopTel;
		}

		public void setShopTel(String shopTel) {
			this.shopTel = shopTel;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getShortDesc() {
			return shortDesc;
		}

		public void setShortDesc(String shortDesc) {
			this.shortDesc = shortDesc;
		}

	}
}
