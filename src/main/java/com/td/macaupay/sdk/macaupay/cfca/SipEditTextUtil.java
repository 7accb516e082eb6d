/*
 * Sets up a SipEditText secure password field as either a letters-and-digits login password or a
 * digits-only payment password, and gives it a server random value. Both setup methods set a
 * length of 6 to 20, uppercase hex output, encryption on, no click sound and fixed digit order.
 * They then use the random cached in Hawk under "GET_SERVER_RANDOM", or call getServerRandom to
 * fetch it. The fetch is asynchronous, so a field set up before any random is cached gets none
 * until the response arrives.
 */
package com.td.macaupay.sdk.macaupay.cfca;

import android.content.Context;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.util.CryptUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 安全控件工具类
 *
 */

public class SipEditTextUtil {
    private static String TAG = SipEditTextUtil.class.getName();
    private static String random = "";

    public static void InitSipBox(SipEditText mSipEditText, Context context,boolean isRemenberPassword){
        mSipEditText.setPasswordMaxLength(20);// 密码最大长度20
        mSipEditText.setPasswordMinLength(6);// 密码最小长度6
        mSipEditText.setSipKeyBoardType(0);//设置密码输入法的类型,0是字母密码输入法，默认，1是数字小写密码输入法，2是数字大写密码输入法
        mSipEditText.setOutputValueType(2);//设置输出值的类型,0是密文，默认，1是小写16进制数字，2是大写16进制数字
        // Requires at least one letter and one digit in either order, with every character in the
        // printable range '!' to '~'. For example, "abc123" and "1a" match, while "abcdef" (no
        // digit) and "ab 12" (space) fail.
        mSipEditText.setMatchRegex("(^[!-~]*[A-Za-z]+[!-~]*[0-9]+[!-~]*$)|(^[!-~]*[0-9]+[!-~]*[A-Za-z]+[!-~]*$)");// 输入限制
        mSipEditText.setLastCharacterShown(true);//设置是否显示最后一个字母，默认true
        mSipEditText.setKeyAnimation(true);//设置按下按者放开时的遮罩效果，默认true
        mSipEditText.setEncryptState(true);//设置是否加密，默认true
        mSipEditText.setHasButtonClickSound(false);//设置是否有按钮的点击音，默认false
        mSipEditText.setNumDisorder(false);// 去掉数字乱序
        if(!Hawk.contains("GET_SERVER_RANDOM")){
            getServerRandom(mSipEditText);
        } else {
            // The fallback argument is only used when the key is absent, which the contains check
            // rules out here.
            mSipEditText.setServerRandom(Hawk.get("GET_SERVER_RANDOM","MDEyMzQ1Njc4OWFiY2RlZg==").toString());//设置随机数
        }
    }


    public static void initPayPwd(SipEditText mSipEditText){
        mSipEditText.setPasswordMaxLength(20);// 密码最大长度20
        mSipEditText.setPasswordMinLength(6);// 密码最小长度6
        mSipEditText.setSipKeyBoardType(1);//密码键盘(只允许数字输入， 正则已经限制)1是数字小写密码输入法，2是数字大写密码输入法
        mSipEditText.setOutputValueType(2);//设置输出值的类型,0是密文，默认，1是小写16进制数字，2是大写16进制数字
        // Uses a star quantifier, so an empty input also matches, and length is left to the min
        // and max settings.
        mSipEditText.setMatchRegex("(^[0-9]*$)");//输入限制
        mSipEditText.setLastCharacterShown(true);//设置是否显示最后一个字母，默认true
        mSipEditText.setKeyAnimation(true);//设置按下按者放开时的遮罩效果，默认true
        mSipEditText.setEncryptState(true);//设置是否加密，默认true
        mSipEditText.setHasButtonClickSound(false);//设置是否有按钮的点击音，默认false
        mSipEditText.setNumDisorder(false);// 去掉数字乱序
        if(!Hawk.contains("GET_SERVER_RANDOM")){
            getServerRandom(mSipEditText);
        } else {
            mSipEditText.setServerRandom(Hawk.get("GET_SERVER_RANDOM","MDEyMzQ1Njc4OWFiY2RlZg==").toString());//设置随机数
        }
    }

    /*
    * 获取密码输入控件随机数
    * */
    private static void getServerRandom(final SipEditText target) {

        MyHttpClient.post("app/loadRandomKey.do", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Logger.json("獲取密碼控件隨機數陳宮", bytes);
                try {
                    JSONObject response = new JSONObject(new String(bytes));
                    String rspCod = response.optString("rspCod");
                    // Any other response code leaves nothing cached, so the next setup call
                    // requests again.
                    if (rspCod.equals("000000")) {
                        String data = response.optString("data");
                        try {
                            // If decryption throws, nothing is stored and the field is left
                            // without a random.
                            Hawk.put("GET_SERVER_RANDOM",CryptUtils.decrypt(data,"0123456789ABCDEF"));
                            Logger.d("GET_SERVER_RANDOM stored");
                            // A null target is tolerated; the random is still cached for later
                            // setup calls.
                            if (target != null) {
                                target.setServerRandom(Hawk.get("GET_SERVER_RANDOM","MDEyMzQ1Njc4OWFiY2RlZg==").toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure nothing is cached and nothing is retried until another setup call.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }



}
