package com.pelvetec.xyj.http.params.shop;

import com.pelvetec.xyj.http.params.ParamsBaseList;

public class ParamsSearchProductList extends ParamsBaseList {

    /*
    版本	ver	是	String	0表示摩卡产品，1表示港珠澳产品
    商铺Id	shopId	否	String	若有商铺id则传递，不改变version和ver参数列表
    查看类型	type	否	Integer	[1:周边店铺查询]
    摩卡/港珠澳标识	version	是	Integer
    过滤商品	showSort	否	String	[048:不显示005]
    经度	locationlng	否	String
    志汇产品：商铺Id
    摩卡/港珠澳标识	version	是	int
    查询商品	showSort	否	string
    分组标签ID	groupId	否	String
    最低价格	beginPrice	否	long
    最高价格	endPrice	否	long
    品牌编号	brandId	否	long
    产品销量排序	buySort	否	string	参数：(1:由低到高 2:由高到低)
    产品价格排序	priceSort	否	string	参数：(1:由低到高 2:由高到低)
    工会ID	unionId	否	int
    查询产品名字关键字	keyWord	否	String
    默认为0	R	是	int
    查询产品目录	classId	否	long	[指商品所属目录]
    页数	pages	否	Int	[开始默认1]
    工会编号	lableId	否	int
    */
    private String brandId;
    /**
     * Filters left unset stay null; numeric setters always write text, so setShopId(0) gives "0",
     * not null.
     */
    private String shopId;
    /**
     * type stays an int while the other filters are text; starts at 0.
     */
    private int type;
    private String endPrice;
    private String buySort;
    private String priceSort;
    private String showSort;
    private String beginPrice;
    private String keyWord;
    private String classId;

    public String getBuySort() {
        return buySort;
    }

    /**
     * Sort codes arrive as int and go out as text, so 2 becomes "2".
     */
    public void setBuySort(int buySort) {
        this.buySort = buySort + "";
    }

    public String getPriceSort() {
        return priceSort;
    }

    public void setPriceSort(int priceSort) {
        this.priceSort = priceSort + "";
    }


    public String getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId + "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShowSort() {
        return showSort;
    }

    public void setShowSort(int showSort) {
        this.showSort = showSort + "";
    }

    public String getBeginPrice() {
        return beginPrice;
    }

    /**
     * Takes an int, so only prices within int range fit; 1999 becomes "1999".
     */
    public void setBeginPrice(int beginPrice) {
        this.beginPrice = beginPrice + "";
    }

    public String getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(int endPrice) {
        this.endPrice = endPrice + "";
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId + "";
    }

    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Stored as given; null until set.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId + "";
    }
}
