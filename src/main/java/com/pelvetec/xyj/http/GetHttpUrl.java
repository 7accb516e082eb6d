/*
 * Builds the request URLs and signed common parameters for the app's HTTP calls. A base address
 * from the string resource main_url gets one of four service prefixes, each ending in the fixed
 * segment 999999. getKeyUrl picks the prefix from an endpoint key and appends that key, and the
 * key constants here are the endpoint paths it expects. addExtra adds device and session fields to
 * a RequestParams and signs a map of the same values, plus the "param" payload that getMparams
 * stores under that name.
 */
package com.pelvetec.xyj.http;

import android.content.Context;

import com.app.librock.http.BaseGetHttpUrl;
import com.loopj.android.http.RequestParams;
import com.pelvetec.share.tool.utils.DetectTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.utils.SpUser;

import java.util.HashMap;

public class GetHttpUrl extends BaseGetHttpUrl {
    // 服务器地址
    public static String getMainUrl(Context mContext) {
        // The base address comes from the string resource R.string.main_url of the given Context,
        // so changing that resource moves every URL built here.
        String mainUrl = mContext.getString(R.string.main_url);
        return mainUrl;
    }

    /* 主地址 - 客户端 */
    public static String getMemberMainUrl(Context mContext) {
        String mainUrl = getMainUrl(mContext);
        // With a base of B this yields "B/member/999999/"; the trailing slash lets getKeyUrl
        // append the key directly.
        String relativeUrl = mainUrl + "/member/" + URL_MID + "/";
        return relativeUrl;
    }

    /* 主地址 - CMS */
    public static String getCmsMainUrl(Context mContext) {
        String mainUrl = getMainUrl(mContext);
        // Same shape as the member URL with the segment "cmsad"; getKeyUrl uses it only for
        // CMS_AD_LIST_KEY.
        String relativeUrl = mainUrl + "/cmsad/" + URL_MID + "/";
        return relativeUrl;
    }

    /* 主地址 - 商品获取与搜索 */
    public static String getProductoneapiUrl(Context mContext) {
        String mainUrl = getMainUrl(mContext);
        // getKeyUrl uses it for the product-by-id, shops info, activity and product search keys.
        String relativeUrl = mainUrl + "/productoneapi/" + URL_MID + "/";
        return relativeUrl;
    }

    /* 主地址 - 公共接口 */
    public static String getCommonMainUrl(Context mContext) {
        String mainUrl = getMainUrl(mContext);
        // getKeyUrl uses it for the address list, address opt, area, image upload, class and brand
        // keys.
        String relativeUrl = mainUrl + "/common/" + URL_MID + "/";
        return relativeUrl;
    }

    // 此处的mid写死
    private static final int URL_MID = 999999;

    /* 获取注册短信 */
    public static final String GET_REGISTER_MSG = "getRegisterMsg";

    /* 手机号码校验 */
    public static final String VALIDATE_ACCOUNT_KEY = "validateAccount";

    /* 登录 */
    public static final String LOGIN_KEY = "login";

    /* 注册 */
    public static final String REGISTER_KEY = "register";

    /* 获取手机验证码 */
    public static final String GET_MOBILE_PHONE_CODE_KEY = "getMobilePhoneCode";

    /* 找回密码 */
    public static final String FIND_PWD_KEY = "findPwd";

    /* 会员信息 */
    public static final String MEMBER_INFO_KEY = "memberInfo";

    /* 修改信息 */
    public static final String MOD_INFO_KEY = "modInfo";

    /* 修改密码 */
    public static final String MOD_PWD_KEY = "modPwd";

    /* 商品详情 */
    public static final String PRODUCT_BY_ID_LIST_KEY = "productbyid/list";

    /* 商家信息列表 */
    public static final String SHOPS_INFO_LIST_KEY = "shopsInfo/list";

    /**
     * 活动列表
     */
    public static final String ACTIVITY_LIST_KEY = "activity/list";

    /* 获取类别列表 */
    public static final String CLASS_LIST_KEY = "class/list";

    /* 搜索商品列表 */
    public static final String SEARCH_PRODUCT_LIST_KEY = "searchProduct/list";
    /* 获取搜索热词 */
    public static final String GET_HOT_KEY_WORD_KEY = "getHotKeyWord";
    /* 获取品牌列表 */
    public static final String BRAND_LIST_KEY = "brand/list";

    /* 添加收藏 */
    public static final String COLLECT_KEY = "collect";

    /* 获取收藏列表 */
    public static final String COLLECT_LIST_KEY = "collectList";

    /* 获取商家列表内容 */
    public static final String SHOP_LIST_KEY = "shop/list";

    /* 获取商家详细内容 */
    public static final String SHOP_DETAIL_KEY = "shop/detail";

    /* 购物车中的商品列表 */
    public static final String GET_CART_PRODUCT_LIST_KEY = "getCartProductList";

    /* 修改购物车 */
    public static final String PRODUCT_CART_KEY = "productCart";

    /* 获取地址列表 */
    public static final String ADDRESS_LIST_KEY = "address/list";

    /* 获取地区列表 */
    public static final String AREA_LIST_KEY = "area/list";

    /* 操作地址 */
    public static final String ADDRESS_OPT_KEY = "address/opt";

    /* 填写订单 */
    public static final String ORDER_BUY_KEY = "order/buy";

    /**
     * Sent as the payType query value built into ORDER_PAY_ORDER_MP_KEY, giving
     * "order/payOrder?payType=10000&".
     */
    public static final int ORDER_PAY_ORDER_MP_VALUE = 10000;

    /* 支付订单 */
    public static final String ORDER_PAY_ORDER_MP_KEY = "order/payOrder?payType="
            + ORDER_PAY_ORDER_MP_VALUE
            + "&";

    /**
     * Same role for ORDER_PAY_ORDER_ALIPAY_KEY, which becomes "order/payOrder?payType=10001&".
     */
    public static final int ORDER_PAY_ORDER_ALIPAY_VALUE = 10001;

    /* 支付订单（支付宝） */
    public static final String ORDER_PAY_ORDER_ALIPAY_KEY = "order/payOrder?payType="
            + ORDER_PAY_ORDER_ALIPAY_VALUE
            + "&";

    /* 提交订单 */
    public static final String SUBMIT_ORDER_KEY = "submitOrder";

    /* 更新订单信息 */
    public static final String UPDATE_ORDER_KEY = "updateOrder";

    /* 物流查询 */
    public static final String GET_LOGISTICS_KEY = "getLogistics";

    /* 获取快递公司信息 */
    public static final String GET_EXPRESS_KEY = "getExpress";

    /* 获取订单详情 */
    public static final String ORDER_DETAIL_KEY = "orderDetail";

    /* 获取订单列表 */
    public static final String ORDER_LIST_KEY = "orderList";

    /* 获取物流模板信息 */
    public static final String GET_LOGC_TEMPLATE_KEY = "getLogcTemplate";

    /* 填写物流信息 */
    public static final String WRITE_LOGISTICS_INFORMATION_KEY = "writeLogisticsInformation";

    /* 评论列表 */
    public static final String COMMENT_LIST_KEY = "commentList";

    /* 获取评论详情 */
    public static final String PRODUCT_EVALUATE_LIST_KEY = "productEvaluateList";

    /* 发表评论 */
    public static final String SUBMIT_COMMENT_KEY = "submitComment";

    /* 获取广告图片信息 */
    public static final String CMS_AD_LIST_KEY = "cmsadList";

    /* 上传图片 */
    public static final String UP_LOAD_IMG_KEY = "uploadImg";

    /* 更改会员的手机号 */
    public static final String UPDATE_MEMBER_MOBILE_KEY = "updateMemberMobile";

    /* 创建转账流水号,获取可兑换的公司 */
    public static final String LIST_ACCOUNT_VOLUME_KEY = "listAccountVolume";

    /* 会员注册 */
    public static final String MP_MEMBER_REGISTER_KEY = "mpMemberRegister";

    /**
     * getKeyUrl sends this key to the member prefix, as it does every key not named in its checks.
     */
    public static final String COUPLE_BACK_KEY = "coupleBack";

    /* 提交退货申请 */
    public static final String ADD_RETURN_GOODS_RECORD_KEY = "addReturnGoodsRecord";

    /* 获取退货,退款申请列表 */
    public static final String LIST_RETURN_GOODS_RECORD_KEY = "listReturnGoodsRecord";

    /* 获取退货,退款申请详情 */
    public static final String DETAIL_RETURN_GOODS_RECORD_KEY = "detailReturnGoodsRecord";

    /* 取消退货, 退款申请 */
    public static final String CANCEL_RETURN_GOODS_RECORD_KEY = "cancelReturnGoodsRecord";

    /* 提交退款申请 */
    public static final String ADD_RETURN_MONEY_KEY = "addReturnMoney";

    /**
     * Resolves a key to a full URL by starting from the member prefix and letting the independent
     * checks below replace it with the product, CMS or common prefix; the key sets do not overlap,
     * so at most one replaces it. A null key throws NullPointerException on the first equals.
     * Example: CLASS_LIST_KEY gives the common prefix + "class/list?", and LOGIN_KEY gives the
     * member prefix + "login?".
     */
    public static String getKeyUrl(Context mContext, String urlKeyStr) {
        String mainUrl;

        mainUrl = getMemberMainUrl(mContext);

        // Keys are matched with equals, so callers must pass the constant's exact text; any other
        // string falls through to the member prefix.
        if (urlKeyStr.equals(PRODUCT_BY_ID_LIST_KEY)
                || urlKeyStr.equals(SHOPS_INFO_LIST_KEY)
                || urlKeyStr.equals(ACTIVITY_LIST_KEY)
                || urlKeyStr.equals(SEARCH_PRODUCT_LIST_KEY)) {
            mainUrl = getProductoneapiUrl(mContext);
        }
        if (urlKeyStr.equals(CMS_AD_LIST_KEY)) {
            mainUrl = getCmsMainUrl(mContext);
        }
        if (urlKeyStr.equals(ADDRESS_LIST_KEY) || urlKeyStr.equals(ADDRESS_OPT_KEY)
                || urlKeyStr.equals(AREA_LIST_KEY)
                || urlKeyStr.equals(UP_LOAD_IMG_KEY)
                || urlKeyStr.equals(CLASS_LIST_KEY)
                || urlKeyStr.equals(BRAND_LIST_KEY)

                ) {
            mainUrl = getCommonMainUrl(mContext);
        }
        if (urlKeyStr.equals(MEMBER_INFO_KEY)) {
            // The member info URL puts the user's mid from SpUser as a path segment, e.g. member
            // prefix + "memberInfo/" + mid + "?".
            return mainUrl + urlKeyStr + "/" + SpUser.getMid(mContext) + "?";
        }
        // The pay keys already end in "?payType=N&", so no "?" is added and the result ends with
        // "&".
        if (urlKeyStr.equals(ORDER_PAY_ORDER_MP_KEY)
                || urlKeyStr.equals(ORDER_PAY_ORDER_ALIPAY_KEY)) {
            return mainUrl + urlKeyStr;
        }
        // Every remaining key gets a trailing "?" after the key.
        return mainUrl + urlKeyStr + "?";
    }

    /**
     * Name under which getMparams stores its object and which addExtra looks for when it builds
     * the sign map.
     */
    private static final String PARAMS_STR = "param";

    public static RequestParams getMparams(Object obj) {
        // Delegates to the inherited two-argument getMparams with the name "param".
        return getMparams(PARAMS_STR, obj);
    }

    /**
     * 添加公共的参数
     */
    public static RequestParams addExtra(RequestParams params, Context context) {
        // Holds only what feeds the signature, which is the five common fields and, if present,
        // the param payload; other entries of params are not signed.
        HashMap<String, String> param = new HashMap<String, String>();
        // A null params is replaced with a new one, so callers may pass null and must use the
        // returned object.
        if (params == null) {
            params = new RequestParams();
        }
        // The timestamp is read once so the value sent and the value signed are the same; a second
        // call could differ.
        String ts = DetectTool.getTS();
        params.put("token", DetectTool.getToken());
        params.put("version", DetectTool.getVersionName());
        params.put("mn", DetectTool.getType());
        params.put("ts", ts);
        params.put("imei", DetectTool.getIMEI(context));
        // A "param" entry is signed only when present; its text is cut from the params' string
        // form, from the first "{" through the first "}" inclusive.
        if (params.has(PARAMS_STR)) {
            String str = params.toString();
            String mParam = str.substring(str.indexOf("{"), str.indexOf("}") + 1);
            param.put(PARAMS_STR, mParam);
        }
        param.put("token", DetectTool.getToken());
        param.put("version", DetectTool.getVersionName());
        param.put("mn", DetectTool.getType());
        param.put("ts", ts);
        param.put("imei", DetectTool.getIMEI(context));
        // The sign is computed from the map, not from params, and is added after every field it
        // covers.
        params.put("sign", DetectTool.getSign(param));
        return params;
    }
}
