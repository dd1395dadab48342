/*
 * Stand-in for the StartApp ad SDK's banner (an ad service, not served by a registry here): a
 * plain, empty view.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
