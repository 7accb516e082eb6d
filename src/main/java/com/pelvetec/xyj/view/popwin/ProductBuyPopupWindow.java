/*
 * Shows a popup where the user picks a product's SKU by attribute, sets a quantity, and then adds
 * it to the cart or buys it at once. initData takes the preselected SKU, the attribute list and
 * every SKU, and builds one radio group for each attribute that the preselected SKU's id string
 * names. Checking a value updates the shared selection list, and checkItem finds the SKU whose id
 * string contains every selected value, then refreshes price, stock and image. Adding to the cart
 * posts to the server when logged in or saves locally otherwise, and buying opens the order screen
 * with a one-item list. setmObjData must be called before either action, and closing the popup
 * reports the current SKU to the listener.
 */
package com.pelvetec.xyj.view.popwin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.librock.util.GetValueUtil;
import com.app.librock.util.GetViewUtils;
import com.app.librock.util.SetViewUtils;
import com.pelvetec.xyj.utils.Tshow;
import com.app.librock.view.edit.FlowRadioGroup;
import com.app.librock.view.popwin.CommPopupWindow;
import com.pelvetec.share.tool.utils.BasicTool;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseApplication;
import com.pelvetec.xyj.http.PostHttpData;
import com.pelvetec.xyj.http.callback.cart.HcbProductCart;
import com.pelvetec.xyj.http.litepal.LitepalShopCart;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.cart.GetCartProductListObj;
import com.pelvetec.xyj.http.model.cart.GetCartProductObj;
import com.pelvetec.xyj.http.model.cart.LogisticsListObj;
import com.pelvetec.xyj.http.model.cart.ModelProductCart;
import com.pelvetec.xyj.http.model.product.ModelAllTypeSkuAttrsObj;
import com.pelvetec.xyj.http.model.product.ModelProductDetail;
import com.pelvetec.xyj.http.model.product.ModelSkuAttrsChildObj;
import com.pelvetec.xyj.http.model.product.ModelSkuAttrsObj;
import com.pelvetec.xyj.http.model.product.SkuItemIdObj;
import com.pelvetec.xyj.http.params.cart.ParamsProductCartAdd;
import com.pelvetec.xyj.main.order.ConfigOrderActivity;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.user.LoginActivity;
import com.pelvetec.xyj.utils.SpUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品立即购买窗口页
 */
public class ProductBuyPopupWindow extends CommPopupWindow implements View.OnClickListener,
        HcbProductCart.HcbProductCartSFL{


    private LinearLayout skuLayout;
    private ImageView productIv;
    private TextView priceTv,storageTv;

    private Button addShopCartBtn,buyBtn;

    private ImageButton subtractIb,addIb;
    private TextView countTv,selectTypeTv;

    /**
     * Inflater from the host activity, used by setSkuLayout to build one row per attribute and one
     * radio button per value.
     */
    private LayoutInflater inflater;

    //数据
    private List<ModelSkuAttrsObj> mSkuData  = new ArrayList<>();         //sku所有数据
    /**
     * Every concrete SKU; checkItem scans it in order, and the first whose compare id string
     * contains all selected values becomes selectSkuObj.
     */
    private List<ModelAllTypeSkuAttrsObj> allTypeSkuList  =
            new ArrayList<>();//所有类型的sku列表

    /**
     * The SKU matching the current choice, or null when none matches; onClick refuses every button
     * while it is null, and dismissWin reports it to the listener.
     */
    private ModelAllTypeSkuAttrsObj selectSkuObj;           //sku单个数据

    /**
     * Only when this is 0 does setPriceValue fill price, stock and names from the SKU; otherwise
     * they show as empty and 0. It is also copied onto the order item in buy.
     */
    private int activeType = 0 ;

    /**
     * Set by initData: 1 shows the cart button and pay-now text, and any other value hides the
     * cart button and shows the sold-out text.
     */
    private int isSale = 0;//是不是可购买状态

    /**
     * Quantity, starting at 1; setCountSize keeps it between 1 and the selected SKU's stock. It is
     * not reset when the SKU changes, so addShopCart and buy check it against stock again.
     */
    private int count = 1;  //计数


    /**
     * Product data set through setmObjData; addCartHttp, addCartDB and buy read it with no null
     * check, so it must be set before the buttons are used.
     */
    private ModelProductDetail.ProductDetailData mObjData = null;

    public ProductBuyPopupWindow(Activity mContext){
        super(mContext,R.layout.pop_win_product_detail_buy,
                R.style.shopProductTypePopupWindowAnimation);
        inflater = LayoutInflater.from(mContext);
        init();
    }

    private void init(){
        setDismissViewClick(R.id.dismissWinBtn);

        skuLayout = (LinearLayout)getViewObj(R.id.skuLayout);
        productIv = (ImageView) getViewObj(R.id.productIv);
        priceTv = (TextView)getViewObj(R.id.priceTv);
        storageTv = (TextView)getViewObj(R.id.storageTv);

        countTv = (TextView)getViewObj(R.id.countTv);
        selectTypeTv = (TextView)getViewObj(R.id.selectTypeTv);

        addShopCartBtn = (Button)getViewObj(R.id.addShopCartBtn);
        addShopCartBtn.setOnClickListener(this);

        buyBtn = (Button)getViewObj(R.id.buyBtn);
        buyBtn.setOnClickListener(this);


        subtractIb = (ImageButton)getViewObj(R.id.subtractIb);
        subtractIb.setOnClickListener(this);
        addIb = (ImageButton)getViewObj(R.id.addIb);
        addIb.setOnClickListener(this);

        // Makes the count text as tall as the minus button's layout height so the stepper row
        // lines up.
        countTv.setHeight(subtractIb.getLayoutParams().height);
    }

    /**
     * Call after construction: replaces the lists by reference, sets the buttons for the sale
     * state, then shows the SKU and builds the attribute groups. selectSkuObj must not be null
     * here, since setSku reads its compare ids.
     */
    public void initData(ModelAllTypeSkuAttrsObj selectSkuObj,
                         List<ModelSkuAttrsObj> mSkuData,
                         List<ModelAllTypeSkuAttrsObj> allTypeSkuList,
                         int activeType,int isSale){
        this.selectSkuObj = selectSkuObj;
        this.mSkuData = mSkuData;
        this.allTypeSkuList = allTypeSkuList;

        this.activeType = activeType;
        this.isSale = isSale;

        if(isSale == 1){
            SetViewUtils.setViewVisible(addShopCartBtn);
            SetViewUtils.setTextValue(buyBtn,R.string.productDetailPayNow);
        }else{
            SetViewUtils.setTextValue(buyBtn, R.string.productDetailSoldOut);
            SetViewUtils.setViewGone(addShopCartBtn);
        }

        setPriceValue(selectSkuObj);
        setSku();
    }

    /**
     * Shows price, stock, chosen attribute names and the first image of the given SKU. With a null
     * SKU or a nonzero activeType, the price is empty and stock shows 0; with a null SKU the image
     * is left as it was.
     */
    private void setPriceValue(ModelAllTypeSkuAttrsObj selectSkuObj){
        String priceStr = "";
        String compareNamesStr="";
        int storage = 0;

        if(selectSkuObj != null) {

            if (activeType == 0) {
                priceStr = selectSkuObj.getPriceStr();
                storage = selectSkuObj.getStorage();
                compareNamesStr = selectSkuObj.getCompareNames();
            }

            SetViewUtils.setTextValue(getmContext(), selectTypeTv,
                    R.string.productDetailSelectDefault,
                    BasicTool.setReplaceTypeStr(null, selectSkuObj.getCompareNames()));

            // Falls back to a bundled image when the SKU has no pictures; otherwise only the first
            // picture is loaded.
            if(ModelBase.isListEmpty(selectSkuObj.getImgList())){//图片为空
                productIv.setImageResource(R.mipmap.left_nav_head);
            }else {
                String shareImageUrl = selectSkuObj.getImgList().get(0).getImgurl();
                BaseApplication.imageLoader.displayImage(shareImageUrl,productIv,
                        BaseApplication.headOptions);
            }
        }

        SetViewUtils.setTextValue(priceTv,priceStr);
        SetViewUtils.setTextValue(getmContext(),storageTv,
                R.string.productDetailStorageText,storage);
        // Runs after the block and sets the same text again, so the shown names are
        // compareNamesStr, which stays empty unless a SKU is given and activeType is 0.
        SetViewUtils.setTextValue(getmContext(), selectTypeTv,
                R.string.productDetailSelectDefault,
                BasicTool.setReplaceTypeStr(null, compareNamesStr));
    }

    //set sku
    private void setSku(){
        // Clears groups from an earlier initData so they are not added twice.
        skuLayout.removeAllViews();

        selectSkuObj.getCompareIds();

        // Rebuilds the selection list from the preselected SKU; a malformed compare id string
        // leaves the layout empty and shows an error.
        sSkuList = getSelectSkuListObj(selectSkuObj);
        if(sSkuList == null) {
            Tshow.showShort(getmContext(), R.string.productDetailSkuAttrError);
            return;
        }

        // Groups follow mSkuData's order; an attribute with no matching type id in the selection
        // gets no group.
        for (final ModelSkuAttrsObj mObj : mSkuData) {
            long attrId = mObj.getAttrId();
            for(SkuItemIdObj sSku : sSkuList){
                if(attrId == sSku.getTypeId()){
                    setSkuLayout(mObj,sSku);
                    break;
                }
            }
        }
    }

    private void setSkuLayout(final ModelSkuAttrsObj mObj,SkuItemIdObj sSku){

        // Inflated with no parent, then added to skuLayout once all its value buttons are in
        // place.
        View skuGroupLayout = inflater.inflate(R.layout.item_pop_win_product_detail_buy,null);//sku li

        TextView attrNameTv = (TextView) GetViewUtils.getView(skuGroupLayout,R.id.radioTitleTv);//属性名,sku标题
        SetViewUtils.setTextValue(attrNameTv,mObj.getAttrName());

        FlowRadioGroup skuGroupRg = (FlowRadioGroup)
                GetViewUtils.getView(skuGroupLayout,R.id.skuGroupRg);
        skuGroupRg.setChildMarginValue(10,0,10,10);

        RadioButton skuItemView;
        // Counts values hidden by checkStrContains; if it reaches the number of values, the whole
        // group is hidden.
        int isContainsSize = 0;
        RadioButton showRb = null;
        //动态添加属性道RadioButton并且设置监听器
        for(final ModelSkuAttrsChildObj cObj : mObj.getAttrValNames()){
            skuItemView = (RadioButton) inflater.inflate(
                    R.layout.item_pop_win_product_detail_buy_radiobutton,null);
            skuGroupRg.addView(skuItemView);
            SetViewUtils.setTextValue(skuItemView,cObj.getAttrValName());

            // These initial checks happen before this button's listener is attached below, so they
            // do not call checkItem.
            if(sSku.getValueId() == cObj.getAttrValId()){
                skuItemView.setChecked(true);
            }else{
                skuItemView.setChecked(false);
            }

            if(checkStrContains(cObj.getAttrValName())){
                isContainsSize++;
                SetViewUtils.setViewGone(skuItemView);
            }else{
                if(showRb == null || skuItemView.isChecked()){
                    showRb = skuItemView;
                }
            }

            // Stamps the attribute id on the value so checkItem can find which selection entry to
            // change.
            cObj.setParentAttrId(mObj.getAttrId());

            skuItemView.setTag(cObj);
            skuItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the check event is handled; an uncheck arrives with isChecked false and
                    // is ignored. The value is read back from the tag set above.
                    if(isChecked){
                        ModelSkuAttrsChildObj cObj = (ModelSkuAttrsChildObj) buttonView.getTag();
                        checkItem(cObj);
                    }
                }
            });
        }

        skuLayout.addView(skuGroupLayout);

        // showRb is the checked value when it is shown, else the first shown value. Forcing it
        // checked runs its listener, because listeners are attached in the loop above, so
        // checkItem may switch the selected SKU here. If every value is hidden, the whole group is
        // hidden and showRb stays null.
        if(isContainsSize == mObj.getAttrValNames().size()){
            SetViewUtils.setViewGone(skuGroupLayout);
        }else{
            if(!showRb.isChecked()){
                showRb.setChecked(true);
            }
        }

    }

    /**
     * Returns true when the value name contains either listed word; such values are hidden from
     * their group. A name holding the first word gives true and the loop stops there.
     */
    private boolean checkStrContains(String str){
        String[] checkArr = {"属性","屬性"};
        boolean isContains = false;
        int i = 0;
        for(;i < checkArr.length; i++){
            if(str.contains(checkArr[i])){
                isContains = true;
                break;
            }

        }
        return isContains;
    }

    /**
     *
     * @param cObj 点击后生成的对象
     */
    private void checkItem(ModelSkuAttrsChildObj cObj){
        // Applies a clicked value: finds the selection entry with the same attribute id and
        // returns at once if its value is unchanged, otherwise stores the new value id. If no
        // entry has that attribute id, nothing is stored but the search below still runs.
        boolean isSelect;
        //属性编号
        for(SkuItemIdObj sSku : sSkuList){
            if(sSku.getTypeId() != cObj.getParentAttrId()){
                continue;
            }else{
                if(sSku.getValueId() == cObj.getAttrValId()){
                    return;//选中数据和之前的一致，所以直接返回
                }else{
                    sSku.setValueId(cObj.getAttrValId());//发生数据修改
                    break;
                }
            }
        }

        // Picks the first SKU whose compare id string contains the selected value string of every
        // attribute, by plain substring checks, then refreshes the display and stops. With two
        // attributes chosen, a SKU qualifies only if both values are found in its string.
        for(ModelAllTypeSkuAttrsObj atSkuObj : allTypeSkuList){
            String compareIds = atSkuObj.getCompareIds();
            isSelect = true;
            for(SkuItemIdObj sSku : sSkuList){
                if(!compareIds.contains(sSku.getSelectValue())){
                    isSelect = false;
                    break;
                }
            }
            if(isSelect){
                selectSkuObj = atSkuObj;
                setPriceValue(selectSkuObj);
                return;
            }
        }
        //没有匹配的sku
        selectSkuObj = null;
        // No SKU matches the combination, so selectSkuObj becomes null; the price area is cleared
        // and onClick blocks every button until a matching value is chosen.
        setPriceValue(selectSkuObj);

    }

    /**
     * Current choice, one entry per attribute of the preselected SKU, holding type id and value
     * id; setSku replaces it and checkItem changes its value ids in place.
     */
    private List<SkuItemIdObj> sSkuList  = new ArrayList<>();  //选择的sku集

    /**
     * Parses a SKU's compare id string into type and value pairs: it is split on the separator
     * "||" (the regex escapes each bar), and each piece is split again by the one-argument helper.
     * Each piece must give exactly two parts, type id then value id, or the whole result is null;
     * null also comes back if the first split gives null. A string of three pieces gives three
     * entries in that order, and a non-numeric part makes Long.valueOf throw.
     */
    public static List<SkuItemIdObj> getSelectSkuListObj(ModelAllTypeSkuAttrsObj atSkuAttrObj){
        String[] cIds = GetValueUtil.getStringSplitCommaArray(atSkuAttrObj.getCompareIds(),"\\|\\|");
        if(cIds != null){
            List<SkuItemIdObj> sSkuList = new ArrayList<SkuItemIdObj>();
            for(int i = 0 ; i < cIds.length; i++){
                String[] cArr = GetValueUtil.getStringSplitCommaArray(cIds[i]);

                if(cArr.length != 2){
                    return null;
                }else{
                    SkuItemIdObj obj = new SkuItemIdObj();
                    obj.setTypeId(Long.valueOf(cArr[0]));
                    obj.setValueId(Long.valueOf(cArr[1]));
                    sSkuList.add(obj);
                }

            }
            return sSkuList;
        }
        return null;
    }

    /**
     * Steps the count by one within 1 and the SKU's stock, showing a message at either limit, then
     * shows the resulting count. With stock 3 and count 3, plus shows the stock error and count
     * stays 3; with count 1, minus shows the other error.
     */
    private void setCountSize(boolean isAdd){
        int storage = selectSkuObj.getStorage();
        if(isAdd){
            if(storage <= count){
                Tshow.showShort(getmContext(),R.string.productDetailStorageAddError);
            }else{
                count++;
            }
        }else{
            if(count > 1){
                count--;
            }else{
                Tshow.showShort(getmContext(),R.string.productDetailStorageSubtractError);
            }
        }
        countTv.setText(count+"");
    }

    /**
     * Posts the cart addition for a logged-in user; the reply comes back through hcbProductCartSFn
     * on this object.
     */
    private void addCartHttp(){
        ParamsProductCartAdd mParams = new ParamsProductCartAdd();
        mParams.setMidValue(getmContext());
        mParams.setpId(mObjData.getProductId());
        mParams.setCompanyId(mObjData.getCompanyId());
        mParams.setpCount(count);
        mParams.setShopId(mObjData.getShopId());
        mParams.setSkuId(selectSkuObj.getId());
        mParams.setShopName(mObjData.getShopName());

        PostHttpData.postProductCart(getmContext(),this,mParams,null);
    }

    @Override
    public void hcbProductCartSFn(String getNameStr, Object valueObj, ModelProductCart objClass) {
        if(ModelBase.isSuccessModel(objClass)){
            SpUser.setCartCount(getmContext(),
                    objClass.getData().getCartCount());
            setCartNum();
        }
        Tshow.showShort(getmContext(),objClass.getDataMsgStr(getmContext()));
    }

    @Override
    public void hcbProductCartFFn(String keyStr, Object valueObj, int statusCode, String responseString, Throwable throwable) {

    }

    /**
     * Saves the chosen SKU and quantity in the local shop cart through LitePal for a user not
     * logged in, with stock and logistics list, then confirms and refreshes the badge.
     */
    private void addCartDB(){
        GetCartProductObj productObj = new GetCartProductObj();
        productObj.setProperty(selectSkuObj.getCompareNames());
        productObj.setpCount(count);
        productObj.setImgUrl(mObjData.getProduct_logo());
        productObj.setpId(mObjData.getProductId());
        productObj.setLogisticsType(mObjData.getLogisticsType());
        productObj.setSkuPrice(selectSkuObj.getPrice());
        productObj.setpName(mObjData.getName());
        productObj.setShopName(mObjData.getShopName());
        productObj.setShopId(mObjData.getShopId());
        productObj.setSkuId(selectSkuObj.getId());
        productObj.setCompanyId(mObjData.getCompanyId());
        productObj.setSkuStock(selectSkuObj.getStorage());
        productObj.setLogisticsList(mObjData.getLogisticsList());//设置物流数据
        LitepalShopCart.addShopCartProduct(productObj);
        Tshow.showShort(getmContext(),R.string.shopCartAddProductSucceed);
        setCartNum();
    }

    /**
     * Refreshes the cart badge only when the popup's host is the product detail screen.
     */
    private void setCartNum(){
        if(getmContext() instanceof ProductDetailActivity) {
            ProductDetailActivity pda = (ProductDetailActivity) getmContext();
            pda.getMf().setCartNum();
        }
    }

    /**
     * Checks stock before adding: zero stock and a count above stock each show their message and
     * keep the popup open. Otherwise the server is used when logged in and the local store when
     * not, and the popup closes, which reports the SKU to the listener.
     */
    public void addShopCart(){
        if(selectSkuObj.getStorage() == 0) {
            Tshow.showShort(getmContext(), R.string.shopCartOutOfStockInfo);
        } else if(count > selectSkuObj.getStorage()) {
            Tshow.showShort(getmContext(), R.string.productDetailStorageAddError);
        } else {
            if(SpUser.isLogin(getmContext())){
                addCartHttp();
            }else{
                addCartDB();
            }
            dismissWin();
        }
    }

    /**
     * Told of the SKU selected when the popup closes, which may be null.
     */
    private OnSelectSkuListener onSelectSkuListener = null;

    @Override
    public void dismissWin() {
        if(onSelectSkuListener != null){
            onSelectSkuListener.onSelectSku(selectSkuObj);
        }
        super.dismissWin();
    }

    /**
     * Goes on only when LoginActivity.isLoginGoActivity returns false; zero stock or a count above
     * stock shows the stock error, otherwise a one-item order is built for the order screen and
     * the popup closes after it opens.
     */
    private void buy(){
        if(!LoginActivity.isLoginGoActivity(getmContext())) {
            if (count > selectSkuObj.getStorage() || selectSkuObj.getStorage() == 0) {
                Tshow.showShort(getmContext(), R.string.productDetailStorageAddError);
            }else{
                if(count < 0){
                    Tshow.showShort(getmContext(),R.string.productDetailStorageSubtractError);
                }else{
                    GetCartProductListObj obj = new GetCartProductListObj();
                    obj.setCompanyName(mObjData.getShopName());
                    obj.setTakeDeliveryAddressList(mObjData.getTakeDeliveryAddress());

                    List<GetCartProductObj> mChildObjList = new ArrayList<>();
                    GetCartProductObj cObj = new GetCartProductObj();
                    cObj.setpCount(count);

                    List<LogisticsListObj> logisticsList = mObjData.getLogisticsList();
                    cObj.setLogisticsList(logisticsList);
                    // Joins the logistics ids with commas for the group, with no comma before the
                    // first; ids 4 and 9 give "4,9", and an empty list gives an empty string.
                    String logisticsArrStr = "";
                    for(int i = 0 ; i < logisticsList.size(); i++){
                        if(!logisticsArrStr.equals("")){
                            logisticsArrStr +=",";
                        }
                        logisticsArrStr += logisticsList.get(i).getId();
                    }
                    obj.setLogisticsType(logisticsArrStr);
                    // The item keeps the product's own logistics type, while the group gets the
                    // joined ids.
                    cObj.setLogisticsType(mObjData.getLogisticsType());

                    cObj.setCompanyId(mObjData.getCompanyId());
                    cObj.setpId(mObjData.getProductId());
                    cObj.setpName(mObjData.getName());
                    cObj.setImgUrl(mObjData.getProduct_logo());
                    cObj.setSkuPrice(selectSkuObj.getPrice());
                    cObj.setProperty(selectSkuObj.getCompareNames());
                    cObj.setSkuId(selectSkuObj.getId());
                    cObj.setShopId(mObjData.getShopId());
                    cObj.setActiveType(activeType);

                    mChildObjList.add(cObj);

                    obj.setCartList(mChildObjList);

                    ConfigOrderActivity.goActivity(getmContext(),1,obj,0);
                    dismissWin();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every button, including minus and plus, needs a matched SKU, since all four branches
        // read selectSkuObj.
        if(selectSkuObj == null){
            Tshow.showShort(getmContext(), R.string.productDetailSkuAttrError);
            return;
        }
        switch (v.getId()){
            case R.id.subtractIb:
                setCountSize(false);
                break;
            case R.id.addIb:
                setCountSize(true);
                break;
            case R.id.addShopCartBtn:
                addShopCart();
                break;
            case R.id.buyBtn://点击付款
                // buy runs only when isSale is not 0, so clicking the button in the sold-out state
                // with isSale 0 does nothing.
                if(isSale != 0){
                    buy();
                }
                break;
        }
    }


    /**
     * Must be called before adding to cart or buying, which read product, shop and logistics
     * fields from it.
     */
    public void setmObjData(ModelProductDetail.ProductDetailData mObjData) {
        this.mObjData = mObjData;
    }

    public interface OnSelectSkuListener{
        void onSelectSku(ModelAllTypeSkuAttrsObj selectSku);
    }

    public void setOnSelectSkuListener(OnSelectSkuListener onSelectSkuListener) {
        this.onSelectSkuListener = onSelectSkuListener;
    }
}
