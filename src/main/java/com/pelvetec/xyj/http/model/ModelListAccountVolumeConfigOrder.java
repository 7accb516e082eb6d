package com.pelvetec.xyj.http.model;

import java.util.List;

/**
 * "listAccountVolume" answer read by the order form's coupon picker (onState "00": usable).
 */
public class ModelListAccountVolumeConfigOrder extends ModelBase {

	private ListAccountVolumeData data = null;

	public ListAccountVolumeData getData() {
		return data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	/**
	 * data must be set, or this throws.
	 */
	@Override
	public List getListData() {
		return getData().volumeList;
	}

	public class ListAccountVolumeData extends ModelBaseData {
		private List<VolumeListObj> volumeList = null;
	}

	/**
	 * One coupon: price is its face value, salesPrice what it cost.
	 */
	public class VolumeListObj {
		private long id;
		private float price;
		private float salesPrice;
		private String createTime;
		private String endTime;

		public long getId() {
			return id;
		}

		public float getPrice() {
			return price;
		}

		public float getSalesPrice() {
			return salesPrice;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getEndTime() {
			return endTime;
		}
	}
}
