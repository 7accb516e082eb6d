/*
 * Checks the update prompt the older home shows after start against a version the test publishes
 * on the stub server. An optional version is followed from the dialog through the download service
 * to the installer intent, and the saved package is compared byte for byte with what the server
 * serves. A forced version must hide cancel and survive the back key.
 */
package com.pelvetec.xyj.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvetec.share.tool.service.CheckUpDateAppService;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** The update check the older home runs after its start, against the version the server publishes. */
public class UpdateCheckTest extends OldTest {

    /** The older home, five seconds on: the update dialog, if the server offers a newer version. */
    private static Dialog checkFromHome() throws Exception {
        launch(MainActivity.class, null);
        // Runs what the main looper has queued within five seconds of simulated time, so a delayed
        // check can show its dialog before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shownDialog(R.id.update_content);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Flag "0" here gives the optional title with cancel shown; the forced test's "1" gives
        // the required title with cancel gone.
        state().publishApp(2, "0", "修正購物車的錯誤");
        Dialog d = checkFromHome();
        assertTrue(d.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_optional_title), text(d, R.id.dialog_text));
        assertEquals("修正購物車的錯誤", text(d, R.id.update_content));
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_cancel).getVisibility());

        // "update now" starts the download service with the server's package address
        d.findViewById(R.id.dialog_sure).performClick();
        // getNextStartedService takes the intent off the shadow's queue; Robolectric does not run
        // the service from it, hence the buildService call below.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckUpDateAppService.class.getName(), download.getComponent().getClassName());
        String url = download.getStringExtra(CheckUpDateAppService.DOWN_URL_STR);
        assertTrue(url.endsWith("/download/app-2.apk"));

        // Storage is set mounted first; the expected apk path is the external storage directory
        // plus download/ and the service's name extra.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(CheckUpDateAppService.class, download).create().startCommand(0, 1);
        final File apk = new File(Environment.getExternalStorageDirectory(), "download/" + download.getStringExtra(CheckUpDateAppService.NAME_STR));
        // The installer start may come after startCommand returns, so the test polls with peek and
        // only then takes the intent.
        waitFor("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // Fetching the URL again and comparing it with the file catches a truncated or altered
        // saved package.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(readAll(in), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        state().publishApp(3, "1", "安全更新");
        Dialog d = checkFromHome();
        assertTrue(d.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_required_title), text(d, R.id.dialog_text));
        assertEquals(View.GONE, d.findViewById(R.id.dialog_cancel).getVisibility());
        d.onBackPressed();
        assertTrue(d.isShowing());
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1; the caller's try block closes
     * it.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
