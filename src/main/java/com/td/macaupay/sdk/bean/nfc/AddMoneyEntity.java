/*
 * Carries the data of one top-up: card numbers, balances as strings, daily limits and running
 * totals as ints, serial numbers, a result code and card backup-area data. Besides accessors it
 * defines value equality on a fixed subset of eight fields: card face and logical numbers, min and
 * max add values, both balances, the daily limit and the N+1 serial. hashCode is built from the
 * same subset, so instances can serve as HashMap or HashSet keys.
 */
package com.td.macaupay.sdk.bean.nfc;

/**
 * 功能描述:        (加值,0加值成功，1 加值失败)<br>
 */
public class AddMoneyEntity {
	/***
	 * 卡面号
	 */
	private String cardNo;
	/***
	 * 逻辑卡号
	 */
	private String credidCardNo;
	/***
	 * 余额 BCD，4字节
	 */
	private String blance;
	/**
	 * 今日之前余额 BCD 3字节
	 */
	private String todayBlance;
	/**
	 * 今日限轴最大值
	 */
	private int maxAddValue;
	/**
	 * 今日限轴最小值
	 */
	private int minAddValue;
	/***
	 * 加值值（格式BCD，4字节）
	 */
	private int addValue;
	/***
	 * 加值授权流水号
	 */
	private int addMoneyAuthorizedSN;
	/***
	 * N+1加值流水
	 */
	private int addMoneySN;
	/**
	 * 今日限额加值小计
	 */
	private int todayAddMoneyCount;
	/**
	 * 今日限轴
	 */
	private int todayAddMoneyLimit;
	
	/**
	 * 紧急加值结果状态0-加值成功，$01-加值失败,如果加值失败，只返回“加值结果”给FC
	 */
	private int resultCode;
	
	/**
	 * 随机数4byte
	 */
	private String pseudoRandom;
	
	/**
	 * 更新的cpu卡备份区数据 
	 */
	private String updCpuBinDataStr;
	
	/**
	 * repeatLoadTag：当日可重复加值Tag	
	 */
	private String repeatLoadTag;
	/**
	 * repeatLoadLimit：可重复加值限额
	 */
	private String repeatLoadLimit;
	
	/**
	 * resultCode uses 0 for success, and the int default is also 0, so a fresh instance reads as
	 * success until it is set.
	 */
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getBlance() {
		return blance;
	}
	public void setBlance(String blance) {
		this.blance = blance;
	}
	public String getCredidCardNo() {
		return credidCardNo;
	}
	public void setCredidCardNo(String credidCardNo) {
		this.credidCardNo = credidCardNo;
	}
	public String getTodayBlance() {
		return todayBlance;
	}
	public void setTodayBlance(String todayBlance) {
		this.todayBlance = todayBlance;
	}
	public int getMaxAddValue() {
		return maxAddValue;
	}
	public void setMaxAddValue(int maxAddValue) {
		this.maxAddValue = maxAddValue;
	}
	public int getMinAddValue() {
		return minAddValue;
	}
	public void setMinAddValue(int minAddValue) {
		this.minAddValue = minAddValue;
	}
	/**
	 * addValue is not part of equals or hashCode, so two entities that differ only in the amount
	 * added compare equal.
	 */
	public int getAddValue() {
		return addValue;
	}
	public void setAddValue(int addValue) {
		this.addValue = addValue;
	}
	public int getAddMoneyAuthorizedSN() {
		return addMoneyAuthorizedSN;
	}
	public void setAddMoneyAuthorizedSN(int addMoneyAuthorizedSN) {
		this.addMoneyAuthorizedSN = addMoneyAuthorizedSN;
	}
	
	public int getAddMoneySN() {
		return addMoneySN;
	}
	public void setAddMoneySN(int addMoneySN) {
		this.addMoneySN = addMoneySN;
	}
	public int getTodayAddMoneyCount() {
		return todayAddMoneyCount;
	}
	public void setTodayAddMoneyCount(int todayAddMoneyCount) {
		this.todayAddMoneyCount = todayAddMoneyCount;
	}
	public int getTodayAddMoneyLimit() {
		return todayAddMoneyLimit;
	}
	public void setTodayAddMoneyLimit(int todayAddMoneyLimit) {
		this.todayAddMoneyLimit = todayAddMoneyLimit;
	}
	public String getPseudoRandom() {
		return pseudoRandom;
	}
	public void setPseudoRandom(String pseudoRandom) {
		this.pseudoRandom = pseudoRandom;
	}
	
	/**
	 * The backup-area data is held as a single string; this class does not interpret its layout.
	 */
	public String getUpdCpuBinDataStr() {
		return updCpuBinDataStr;
	}
	public void setUpdCpuBinDataStr(String updCpuBinDataStr) {
		this.updCpuBinDataStr = updCpuBinDataStr;
	}
	
	public String getRepeatLoadTag() {
		return repeatLoadTag;
	}
	public void setRepeatLoadTag(String repeatLoadTag) {
		this.repeatLoadTag = repeatLoadTag;
	}
	public String getRepeatLoadLimit() {
		return repeatLoadLimit;
	}
	public void setRepeatLoadLimit(String repeatLoadLimit) {
		this.repeatLoadLimit = repeatLoadLimit;
	}
	/**
	 * Two entities are equal when the eight listed fields match; addValue, addMoneyAuthorizedSN,
	 * todayAddMoneyCount, resultCode, pseudoRandom, updCpuBinDataStr, repeatLoadTag and
	 * repeatLoadLimit are ignored.
	 */
	@Override
	public boolean equals(Object obj) {//判断两个加值实体是否相等
		boolean flag = false;
		// instanceof also accepts subclasses, and a null or non-matching argument leaves flag
		// false.
		if(obj!=null && obj instanceof AddMoneyEntity){
			AddMoneyEntity comparedUser = (AddMoneyEntity)obj;
			// String fields are compared with equals and int fields with ==, and the chain stops
			// at the first mismatch. For example, two entities with the same numbers and balances
			// but addMoneySN 5 and 6 return false.
			if (getCardNo().equals(comparedUser.getCardNo())
					&& getCredidCardNo().equals(comparedUser.getCredidCardNo())
					&& getMaxAddValue() == comparedUser.getMaxAddValue()
					&& getMinAddValue() == comparedUser.getMinAddValue()
					&& getBlance().equals(comparedUser.getBlance())
					&& getTodayBlance().equals(comparedUser.getTodayBlance())
					&& getTodayAddMoneyLimit() == comparedUser.getTodayAddMoneyLimit()
					&& getAddMoneySN() == comparedUser.getAddMoneySN()) {
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * hashCode must stay in step with equals. Any field added to or removed from the comparison
	 * above has to change here too, or equal objects could land in different hash buckets.
	 */
	@Override
	public int hashCode() {
		// Arrays.hashCode combines the elements as 31 times the running hash plus each element's
		// hash, with ints boxed to Integer and null strings counting as 0.
		return java.util.Arrays.hashCode(new Object[] { cardNo, credidCardNo, maxAddValue, minAddValue,
				blance, todayBlance, todayAddMoneyLimit, addMoneySN });
	}
}
