package com.pelvetec.xyj.http.model;

import com.app.librock.util.Arith;

import java.util.List;

/**
 * "collectList" answer for collected products (type 1); the shop twin is ModelCollectListShop.
 */
public class ModelCollectListProduct extends ModelBase {
	private CollectListProductData data = null;

	public CollectListProductData getData() {
		return data;
	}

	/**
	 * The total reported by the server; data must be set.
	 */
	public int getRowCount() {
		return getData().getTotal();
	}

	public class CollectListProductData {
		private int total;
		private List<CollectListProductObj> collects = null;

		public int getTotal() {
			return total;
		}

		public List<CollectListProductObj> getCollects() {
			return collects;
		}
	}

	/**
	 * id is the collect record (sent back as collectId), pId the product.
	 */
	public class CollectListProductObj {
		private long id;
		private long pId;
		private String pName;
		private String imgUrl;
		private float pPrice;

		public long getId() {
			return id;
		}

		public long getpId() {
			return pId;
		}

		public String getpName() {
			return pName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getpPriceStr() {
			return Arith.formatDotTwoStr(pPrice);
		}
	}
}
