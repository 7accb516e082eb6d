/*
 * Carries one upload result: the server's message, the saved file name, the image address and an
 * index number.
 */
package com.pelvetec.xyj.http.model;

public class UpLoadImgObj extends ModelBaseData {

	private String message;  //错误消息
	private String savename;  //保存的文件名
	private String  fullURL;   //图片地址
	/**
	 * Starts at 0 and changes only through setImgIndex, and nothing here links it to the other
	 * fields.
	 */
	private int imgIndex = 0;
	
	public int getImgIndex() {
		return imgIndex;
	}
	public void setImgIndex(int imgIndex) {
		this.imgIndex = imgIndex;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSavename() {
		return savename;
	}
	public void setSavename(String savename) {
		this.savename = savename;
	}
	public String getFullURL() {
		return fullURL;
	}
	public void setFullURL(String fullURL) {
		this.fullURL = fullURL;
	}
	
	
	
}
