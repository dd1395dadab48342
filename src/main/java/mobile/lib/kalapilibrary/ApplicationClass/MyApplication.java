/*
 * Gives the library's screens one shared place for configuration and ads: appConfig starts empty
 * and is replaced through setAppConfig, while the ViewConfig and AdsUtil are each built on first
 * request and then reused for the life of the process.
 */
package mobile.lib.kalapilibrary.ApplicationClass;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import mobile.lib.kalapilibrary.Interface.OnAd;
import mobile.lib.kalapilibrary.Model.AppConfig;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.Utility.AdsUtil;

/**
 * Application object of the library. It holds the AppConfig fetched by the splash screen, the
 * ViewConfig that names the screens, and one AdsUtil. An app subclasses it to change them.
 */
public class MyApplication extends Application {

    /**
     * Empty until the splash screen stores the fetched one.
     */
    private AppConfig appConfig = new AppConfig();
    private ViewConfig viewConfig;
    private AdsUtil ads;

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * An app overrides this to hand in its own layouts and screens.
     */
    public ViewConfig getViewConfig() {
        // Built on first call; a subclass overriding this method never uses the field.
        if (viewConfig == null)
            viewConfig = new ViewConfig();
        return viewConfig;
    }

    public AdsUtil getAds() {
        if (ads == null)
            ads = new AdsUtil(this);
        return ads;
    }

    /**
     * Both ad calls go through getAds so they share the one AdsUtil.
     */
    public void initStartAppAds(Activity activity) {
        getAds().initStartAppAds(activity);
    }

    public void showFullPageAd(Context context, OnAd onAd) {
        getAds().showFullPageAd(context, onAd);
    }

    /**
     * Base URL of the app's web service, used by APIClient.
     */
    public String getRetrofitBaseURL() {
        // Read from a string resource, so an app can change it by overriding strRetrofitBaseURL.
        return getString(R.string.strRetrofitBaseURL);
    }
}
