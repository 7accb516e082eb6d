/*
 * Shows a text page whose title and body are both found from the one string resource id passed in
 * the "titleRes" extra.
 */
package com.pelvetec.xyj.main.usercent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;

/**
 * 说明页 (版权声明, 软件授权许可, 功能介绍, 退货规则...): 标题是调用方给的字符串,
 * 正文是同名去掉 "Title" 的字符串 (如 aboutUsCopyrightTitle -> aboutUsCopyright)
 */
public class UserCentAboutUsInfoActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cent_about_us_info);
        int titleRes = getIntent().getIntExtra("titleRes", 0);
        // A missing extra reads as 0, and then neither title nor body is set.
        if (titleRes != 0) {
            setTitleValue(getString(titleRes));
            // The body's resource name is the title's name with a trailing "Title" dropped. A name
            // without that suffix stays the same, so the title string is also shown as the body.
            String name = getResources().getResourceEntryName(titleRes).replaceFirst("Title$", "");
            int infoRes = getResources().getIdentifier(name, "string", getPackageName());
            // getIdentifier gives 0 when no string has that name, and the body keeps the text the
            // layout gave it.
            if (infoRes != 0) {
                setViewTextValue(R.id.infoTv, getString(infoRes));
            }
        }
    }

    public static void goActivity(Activity mActivity, int titleRes) {
        Intent intent = new Intent();
        intent.putExtra("titleRes", titleRes);
        goActivity(mActivity, UserCentAboutUsInfoActivity.class, intent);
    }
}
