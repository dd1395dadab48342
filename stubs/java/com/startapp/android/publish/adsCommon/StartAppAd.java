/*
 * Stand-in for the StartApp ad SDK's full-page ad (an ad service, not served by a registry here).
 * No ad can be had, so showAd answers adNotDisplayed, on the main thread afterwards as the real
 * SDK's callbacks come. disableSplash keeps that it was asked.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
    public static boolean splashDisabled;

    public StartAppAd(Context context) {
        super(context);
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public boolean showAd(final AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adNotDisplayed(StartAppAd.this);
            }
        });
        return false;
    }
}
