/*
 * Holds one address record as the server sends it, with getters for every field. isdefault is the
 * only field with a setter, so a screen can flip the default flag on an existing object without
 * rebuilding it.
 */
package com.pelvetec.xyj.http.model;

/**
 * One address of the member ("address/list", "address/opt"); isdefault 1 marks the default one.
 */
public class ModelAddressObj {
	private long id;
	private String name;
	private String mobile;
	private String idcard;
	private String address;
	/**
	 * These are numeric region ids; their display names are the *_text fields, so both can be
	 * shown from this object alone.
	 */
	private int province;
	private int city;
	private int county;
	private String province_text;
	private String city_text;
	private String county_text;
	private int isdefault;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getAddress() {
		return address;
	}

	public int getProvince() {
		return province;
	}

	public int getCity() {
		return city;
	}

	public int getCounty() {
		return county;
	}

	public String getProvince_text() {
		return province_text;
	}

	public String getCity_text() {
		return city_text;
	}

	public String getCounty_text() {
		return county_text;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
}
