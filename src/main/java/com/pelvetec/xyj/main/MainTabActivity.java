package com.pelvetec.xyj.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.librock.util.GetValueUtil;
import com.pelvetec.share.tool.base.StTitleBarFrag;
import com.pelvetec.share.tool.main.StZxingActivity;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.base.BaseFragmentActivity;
import com.pelvetec.xyj.frag.MainTabRecycleFrag;
import com.pelvetec.xyj.frag.MenuFrag;
import com.pelvetec.xyj.http.model.ModelCmsadList;
import com.pelvetec.xyj.main.shop.ProductDetailActivity;
import com.pelvetec.xyj.main.shop.ShopActivity;

/**
 * 首页: 标题栏(首页样式), 首页列表, 底部菜单(首页按钮不可点)
 */
public class MainTabActivity extends BaseFragmentActivity implements StTitleBarFrag.TitleBarClickInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        // After a restore the fragment manager brings the list and the menu back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentFl, MainTabRecycleFrag.newInstance())
                    .commit();
            MenuFrag.setMenuFrag(this, MenuFrag.HOME_MENU);
        }
    }

    /**
     * Back to the home screen, closing the screens opened above it.
     */
    public static void goActivity(Activity mActivity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        goActivity(mActivity, MainTabActivity.class, intent);
    }

    /**
     * Opens what a home entry links to, by its adLinkType: 2 a product (adLink is the product
     * id), 4 a shop (adDesc is the shop id).
     */
    public static void setItemOnClick(Context mContext, ModelCmsadList.CmsdateListModel model) {
        switch (model.getAdLinkType()) {
            case 2:
                ProductDetailActivity.goActivity(mContext, Long.valueOf(model.getAdLink()));
                break;
            case 4:
                ShopActivity.goActivity(mContext, GetValueUtil.getObjStrToLongValue(model.getAdDesc()));
                break;
        }
    }

    /**
     * 标题栏: 扫一扫, 搜索
     */
    @Override
    public void titlaBarClick(int btn) {
        if (btn == R.id.zxingIbs) {
            ZxingActivity.goActivity(this);
        } else if (btn == R.id.homeSearchIbs) {
            MainSearchActivity.goActivity(this);
        }
    }

    /**
     * 扫到的码是 "商品id,规格id" (例如 1001,5002): 打开商品并直接弹出购买窗口
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == StZxingActivity.REQUEST_CODE_ZXING && resultCode == RESULT_OK) {
            String[] ids = String.valueOf(data.getStringExtra(ZxingActivity.SCAN_RESULT)).split(",");
            ProductDetailActivity.goActivity(this, GetValueUtil.getObjStrToLongValue(ids[0]),
                    ProductDetailActivity.GO_HOME_ZXING_ACTIVITY_TYPE,
                    ids.length > 1 ? GetValueUtil.getObjStrToLongValue(ids[1]) : 0);
        }
    }
}
