/*
 * Stand-in for the StartApp ad SDK's ad (an ad service, not served by a registry here).
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class Ad {
    protected final Context context;

    public Ad(Context context) {
        this.context = context;
    }
}
