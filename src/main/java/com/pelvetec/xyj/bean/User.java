/*
 * Bean for a member's profile and order counts. BaseMainApp keeps one in its user field and sets
 * it to null in exitApp. Every field is a String, including the counts and the validity flags, so
 * callers must parse numbers themselves and expect null for any field never set. Each of the
 * nineteen fields has exactly one getter and one setter, with no checks or conversion.
 */
package com.pelvetec.xyj.bean;

public class User {

	/**
	 * Separate from BaseMainApp.mid. exitApp clears that field and nulls this object
	 * independently, so nothing here keeps the two in sync.
	 */
	private String mid;
	private String img;
	private String nickName;
	private String mobile;
	/**
	 * Kept as text; parse it before doing any arithmetic.
	 */
	private String capital;
	/**
	 * These validity flags are strings, not booleans, so compare them by content with equals.
	 */
	private String isMobvalid;
	private String isEmailvalid;
	private String memLevel;
	private String memLevelLogo;
	/**
	 * Counts stay null until set. Integer.parseInt throws NumberFormatException on null or empty
	 * text, so guard before parsing.
	 */
	private String orderCount;//全部订单数
	private String fpcount;//收藏商品数
	private String fscount;//收藏商家数
	/**
	 * Not linked to BaseMainApp.shopCarNum; updating one does not change the other.
	 */
	private String cartCount;//购物车数
	private String waiEvaluateCount;//待评价订单数
	private String unPayCount;//待支付订单数
	private String waitTripCount;//待出行订单数
	private String waiReceiveCount;//待收货订单数
	private String sex;
	private String account;
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getCartCount() {
		return cartCount;
	}
	public void setCartCount(String cartCount) {
		this.cartCount = cartCount;
	}
	public String getMemLevelLogo() {
		return memLevelLogo;
	}
	public void setMemLevelLogo(String memLevelLogo) {
		this.memLevelLogo = memLevelLogo;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getIsMobvalid() {
		return isMobvalid;
	}
	public void setIsMobvalid(String isMobvalid) {
		this.isMobvalid = isMobvalid;
	}
	public String getMemLevel() {
		return memLevel;
	}
	public void setMemLevel(String memLevel) {
		this.memLevel = memLevel;
	}
	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public String getFpcount() {
		return fpcount;
	}
	public void setFpcount(String fpcount) {
		this.fpcount = fpcount;
	}
	public String getFscount() {
		return fscount;
	}
	public void setFscount(String fscount) {
		this.fscount = fscount;
	}
	public String getWaiEvaluateCount() {
		return waiEvaluateCount;
	}
	public void setWaiEvaluateCount(String waiEvaluateCount) {
		this.waiEvaluateCount = waiEvaluateCount;
	}
	public String getUnPayCount() {
		return unPayCount;
	}
	public void setUnPayCount(String unPayCount) {
		this.unPayCount = unPayCount;
	}

	public String getWaitTripCount() {
		return waitTripCount;
	}

	public void setWaitTripCount(String waitTripCount) {
		this.waitTripCount = waitTripCount;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getWaiReceiveCount() {
		return waiReceiveCount;
	}

	public void setWaiReceiveCount(String waiReceiveCount) {
		this.waiReceiveCount = waiReceiveCount;
	}

    public String getIsEmailvalid() {
        return isEmailvalid;
    }

    public void setIsEmailvalid(String isEmailvalid) {
        this.isEmailvalid = isEmailvalid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
