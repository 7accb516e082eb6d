/*
 * Holds the version-check reply that TextAsyncCallBack fills with Gson from the server text, on
 * top of the shared BaseHttpModel status fields.
 */
package com.pelvetec.share.tool.model;

public class CheckUpDateAppModel extends BaseHttpModel {
	/**
	 * Held as text, but CheckUpDateAppService parses it with Integer.parseInt, so the server has
	 * to send digits.
	 */
	private String upType;// 升级类型
	private String upDate;// 版本发布日期
	private String upIllustrates;// 版本更新信息
	private String upUrl;// 下载地址
	/**
	 * Compared with the installed version code, and only a larger value leads to the update
	 * dialog.
	 */
	private int editionNo;// 最新版本号
	private int phoneType;
	/**
	 * CheckUpDateAppService stores this value and converts it with UtilityTime.getDataTimeSecond
	 * to space out automatic checks.
	 */
	private int date = 0;// 距下次检测更新的间隔

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public String getUpDate() {
		return upDate;
	}

	public void setUpDate(String upDate) {
		this.upDate = upDate;
	}

	public String getUpType() {
		return upType;
	}

	public void setUpType(String upType) {
		this.upType = upType;
	}

	public String getUpUrl() {
		return upUrl;
	}

	public void setUpUrl(String upUrl) {
		this.upUrl = upUrl;
	}

	public int getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(int phoneType) {
		this.phoneType = phoneType;
	}

	public String getUpIllustrates() {
		return upIllustrates;
	}

	public void setUpIllustrates(String upIllustrates) {
		this.upIllustrates = upIllustrates;
	}

	public int getEditionNo() {
		return editionNo;
	}

	public void setEditionNo(int editionNo) {
		this.editionNo = editionNo;
	}

}
