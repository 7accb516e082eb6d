/*
 * Holds the parsed reply of a login request. The outer model owns a LoginDataModel, and that
 * object carries a MemberInfoModel with the account's profile fields. The four string constants
 * are key names for other code, and nothing in this file reads them. data and memberInfo both
 * start null, and this file fills only data, through setData, so readers must check both levels
 * before use.
 */
package com.pelvetec.xyj.http.model;

/*登陆业务  */
public class ModelLogin extends ModelBase{
	public final static String MEMBER_INFO_MODEL = "memberInfoModel";
	public final static String CART_COUNT_STR = "cartCount";
	public final static String ACCOUNT_STR = "account";
	public final static String M_ID_STR = "mId";


	
	/**
	 * Stays null from construction until setData is called, and getData returns it typed as the
	 * concrete LoginDataModel.
	 */
	private LoginDataModel data;
	
	public LoginDataModel getData(){
		return data;
	}

	public ModelLogin() {
		super();
		data = null;
	}


	/**
	 * This is a non-static inner class, so creating one from Java code needs an enclosing
	 * ModelLogin instance, as in outer.new MemberInfoModel().
	 */
	public class MemberInfoModel{
		private String  account;       //帐号
		/** 手机号码 */
		private String mobile;
		/** 用户ID */
		private long mid;
		/** 用户昵称 */
		private String nickName;
		/** 购物车数量 */
		private int cartCount;
		/** 卡级别 */
		private String memLevel;
		/** 系统消息数量 */
		private int orderCount;
		/*性别  1 男   2  女*/
		private int sex;
		private int fpcount;
		private int fscount;
		private String  img;        //用户头像地址
		private int isMobvalid;   //是否验证(绑定)手机号 (1：未 2：是
		
		public int getIsMobvalid() {
			return isMobvalid;
		}
		public void setIsMobvalid(int isMobvalid) {
			this.isMobvalid = isMobvalid;
		}
		
		public int getSex() {
			return sex;
		}
		public void setSex(int sex) {
			this.sex = sex;
		}
		public int getCartCount() {
			return cartCount;
		}
		public void setCartCount(int cartCount) {
			this.cartCount = cartCount;
		}
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public int getFpcount() {
			return fpcount;
		}
		public void setFpcount(int fpcount) {
			this.fpcount = fpcount;
		}
		public int getOrderCount() {
			return orderCount;
		}
		public void setOrderCount(int orderCount) {
			this.orderCount = orderCount;
		}
		public String getMemLevel() {
			return memLevel;
		}
		public void setMemLevel(String memLevel) {
			this.memLevel = memLevel;
		}
		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public int getFscount() {
			return fscount;
		}
		public void setFscount(int fscount) {
			this.fscount = fscount;
		}

		public String getAccount() {
			return account;
		}
		public void setAccount(String account) {
			this.account = account;
		}
		public long getMid() {
			return mid;
		}
		public void setMid(long mid) {
			this.mid = mid;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
	/*登陆的数据*/
	public class  LoginDataModel extends ModelBaseData{
		/**
		 * This field has a getter but no setter here, and the constructor sets it to null, so
		 * getMemberInfo returns null unless something outside these methods assigns it.
		 */
		private MemberInfoModel memberInfo;
		public LoginDataModel() {
			super();
			memberInfo = null;
		}
		public MemberInfoModel getMemberInfo() {
			return memberInfo;
		}
	}

	/**
	 * Returns the same reference as getData but typed as ModelBaseData, which is allowed because
	 * LoginDataModel extends it; the result is null before setData.
	 */
	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public void setData(LoginDataModel data) {
		this.data = data;
	}
}
