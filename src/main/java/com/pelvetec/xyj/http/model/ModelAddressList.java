/*
 * Response model for an address list: data holds the address rows, and getListData hands them to
 * ModelBase's list checks.
 */
package com.pelvetec.xyj.http.model;

import java.util.List;

public class ModelAddressList extends ModelBase{

	private AddressList data=null;

	@Override
	public ModelBaseData getModelBaseData() {
		return data;
	}

	public AddressList getData() {
		return data;
	}

	public void setData(AddressList data) {
		this.data = data;
	}

	@Override
	public List<ModelAddressObj> getListData() {
		// Needs data to be non-null, otherwise a NullPointerException is thrown.
		return data.getAddrList();
	}

	public class AddressList extends ModelBaseData{

		private List<ModelAddressObj> addrList=null;

		public List<ModelAddressObj> getAddrList() {
			return addrList;
		}

		public void setAddrList(List<ModelAddressObj> addrList) {
			this.addrList = addrList;
		}

	}

}
