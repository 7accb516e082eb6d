package com.pelvetec.xyj.old;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.pelvetec.xyj.main.feature.ProductDetailsActivity;
import com.pelvetec.xyj.main.user.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the tests of the older product and shop screens. */
public abstract class OldShopAreaTest extends OldTest {

    /** The older product detail of a product, opened with the extras its callers give it, once the product has loaded. */
    static ActivityController<ProductDetailsActivity> product(long pid) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("data", "{\"Pid\":\"" + pid + "\"}").putExtra("from", "homeAd");
        return loaded(launch(ProductDetailsActivity.class, i));
    }

    /** The product detail, once its product has come from the server. */
    static ActivityController<ProductDetailsActivity> loaded(final ActivityController<ProductDetailsActivity> c) throws Exception {
        waitFor("the product", () -> c.get().isClickFlag());
        return c;
    }

    /** The sku dialog of the product tab, opened by its row as the user does. */
    static View skuDialog(ProductDetailsActivity detail, int selectRow) {
        detail.findViewById(selectRow).performClick();
        frames();
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    /** Taps the shown view with this text where it takes taps: itself or the row around it. */
    static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        frames();
    }

    /** What the last tap asked the system to open (a chooser, the dialer...). */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Back on a screen that opened another for a result: the result arrives, then the screen resumes. */
    static void returnTo(ActivityController<? extends Activity> caller, Intent opening, Activity finished) {
        caller.pause().stop().restart().start();
        shadowOf(caller.get()).receiveResult(opening, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        caller.resume();
        frames();
    }

    /** The last tap opened the login for a result: the member logs in there and the result goes back. */
    static void loginFor(ActivityController<? extends Activity> caller, String account) throws Exception {
        Intent opening = openedIntent(LoginActivity.class);
        LoginActivity login = launch(LoginActivity.class, opening).get();
        login(login, account);
        returnTo(caller, opening, login);
    }
}
