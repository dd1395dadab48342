/*
 * Shows ads from one of two SDKs, chosen by the SDK string in the app config ("google" or
 * "startapp"). Bottom ads go either into an ad view passed in, or into the FrameLayout with id
 * nativeAdView on a passed Activity. The Google bottom variants stay hidden until a load succeeds.
 * Full-page ads use a static counter shared by every instance, so an interstitial is tried only
 * once the configured number of requests has built up. An instance flag drops requests made while
 * one is still running, and a dropped request never reaches the caller's OnAd. Callers resume
 * their own flow through OnAd.onAdFinish. It is called at once when the request is skipped or no
 * unit id or known SDK is set, and otherwise when the ad is closed, hidden or fails.
 */
package mobile.lib.kalapilibrary.Utility;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import mobile.lib.kalapilibrary.ApplicationClass.MyApplication;
import mobile.lib.kalapilibrary.Interface.OnAd;
import mobile.lib.kalapilibrary.R;

/**
 * Contains method of to display specific banner and full page ads
 */
public class AdsUtil {
    public static final String AD_BOTTOM_TYPE_NATIVE = "native";
    public static final String AD_BOTTOM_TYPE_BANNER = "banner";
    public static final String AD_SDK_GOOGLE = "google";
    public static final String AD_SDK_STARTAPP = "startapp";


    /**
     * Counts full-page requests since an ad was last displayed. It is reset only when a Google
     * interstitial loads or a StartApp ad is displayed. Example with frequency 3: requests 1 and 2
     * finish at once, and request 3 tries an ad. If that ad fails, the counter stays at 3, so
     * request 4 (counter 4) tries again.
     */
    static int fullPageAdCounter = 0;

    /**
     * true from the start of a full-page request until a listener callback or a skip branch clears
     * it; while true, showFullPageAd ignores calls completely.
     */
    private boolean isAdInProcess = false;

    MyApplication myApplication;

    /**
     * constructor init
     *
     * @param myApplication
     */
    public AdsUtil(MyApplication myApplication) {
        this.myApplication = myApplication;
    }

    /**
     * Show bottom ads
     *
     * @param adView
     */
    public void showBottomAds(Object adView) {
        // Shows nothing when the application or SDK string is null, or when the SDK or bottom type
        // matches none of the constants.
        if (myApplication != null && myApplication.getAppConfig().getAD_SDK() != null) {
            if (myApplication.getAppConfig().getAD_SDK().equals(AD_SDK_GOOGLE)) {
                if (myApplication.getAppConfig().getAD_BOTTOM_TYPE().equals(AD_BOTTOM_TYPE_NATIVE))
                    showGoogleNativeAd(adView);
                else if (myApplication.getAppConfig().getAD_BOTTOM_TYPE().equals(AD_BOTTOM_TYPE_BANNER)) {
                    showGoogleBannerAd(adView);
                }
            } else if (myApplication.getAppConfig().getAD_SDK().equals(AD_SDK_STARTAPP)) {
                showStartAppBannerAd(adView);
            }
        }

    }

    /**
     * Show Google banner Ad
     *
     * @param adView
     */
    private void showGoogleBannerAd(Object adView) {
        // Without a bottom unit id nothing is loaded and the given view is left untouched.
        if (myApplication.getAppConfig().getAd_Bottom_UnitID() == null || myApplication.getAppConfig().getAd_Bottom_UnitID().equals("")) {
            return;
        }
        final AdView finalAdView;
        try {
            // An Activity with a nativeAdView container gets its contents replaced by a new
            // smart-banner AdView. An Activity without it is still not an AdView, so the cast when
            // setting the listener throws, and the catch below only logs it.
            if (adView instanceof Activity) {
                if (((Activity) adView).findViewById(R.id.nativeAdView) != null) {
                    FrameLayout frameLayout = (FrameLayout) ((Activity) adView).findViewById(R.id.nativeAdView);
                    adView = new AdView(myApplication);
                    ((AdView) adView).setAdSize(AdSize.SMART_BANNER);

                    frameLayout.removeAllViews();
                    frameLayout.addView(((AdView) adView));
                }
            } else if (adView instanceof AdView) {
                // MATCH_PARENT is -1, the width value AdSize treats as full width, so a passed
                // AdView gets a full-width banner 80 dp high.
                AdSize adSize = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 80);
                ((AdView) adView).setAdSize(adSize);
            }
            // The view is hidden before loading; the listener below shows it on onAdLoaded and
            // keeps it hidden on failure.
            if (adView != null && adView instanceof AdView) {
                finalAdView = ((AdView) adView);
                ((AdView) adView).setAdUnitId(myApplication.getAppConfig().getAd_Bottom_UnitID());
                ((AdView) adView).setVisibility(View.GONE);
            } else {
                finalAdView = null;
            }
            ((AdView) adView).setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    finalAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    finalAdView.setVisibility(View.VISIBLE);
                }
            });

            ((AdView) adView).loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show StartApp Banner ad bottom
     *
     * @param adView
     */
    protected void showStartAppBannerAd(Object adView) {
        // Only an Activity with a nativeAdView container gets a banner. The unit id here only
        // decides whether to show one and is not passed to the Banner; the SDK receives it in
        // initStartAppAds.
        if (myApplication.getAppConfig().getAd_Bottom_UnitID() == null || myApplication.getAppConfig().getAd_Bottom_UnitID().equals("")) {
            return;
        }

        try {
            if (adView instanceof Activity) {
                if (((Activity) adView).findViewById(R.id.nativeAdView) != null) {
                    FrameLayout frameLayout = (FrameLayout) ((Activity) adView).findViewById(R.id.nativeAdView);
                    Banner banner = new Banner(myApplication);

                    RelativeLayout.LayoutParams bannerParameters =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    frameLayout.removeAllViews();
                    frameLayout.addView(banner,
                            bannerParameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show full page ads
     *
     * @param context
     * @param onAd
     */
    public void showFullPageAd(final Context context, final OnAd onAd) {
        // A call made while a full-page ad is in progress is dropped, and its onAd is never
        // called.
        if (!isAdInProcess) {
            if (myApplication.getAppConfig().getAD_SDK() != null && myApplication.getAppConfig().getAD_SDK().equals(AdsUtil.AD_SDK_GOOGLE)) {
                showGoogleFullPageAd(context, onAd);
            } else if (myApplication.getAppConfig().getAD_SDK() != null && myApplication.getAppConfig().getAD_SDK().equals(AdsUtil.AD_SDK_STARTAPP)) {
                showStartAppFullPageAd(context, onAd);
            } else {
                //if no Match of Ad Sdk then we need to finish the flow.
                if (onAd != null)
                    onAd.onAdFinish();
            }
        }
    }

    /**
     * display startapp full page ad
     *
     * @param context
     * @param onAd
     */
    private void showStartAppFullPageAd(final Context context, final OnAd onAd) {

        // With no interstitial unit id the caller resumes at once and the counter is left
        // unchanged.
        if (myApplication.getAppConfig().getAd_Interstitial_UnitID() == null || myApplication.getAppConfig().getAd_Interstitial_UnitID().equals("")) {
            if (onAd != null)
                onAd.onAdFinish();
            isAdInProcess = false;
            return;
        }
        isAdInProcess = true;

        // The counter is increased before the check, so a frequency of 1 or less tries an ad on
        // every request.
        fullPageAdCounter++;
        if (fullPageAdCounter >= myApplication.getAppConfig().getAd_Interstitial_Frequency()) {
            StartAppAd startAppAd = new StartAppAd(context);
            // The caller resumes on adHidden, after the ad is closed, or on adNotDisplayed.
            // adDisplayed and adClicked only reset state and do not resume the caller.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    if (onAd != null)
                        onAd.onAdFinish();
                    isAdInProcess = false;
                }

                @Override
                public void adDisplayed(Ad ad) {
                    showAdStartDisplayMessage(context);
                    fullPageAdCounter = 0;
                    isAdInProcess = false;
                }

                @Override
                public void adClicked(Ad ad) {
                    isAdInProcess = false;
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    if (onAd != null)
                        onAd.onAdFinish();
                    isAdInProcess = false;
                }
            });
        } else {
            // Below the frequency threshold no ad is shown and the caller resumes straight away.
            if (onAd != null)
                onAd.onAdFinish();
            isAdInProcess = false;
        }
    }

    /**
     * Show Google Native Ad Layout
     *
     * @param adView
     */
    protected void showGoogleNativeAd(Object adView) {
        // Same flow as the banner variant, but with a NativeExpressAdView. A full-width, 80 dp
        // size is applied both to a newly created view and to one passed in.
        if (myApplication.getAppConfig().getAd_Bottom_UnitID() == null || myApplication.getAppConfig().getAd_Bottom_UnitID().equals("")) {
            return;
        }
        final NativeExpressAdView finalAdView;
        try {
            if (adView instanceof Activity) {
                if (((Activity) adView).findViewById(R.id.nativeAdView) != null) {
                    FrameLayout frameLayout = (FrameLayout) ((Activity) adView).findViewById(R.id.nativeAdView);

                    adView = new NativeExpressAdView(myApplication);

                    AdSize adSize = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 80);
                    ((NativeExpressAdView) adView).setAdSize(adSize);
                    frameLayout.removeAllViews();
                    frameLayout.addView(((NativeExpressAdView) adView));
                }
            } else if (adView instanceof NativeExpressAdView) {
                AdSize adSize = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 80);
                ((NativeExpressAdView) adView).setAdSize(adSize);
            }
            if (adView != null && adView instanceof NativeExpressAdView) {
                finalAdView = ((NativeExpressAdView) adView);
                ((NativeExpressAdView) adView).setAdUnitId(myApplication.getAppConfig().getAd_Bottom_UnitID());
                ((NativeExpressAdView) adView).setVisibility(View.GONE);
            } else {
                finalAdView = null;
            }
            ((NativeExpressAdView) adView).setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    finalAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    finalAdView.setVisibility(View.VISIBLE);

                }
            });

            ((NativeExpressAdView) adView).loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show Google FULL PAGE ads
     *
     * @param context
     */
    protected void showGoogleFullPageAd(final Context context, final OnAd onAd) {
        // Same gating and counter rules as the StartApp full-page path.
        if (myApplication.getAppConfig().getAd_Interstitial_UnitID() == null || myApplication.getAppConfig().getAd_Interstitial_UnitID().equals("")) {
            if (onAd != null)
                onAd.onAdFinish();
            isAdInProcess = false;
            return;
        }
        isAdInProcess = true;

        fullPageAdCounter++;
        if (fullPageAdCounter >= myApplication.getAppConfig().getAd_Interstitial_Frequency()) {

            // A new interstitial is created and loaded for each request that passes the frequency
            // check; none is cached for later use.
            final InterstitialAd mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(myApplication.getAppConfig().getAd_Interstitial_UnitID());
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                // The caller resumes only after the user closes a shown interstitial.
                public void onAdClosed() {
                    super.onAdClosed();
                    if(onAd!=null)
                    onAd.onAdFinish();
                    isAdInProcess = false;
                }

                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if(onAd!=null)
                    onAd.onAdFinish();
                    isAdInProcess = false;

                }


                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    isAdInProcess = false;

                }

                public void onAdOpened() {
                    super.onAdOpened();
                    isAdInProcess = false;

                }

                // On load, the toast is shown, the counter is reset and the in-process flag is
                // cleared before the ad appears; onAdFinish still waits for onAdClosed.
                public void onAdLoaded() {
                    super.onAdLoaded();
                    showAdStartDisplayMessage(context);

                    fullPageAdCounter = 0;
                    isAdInProcess = false;

                    // The Handler is tied to the looper of the thread running this callback, and
                    // the ad is shown one second after the toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitialAd.show();
                        }
                    }, 1000);

                }


            });
        } else {
            if (onAd != null)
                onAd.onAdFinish();
            isAdInProcess = false;
        }

    }

    /**
     * Show toast message to dislay when ads shows
     *
     * @param context
     */
    private void showAdStartDisplayMessage(Context context) {
        // The toast is centred on screen with no offset.
        Toast toast = Toast.makeText(context, R.string.strStartToDisplayAds, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Init startapp ads
     *
     * @param context
     */
    public void initStartAppAds(Activity context) {
        // StartApp setup runs only when the SDK string is "startapp". The bottom unit id is passed
        // to StartAppSDK.init as the SDK id, and StartApp's splash ad is turned off.
        if (myApplication.getAppConfig().getAD_SDK().equals(AdsUtil.AD_SDK_STARTAPP)) {
            StartAppSDK.init(context, myApplication.getAppConfig().getAd_Bottom_UnitID(), false);

            StartAppAd.disableSplash();
        }
    }
}
