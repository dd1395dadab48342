/*
 * Splash activity that fetches the app configuration before the home screen opens. When connected,
 * getAppConfigData sends a request to the strAppConfigDataURL address and delivers the outcome to
 * onGetResult. On success the AppConfig is stored on the application, and StartApp ads are
 * initialised when AD_SDK is "startapp". openHomeScreen then closes the splash and starts the
 * configured home activity.
 */
package mobile.lib.kalapilibrary.UI.activity;

import android.content.Intent;
import android.os.Bundle;

import mobile.lib.kalapilibrary.Interface.OnGetResult;
import mobile.lib.kalapilibrary.Model.AppConfig;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.Utility.NetworkUtil;
import mobile.lib.kalapilibrary.WebServices.NetworkCallAsyncTask;

public class AppSplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getMyApplication().getViewConfig().getLayoutResForAppSplashScreen());

        // Without a connection, the internet-error activity is opened with REQUEST_INTERNET_ERROR.
        // onInternetAvailable retries the fetch later.
        if (NetworkUtil.isConnected(this)) {
            getAppConfigData();
        }
        else {
            Intent intent = new Intent(this, getMyApplication().getViewConfig().getActivityOfInternetErrorActivity());
            startActivityForResult(intent, REQUEST_INTERNET_ERROR);
        }
    }

    /**
     * A new empty AppConfig and AppConfig.class go with the request. The outcome arrives later
     * through onGetResult rather than as a return value.
     */
    private void getAppConfigData() {
        AppConfig appConfig = new AppConfig();
        NetworkCallAsyncTask networkCallAsyncTask = new NetworkCallAsyncTask();
        networkCallAsyncTask.executeCall(getString(R.string.strAppConfigDataURL), appConfig, AppConfig.class, onGetResult);

    }

    /**
     * This field is initialised when the activity is constructed, so it already exists when
     * onCreate calls getAppConfigData.
     */
    OnGetResult onGetResult = new OnGetResult() {
        @Override
        public void success(Object object) {

            // Only an AppConfig result moves on. On failure, fail() opens the internet-error
            // activity, whose retry fetches again.
            if (object instanceof AppConfig) {

                AppConfig appConfig = (AppConfig) object;
                getMyApplication().setAppConfig(appConfig);

                // The null checks cover a config whose AD_SDK was never filled. equals is
                // case-sensitive, so only the exact lowercase "startapp" triggers initialisation.
                if (getMyApplication().getAppConfig() != null &&
                        getMyApplication().getAppConfig().getAD_SDK() != null &&
                        getMyApplication().getAppConfig().getAD_SDK().equals("startapp"))
                    getMyApplication().initStartAppAds(AppSplashScreen.this);

                openHomeScreen();
            }
        }

        @Override
        public void fail() {
            Intent intent = new Intent(AppSplashScreen.this, getMyApplication().getViewConfig().getActivityOfInternetErrorActivity());
            startActivityForResult(intent, REQUEST_INTERNET_ERROR);
        }
    };

    public void openHomeScreen() {
        // finish does not stop the startActivity call that follows. The splash leaves the back
        // stack, so Back from home does not return to it.
        finish();
        Intent intent = new Intent(this, getMyApplication().getViewConfig().getActivityOfHome());
        startActivity(intent);
    }

    @Override
    protected void onInternetAvailable() {
        super.onInternetAvailable();
        // The connection is checked again, so a callback that arrives while offline does nothing
        // and waits for the next one.
        if (NetworkUtil.isConnected(this)) {
            getAppConfigData();
        }
    }
}
