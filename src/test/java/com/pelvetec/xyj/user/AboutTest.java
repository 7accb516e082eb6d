/*
 * Drives the user centre's about screen and its neighbours through UserTest helpers, where
 * openAbout taps the about title in the centre and takes the screen it starts. The first test
 * opens three info pages and checks that each title and text comes from the matching string
 * resources. The feedback test fills the suggestion form, checks the two validation toasts and
 * that Peek finds nothing stored until the email is accepted, then reads the stored entry. The
 * last test checks the share chooser, the about screen's share button and the dial intent for the
 * service number.
 */
package com.pelvetec.xyj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelvetec.xyj.R;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsActivity;
import com.pelvetec.xyj.main.usercent.UserCentAboutUsInfoActivity;
import com.pelvetec.xyj.main.usercent.UserCentActivity;
import com.pelvetec.xyj.main.usercent.UserCentSuggestionActivity;

import org.junit.Test;

import java.util.List;

import stubs.server.Peek;

/** About us and its info pages, feedback, sharing the app, the service call. */
public class AboutTest extends UserTest {

    private static UserCentAboutUsActivity openAbout(UserCentActivity uc) {
        clickText(uc, R.string.userCentAboutUsTitle);
        return next(uc, UserCentAboutUsActivity.class);
    }

    @Test
    public void aboutUsAndItsInfoPages() throws Exception {
        UserCentAboutUsActivity about = openAbout(userCentFromHome().get());
        // The version text is the version label string followed by the version name 1.0.
        assertEquals(str(R.string.aboutUsVersions) + "1.0", text(about, R.id.versionNameTv));
        // Each pair is one info page: the title that is tapped and shown, then the body text the
        // page must show.
        int[][] pages = {
                {R.string.aboutUsCopyrightTitle, R.string.aboutUsCopyright},
                {R.string.aboutUsSoftwareLicensingTitle, R.string.aboutUsSoftwareLicensing},
                {R.string.aboutUsExplainTitle, R.string.aboutUsExplain}};
        for (int[] p : pages) {
            clickText(about, p[0]);
            UserCentAboutUsInfoActivity info = next(about, UserCentAboutUsInfoActivity.class);
            assertEquals(str(p[0]), text(info, R.id.titleTv));
            assertEquals(str(p[1]), text(info, R.id.infoTv));
        }
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        // Member 66000001 logs in first, because the stored feedback carries the member id,
        // checked as 1 below.
        loginAs("66000001", "123456");
        UserCentAboutUsActivity about = openAbout(userCentFromHome().get());
        clickText(about, R.string.aboutUsSuggestionTitle);
        UserCentSuggestionActivity sg = next(about, UserCentSuggestionActivity.class);
        type(sg, R.id.contentCet, "希望多些澳門本地商品");
        // Only the advice field is filled, so the commit is refused with the empty-value toast.
        clickText(sg, R.string.commonCommit);
        assertEquals(str(R.string.suggestionCommitValueNull), toast());
        type(sg, R.id.questionCet, "付款頁面有點慢");
        type(sg, R.id.phoneCet, "66000001");
        type(sg, R.id.qqCet, "12345678");
        type(sg, R.id.emailCet, "user@example");
        clickText(sg, R.string.commonCommit);
        assertEquals(str(R.string.suggestionCommitEmailError), toast());
        assertTrue(Peek.feedback(state()).isEmpty());

        type(sg, R.id.emailCet, "user@mail.mo");
        clickText(sg, R.string.commonCommit);
        // An accepted form sends the feedback, and the screen finishes after that.
        waitFinish(sg);
        List<JsonObject> stored = Peek.feedback(state());
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).get("mid").getAsLong());
        // The advice key holds the content field and the contents key holds the question field.
        assertEquals("希望多些澳門本地商品", stored.get(0).get("advice").getAsString());
        assertEquals("付款頁面有點慢", stored.get(0).get("contents").getAsString());
    }

    @Test
    public void shareTheAppAndCallTheService() throws Exception {
        UserCentActivity uc = userCentFromHome().get();
        clickText(uc, R.string.userCentShareApp);
        // Sharing wraps an ACTION_SEND in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(uc).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the share title and the share URL strings, one per line.
        assertEquals(str(R.string.aboutUsShareTitle) + "\n" + str(R.string.aboutUsShareUrl),
                send.getStringExtra(Intent.EXTRA_TEXT));

        UserCentAboutUsActivity about = openAbout(uc);
        click(about, R.id.aboutShareIb);
        // The about screen's share button starts the same kind of chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());

        clickText(uc, R.string.userCentOnlineService);
        // The service entry opens the dialer with the service number and does not place a call.
        Intent dial = shadowOf(uc).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + str(R.string.userCentOnlineServicePhone), dial.getDataString());
    }
}
