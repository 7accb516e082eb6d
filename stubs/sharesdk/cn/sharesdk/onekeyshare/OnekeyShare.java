// Stand-in for ShareSDK's OnekeyShare (not served by any registry): keeps the members the app calls,
// and show() hands the title, text and link to Android's share chooser (ACTION_SEND), then tells the
// app's ShareInterface that the content was handed on.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import com.fec.xyjiemo.common.myinterface.ShareInterface;

public class OnekeyShare {
    private final ShareInterface shareInterface;
    private String title, titleUrl, text, url, site, siteUrl;

    public OnekeyShare(ShareInterface shareInterface) {
        this.shareInterface = shareInterface;
    }

    public void disableSSOWhenAuthorize() {
        // no sign-in to any platform: the chooser's apps do the sharing
    }

    public void setTitle(String title) { this.title = title; }

    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

    public void setText(String text) { this.text = text; }

    public void setUrl(String url) { this.url = url; }

    // the chooser gets text only: a file path can't be handed to other apps as it is
    public void setImagePath(String imagePath) { }

    public void setImageUrl(String imageUrl) { }

    public void setSite(String site) { this.site = site; }

    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void show(Context context) {
        String link = url != null ? url : titleUrl != null ? titleUrl : siteUrl;
        StringBuilder body = new StringBuilder();
        if (text != null) body.append(text);
        if (link != null) body.append(body.length() > 0 ? "\n" : "").append(link);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title != null ? title : site);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        if (shareInterface != null) shareInterface.onCompleted();
    }
}
