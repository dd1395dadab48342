/*
 * Fetches a JSON list of cross-promotion ads, prompts for an update when the list carries a newer
 * version of this app, and rotates the ads through an image banner. showCustomAds stores the
 * activity and version, then starts the network call. Its success callback runs the version check
 * and then loadAdData. loadAdData shows one ad, starts a 30-second timer that shows the next, and
 * makes the banner open the advertised app. The single instance keeps the ad index, current ad URL
 * and timer between calls, so a new call carries on from the last ad shown.
 */
package mobile.lib.kalapilibrary.Utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import mobile.lib.kalapilibrary.Interface.OnGetResult;
import mobile.lib.kalapilibrary.Model.CustomAdsBean;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.WebServices.NetworkCallAsyncTask;

public class CustomAds {

    /**
     * Created on the first getInstance call; every caller shares its fields.
     */
    private static CustomAds instance = null;
    /**
     * Caller's own version code, compared against each feed entry's APP_VERSION.
     */
    int current_version_code;
    Activity activity;
    private CountDownTimer countDownTimer;
    private CustomAdsBean customAdsBean;
    private ImageView ivAds;
    private LinearLayout llAdView;
    /**
     * App URL of the ad now on screen; the click listener reads it, so a click opens whichever ad
     * was loaded last.
     */
    private String adUrl = null;
    /**
     * Index of the next ad to show; it wraps to 0 after the last entry.
     */
    private int counterAds = 0;
    public static final String TO_APP_PKG_NAME = "TO_APP_PKG_NAME";
    /**
     * Bundle key under which onClick passes this app's package name to the app it launches.
     */
    public static final String FROM_APP_PKG_NAME = "FROM_APP_PKG_NAME";

    /**
     * Protected so instances come from getInstance or a subclass.
     */
    protected CustomAds() {

    }
    OnGetResult onGetResultNetworkCall = new OnGetResult() {
        @Override
        public void success(Object object) {
            if (object instanceof CustomAdsBean) {
                customAdsBean = (CustomAdsBean) object;
                for (int i = 0; i < customAdsBean.getArray().size(); i++) {
                    // The text after "id=" in the app URL is taken as a package name, e.g.
                    // "...details?id=com.example.app" gives "com.example.app".
                    if (customAdsBean.getArray().get(i).getURLAPP().split("id=")[1].equals(activity.getApplicationContext().getPackageName())) {
                        int version_code = current_version_code;
                        int new_version_code = customAdsBean.getArray().get(i).getAPP_VERSION();
                        // Only a strictly newer remote version leads to the update check; an equal
                        // or lower one does nothing.
                        if (version_code < new_version_code) {
                            new CheckForAppUpdate(activity)
                                    .checkNeedToShowUpdateAppDialog(version_code, new_version_code);
                        }
                    }
                }
                // The update check above runs even when the feed's display flag turns the banner
                // off.
                if (customAdsBean.isDisplay()) {
                    loadAdData(customAdsBean.getArray());
                }
            }
        }

        @Override
        public void fail() {

        }
    };

    public static CustomAds getInstance() {
        if (instance == null) {
            instance = new CustomAds();
        }
        return instance;
    }

    OnGetResult onGetResultImage = new OnGetResult() {
        @Override
        public void success(Object object) {
            // The banner is made visible on any success, before the result is checked for a
            // Bitmap.
            llAdView.setVisibility(View.VISIBLE);
            if (object != null && object instanceof Bitmap) {
                ivAds.setImageBitmap(((Bitmap) object));
            }
        }

        @Override
        public void fail() {
            llAdView.setVisibility(View.GONE);
        }
    };

    /**
     * The activity's layout must contain llAdView and ivAds, because loadAdData looks them up
     * there.
     */
    public void showCustomAds(Activity activity, int version_code) {
        this.activity = activity;
        this.current_version_code = version_code;
        new NetworkCallAsyncTask().executeCall(activity.getString(R.string.strCustomAdsJsonURL), new CustomAdsBean(), CustomAdsBean.class, onGetResultNetworkCall);
    }

    private void loadAdData(final List<CustomAdsBean.ArrayBean> arrayBean) {
        // Views are looked up again on each load, so they belong to the activity of the latest
        // call.
        llAdView = (LinearLayout) activity.findViewById(R.id.llAdView);
        ivAds = (ImageView) activity.findViewById(R.id.ivAds);
        // The index of an earlier, longer list starts this one over.
        if (counterAds >= arrayBean.size()) {
            counterAds = 0;
        }
        SetImageUtil.setImage(activity, arrayBean.get(counterAds).getURLIMAGE(), onGetResultImage);
        adUrl = arrayBean.get(counterAds).getURLAPP();
        // Advance after showing: with 3 ads and counterAds 2, index 2 is shown and the counter
        // goes back to 0.
        if (counterAds >= arrayBean.size() - 1) {
            counterAds = 0;
        } else {
            counterAds++;
        }
        // Rotate to the next ad every 30 seconds, in place of the rotation of an earlier call
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Total 30 000 ms, ticking every second; the ticks do nothing.
        countDownTimer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Same show-and-advance step as above, on the list captured by this call.
                SetImageUtil.setImage(activity, arrayBean.get(counterAds).getURLIMAGE(), onGetResultImage);
                adUrl = arrayBean.get(counterAds).getURLAPP();
                if (counterAds >= arrayBean.size() - 1) {
                    counterAds = 0;
                } else {
                    counterAds++;
                }
                // Restarting the same timer from onFinish keeps the rotation going until the
                // activity closes.
                if (!activity.isFinishing()) {
                    countDownTimer.start();
                }
            }
        }.start();

        llAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(FROM_APP_PKG_NAME, activity.getApplicationContext().getPackageName());
                // Opens the package named after "id=" in the current ad's URL, passing this app's
                // package name as an extra.
                onLaunchAnotherApp(adUrl.split("id=")[1], bundle);
            }
        });

    }

    /**
     * Starts the app in a new task if it has a launch intent, otherwise passes the null intent and
     * the package name to CheckForAppUpdate for a store lookup.
     */
    public void onLaunchAnotherApp(String appPackageName, Bundle bundle) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivity(intent);
        } else {
            new CheckForAppUpdate(activity).onGoToAnotherInAppStore(activity, intent, appPackageName);
        }
    }

}
