/*
 * Holds the A keys for an M1 card as raw byte arrays for areas 3, 10 and 6, together with the
 * directory key, the card face number, a transaction number and a result code.
 */
package com.td.macaupay.sdk.bean.nfc;

public class M1KeyEntity {
	/**
	 * 交易流水号（6位）
	 */
	private String tranNo;
	/**
	 * ResultCode：0 表示查询成功，非零表示查询失败
	 */
	private int resutlCode;
	/**
	 * 卡面号
	 */
	private String cardNo;
	/**
	 * 密钥获取方式（目录）.  6个字节
	 */
	private byte[] keyADireetory;
	/**
	 * 3区密钥A，明文  6个字节
	 */
	private byte[] keyA03;
	/**
	 * 10区密钥A，明文  6个字节
	 */
	private byte[] keyA10;
	/**
	 * 6区密钥A，明文  6个字节
	 */
	private byte[] keyA06;
	/**
	 * This constructor stores the three arrays by reference and leaves keyADireetory null.
	 */
	public M1KeyEntity(byte[] keyA03,byte[] keyA10,byte[] keyA06){
		this.keyA03=keyA03;
		this.keyA10=keyA10;
		this.keyA06=keyA06;
	}
	/**
	 * The no-argument constructor fills only keyADireetory, with a fixed six-byte value; the three
	 * area keys stay null until they are set.
	 */
	public M1KeyEntity(){
		keyADireetory = new byte[]{
				(byte)0xA0,(byte)0xA1,(byte)0xA2,(byte)0xA3,(byte)0xA4,(byte)0xA5
		};
	}

	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getTranNo() {
		return tranNo;
	}
	public void setTranNo(String tranNo) {
		this.tranNo = tranNo;
	}
	
	public byte[] getKeyADireetory() {
		return keyADireetory;
	}
	public void setKeyADireetory(byte[] keyADireetory) {
		this.keyADireetory = keyADireetory;
	}
	
	public byte[] getKeyA10() {
		return keyA10;
	}
	public void setKeyA10(byte[] keyA10) {
		this.keyA10 = keyA10;
	}
	public byte[] getKeyA03() {
		return keyA03;
	}
	public void setKeyA03(byte[] keyA03) {
		this.keyA03 = keyA03;
	}
	public byte[] getKeyA06() {
		return keyA06;
	}
	public void setKeyA06(byte[] keyA06) {
		this.keyA06 = keyA06;
	}
	/**
	 * 0 means success per the field comment, and 0 is also the int default, so a fresh instance
	 * reads as success before any query has filled it.
	 */
	public int getResutlCode() {
		return resutlCode;
	}
	public void setResutlCode(int resutlCode) {
		this.resutlCode = resutlCode;
	}
	
}
