/*
 * A shared title bar fragment set up by the class name of its host activity. newInstance stores
 * the name, and onCreateView compares it with known activity classes to reveal, label and wire the
 * matching views. Clicks on the back buttons finish the host or hand off to it, and every click is
 * then forwarded to a host that implements TitleBarClickInterface. setTitleBarFrag places the
 * fragment into R.id.titleBarFrame.
 */
package com.pelvetec.xyj.main.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragment;
import com.pelvetec.xyj.base.TitleBarBackBtnClickInterface;
import com.pelvetec.xyj.base.TitleBarClickInterface;
import com.pelvetec.xyj.main.PayActivity;
import com.pelvetec.xyj.main.feature.ShopCaidanActivity;
import com.pelvetec.xyj.main.feature.ShopCardActivity;
import com.pelvetec.xyj.main.feature.ShopIntroduceActivity;
import com.pelvetec.xyj.main.feature.ShopNewActivity;
import com.pelvetec.xyj.main.feature.ShopSearchActivity;
import com.pelvetec.xyj.main.usercent.UserSettingActivity;

public class TitleBarFrag extends BaseFragment implements View.OnClickListener{

    /**
     * Set in onAttach only when the host implements the interface; otherwise it stays null and
     * clicks are not forwarded.
     */
    private TitleBarClickInterface mClickInterface = null;
    private TitleBarBackBtnClickInterface mBackBtnInterface = null;

    private Activity mContext;

    private View mView;

    /**
     * Holds a fully qualified class name. An empty or unknown name matches no branch in init, so
     * only the back button is shown.
     */
    private String selectId = "";




    public TitleBarFrag() {

    }

    public static final Fragment newInstance(String className) {
        Fragment fragment = new TitleBarFrag();
        Bundle bundle = new Bundle();
        bundle.putString("className" , className);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws if the fragment is attached to a Context that is not an Activity.
        mContext = (Activity)activity;
        if(activity instanceof TitleBarClickInterface){
            mClickInterface = (TitleBarClickInterface)activity;
        }
        if(activity instanceof TitleBarBackBtnClickInterface){
            mBackBtnInterface = (TitleBarBackBtnClickInterface) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_title_bar , container ,false);
        // A missing key falls back to "", but getArguments itself must be non-null, so the
        // fragment should come from newInstance.
        selectId = getArguments().getString("className", "");
        init();
        return mView;
    }

    private void init(){
        // Every selection shows the back button except ShopCardActivity, which shows delBackIb
        // instead. The branches below are exclusive, and the first match wins.
        if(!isSelectType(ShopCardActivity.class)){
            getViewVisibleClick(R.id.backIb);
        }
        if(isSelectType(ShopNewActivity.class)){
            getViewVisibleClick(R.id.caidanLlBtn);
            getViewVisibleClick(R.id.shopNewSearchRlBtn);
        }else if(isSelectType(ShopSearchActivity.class)){
            getViewVisible(R.id.shopSearchCet);
            getViewVisibleClick(R.id.caidanLlBtn);
        }else if(isSelectType(ShopIntroduceActivity.class)){
            setTextValue(R.id.titleTv , R.string.shop_introduce_btn);
        }else if(isSelectType(ShopCaidanActivity.class)){
            setTextValue(R.id.titleTv , R.string.shop_caidan_title);
        }else if(isSelectType(ShopCardActivity.class)){
            setTextValue(R.id.titleTv , R.string.shop_introduce_card);
            getViewVisibleClick(R.id.delBackIb);
        }else if(isSelectType(PayActivity.class)){
            setTextValue(R.id.titleTv , R.string.order_pay_title);
        }else if(isSelectType(UserSettingActivity.class)){
            setTextValue(R.id.titleTv , R.string.account_setting);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIb:
                // With no back-button handler on the host, back simply finishes the activity.
                if(mBackBtnInterface == null){
                    mContext.finish();
                }else{
                    mBackBtnInterface.titlaBarBackBtnClick();
                }
                break;
            case R.id.delBackIb:
                // delBackIb always finishes, even when the host has a back-button handler.
                mContext.finish();
                break;
        }
        // Runs after the switch for every click, back buttons included, so the host still receives
        // the id after finish was called.
        if(mClickInterface != null)
            mClickInterface.titlaBarClick(view.getId());
    }


//==================================
//
// 【辅助】
//
//==================================
/** 是否为当前选择的类型   */
    private boolean isSelectType(Class<?> cl){
        // Compares against Class.getName(), so callers must pass the fully qualified name, such as
        // getClass().getName(); a simple name never matches.
        return selectId.equals(cl.getName());
    }


    /**
     * Accepts a string resource id, while the overload below takes literal text; both also make
     * the TextView visible.
     */
    private void setTextValue(int id , int ondfValue){
        TextView tv = (TextView) getViewVisible(id);
        tv.setText(ondfValue);
    }

    private void setTextValue(int id , String ondfValue){
        TextView tv = (TextView) getViewVisible(id);
        tv.setText(ondfValue);
    }

    /** 设置View可见并添加事件  */
    private <T> T getViewVisibleClick(int i) {
        View v = getViewVisible(i);
        v.setOnClickListener(this);
        return (T)v;
    }

    /** 设置View可见  */
    private <T> T getViewVisible(int i) {
        View v = getViewObj(mView, i);
        v.setVisibility(View.VISIBLE);
        return (T)v;
    }

    /** 获取控件对象  */
    public <T> T getViewObj(int id){
        View v = getViewObj(mView, id);
        return (T)v;
    }


/**
 * 添加Fragment 到容器中
 */
    public static Fragment setTitleBarFrag(FragmentActivity mActivity , String name){
        // The host layout must contain titleBarFrame. commit is asynchronous, so the returned
        // fragment has no view yet when this returns, and each call adds another title bar.
        FragmentTransaction tran = mActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = TitleBarFrag.newInstance( name);
        tran.add(R.id.titleBarFrame , fragment);
        tran.commit();
        return fragment;
    }


}
