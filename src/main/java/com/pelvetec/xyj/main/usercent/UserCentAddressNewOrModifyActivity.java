/*
 * Creates a new delivery address or edits or deletes an existing one, depending on the "typeStr"
 * extra (1 new, 2 modify), with a saved address passed in as JSON for modify. Province, city and
 * county are picked through one shared popup whose lists are loaded level by level by postAreaList
 * and filled in hcbAreaListSFn; a choice comes back through onSelectedAddress, which resets the
 * lower levels and requests the next list. Fields are checked quietly as they lose focus and fully
 * in commitFn, which posts the form; a delete is confirmed in onClick. Both requests are tagged
 * with their operation type, and hcbAddressOptSFn reads that tag back to pick the success message
 * and close the screen.
 */
package com.pelvetec.xyj.main.usercent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.edit.ClearEditText;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.share.tool.utils.DetectTool;
import com.pelvetec.share.tool.view.LoadingDialog;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.HcbAddressOpt;
import com.pelvetec.xyj.http.callback.HcbAreaList;
import com.pelvetec.xyj.http.model.ModelAddressObj;
import com.pelvetec.xyj.http.model.ModelAddressOpt;
import com.pelvetec.xyj.http.model.ModelAreaList;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;
import com.pelvetec.xyj.http.params.ParamsAddressOpt;
import com.pelvetec.xyj.http.params.ParamsAreaList;
import com.pelvetec.xyj.view.CusDialog;
import com.pelvetec.xyj.view.popwin.AddressOnlyPopWin;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 【收货地址】 新增/修改地址
 */
public class UserCentAddressNewOrModifyActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener,
        AddressOnlyPopWin.OnAddressSelectListener,
        HcbAreaList.HcbAreaListSFL, HcbAddressOpt.HcbAddressOptSFL {

    /**
     * Address parsed from the "dataJsonStr" extra; its fields and id are read only in modify mode
     * (prefill, caId) and by the delete request.
     */
    private ModelAddressObj modObj = null;
    private LinearLayout rootViewLayout;
    private LinearLayout idCardLayout;
    private ClearEditText etName, etMobile, etIdCard, etAddress;
    private TextView tvProvinceName, tvCityName, tvCountyName;

    /**
     * 省/市/区ID
     */
    private int provinceId = 0, cityId = 0, countyId = 0;

    /**
     * One popup serves all three levels; a pick is routed to onSelectedAddress together with the
     * level it was opened for.
     */
    private AddressOnlyPopWin aopw = null;
    /**
     * The three picker lists are filled by hcbAreaListSFn. The city and county lists are cleared
     * there before a reply is added, and the province list is only appended to.
     */
    private List<ModelAreaList.AreaListObj> provinceData, cityData, countyData;

    /**
     * Operation read from the "typeStr" extra: 1 new, 2 modify, or -1 when absent; it is sent as
     * the operation type and also as the request tag.
     */
    private int type;
    /**
     * Shown when an address request is posted and dismissed in both address callbacks; it is
     * cancelable.
     */
    private LoadingDialog mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent_address_new_or_modify);
        // init fills type and modObj, which onResume, commitFn and the delete path all read later.
        init();

        // Built once and reused; registering this activity as listener sends every selection to
        // onSelectedAddress.
        aopw = new AddressOnlyPopWin(this, R.layout.pop_win_config_only, R.style.shopProductTypePopupWindowAnimation);
        aopw.setOnAddressSelectListener(this);

        mLoadingDialog = LoadingDialog.getLoadingDialogObj(this, R.string.loadingCommitTip).setCancelableFn(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume; only modify mode shows the trash button and wires it
        // to onClick for deletion.
        if (type == 1) {
            setTitleValue(getString(R.string.addressNewAddBtn));
        } else if (type == 2) {
            setTitleValue(getString(R.string.addressModifyTitle));
            View view = getBarViewObj(R.id.trashIB);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        }
    }

    private void init() {
        // initData must run first because initView branches on type and reads modObj.
        initData();
        initView();

        //获取【省列表】数据
        postAreaList(0, 1, 0);
    }

    private void initData() {
        // With no extra the value is -1, so onResume sets no title and initView does no prefill.
        type = getIntent().getIntExtra("typeStr", -1);
        modObj = GetValueUtil.getJsonStrToObj(getIntent().getStringExtra("dataJsonStr"),
                ModelAddressObj.class);

        // All three lists start empty; a picker opens only after hcbAreaListSFn has filled its
        // list.
        provinceData = new ArrayList<ModelAreaList.AreaListObj>();
        cityData = new ArrayList<ModelAreaList.AreaListObj>();
        countyData = new ArrayList<ModelAreaList.AreaListObj>();
    }

    private void initView() {
        rootViewLayout = getViewObj(R.id.rootViewLayout);
        idCardLayout = (LinearLayout) findViewById(R.id.id_card_layout);
        etIdCard = getViewObj(R.id.address_edit_id_card);
        // All four edit fields share onFocusChange, so each is checked as it loses focus.
        etIdCard.setOnFocusChangeListener(this);

        etName = getViewObj(R.id.address_edit_user);
        etName.setOnFocusChangeListener(this);
        etMobile = getViewObj(R.id.address_edit_mobile);
        etMobile.setOnFocusChangeListener(this);
        etAddress = getViewObj(R.id.address_edit_addr);
        etAddress.setOnFocusChangeListener(this);

        tvProvinceName = (TextView) findViewById(R.id.address_edit_province);
        tvCityName = (TextView) findViewById(R.id.address_edit_city);
        tvCountyName = (TextView) findViewById(R.id.address_edit_area);
        // Modify mode copies the saved address into the fields and ids, then loads the city list
        // of the saved province and the county list of the saved city with isAuto 0, so those
        // pickers are ready but not opened.
        if (type == 2) {
            etName.setText(modObj.getName());
            etMobile.setText(modObj.getMobile());

            /** 省份ID为173时无需填写身份证 */
            if (modObj.getProvince() != 173) {
                // The id-card row is shown for any saved province other than 173.
                idCardLayout.setVisibility(View.VISIBLE);
                etIdCard.setText(modObj.getIdcard());
            } else {
                idCardLayout.setVisibility(View.GONE);
            }
            etAddress.setText(modObj.getAddress());

            tvProvinceName.setText(modObj.getProvince_text());
            tvCityName.setText(modObj.getCity_text());
            tvCountyName.setText(modObj.getCounty_text());

            // The ids are set before the requests so that the replies' pid matches and
            // hcbAreaListSFn does not drop them.
            provinceId = modObj.getProvince();
            cityId = modObj.getCity();
            countyId = modObj.getCounty();
            postAreaList(provinceId, 2, 0);
            postAreaList(cityId, 3, 0);
        }
    }

    /**
     * true gives the error background, false the normal one; the check methods and onFocusChange
     * use this to flag a field.
     */
    private void setViewBg(View v, boolean isError) {
        if (isError) {
            v.setBackgroundResource(R.drawable.add_address_edittext_error);
        } else {
            v.setBackgroundResource(R.drawable.add_address_edittext_first);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears any error look; losing focus runs the quiet check (isToast false)
        // for that one field.
        if (hasFocus) {
            setViewBg(v, false);
        } else {
            // isError holds the check result, where true means the field passed; it starts true so
            // a view without a case keeps its background.
            boolean isError = true;

            switch (v.getId()) {
                case R.id.address_edit_user:
                    /** 验证输入框是否为空 */
                    isError = checkNotEmptyView(etName, false);
                    break;
                case R.id.address_edit_mobile:
                    /** 验证输入框是否为空 */
                    isError = checkNotEmptyView(etMobile, false);
                    /** 验证输入的手机号码是否合法 */
                    if (isError) {
                        // The phone format is tested only once the field is known to be non-empty.
                        isError = checkPhone(false);
                    }
                    break;
                case R.id.address_edit_addr:
                    /** 验证输入框是否为空 */
                    isError = checkNotEmptyView(etAddress, false);
                    break;
                case R.id.address_edit_id_card:
                    /** 判断输入的身份证是否合法 */
                    isError = checkIdCard(false);
                    break;
            }

            // For example, leaving an empty name field makes checkNotEmptyView return false, so
            // the error background is set.
            if (!isError) {
                setViewBg(v, true);
            }
        }
    }

    /**
     * The checks are joined with &&, so they stop at the first failure and only that one shows a
     * toast. County is not among them, so countyId 0 can be sent, and the id-card test passes by
     * itself for province 173.
     */
    public void commitFn(View view) {
        /** 验证收货人姓名输入框是否为空 */
        if (checkNotEmptyView(etName, true)
                /** 验证输入的姓名长度 */
                && checkNotNameSize(etName, true)
                /** 收货人 输入框 非法字符验证 */
                && checkStrIllegalCharacter(etName, true)
                /** 验证手机号码输入框是否为空 */
                && checkNotEmptyView(etMobile, true)
                /** 验证输入的手机号码是否合法 */
                && checkPhone(true)
                /** 省为空验证 */
                && checkNotEmptyStr(provinceId, tvProvinceName, true)
                /** 市为空验证 */
                && checkNotEmptyStr(cityId, tvCityName, true)
                /** 地址输入框不能为空 */
                && checkNotEmptyView(etAddress, true)
                /** 验证手机号码归属地是否匹配 */
                && checkPhoneProvince(true)
                /** 判断输入的身份证是否合法 */
                && checkIdCard(true)
                ) {

            // Parameters come from the current field text and the chosen ids; caId is added only
            // in modify mode so the server knows which address to change.
            ParamsAddressOpt mParams = new ParamsAddressOpt();
            mParams.setMidValue(mActivity);
            mParams.setName(GetValueUtil.getEditTextValue(etName));
            mParams.setMobile(GetValueUtil.getEditTextValue(etMobile));
            mParams.setIdcard(GetValueUtil.getEditTextValue(etIdCard));
            mParams.setAddress(GetValueUtil.getEditTextValue(etAddress));
            mParams.setProvince(provinceId);
            mParams.setCity(cityId);
            mParams.setCounty(countyId);
            mParams.setType(type);
            if (type == 2) {
                mParams.setCaId(modObj.getId());
            }
            // The tag "" + type comes back as valueObj in hcbAddressOptSFn.
            PostHttpData.postAddressOpt(mActivity, this, mParams, "" + type);
            LoadingDialog.loadingShow(mLoadingDialog);
        }
    }

    @Override
    public void hcbAddressOptSFn(String getNameStr, Object valueObj, ModelAddressOpt objClass) {
        // On success the tag picks the message (4 delete, 1 new, 2 modify) and the screen closes;
        // a tag of -1 closes it with no message. A failure that carries a server message shows it
        // and keeps the screen open. The loading dialog is dismissed in every case.
        if (ModelBase.isSuccessModel(objClass)) {
            // The tag is always a number here ("1", "2" or "-1" from commitFn, "4" from the delete
            // path), so Integer.valueOf can parse it.
            int valueType = Integer.valueOf((String) valueObj);
            if (4 == valueType) {
                Tshow.showShort(mActivity, R.string.addressDelSuccessInfo);
            } else if (1 == valueType) {
                Tshow.showShort(mActivity, R.string.addressNewSuccessInfo);
            } else if (2 == valueType) {
                Tshow.showShort(mActivity, R.string.addressModeIfySuccessInfo);
            }
            finish();
        } else if (ModelBase.isDataMsg(objClass)) {
            Tshow.showShort(mActivity, objClass.getDataMsgStr());
        }
        LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
    }

    @Override
    public void hcbAddressOptFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
        // On a network failure the error text is joined with responseString and the form stays
        // open for another try.
        GetValueUtil.showJointMes(mActivity, R.string.loadingCommitErrorTip, responseString);
        LoadingDialog.dismissLoading(mActivity, mLoadingDialog);
    }

    @Override
    public void onSelectedAddress(ModelAreaList.AreaListObj sItem, int sType) {
        // sType is the level that showMyDialog passed to aopw.setmData: 1 province, 2 city, 3
        // county.
        int id = sItem.getId();
        switch (sType) {
            case 1:/** 省 */
                // Picking the current province again changes nothing. A new province empties the
                // city and county lists, labels and ids, so checkNotEmptyStr asks for a city
                // again, and its city list is requested with isAuto 1 so the city picker opens
                // once it arrives.
                if (provinceId != id) {
                    provinceId = id;
                    // The lists are cleared before the request, so entries of the old province
                    // do not remain while the new list loads.
                    cityData.clear();
                    countyData.clear();
                    tvCityName.setText("");
                    tvCountyName.setText("");
                    cityId = 0;
                    countyId = 0;

                    /** 获取【市-行政区列表】数据 */
                    postAreaList(id, 2, 1);

                    // For province 173 the id-card row is hidden, matching checkIdCard, which
                    // skips that field for this province.
                    if (provinceId == 173) {
                        idCardLayout.setVisibility(View.GONE);
                    } else {
                        idCardLayout.setVisibility(View.VISIBLE);
                    }
                    tvProvinceName.setText(sItem.getTitle());
                }
                break;
            case 2:/** 市 */
                // A new city clears the county choice and requests its counties with isAuto 1, so
                // the county picker opens when the reply arrives.
                if (cityId != id) {
                    cityId = id;
                    countyData.clear();

                    /** 获取【行政区列表】数据 */
                    postAreaList(id, 3, 1);

                    tvCountyName.setText("");
                    countyId = 0;
                    tvCityName.setText(sItem.getTitle());
                }
                break;
            case 3:/** 区 */
                // A county is taken even when unchanged, since no lower level depends on it.
                countyId = id;
                tvCountyName.setText(sItem.getTitle());
                break;
        }
    }

    /**
     * 省点击事件
     *
     * @param view
     */
    public void provinceHandlerFn(View view) {
        // Tapping before the province reply has arrived does nothing, because showMyDialog ignores
        // empty lists; the view argument is never read, so callers may pass null.
        showMyDialog(provinceData, 1);
    }

    /**
     * 市点击事件
     *
     * @param view
     */
    public void cityHandlerFn(View view) {
        showMyDialog(cityData, 2);
    }

    /**
     * 区点击事件
     *
     * @param view
     */
    public void areaHandlerFn(View view) {
        showMyDialog(countyData, 3);
    }

    private void showMyDialog(List<ModelAreaList.AreaListObj> list, int type) {
        // An empty list returns without hiding the keyboard or showing anything.
        int len = list.size();
        if (len != 0) {
            DetectTool.hideSoftInput(this);

            // sId is the current choice for that level, handed to the popup with the list; titleId
            // is the heading for that level.
            int sId = 0, titleId = 0;
            if (type == 1) {
                sId = provinceId;
                titleId = R.string.addressProvinceInfo;
            } else if (type == 2) {
                sId = cityId;
                titleId = R.string.addressCityInfo;
            } else if (type == 3) {
                sId = countyId;
                titleId = R.string.addressAreaInfo;
            }
            aopw.setmData(list, type, sId);
            // The popup spans the root layout's measured width and the full vertical resolution
            // reported by DetectTool.
            aopw.setWidth(rootViewLayout.getMeasuredWidth());
            aopw.setHeight(DetectTool.getResolutionY(this));
            aopw.setTitleValue(titleId);
            aopw.shopWin(rootViewLayout, 3);
        }
    }

    /**
     * The tag "type,isAuto,pid" is read back in hcbAreaListSFn. type is the level (1 province, 2
     * city, 3 county), and isAuto 1 opens that picker on arrival. For example, postAreaList(cityId,
     * 3, 0) sends pid = cityId with tag "3,0,<cityId>", which fills the county list without opening
     * it. A city or county reply whose pid is no longer the chosen parent is dropped.
     */
    private void postAreaList(int pid, int type, int isAuto) {
        // pid 0 asks for the top level, as init does for provinces; otherwise it is the parent
        // province or city id.
        ParamsAreaList mParams = new ParamsAreaList();
        mParams.setPid(pid);
        PostHttpData.postAreaList(mActivity, mParams, type + "," + isAuto + "," + pid);
    }

    @Override
    public void hcbAreaListSFn(String getNameStr, Object valueObj, ModelAreaList objClass) {
        // Failed or empty replies are ignored, so that level's list stays as it was and its picker
        // stays closed.
        if (ModelBase.isSuccessModel(objClass)) {
            if (!ModelBaseData.isListEmpty(objClass.getData().getAreaList())) {
                // val holds the tag written by postAreaList: [level, isAuto, pid].
                String[] val = GetValueUtil.getStringSplitCommaArray(valueObj);
                int valueType = Integer.valueOf(val[0]);
                int valueIsAuto = Integer.valueOf(val[1]);
                int valuePid = Integer.valueOf(val[2]);
                List<ModelAreaList.AreaListObj> mAlData = objClass.getData().getAreaList();
                if (valueType == 1) {
                    // Provinces are appended without clearing; init is the only caller that
                    // requests them.
                    provinceData.addAll(mAlData);
                } else if (valueType == 2) {
                    // A stale reply is dropped: for example, the user picks province 5 and then 9
                    // before the reply tagged "2,1,5" arrives; provinceId is 9 by then, so
                    // province 5's cities are not shown.
                    if (valuePid != provinceId) {
                        return;
                    }
                    cityData.clear();
                    cityData.addAll(mAlData);
                    if (valueIsAuto == 1) {
                        // The handlers ignore their view argument, so passing null is fine here.
                        cityHandlerFn(null);
                    }
                } else if (valueType == 3) {
                    if (valuePid != cityId) {
                        return;
                    }
                    countyData.clear();
                    countyData.addAll(mAlData);
                    if (valueIsAuto == 1) {
                        areaHandlerFn(null);
                    }
                }
            }
        }
    }

    @Override
    public void hcbAreaListFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {
    }

    /**
     * @param mActivity
     * @param type        1 新增 2 修改
     * @param dataJsonStr 数据
     */
    public static void goActivity(Activity mActivity, int type, String dataJsonStr) {
        // The extra keys must match the ones initData reads: type goes in "typeStr" and the JSON
        // in "dataJsonStr".
        Intent intent = new Intent();
        intent.putExtra("typeStr", type);
        intent.putExtra("dataJsonStr", dataJsonStr);
        goActivity(mActivity, UserCentAddressNewOrModifyActivity.class, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The trash button, shown only in modify mode, asks for confirmation before posting
            // the delete.
            case R.id.trashIB:
                DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The delete request carries only the address id and type 4; its tag "4"
                        // makes hcbAddressOptSFn show the delete message.
                        ParamsAddressOpt mParams = new ParamsAddressOpt();
                        mParams.setMidValue(mActivity);
                        mParams.setCaId(modObj.getId());
                        mParams.setType(4);

                        PostHttpData.postAddressOpt(mActivity, mActivity, mParams, "4");
                        LoadingDialog.loadingShow(mLoadingDialog);
                    }
                };
                CusDialog mCusDialog = new CusDialog(this, yesListener, null);
                mCusDialog.showConfimDialog(getString(R.string.addressWarmPromptTitle),
                        getString(R.string.addressDelMsg), getString(R.string.addressDelButtonYes),
                        getString(R.string.addressDelButtonNo));
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述：验证输入框是否为空
     *
     * @param view    TextView
     * @param isToast
     * @return true：输入框不为空 / false：输入框为空
     */
    private boolean checkNotEmptyView(TextView view, boolean isToast) {
        // An empty field always gets the error background and false; the toast, chosen by the
        // view's id, appears only when isToast is set.
        boolean z = true;
        if (!BasicTool.isNotEmpty(view)) {
            if (isToast) {
                int errorStrId = 0;
                switch (view.getId()) {
                    case R.id.address_edit_user:/** 收货人姓名 */
                        errorStrId = R.string.addressNameHint;
                        break;
                    case R.id.address_edit_mobile:/** 手机号码 */
                        errorStrId = R.string.addressMobileHint;
                        break;
                    case R.id.address_edit_addr:/** 收货地址 */
                        errorStrId = R.string.addressAddressHint;
                        break;
                }
                Tshow.showShort(mActivity, errorStrId);
            }
            setViewBg(view, true);
            z = false;
        }
        return z;
    }

    /**
     * 功能描述：验证输入的姓名长度
     *
     * @param view    TextView
     * @param isToast
     * @return true：合法的长度值 / false 非法长度值
     */
    private boolean checkNotNameSize(TextView view, boolean isToast) {
        // This length check shows its toast whenever it fails, and it does not change the field's
        // background.
        boolean z = true;
        if (!BasicTool.isAddressNameSize(view)) {/** 名字长度不合法，返回错误  */
            Tshow.showShort(mActivity, R.string.addressNameSizeError);
            z = false;
        }
        return z;
    }

    /**
     * 功能描述：验证输入的手机号码是否合法
     *
     * @return true：合法的手机号码 / false 非法地手机号码
     */
    private boolean checkPhone(boolean isToast) {
        boolean z = true;
        // A phone number that fails isPhone gets the error background; the toast appears only when
        // isToast is set.
        if (!GetValueUtil.isPhone(etMobile)) {
            if (isToast) {
                Tshow.showShort(mActivity, R.string.addressPhoneError);
            }
            setViewBg(etMobile, true);
            z = false;
        }
        return z;
    }

    /**
     * 验证手机号码归属地是否匹配
     *
     * @return boolean
     */
    private boolean checkPhoneProvince(boolean isToast) {
        boolean z = true;
        String mobileStr = GetValueUtil.getEditTextValue(etMobile);
        // Province 173 rejects numbers that isCellphone accepts, and every other province rejects
        // numbers that isMacaoCellphone accepts; the background is not changed.
        if ((provinceId == 173 && GetValueUtil.isCellphone(mobileStr))
                || (provinceId != 173 && GetValueUtil.isMacaoCellphone(mobileStr))
                ) {
            if (isToast) {
                Tshow.showShort(mActivity, R.string.addressPhoneProvinceError);
            }
            z = false;
        }
        return z;
    }

    /**
     * 功能描述：判断输入的身份证是否合法
     *
     * @return true：合法的身份证 / false：非法的身份证
     */
    private boolean checkIdCard(boolean isToast) {
        // For province 173 this returns true without reading the field. Otherwise there are two
        // tests, the first with the id-card hint message and the second with the format error;
        // each marks the field and returns false when it fails.
        boolean z = false;
        if (provinceId != 173) {
            if (GetValueUtil.isEditTextValue(etIdCard)) {
                if (isToast) {
                    Tshow.showShort(mActivity, R.string.addressIdCardHint);
                }
                setViewBg(etIdCard, true);
                return z;
            }
            if (!BasicTool.isIdCard(GetValueUtil.getEditTextValue(etIdCard))) {
                if (isToast) {
                    Tshow.showShort(mActivity, R.string.addressIdCardFormatWrong);
                }
                setViewBg(etIdCard, true);
                return z;
            }
        }
        return true;
    }

    /**
     * 功能描述：验证输入框 非法字符验证
     *
     * @param et   EditText
     * @param type true：用户名 / false：地址
     */
    public boolean checkStrIllegalCharacter(EditText et, boolean type) {
        boolean isValue = false;
        // The filter returns the text with illegal characters removed, so any difference from the
        // original means the field held some; the toast then depends on type (name or address).
        String editable = et.getText().toString();
        String str = BasicTool.stringFilterIllegalCharacter(editable.toString());
        if (editable.equals(str)) {
            isValue = true;
        } else {
            if (type) {
                Tshow.showShort(mActivity, R.string.addressNameIllegalCharacter);
            } else {
                Tshow.showShort(mActivity, R.string.addressArrIllegalCharacter);
            }
        }
        return isValue;
    }

    /**
     * 功能描述：验证输入框是否为空
     *
     * @param str
     * @param view
     * @param isToast
     * @return
     */
    private boolean checkNotEmptyStr(int str, View view, boolean isToast) {
        boolean z = true;
        // Takes an area id, where 0 means nothing has been chosen; the view is used only to pick
        // the message.
        if (str == 0) {
            if (isToast) {
                int errorStrid = 0;
                switch (view.getId()) {
                    case R.id.address_edit_province:/** 省 */
                        errorStrid = R.string.addressProvinceNull;
                        break;
                    case R.id.address_edit_city:/** 市 */
                        errorStrid = R.string.addressCityNull;
                        break;
                    case R.id.address_edit_area:/** 区 */
                        errorStrid = R.string.addressCountyNull;
                        break;
                }
                Tshow.showShort(mActivity, errorStrid);
            }
            z = false;
        }
        return z;
    }
}
