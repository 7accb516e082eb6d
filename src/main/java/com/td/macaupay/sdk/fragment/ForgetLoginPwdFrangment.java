/*
 * 忘记登录密码第一步：显示图形验证码，读取手机号码与输入的验证码，全部校验通过后把号码写入静态字段 MPEvent.Phone，并向构造时传入的 Handler 发送消息 318；返回键发送
 * 211。图形验证码在创建视图、onResume 以及点击图片时都会重新生成。
 */
package com.td.macaupay.sdk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.td.macaupay.sdk.bean.MPEvent;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.util.RegexpUtils;
import com.td.macaupay.sdk.util.SecurityCodeUtil;
import com.td.macaupay.sdk.view.EditTextWithClear;

/**
 * 忘记登录密码：输入手机号码与图形验证码
 */
@SuppressLint("ValidFragment")
public class ForgetLoginPwdFrangment extends MPBasicFragment implements View.OnClickListener {

    View view;
    private String action;
    private ImageView img;
    private TextView titleText;
    private Button nextBtn;
    private EditTextWithClear userNameEdit;
    private EditTextWithClear et_code;
    Handler handler;

    /**
     * Every navigation step (back and next) goes through this handler, and it is used without a
     * null check.
     */
    public ForgetLoginPwdFrangment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is looked up by name through M at runtime, not through R constants, and is
        // inflated without a parent.
        view = inflater.inflate(M.findIdByName(getActivity(), "find_pwd_step_one", "layout"), null);

        img = (ImageView) view.findViewById(findId("img_findpwd_code"));
        img.setOnClickListener(this);
        // Each createCodeBitmap call draws a new code; the later check compares the input with the
        // same singleton's getCode().
        Bitmap map = SecurityCodeUtil.getInstance().createCodeBitmap();
        img.setImageBitmap(map);
        img.setOnClickListener(this);

        et_code = (EditTextWithClear) view.findViewById(findId("et_findpwd_code"));
        userNameEdit = (EditTextWithClear) view.findViewById(findId("find_pwd_use_name_edit"));

        nextBtn = (Button) view.findViewById(findId("find_pwd_next_btn"));
        nextBtn.setOnClickListener(this);

        view.findViewById(M.findIdByName(getActivity(), "common_title_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow has its own anonymous listener, so it never reaches onClick
                // below.
                handler.sendEmptyMessage(211);
            }
        });

        ((TextView) view.findViewById(M.findIdByName(getActivity(), "common_title_name", "id"))).setText(getResources().getString(M.findIdByName(getActivity(), "forgetpwd", "string")));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Regenerates the picture on every resume, replacing the one drawn in onCreateView.
        img.setImageBitmap(SecurityCodeUtil.getInstance().createCodeBitmap());
    }

    @Override
    public void onClick(View v) {
        // Only img and nextBtn register this listener, so any other id here means the next button
        // was pressed.
        if (v.getId() == findId("img_findpwd_code")) {
            img.setImageBitmap(SecurityCodeUtil.getInstance().createCodeBitmap());
        } else {
            String userAccount = userNameEdit.getText().toString().trim();
            String code = et_code.getText().toString().trim();
            // Checks run in order: empty phone, phone length, empty code, code mismatch, then the
            // phone pattern; the first failure shows its message and stops.
            if (userAccount.length() == 0) {
                Toast.makeText(getActivity(), "請輸入手機號碼", 100).show();
                userNameEdit.setShakeAnimation();
            } else if (userAccount.length() == 8 || userAccount.length() == 11) {

                if (code.length() == 0) {
                    Toast.makeText(getActivity(), "請輸入驗證碼", 100).show();
                    et_code.setShakeAnimation();
                } else {
                    // A case-sensitive exact match against the last generated code.
                    if (!code.equals(SecurityCodeUtil.getInstance().getCode())) {
                        Toast.makeText(getActivity(), "驗證碼不正確", 100).show();
                        et_code.shakeAnimation(5);
                    } else {
                        if (!TextUtils.isEmpty(userNameEdit.getText().toString().trim())) {
                            // If the pattern rejects the number, no message is shown and nothing
                            // is sent.
                            if (RegexpUtils.isPhoneNumberValid(userAccount)) {
                                // MPEvent.Phone is a static field, and it is set before message
                                // 318 is sent.
                                MPEvent.Phone = userAccount;
                                handler.sendEmptyMessage(318);
                            }
                        } else {
                            userNameEdit.setShakeAnimation();
                        }
                    }
                }

            } else {
                Toast.makeText(getActivity(), "請輸入正確的手機號碼", 100).show();
                userNameEdit.setShakeAnimation();
            }
        }
    }
}
