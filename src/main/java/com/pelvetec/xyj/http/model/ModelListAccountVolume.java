/*
 * Response model for a paged list of VolumeListObj entries: data holds the server's rowCount and
 * the entries, and each entry offers its price and sales price as raw floats and as strings
 * formatted by Arith.formatDotTwoStr.
 */
package com.pelvetec.xyj.http.model;

import com.app.librock.util.Arith;

import java.util.List;

public class ModelListAccountVolume extends ModelBase{

	private ListAccountVolumeData data=null;

	public ListAccountVolumeData getData() {
		return data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public void setData(ListAccountVolumeData data) {
		this.data = data;
	}

	/**
	 * Returns the server-reported rowCount rather than the size of volumeList; needs data to be
	 * non-null.
	 */
	public int getRowCount(){
		return getData().getRowCount();
	}

	@Override
	public List getListData() {
		// Feeds volumeList to ModelBase.isSuccessListModel and isSuccessListData; needs data to be
		// non-null.
		return getData().getVolumeList();
	}

	public class ListAccountVolumeData extends ModelBaseData{
		private int rowCount=0;
		private List<VolumeListObj> volumeList=null;

		public int getRowCount() {
			return rowCount;
		}
		public void setRowCount(int rowCount) {
			this.rowCount = rowCount;
		}
		public List<VolumeListObj> getVolumeList() {
			return volumeList;
		}
		public void setVolumeList(List<VolumeListObj> volumeList) {
			this.volumeList = volumeList;
		}

	}

	public class VolumeListObj{
		private float price;
		private float salesPrice;
		/**
		 * createTime is kept as the string the reply sends, with no parsing.
		 */
		private String createTime;
		private String companyName;
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public float getSalesPrice() {
			return salesPrice;
		}
		public String getSalesPriceStr(){
			return Arith.formatDotTwoStr(salesPrice);
		}
		public void setSalesPrice(float salesPrice) {
			this.salesPrice = salesPrice;
		}
		public String getCompanyName() {
			return companyName;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public float getPrice() {
			return price;
		}
		public String getPriceStr(){
			return Arith.formatDotTwoStr(price);
		}
		public void setPrice(float price) {
			this.price = price;
		}
	}
}
