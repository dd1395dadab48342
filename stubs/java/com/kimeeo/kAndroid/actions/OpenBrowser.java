/*
 * Small replacement for kimeeo's OpenBrowser action (not served by a registry here): opens a URL
 * in the browser.
 */
package com.kimeeo.kAndroid.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenBrowser {
    private final Context context;

    public OpenBrowser(Context context) {
        this.context = context;
    }

    public void perform(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
