/*
 * Sends the app's POST requests to its server, with one static entry point per server endpoint.
 * Each entry point builds a TestAsyncCallBack from a url key, a caller-supplied valueObj and a
 * response model class. It then wraps a listener in the matching Hcb callback, attaches it with
 * setmFunction and hands the callback to post. post resolves the url through GetHttpUrl, converts
 * the parameter object into RequestParams, passes those through GetHttpUrl.addExtra and fires the
 * request with ConnectRequest.postRequest. No state is kept between calls and each entry point
 * creates its own callback object, so the only order that matters is attaching the Hcb callback
 * before post runs.
 */
package com.pelvetec.xyj.http;

import android.content.Context;

import com.app.librock.http.ConnectRequest;
import com.app.librock.http.TestAsyncCallBack;
import com.app.librock.util.L;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pelvetec.xyj.http.callback.HcbAddressList;
import com.pelvetec.xyj.http.callback.HcbAddressList.HcbAddressListSFL;
import com.pelvetec.xyj.http.callback.HcbAddressOpt;
import com.pelvetec.xyj.http.callback.HcbAddressOpt.HcbAddressOptSFL;
import com.pelvetec.xyj.http.callback.HcbAreaList;
import com.pelvetec.xyj.http.callback.HcbAreaList.HcbAreaListSFL;
import com.pelvetec.xyj.http.callback.HcbClassList;
import com.pelvetec.xyj.http.callback.HcbClassList.HcbClassListSFL;
import com.pelvetec.xyj.http.callback.HcbCmsadList;
import com.pelvetec.xyj.http.callback.HcbCmsadList.HcbCmsadListSFL;
import com.pelvetec.xyj.http.callback.HcbCollect;
import com.pelvetec.xyj.http.callback.HcbCollect.HcbCollectSFL;
import com.pelvetec.xyj.http.callback.HcbCollectListProduct;
import com.pelvetec.xyj.http.callback.HcbCollectListProduct.HcbCollectListProductSFL;
import com.pelvetec.xyj.http.callback.HcbCollectListShop;
import com.pelvetec.xyj.http.callback.HcbCollectListShop.HcbCollectListShopSFL;
import com.pelvetec.xyj.http.callback.HcbCoupleBack;
import com.pelvetec.xyj.http.callback.HcbCoupleBack.HcbCoupleBackSFL;
import com.pelvetec.xyj.http.callback.HcbGetMobilePhoneCode;
import com.pelvetec.xyj.http.callback.HcbGetMobilePhoneCode.HcbGetMobilePhoneCodeSFL;
import com.pelvetec.xyj.http.callback.HcbListAccountVolume;
import com.pelvetec.xyj.http.callback.HcbListAccountVolume.HcbListAccountVolumeSFL;
import com.pelvetec.xyj.http.callback.HcbListAccountVolumeConfigOrder;
import com.pelvetec.xyj.http.callback.HcbListAccountVolumeConfigOrder.HcbListAccountVolumeConfigOrderSFL;
import com.pelvetec.xyj.http.callback.HcbLogin;
import com.pelvetec.xyj.http.callback.HcbLogin.HcbLoginSFL;
import com.pelvetec.xyj.http.callback.HcbMemberInfo;
import com.pelvetec.xyj.http.callback.HcbMemberInfo.HcbMemberInfoSFL;
import com.pelvetec.xyj.http.callback.HcbModInfo;
import com.pelvetec.xyj.http.callback.HcbModInfo.HcbModInfoSFL;
import com.pelvetec.xyj.http.callback.HcbModPwd;
import com.pelvetec.xyj.http.callback.HcbModPwd.HcbModPwdSFL;
import com.pelvetec.xyj.http.callback.HcbProductDetail;
import com.pelvetec.xyj.http.callback.HcbProductDetail.HcbProductDetailSFL;
import com.pelvetec.xyj.http.callback.HcbUpLoadImg;
import com.pelvetec.xyj.http.callback.HcbUpLoadImg.HcbUpLoadImgSFL;
import com.pelvetec.xyj.http.callback.HcbUpdateMemberMobile;
import com.pelvetec.xyj.http.callback.HcbUpdateMemberMobile.HcbUpdateMemberMobileSFL;
import com.pelvetec.xyj.http.callback.cart.HcbGetCartProductList;
import com.pelvetec.xyj.http.callback.cart.HcbGetCartProductList.HcbGetCartProductListSFL;
import com.pelvetec.xyj.http.callback.cart.HcbProductCart;
import com.pelvetec.xyj.http.callback.cart.HcbProductCart.HcbProductCartSFL;
import com.pelvetec.xyj.http.callback.configorder.HcbGetLogcTemplate;
import com.pelvetec.xyj.http.callback.configorder.HcbGetLogcTemplate.HcbGetLogcTemplateSFL;
import com.pelvetec.xyj.http.callback.configorder.HcbGetLogistics;
import com.pelvetec.xyj.http.callback.configorder.HcbGetLogistics.HcbGetLogisticsSFL;
import com.pelvetec.xyj.http.callback.configorder.HcbOrderBuy;
import com.pelvetec.xyj.http.callback.configorder.HcbOrderBuy.HcbOrderBuySFL;
import com.pelvetec.xyj.http.callback.configorder.HcbOrderPayOrder;
import com.pelvetec.xyj.http.callback.configorder.HcbOrderPayOrder.HcbOrderPayOrderSFL;
import com.pelvetec.xyj.http.callback.order.HcbAddReturnGoodsRecord;
import com.pelvetec.xyj.http.callback.order.HcbAddReturnGoodsRecord.HcbAddReturnGoodsRecordSFL;
import com.pelvetec.xyj.http.callback.order.HcbAddReturnMoney;
import com.pelvetec.xyj.http.callback.order.HcbAddReturnMoney.HcbAddReturnMoneySFL;
import com.pelvetec.xyj.http.callback.order.HcbCancelReturnGoodsRecord;
import com.pelvetec.xyj.http.callback.order.HcbCancelReturnGoodsRecord.HcbCancelReturnGoodsRecordSFL;
import com.pelvetec.xyj.http.callback.order.HcbCommentList;
import com.pelvetec.xyj.http.callback.order.HcbCommentList.HcbCommentListSFL;
import com.pelvetec.xyj.http.callback.order.HcbDetailReturnGoodsRecord;
import com.pelvetec.xyj.http.callback.order.HcbDetailReturnGoodsRecord.HcbDetailReturnGoodsRecordSFL;
import com.pelvetec.xyj.http.callback.order.HcbGetExpress;
import com.pelvetec.xyj.http.callback.order.HcbGetExpress.HcbGetExpressSFL;
import com.pelvetec.xyj.http.callback.order.HcbOrderDetail;
import com.pelvetec.xyj.http.callback.order.HcbOrderDetail.HcbOrderDetailSFL;
import com.pelvetec.xyj.http.callback.order.HcbOrderList;
import com.pelvetec.xyj.http.callback.order.HcbOrderList.HcbOrderListSFL;
import com.pelvetec.xyj.http.callback.order.HcbSubmitComment;
import com.pelvetec.xyj.http.callback.order.HcbSubmitComment.HcbSubmitCommentSFL;
import com.pelvetec.xyj.http.callback.order.HcbUpdateOrder;
import com.pelvetec.xyj.http.callback.order.HcbUpdateOrder.HcbUpdateOrderSFL;
import com.pelvetec.xyj.http.callback.order.HcbWriteLogisticsInformation;
import com.pelvetec.xyj.http.callback.order.HcbWriteLogisticsInformation.HcbWriteLogisticsInformationSFL;
import com.pelvetec.xyj.http.callback.search.HcbBrandList;
import com.pelvetec.xyj.http.callback.search.HcbBrandList.HcbBrandListSFL;
import com.pelvetec.xyj.http.callback.search.HcbGetHotKeyWord;
import com.pelvetec.xyj.http.callback.search.HcbGetHotKeyWord.HcbGetHotKeyWordSFL;
import com.pelvetec.xyj.http.callback.search.HcbShopList;
import com.pelvetec.xyj.http.callback.search.HcbShopList.HcbShopListSFL;
import com.pelvetec.xyj.http.callback.shop.HcbActivityList;
import com.pelvetec.xyj.http.callback.shop.HcbActivityList.HcbActivityListSFL;
import com.pelvetec.xyj.http.callback.shop.HcbProductEvaluateList;
import com.pelvetec.xyj.http.callback.shop.HcbProductEvaluateList.HcbProductEvaluateListSFL;
import com.pelvetec.xyj.http.callback.shop.HcbSearchProductList;
import com.pelvetec.xyj.http.callback.shop.HcbSearchProductList.HcbSearchProductListSFL;
import com.pelvetec.xyj.http.callback.shop.HcbShopDetail;
import com.pelvetec.xyj.http.callback.shop.HcbShopDetail.HcbShopDetailSFL;
import com.pelvetec.xyj.http.callback.shop.HcbShopsInfoList;
import com.pelvetec.xyj.http.callback.shop.HcbShopsInfoList.HcbShopsInfoListSFL;
import com.pelvetec.xyj.http.callback.user.HcbFindPwd;
import com.pelvetec.xyj.http.callback.user.HcbFindPwd.HcbFindPwdSFL;
import com.pelvetec.xyj.http.callback.user.HcbGetRegisterMsg;
import com.pelvetec.xyj.http.callback.user.HcbGetRegisterMsg.HcbGetRegisterMsgSFL;
import com.pelvetec.xyj.http.callback.user.HcbMpMemberRegister;
import com.pelvetec.xyj.http.callback.user.HcbMpMemberRegister.HcbMpMemberRegisterSFL;
import com.pelvetec.xyj.http.callback.user.HcbRegister;
import com.pelvetec.xyj.http.callback.user.HcbRegister.HcbRegisterSFL;
import com.pelvetec.xyj.http.callback.user.HcbValidateAccount;
import com.pelvetec.xyj.http.callback.user.HcbValidateAccount.HcbValidateAccountSFL;
import com.pelvetec.xyj.http.model.ModelAddressList;
import com.pelvetec.xyj.http.model.ModelAddressOpt;
import com.pelvetec.xyj.http.model.ModelAreaList;
import com.pelvetec.xyj.http.model.ModelClassList;
import com.pelvetec.xyj.http.model.ModelCmsadList;
import com.pelvetec.xyj.http.model.ModelCollectListProduct;
import com.pelvetec.xyj.http.model.ModelCollectListShop;
import com.pelvetec.xyj.http.model.ModelCommState;
import com.pelvetec.xyj.http.model.ModelGetMobilePhoneCode;
import com.pelvetec.xyj.http.model.ModelListAccountVolume;
import com.pelvetec.xyj.http.model.ModelListAccountVolumeConfigOrder;
import com.pelvetec.xyj.http.model.ModelLogin;
import com.pelvetec.xyj.http.model.ModelUpLoadImg;
import com.pelvetec.xyj.http.model.cart.ModelGetCartProductList;
import com.pelvetec.xyj.http.model.cart.ModelProductCart;
import com.pelvetec.xyj.http.model.configorder.ModelGetLogcTemplate;
import com.pelvetec.xyj.http.model.configorder.ModelGetLogistics;
import com.pelvetec.xyj.http.model.configorder.ModelOrderBuy;
import com.pelvetec.xyj.http.model.configorder.ModelOrderPayOrder;
import com.pelvetec.xyj.http.model.order.ModelAddReturnGoodsRecord;
import com.pelvetec.xyj.http.model.order.ModelAddReturnMoney;
import com.pelvetec.xyj.http.model.order.ModelCommentList;
import com.pelvetec.xyj.http.model.order.ModelDetailReturnGoodsRecord;
import com.pelvetec.xyj.http.model.order.ModelGetExpress;
import com.pelvetec.xyj.http.model.order.ModelOrderDetail;
import com.pelvetec.xyj.http.model.order.ModelOrderList;
import com.pelvetec.xyj.http.model.order.ModelWriteLogisticsInformation;
import com.pelvetec.xyj.http.model.product.ModelProductDetail;
import com.pelvetec.xyj.http.model.search.ModelBrandList;
import com.pelvetec.xyj.http.model.search.ModelGetHotKeyWord;
import com.pelvetec.xyj.http.model.search.ModelShopList;
import com.pelvetec.xyj.http.model.shop.ModelActivityList;
import com.pelvetec.xyj.http.model.shop.ModelProductEvaluateList;
import com.pelvetec.xyj.http.model.shop.ModelSearchProductList;
import com.pelvetec.xyj.http.model.shop.ModelShopDetail;
import com.pelvetec.xyj.http.model.shop.ModelShopsInfoList;
import com.pelvetec.xyj.http.model.user.ModelGetRegisterMsg;
import com.pelvetec.xyj.http.model.user.ModelMpMemberRegister;
import com.pelvetec.xyj.http.model.user.ModelValidateAccount;
import com.pelvetec.xyj.http.params.ParamsCmsadList;

/**
 * Holds only static methods and no fields, so calls from different screens share nothing but the
 * arguments they pass in.
 */
public class PostHttpData {
	
	/**
	 * Creates the per-request callback object that carries both the request's identity and its
	 * response handling. post builds the url from tacb.getKeyStr() rather than from an argument of
	 * its own, so the endpoint is fixed by the urlKey given here. classOfT is the model class the
	 * entry points pair with each key, for example ModelLogin for "login". valueObj is passed
	 * through unchanged and is never read in this class.
	 */
	public static TestAsyncCallBack getTestAsyncCallBack(Context mContext,
			String urlKey, Object valueObj, Class classOfT) {
		TestAsyncCallBack tacb = new TestAsyncCallBack(mContext, urlKey,
				valueObj, classOfT);
		return tacb;
	}

	/**
	 * Shared sending path for every entry point, and the only method that talks to ConnectRequest.
	 * The same mContext is used three times: to look up the url, to add extras to the params, and
	 * to issue the request. It returns the RequestHandle from postRequest, but most entry points
	 * drop it; only postSearchProductList passes it back to its caller.
	 */
	public static RequestHandle post(Context mContext,
			TestAsyncCallBack tacb, Object mParamsObj) {
		
		// The key is read from tacb, so a callback built with the wrong key goes to the wrong url
		// even when mParamsObj is right for the intended endpoint.
		String url = GetHttpUrl.getKeyUrl(mContext, tacb.getKeyStr());
		
		// getMparams accepts any Object, so each entry point's mParamsObj type is decided by the
		// caller and not checked here.
		RequestParams mParam = GetHttpUrl.getMparams(mParamsObj);
		// The request sends mParams, the value returned by addExtra, not mParam, so anything
		// addExtra returns in place of its input is what actually reaches the server.
		RequestParams mParams = GetHttpUrl.addExtra(mParam, mContext);
		
		// request parameters may carry passwords, so only the url is logged
		L.hu(url);

		// tacb goes in both as the holder of key and model class and as the response handler that
		// runs the Hcb callback attached earlier.
		return ConnectRequest.postRequest(mContext, url, mParams, tacb);
	}

	/**
	 * Logs in under key "login" and parses the reply as ModelLogin, the same model used by
	 * memberInfo and register. There is no separate listener argument, so the result reaches a
	 * listener only when the Context object itself implements HcbLoginSFL.
	 */
	public static void postLogin(Context mContext,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"login", valueObj,
				ModelLogin.class);
		// Starts as null so that a context which does not implement the interface still yields a
		// valid HcbLogin, built with a null listener, instead of failing a cast.
		HcbLoginSFL hcbListener = null;
		// The instanceof test guards the cast below; without it a plain Context would throw
		// ClassCastException before any request is sent.
		if (mContext instanceof HcbLoginSFL) {
			hcbListener = (HcbLoginSFL) mContext;
		}
		// The Hcb callback must be attached before post hands tacb to ConnectRequest, otherwise
		// the request would go out with no handler for its reply.
		tacb.setmFunction(new HcbLogin(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	
	/**
	 * Generic loader for the "cmsadList" endpoint, parsed as ModelCmsadList. The five helpers
	 * below call it with fixed keys. The listener comes from mListener, so a non-Context object
	 * can receive the result while mContext still drives the url and request.
	 */
	public static void postCmsadList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"cmsadList", valueObj,
				ModelCmsadList.class);
		HcbCmsadListSFL hcbListener = null;
		if (mListener instanceof HcbCmsadListSFL) {
			hcbListener = (HcbCmsadListSFL) mListener;
		}
		tacb.setmFunction(new HcbCmsadList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	
	/**
	 * Requests the list keyed "mobile_column_title". The same string goes into
	 * ParamsCmsadList.setKey and is also handed to the callback as valueObj, so each of the five
	 * helper calls reaches the callback with its own key.
	 */
	public static void postCmsadListTab(Context mContext, Object mListener) {
		ParamsCmsadList mParams = new ParamsCmsadList();
		mParams.setKey("mobile_column_title");
		postCmsadList(mContext,mListener,mParams,"mobile_column_title");
	}	
	
	/**
	 * Same steps as postCmsadListTab, with "shuffling_index" used for both the request key and
	 * valueObj.
	 */
	public static void postCmsadListAdv(Context mContext, Object mListener) {
		ParamsCmsadList mParams = new ParamsCmsadList();
		mParams.setKey("shuffling_index");
		postCmsadList(mContext,mListener,mParams,"shuffling_index");
	}	
	
	/**
	 * Same steps as the helpers above, with "index_shop" as both the ParamsCmsadList key and
	 * valueObj.
	 */
	public static void postCmsadListRecommend(Context mContext, Object mListener) {
		ParamsCmsadList mParams = new ParamsCmsadList();
		mParams.setKey("index_shop");
		postCmsadList(mContext,mListener,mParams,"index_shop");
	}
	
	/**
	 * Uses "mobile_index2" for both the request key and valueObj, so its reply can be told apart
	 * from the one produced by postCmsadListActivity3.
	 */
	public static void postCmsadListActivity2(Context mContext, Object mListener) {
		ParamsCmsadList mParams = new ParamsCmsadList();
		mParams.setKey("mobile_index2");
		postCmsadList(mContext,mListener,mParams,"mobile_index2");
	}
	
	/**
	 * Uses "mobile_index3" for both the request key and valueObj. A new ParamsCmsadList is built
	 * on every call, so concurrent helper calls do not share a params object.
	 */
	public static void postCmsadListActivity3(Context mContext, Object mListener) {
		ParamsCmsadList mParams = new ParamsCmsadList();
		mParams.setKey("mobile_index3");
		postCmsadList(mContext,mListener,mParams,"mobile_index3");
	}
	

	
	/**
	 * Posts under key "coupleBack" and parses the reply as ModelCommState, the shared model used
	 * by every endpoint here that reports only an outcome. As in postLogin, the listener must be
	 * the Context object itself.
	 */
	public static void postCoupleBack(Context mContext,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"coupleBack", valueObj,
				ModelCommState.class);
		HcbCoupleBackSFL hcbListener = null;
		if (mContext instanceof HcbCoupleBackSFL) {
			hcbListener = (HcbCoupleBackSFL) mContext;
		}
		tacb.setmFunction(new HcbCoupleBack(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	/**
	 * Password change under key "modPwd", parsed as ModelCommState. The listener is taken from
	 * mContext, so callers with a separate listener object cannot use this method to receive the
	 * result.
	 */
	public static void postModPwd(Context mContext,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"modPwd", valueObj,
				ModelCommState.class);
		HcbModPwdSFL hcbListener = null;
		if (mContext instanceof HcbModPwdSFL) {
			hcbListener = (HcbModPwdSFL) mContext;
		}
		tacb.setmFunction(new HcbModPwd(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	
	
	/**
	 * Requests a code under key "getMobilePhoneCode" and parses it into its own
	 * ModelGetMobilePhoneCode, unlike the ModelCommState replies around it. The listener comes
	 * from mContext.
	 */
	public static void postGetMobilePhoneCode(Context mContext,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"getMobilePhoneCode", valueObj,
				ModelGetMobilePhoneCode.class);
		HcbGetMobilePhoneCodeSFL hcbListener = null;
		if (mContext instanceof HcbGetMobilePhoneCodeSFL) {
			hcbListener = (HcbGetMobilePhoneCodeSFL) mContext;
		}
		tacb.setmFunction(new HcbGetMobilePhoneCode(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	
	/**
	 * Posts under key "updateMemberMobile", parsed as ModelCommState and delivered through
	 * HcbUpdateMemberMobile to mContext when it implements HcbUpdateMemberMobileSFL.
	 */
	public static void postUpdateMemberMobile(Context mContext,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"updateMemberMobile", valueObj,
				ModelCommState.class);
		HcbUpdateMemberMobileSFL hcbListener = null;
		if (mContext instanceof HcbUpdateMemberMobileSFL) {
			hcbListener = (HcbUpdateMemberMobileSFL) mContext;
		}
		tacb.setmFunction(new HcbUpdateMemberMobile(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	

	
	/**
	 * Parses the "memberInfo" reply with ModelLogin, the same class used for login, but routes it
	 * through HcbMemberInfo, so a context listening for login replies does not receive these. The
	 * listener again comes from mContext.
	 */
	public static void postMemberInfo(Context mContext,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"memberInfo", valueObj,
				ModelLogin.class);
		HcbMemberInfoSFL hcbListener = null;
		if (mContext instanceof HcbMemberInfoSFL) {
			hcbListener = (HcbMemberInfoSFL) mContext;
		}
		tacb.setmFunction(new HcbMemberInfo(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}

	/**
	 * The key "address/list" contains a slash and is passed to GetHttpUrl.getKeyUrl as it stands.
	 * The listener comes from mContext, unlike postAddressOpt just below, which takes a separate
	 * mListener.
	 */
	public static void postAddressList(Context mContext,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"address/list", valueObj,
				ModelAddressList.class);
		HcbAddressListSFL hcbListener = null;
		if (mContext instanceof HcbAddressListSFL) {
			hcbListener = (HcbAddressListSFL) mContext;
		}
		tacb.setmFunction(new HcbAddressList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	/**
	 * Posts under "address/opt", parsed as ModelAddressOpt. mListener is separate from mContext,
	 * so an object other than the context, such as an adapter, can handle the reply; if it does
	 * not implement HcbAddressOptSFL, HcbAddressOpt gets null.
	 */
	public static void postAddressOpt(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"address/opt", valueObj,
				ModelAddressOpt.class);
		HcbAddressOptSFL hcbListener = null;
		if (mListener instanceof HcbAddressOptSFL) {
			hcbListener = (HcbAddressOptSFL) mListener;
		}
		tacb.setmFunction(new HcbAddressOpt(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	/**
	 * Fetches "area/list" into ModelAreaList. Because the listener is mContext, a screen that
	 * loads areas from a helper object must pass the Context object that implements
	 * HcbAreaListSFL.
	 */
	public static void postAreaList(Context mContext,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"area/list", valueObj,
				ModelAreaList.class);
		HcbAreaListSFL hcbListener = null;
		if (mContext instanceof HcbAreaListSFL) {
			hcbListener = (HcbAreaListSFL) mContext;
		}
		tacb.setmFunction(new HcbAreaList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	
	/**
	 * Uses key "listAccountVolume" with ModelListAccountVolume and HcbListAccountVolume.
	 * postListAccountVolumeConfigOrder posts to the same key but with another model and callback,
	 * so the choice of method, not the endpoint, decides how the reply is parsed.
	 */
	public static void postListAccountVolume(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"listAccountVolume", valueObj,
				ModelListAccountVolume.class);
		HcbListAccountVolumeSFL hcbListener = null;
		if (mListener instanceof HcbListAccountVolumeSFL) {
			hcbListener = (HcbListAccountVolumeSFL) mListener;
		}
		tacb.setmFunction(new HcbListAccountVolume(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	/**
	 * Same "listAccountVolume" key as above, but parsed into ModelListAccountVolumeConfigOrder and
	 * delivered through HcbListAccountVolumeConfigOrderSFL. A listener implementing only one of
	 * the two interfaces gets null from the other method.
	 */
	public static void postListAccountVolumeConfigOrder(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"listAccountVolume", valueObj,
				ModelListAccountVolumeConfigOrder.class);
		HcbListAccountVolumeConfigOrderSFL hcbListener = null;
		if (mListener instanceof HcbListAccountVolumeConfigOrderSFL) {
			hcbListener = (HcbListAccountVolumeConfigOrderSFL) mListener;
		}
		tacb.setmFunction(new HcbListAccountVolumeConfigOrder(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		

	
	/**
	 * Posts profile changes under "modInfo" and expects only a ModelCommState outcome. The
	 * listener comes from mListener.
	 */
	public static void postModInfo(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"modInfo", valueObj,
				ModelCommState.class);
		HcbModInfoSFL hcbListener = null;
		if (mListener instanceof HcbModInfoSFL) {
			hcbListener = (HcbModInfoSFL) mListener;
		}
		tacb.setmFunction(new HcbModInfo(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	
	/**
	 * Key "uploadImg" is lower-case and differs from the method name, so searching by key and by
	 * method name give different results. Whatever mParamsObj carries is converted by the same
	 * getMparams path as every other request.
	 */
	public static void postUpLoadImg(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"uploadImg", valueObj,
				ModelUpLoadImg.class);
		HcbUpLoadImgSFL hcbListener = null;
		if (mListener instanceof HcbUpLoadImgSFL) {
			hcbListener = (HcbUpLoadImgSFL) mListener;
		}
		tacb.setmFunction(new HcbUpLoadImg(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	
	/**
	 * Reads key "collectList" into ModelCollectListProduct. postCollectListShop uses the same key
	 * with ModelCollectListShop, so the caller must pick the method that matches the params it
	 * sends, or the reply is parsed with the wrong model.
	 */
	public static void postCollectListProduct(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"collectList", valueObj,
				ModelCollectListProduct.class);
		HcbCollectListProductSFL hcbListener = null;
		if (mListener instanceof HcbCollectListProductSFL) {
			hcbListener = (HcbCollectListProductSFL) mListener;
		}
		tacb.setmFunction(new HcbCollectListProduct(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	
	/**
	 * Second user of key "collectList", parsed into ModelCollectListShop and delivered through
	 * HcbCollectListShop to an HcbCollectListShopSFL listener.
	 */
	public static void postCollectListShop(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"collectList", valueObj,
				ModelCollectListShop.class);
		HcbCollectListShopSFL hcbListener = null;
		if (mListener instanceof HcbCollectListShopSFL) {
			hcbListener = (HcbCollectListShopSFL) mListener;
		}
		tacb.setmFunction(new HcbCollectListShop(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	

	
	/**
	 * Posts under key "collect" with a ModelCommState reply, so the listener learns only the
	 * outcome and not the resulting collection list.
	 */
	public static void postCollect(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"collect", valueObj,
				ModelCommState.class);
		HcbCollectSFL hcbListener = null;
		if (mListener instanceof HcbCollectSFL) {
			hcbListener = (HcbCollectSFL) mListener;
		}
		tacb.setmFunction(new HcbCollect(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	



	
	/**
	 * Fetches "orderList" into ModelOrderList through HcbOrderList. postListReturnGoodsRecord uses
	 * the same model and callback, so an HcbOrderListSFL listener that calls both must tell the
	 * replies apart by its own means, such as valueObj.
	 */
	public static void postOrderList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"orderList", valueObj,
				ModelOrderList.class);
		HcbOrderListSFL hcbListener = null;
		if (mListener instanceof HcbOrderListSFL) {
			hcbListener = (HcbOrderListSFL) mListener;
		}
		tacb.setmFunction(new HcbOrderList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	
	
	
	/**
	 * Posts under "orderDetail" into ModelOrderDetail, with the reply handed to HcbOrderDetail
	 * and, when mListener implements HcbOrderDetailSFL, on to that listener.
	 */
	public static void postOrderDetail(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"orderDetail", valueObj,
				ModelOrderDetail.class);
		HcbOrderDetailSFL hcbListener = null;
		if (mListener instanceof HcbOrderDetailSFL) {
			hcbListener = (HcbOrderDetailSFL) mListener;
		}
		tacb.setmFunction(new HcbOrderDetail(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	

	
	
	

	
	/**
	 * Calls getTestAsyncCallBack and post without the class prefix used elsewhere; these are the
	 * same static methods. The key "productbyid/list" differs from the method name, and the reply
	 * is parsed as ModelProductDetail.
	 */
	public static void postProductDetail(Context mContext,
			Object mListener, Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = getTestAsyncCallBack(mContext,
				"productbyid/list", valueObj,
				ModelProductDetail.class);
		
		HcbProductDetailSFL hcbListener = null;
		if (mListener instanceof HcbProductDetailSFL) {
			hcbListener = (HcbProductDetailSFL) mListener;
		}
		tacb.setmFunction(new HcbProductDetail(hcbListener));
		post(mContext, tacb, mParamsObj);
	}
	


	

	
	/**
	 * Fetches "getHotKeyWord" into ModelGetHotKeyWord; mListener receives it through
	 * HcbGetHotKeyWord if it implements the matching interface.
	 */
	public static void postGetHotKeyWord(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"getHotKeyWord", valueObj,
				ModelGetHotKeyWord.class);
		HcbGetHotKeyWordSFL hcbListener = null;
		if (mListener instanceof HcbGetHotKeyWordSFL) {
			hcbListener = (HcbGetHotKeyWordSFL) mListener;
		}
		tacb.setmFunction(new HcbGetHotKeyWord(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	

	
	/**
	 * Posts under "brand/list" and parses the result as ModelBrandList for an HcbBrandListSFL
	 * listener.
	 */
	public static void postBrandList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"brand/list", valueObj,
				ModelBrandList.class);
		HcbBrandListSFL hcbListener = null;
		if (mListener instanceof HcbBrandListSFL) {
			hcbListener = (HcbBrandListSFL) mListener;
		}
		tacb.setmFunction(new HcbBrandList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	

	
	
	/**
	 * Posts under "shop/list" into ModelShopList. The similarly named "shopsInfo/list" and
	 * "shop/detail" keys used further down have their own models.
	 */
	public static void postShopList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"shop/list", valueObj,
				ModelShopList.class);
		HcbShopListSFL hcbListener = null;
		if (mListener instanceof HcbShopListSFL) {
			hcbListener = (HcbShopListSFL) mListener;
		}
		tacb.setmFunction(new HcbShopList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	
	/**
	 * Posts under "class/list" into ModelClassList and hands the result to HcbClassList.
	 */
	public static void postClassList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"class/list", valueObj,
				ModelClassList.class);
		HcbClassListSFL hcbListener = null;
		if (mListener instanceof HcbClassListSFL) {
			hcbListener = (HcbClassListSFL) mListener;
		}
		tacb.setmFunction(new HcbClassList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	
	
	/**
	 * Reads the cart under "getCartProductList" into ModelGetCartProductList; the listener must
	 * implement HcbGetCartProductListSFL or the callback receives null.
	 */
	public static void postGetCartProductList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"getCartProductList", valueObj,
				ModelGetCartProductList.class);
		HcbGetCartProductListSFL hcbListener = null;
		if (mListener instanceof HcbGetCartProductListSFL) {
			hcbListener = (HcbGetCartProductListSFL) mListener;
		}
		tacb.setmFunction(new HcbGetCartProductList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	/**
	 * Posts under "productCart" and parses the result as ModelProductCart rather than
	 * ModelCommState, so cart changes return a full model.
	 */
	public static void postProductCart(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"productCart", valueObj,
				ModelProductCart.class);
		HcbProductCartSFL hcbListener = null;
		if (mListener instanceof HcbProductCartSFL) {
			hcbListener = (HcbProductCartSFL) mListener;
		}
		tacb.setmFunction(new HcbProductCart(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	

	
	
	

	
	/**
	 * Posts under "getLogcTemplate" into ModelGetLogcTemplate; the key is spelled exactly as in
	 * the method name.
	 */
	public static void postGetLogcTemplate(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"getLogcTemplate", valueObj,
				ModelGetLogcTemplate.class);
		HcbGetLogcTemplateSFL hcbListener = null;
		if (mListener instanceof HcbGetLogcTemplateSFL) {
			hcbListener = (HcbGetLogcTemplateSFL) mListener;
		}
		tacb.setmFunction(new HcbGetLogcTemplate(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	
	/**
	 * Fetches "getLogistics" into ModelGetLogistics through HcbGetLogistics.
	 */
	public static void postGetLogistics(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"getLogistics", valueObj,
				ModelGetLogistics.class);
		HcbGetLogisticsSFL hcbListener = null;
		if (mListener instanceof HcbGetLogisticsSFL) {
			hcbListener = (HcbGetLogisticsSFL) mListener;
		}
		tacb.setmFunction(new HcbGetLogistics(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	/**
	 * Posts under "order/buy" into ModelOrderBuy. postSubmitOrder below shares this model and the
	 * HcbOrderBuy callback.
	 */
	public static void postOrderBuy(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"order/buy", valueObj,
				ModelOrderBuy.class);
		HcbOrderBuySFL hcbListener = null;
		if (mListener instanceof HcbOrderBuySFL) {
			hcbListener = (HcbOrderBuySFL) mListener;
		}
		tacb.setmFunction(new HcbOrderBuy(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	

	
	/**
	 * Differs from postOrderBuy only in the key "submitOrder". Both deliver through HcbOrderBuy,
	 * so one HcbOrderBuySFL listener receives either reply through the same callback type.
	 */
	public static void postSubmitOrder(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"submitOrder", valueObj,
				ModelOrderBuy.class);
		HcbOrderBuySFL hcbListener = null;
		if (mListener instanceof HcbOrderBuySFL) {
			hcbListener = (HcbOrderBuySFL) mListener;
		}
		tacb.setmFunction(new HcbOrderBuy(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	/**
	 * Chooses the endpoint from type, and the chosen string is stored in tacb as its key. For
	 * example, type 10001 gives "order/payOrder?payType=10001&", which post then passes to
	 * GetHttpUrl.getKeyUrl through tacb.getKeyStr().
	 */
	public static void postOrderPayOrder(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj,int type) {
		// the pay type is carried as a query parameter in the url key
		String strKey ="" ;
		// Only 10000 and 10001 select a key; for any other type strKey keeps its initial value and
		// the request is still built and sent.
		if (type == 10000) {
			strKey ="order/payOrder?payType=10000&";
		}else if (type == 10001) {
			strKey ="order/payOrder?payType=10001&";
		}
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				strKey, valueObj,
				ModelOrderPayOrder.class);
		HcbOrderPayOrderSFL hcbListener = null;
		if (mListener instanceof HcbOrderPayOrderSFL) {
			hcbListener = (HcbOrderPayOrderSFL) mListener;
		}
		tacb.setmFunction(new HcbOrderPayOrder(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	
	
	/**
	 * Posts under "shop/detail" into ModelShopDetail for an HcbShopDetailSFL listener.
	 */
	public static void postShopDetail(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"shop/detail", valueObj,
				ModelShopDetail.class);
		HcbShopDetailSFL hcbListener = null;
		if (mListener instanceof HcbShopDetailSFL) {
			hcbListener = (HcbShopDetailSFL) mListener;
		}
		tacb.setmFunction(new HcbShopDetail(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	

	
	
	
	/**
	 * Posts under "shopsInfo/list" into ModelShopsInfoList through HcbShopsInfoList.
	 */
	public static void postShopsInfoList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"shopsInfo/list", valueObj,
				ModelShopsInfoList.class);
		HcbShopsInfoListSFL hcbListener = null;
		if (mListener instanceof HcbShopsInfoListSFL) {
			hcbListener = (HcbShopsInfoListSFL) mListener;
		}
		tacb.setmFunction(new HcbShopsInfoList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	
	/**
	 * Posts under "activity/list" into ModelActivityList through HcbActivityList.
	 */
	public static void postActivityList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"activity/list", valueObj,
				ModelActivityList.class);
		HcbActivityListSFL hcbListener = null;
		if (mListener instanceof HcbActivityListSFL) {
			hcbListener = (HcbActivityListSFL) mListener;
		}
		tacb.setmFunction(new HcbActivityList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	
	/**
	 * Unlike the other entry points, it returns the RequestHandle from post, so a caller can keep
	 * it to track or cancel a search that the next query replaces. The key is "searchProduct/list"
	 * and the model is ModelSearchProductList.
	 */
	public static RequestHandle postSearchProductList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"searchProduct/list", valueObj,
				ModelSearchProductList.class);
		HcbSearchProductListSFL hcbListener = null;
		if (mListener instanceof HcbSearchProductListSFL) {
			hcbListener = (HcbSearchProductListSFL) mListener;
		}
		tacb.setmFunction(new HcbSearchProductList(hcbListener));
		return  PostHttpData.post(mContext, tacb, mParamsObj);
	}
	
	

	
	
	/**
	 * Posts under "productEvaluateList" into ModelProductEvaluateList, with the listener taken
	 * from mListener.
	 */
	public static void postProductEvaluateList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"productEvaluateList", valueObj,
				ModelProductEvaluateList.class);
		HcbProductEvaluateListSFL hcbListener = null;
		if (mListener instanceof HcbProductEvaluateListSFL) {
			hcbListener = (HcbProductEvaluateListSFL) mListener;
		}
		tacb.setmFunction(new HcbProductEvaluateList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	
	
	
	/**
	 * Posts under "validateAccount" into ModelValidateAccount through HcbValidateAccount.
	 */
	public static void postValidateAccount(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"validateAccount", valueObj,
				ModelValidateAccount.class);
		HcbValidateAccountSFL hcbListener = null;
		if (mListener instanceof HcbValidateAccountSFL) {
			hcbListener = (HcbValidateAccountSFL) mListener;
		}
		tacb.setmFunction(new HcbValidateAccount(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}
	
	
	/**
	 * Registration parses into ModelLogin, the same model as login and memberInfo, but it is
	 * delivered only through HcbRegister to an HcbRegisterSFL listener.
	 */
	public static void postRegister(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"register", valueObj,
				ModelLogin.class);
		HcbRegisterSFL hcbListener = null;
		if (mListener instanceof HcbRegisterSFL) {
			hcbListener = (HcbRegisterSFL) mListener;
		}
		tacb.setmFunction(new HcbRegister(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	
	
	
	/**
	 * Posts under "getRegisterMsg" into ModelGetRegisterMsg; a separate endpoint and model from
	 * getMobilePhoneCode above.
	 */
	public static void postGetRegisterMsg(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"getRegisterMsg", valueObj,
				ModelGetRegisterMsg.class);
		HcbGetRegisterMsgSFL hcbListener = null;
		if (mListener instanceof HcbGetRegisterMsgSFL) {
			hcbListener = (HcbGetRegisterMsgSFL) mListener;
		}
		tacb.setmFunction(new HcbGetRegisterMsg(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}				

	
	/**
	 * Posts under "mpMemberRegister" into its own ModelMpMemberRegister, not the ModelLogin used
	 * by register.
	 */
	public static void postMpMemberRegister(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"mpMemberRegister", valueObj,
				ModelMpMemberRegister.class);
		HcbMpMemberRegisterSFL hcbListener = null;
		if (mListener instanceof HcbMpMemberRegisterSFL) {
			hcbListener = (HcbMpMemberRegisterSFL) mListener;
		}
		tacb.setmFunction(new HcbMpMemberRegister(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}					

	
	/**
	 * Posts under "findPwd" and parses only a ModelCommState outcome for HcbFindPwd.
	 */
	public static void postFindPwd(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"findPwd", valueObj,
				ModelCommState.class);
		HcbFindPwdSFL hcbListener = null;
		if (mListener instanceof HcbFindPwdSFL) {
			hcbListener = (HcbFindPwdSFL) mListener;
		}
		tacb.setmFunction(new HcbFindPwd(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	

	
	/**
	 * Posts under "updateOrder" with a ModelCommState outcome, so the caller must request the
	 * order again to see its new data.
	 */
	public static void postUpdateOrder(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"updateOrder", valueObj,
				ModelCommState.class);
		HcbUpdateOrderSFL hcbListener = null;
		if (mListener instanceof HcbUpdateOrderSFL) {
			hcbListener = (HcbUpdateOrderSFL) mListener;
		}
		tacb.setmFunction(new HcbUpdateOrder(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	


	
	
	
	/**
	 * Submits a comment under "submitComment"; the reply is a ModelCommState for HcbSubmitComment.
	 */
	public static void postSubmitComment(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"submitComment", valueObj,
				ModelCommState.class);
		HcbSubmitCommentSFL hcbListener = null;
		if (mListener instanceof HcbSubmitCommentSFL) {
			hcbListener = (HcbSubmitCommentSFL) mListener;
		}
		tacb.setmFunction(new HcbSubmitComment(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	
	/**
	 * Reads "commentList" into ModelCommentList through HcbCommentList.
	 */
	public static void postCommentList(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"commentList", valueObj,
				ModelCommentList.class);
		HcbCommentListSFL hcbListener = null;
		if (mListener instanceof HcbCommentListSFL) {
			hcbListener = (HcbCommentListSFL) mListener;
		}
		tacb.setmFunction(new HcbCommentList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	
	/**
	 * Posts under "addReturnGoodsRecord" into ModelAddReturnGoodsRecord, which is a full model
	 * rather than ModelCommState.
	 */
	public static void postAddReturnGoodsRecord(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"addReturnGoodsRecord", valueObj,
				ModelAddReturnGoodsRecord.class);
		HcbAddReturnGoodsRecordSFL hcbListener = null;
		if (mListener instanceof HcbAddReturnGoodsRecordSFL) {
			hcbListener = (HcbAddReturnGoodsRecordSFL) mListener;
		}
		tacb.setmFunction(new HcbAddReturnGoodsRecord(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	
	/**
	 * Uses key "listReturnGoodsRecord" but reuses ModelOrderList and HcbOrderList from
	 * postOrderList, so return records reach the listener through the same onward path as ordinary
	 * orders.
	 */
	public static void postListReturnGoodsRecord(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"listReturnGoodsRecord", valueObj,
				ModelOrderList.class);
		HcbOrderListSFL hcbListener = null;
		if (mListener instanceof HcbOrderListSFL) {
			hcbListener = (HcbOrderListSFL) mListener;
		}
		tacb.setmFunction(new HcbOrderList(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	
	
	/**
	 * Posts under "detailReturnGoodsRecord" into ModelDetailReturnGoodsRecord for an
	 * HcbDetailReturnGoodsRecordSFL listener.
	 */
	public static void postDetailReturnGoodsRecord(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"detailReturnGoodsRecord", valueObj,
				ModelDetailReturnGoodsRecord.class);
		HcbDetailReturnGoodsRecordSFL hcbListener = null;
		if (mListener instanceof HcbDetailReturnGoodsRecordSFL) {
			hcbListener = (HcbDetailReturnGoodsRecordSFL) mListener;
		}
		tacb.setmFunction(new HcbDetailReturnGoodsRecord(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	

	
	/**
	 * Posts under "getExpress" into ModelGetExpress through HcbGetExpress.
	 */
	public static void postGetExpress(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"getExpress", valueObj,
				ModelGetExpress.class);
		HcbGetExpressSFL hcbListener = null;
		if (mListener instanceof HcbGetExpressSFL) {
			hcbListener = (HcbGetExpressSFL) mListener;
		}
		tacb.setmFunction(new HcbGetExpress(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}			
	
	
	
	/**
	 * Posts under "cancelReturnGoodsRecord"; the reply is only a ModelCommState outcome.
	 */
	public static void postCancelReturnGoodsRecord(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"cancelReturnGoodsRecord", valueObj,
				ModelCommState.class);
		HcbCancelReturnGoodsRecordSFL hcbListener = null;
		if (mListener instanceof HcbCancelReturnGoodsRecordSFL) {
			hcbListener = (HcbCancelReturnGoodsRecordSFL) mListener;
		}
		tacb.setmFunction(new HcbCancelReturnGoodsRecord(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	/**
	 * Posts under "addReturnMoney" into ModelAddReturnMoney through HcbAddReturnMoney.
	 */
	public static void postAddReturnMoney(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"addReturnMoney", valueObj,
				ModelAddReturnMoney.class);
		HcbAddReturnMoneySFL hcbListener = null;
		if (mListener instanceof HcbAddReturnMoneySFL) {
			hcbListener = (HcbAddReturnMoneySFL) mListener;
		}
		tacb.setmFunction(new HcbAddReturnMoney(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}	
	
	/**
	 * Posts under "writeLogisticsInformation" into ModelWriteLogisticsInformation. Like every
	 * entry point here, it attaches the callback before calling post and drops the returned
	 * handle.
	 */
	public static void postWriteLogisticsInformation(Context mContext, Object mListener,
			Object mParamsObj, Object valueObj) {
		TestAsyncCallBack tacb = PostHttpData.getTestAsyncCallBack(mContext,
				"writeLogisticsInformation", valueObj,
				ModelWriteLogisticsInformation.class);
		HcbWriteLogisticsInformationSFL hcbListener = null;
		if (mListener instanceof HcbWriteLogisticsInformationSFL) {
			hcbListener = (HcbWriteLogisticsInformationSFL) mListener;
		}
		tacb.setmFunction(new HcbWriteLogisticsInformation(hcbListener));
		PostHttpData.post(mContext, tacb, mParamsObj);
	}		
	
}
