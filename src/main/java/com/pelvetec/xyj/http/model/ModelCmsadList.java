/*
 * Response model for home page content: data holds a list of CmsdateListModel entries, each an ad
 * or product slot with titles, description, price, link and image, and the constants are the key
 * values that name home-page sections.
 */
package com.pelvetec.xyj.http.model;

import com.app.librock.util.Arith;

import java.util.List;

/**
 * 首页
 */
public class ModelCmsadList extends ModelBase{
	private CmsadListDataModel data=null;

	/**
	 * mobile_index2、mobile_index3 为首页活动
	 * */
	public static final String CAL_ACTIVITY_KEY_VALUE_2="mobile_index2";

	/**
	 * Second home-page activity key, paired with CAL_ACTIVITY_KEY_VALUE_2.
	 */
	public static final String CAL_ACTIVITY_KEY_VALUE_3="mobile_index3";


	public static final String CAL_FOUR_AD_KEY_VALUE="index_shop";

	public static final String CAL_ADV_KEY_VALUE="shuffling_index";  //首页广告栏

	public static final String CAL_TAB_KEY_VALUE="mobile_column_title";                   //首页商品栏目

	public CmsadListDataModel getData() {
		return data;
	}

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public void setData(CmsadListDataModel data) {
		this.data = data;
	}

	/**
	 * Payload with the state and message from ModelBaseData plus the content entries in the order
	 * the reply gives them.
	 */
	public class CmsadListDataModel extends ModelBaseData{
		private List<CmsdateListModel> cmsdateList=null;

		public List<CmsdateListModel> getCmsdateList() {
			return cmsdateList;
		}
		public void setCmsdateList(List<CmsdateListModel> cmsdateList) {
			this.cmsdateList = cmsdateList;
		}

	}
	public class CmsdateListModel {
		private long id;
		private String adShortTitle;  //banner名称
		private String adFullTitle;   //商品名称
		private String adDesc;        //商品描述
		private double adPrice;       //商品价格
		private String adLink;
		private String imgUrl;
		private int adLinkType=0;     //banner类型
		private int myType;

		public int getMyType() {
			return myType;
		}

		public void setMyType(int myType) {
			this.myType = myType;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public int getAdLinkType() {
			return adLinkType;
		}
		public void setAdLinkType(int adLinkType) {
			this.adLinkType = adLinkType;
		}
		public String getAdShortTitle() {
			return adShortTitle;
		}
		public void setAdShortTitle(String adShortTitle) {
			this.adShortTitle = adShortTitle;
		}
		public double getAdPrice() {
			return adPrice;
		}
		/**
		 * Returns adPrice passed through Arith.formatDotTwoStr for display; getAdPrice keeps the
		 * raw double.
		 */
		public String getAdPriceStr(){
			return Arith.formatDotTwoStr(adPrice);
		}
		public void setAdPrice(double adPrice) {
			this.adPrice = adPrice;
		}
		public String getAdFullTitle() {
			return adFullTitle;
		}
		public void setAdFullTitle(String adFullTitle) {
			this.adFullTitle = adFullTitle;
		}
		public String getAdDesc() {
			return adDesc;
		}
		public void setAdDesc(String adDesc) {
			this.adDesc = adDesc;
		}
		public String getAdLink() {
			return adLink;
		}
		public void setAdLink(String adLink) {
			this.adLink = adLink;
		}

	}

}
