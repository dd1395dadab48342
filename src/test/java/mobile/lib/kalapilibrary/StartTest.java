/*
 * Checks the splash screen's two paths. Online, it fetches the config, sets up StartApp and hands
 * over to the home screen, finishing itself. Offline, it opens the internet error screen for a
 * result, and it fetches and moves on only when that screen returns OK.
 */
package mobile.lib.kalapilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import mobile.lib.kalapilibrary.UI.activity.AppSplashScreen;
import mobile.lib.kalapilibrary.UI.activity.InternetErrorActivity;
import mobile.lib.kalapilibrary.UI.activity.YoutubeVideo.YTScrollableTabLayoutActivity;

/**
 * The start, online and offline.
 */
public class StartTest extends LibraryTestBase {

    @Test
    public void splashFetchesTheConfigStartsStartAppAndOpensHome() {
        // appId is static and survives between tests, so clearing it makes the later assertion
        // prove that this splash set it.
        StartAppSDK.appId = null;
        AppSplashScreen splash = Robolectric.buildActivity(AppSplashScreen.class).setup().get();
        ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
        // The content root holds one view group whose first child is the text view showing the app
        // name.
        assertEquals(splash.getString(R.string.app_name), ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText());
        await("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(YTScrollableTabLayoutActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // These values are the ones in the served config, which shows the fetch reached the app's
        // config object.
        assertEquals("sample-youtube-key", app.getAppConfig().getApi_Key_Youtube());
        assertEquals(2, app.getAppConfig().getAd_Interstitial_Frequency());
        assertEquals("201234567", StartAppSDK.appId);
        assertTrue(StartAppAd.splashDisabled);
    }

    @Test
    public void offlineSplashOpensTheInternetErrorScreenAndFetchesOnceBack() {
        // The online network info is kept for restoring later; setting null makes the device look
        // offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivityManager.getActiveNetworkInfo();
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        AppSplashScreen splash = Robolectric.buildActivity(AppSplashScreen.class).setup().get();
        ShadowActivity.IntentForResult errorScreen = shadowOf(splash).getNextStartedActivityForResult();
        // receiveResult below passes the same intent, so the result is matched to this request
        // code of 420.
        assertEquals(420, errorScreen.requestCode);
        assertEquals(InternetErrorActivity.class.getName(), errorScreen.intent.getComponent().getClassName());

        InternetErrorActivity error = launch(InternetErrorActivity.class, errorScreen.intent);
        // The first retry happens while still offline and must leave the screen open; the second,
        // after the network is restored, closes it with RESULT_OK.
        error.findViewById(R.id.btnRetry).performClick();
        assertFalse("retry stays while offline", error.isFinishing());
        shadowOf(connectivityManager).setActiveNetworkInfo(online);
        error.findViewById(R.id.btnRetry).performClick();
        assertTrue(error.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(error).getResultCode());

        // The splash stays open until the result arrives; RESULT_OK makes it fetch the config and
        // start the home screen, which finishes it.
        assertFalse(splash.isFinishing());
        shadowOf(splash).receiveResult(errorScreen.intent, Activity.RESULT_OK, new Intent());
        await("the home screen", splash::isFinishing);
        assertEquals("sample-youtube-key", app.getAppConfig().getApi_Key_Youtube());
    }
}
