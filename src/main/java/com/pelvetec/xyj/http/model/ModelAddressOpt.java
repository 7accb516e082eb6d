/*
 * Response model for an address operation, carrying the affected address in data; the constants
 * name the four kinds of operation a request can ask for.
 */
package com.pelvetec.xyj.http.model;

public class ModelAddressOpt extends ModelBase{

	public static final int NEW_ADDRESS_OPT=1;            //新增收货地址
	public static final int MODIFY_ADDRESS_OPT=2;         //修改收货地址
	public static final int DEFAULT_ADDRESS_OPT=3;        //设为默认地址
	public static final int DEL_ADDRESS_OPT=4;            //删除地址

	private AddressOptObj data=null;

	/**
	 * Exposes data to ModelBase so isSuccessModel and getDataMsgStr read its state and message.
	 */
	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public AddressOptObj getData() {
		return data;
	}

	public void setData(AddressOptObj data) {
		this.data = data;
	}

	public class AddressOptObj extends ModelBaseData{

		private ModelAddressObj address=null;

		public ModelAddressObj getAddress() {
			return address;
		}

		public void setAddress(ModelAddressObj address) {
			this.address = address;
		}

	}

}
