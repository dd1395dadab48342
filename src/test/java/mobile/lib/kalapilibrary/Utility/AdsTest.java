/*
 * Exercises the ad helpers on a live home screen, changing the app config for each case through
 * setConfig. bottomAdFor applies a config, asks for the bottom ad and returns the frame it fills.
 * The full-page tests count calls to onAd, which is how the ad code hands control back to the
 * flow. The custom-ads test follows the update offer and the rotating cross-promotion through the
 * intents the screen starts.
 */
package mobile.lib.kalapilibrary.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import mobile.lib.kalapilibrary.Interface.OnAd;
import mobile.lib.kalapilibrary.LibraryTestBase;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.UI.activity.YoutubeVideo.YTScrollableTabLayoutActivity;

/**
 * Bottom ads, full-page ads, and the cross-promotion with its update offer.
 */
public class AdsTest extends LibraryTestBase {
    private YTScrollableTabLayoutActivity home;
    /**
     * Number of times onAd has been called, that is, how often the ad flow has handed control
     * back.
     */
    private int finished;
    private final OnAd onAd = () -> finished++;

    @Before
    public void openHome() {
        // The full-page counter is static, so it is reset before each test; leftover counts would
        // shift when an ad becomes due.
        AdsUtil.fullPageAdCounter = 0;
        home = launch(YTScrollableTabLayoutActivity.class, null);
    }

    private ViewGroup bottomAdFor(String config) {
        setConfig(config);
        app.getAds().showBottomAds(home);
        return (ViewGroup) home.findViewById(R.id.nativeAdView);
    }

    @Test
    public void bottomAdFollowsTheSdkAndTypeAndStaysHiddenUntilLoaded() {
        // No ad is added for an empty config, an unknown SDK, or a banner with an empty unit id.
        assertEquals(0, bottomAdFor("{}").getChildCount());
        assertEquals(0, bottomAdFor("{'AD_SDK':'other','Ad_Bottom_UnitID':'unit'}").getChildCount());
        assertEquals(0, bottomAdFor("{'AD_SDK':'google','AD_BOTTOM_TYPE':'banner','Ad_Bottom_UnitID':''}").getChildCount());

        // Google banner and native ads are added but kept GONE until they load, which does not
        // happen in these tests.
        AdView banner = (AdView) bottomAdFor("{'AD_SDK':'google','AD_BOTTOM_TYPE':'banner','Ad_Bottom_UnitID':'unit-1'}").getChildAt(0);
        assertEquals("unit-1", banner.getAdUnitId());
        assertEquals(View.GONE, banner.getVisibility());
        View nativeAd = bottomAdFor("{'AD_SDK':'google','AD_BOTTOM_TYPE':'native','Ad_Bottom_UnitID':'unit-2'}").getChildAt(0);
        assertTrue(nativeAd instanceof NativeExpressAdView);
        assertEquals(View.GONE, nativeAd.getVisibility());
        ViewGroup frame = bottomAdFor("{'AD_SDK':'startapp','Ad_Bottom_UnitID':'unit-3'}");
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof Banner);
    }

    @Test
    public void googleFullPageAdCountsToTheFrequencyAndDropsRequestsWhileBusy() {
        setConfig("{'AD_SDK':'google','Ad_Interstitial_UnitID':'full','Ad_Interstitial_Frequency':2}");
        // With frequency 2, the first request only counts: the counter reaches 1, which is below
        // 2, so onAd runs at once. The second request makes an ad due and starts loading it
        // without calling onAd. The third arrives while that load is busy and is dropped, so the
        // count is still 1 after idling.
        app.showFullPageAd(home, onAd);
        assertEquals("below the frequency the flow goes on", 1, finished);
        app.showFullPageAd(home, onAd);
        app.showFullPageAd(home, onAd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the due ad is loading; the next request is dropped", 1, finished);
    }

    @Test
    public void startAppFullPageAdThatIsNotDisplayedEndsTheFlow() {
        // With frequency 1 every request is due. The StartApp ad is not displayed, and that
        // outcome arrives through the looper and ends the flow, so finished moves from 0 to 1 only
        // after idling. The busy state then clears, so a second request also completes.
        setConfig("{'AD_SDK':'startapp','Ad_Interstitial_UnitID':'full','Ad_Interstitial_Frequency':1}");
        app.showFullPageAd(home, onAd);
        assertEquals(0, finished);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished);
        app.showFullPageAd(home, onAd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no longer busy", 2, finished);
    }

    @Test
    public void flowEndsAtOnceWithoutAUnitIdOrAKnownSdk() {
        // Each config ends the flow at once: a missing unit id, an empty unit id, or an SDK name
        // that differs only in case. The null-listener call adds nothing, so three configs give
        // three.
        for (String config : new String[]{"{'AD_SDK':'google'}", "{'AD_SDK':'startapp','Ad_Interstitial_UnitID':''}", "{'AD_SDK':'Google'}"}) {
            setConfig(config);
            app.showFullPageAd(home, onAd);
            app.showFullPageAd(home, null);
        }
        assertEquals(3, finished);
    }

    @Test
    public void customAdsOfferTheUpdateAndRotateTheOtherApps() {
        // The first call offers an update, and the positive button opens the library's own store
        // page.
        CustomAds.getInstance().showCustomAds(home, 1);
        await("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kalapi Library update available", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=mobile.lib.kalapilibrary",
                shadowOf(home).getNextStartedActivity().getDataString());

        // The ad view appears once the first ad's image is set. That first ad launches the
        // library's own package and tags the launch with the package it came from.
        View adView = home.findViewById(R.id.llAdView);
        ImageView ivAds = (ImageView) home.findViewById(R.id.ivAds);
        await("the first ad", () -> adView.getVisibility() == View.VISIBLE && ivAds.getDrawable() != null);
        adView.performClick();
        Intent self = shadowOf(home).getNextStartedActivity();
        assertEquals("mobile.lib.kalapilibrary", self.getPackage() != null ? self.getPackage() : self.getComponent().getPackageName());
        assertEquals("mobile.lib.kalapilibrary", self.getStringExtra(CustomAds.FROM_APP_PKG_NAME));

        // After 31 simulated seconds the rotation has moved on to the quiz app's store page. A new
        // showCustomAds call starts a fresh rotation whose first ad opens the app itself, so its
        // intent has no data; the await keeps clicking until the old rotation is replaced.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            adView.performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.quiz", shadowOf(home).getNextStartedActivity().getDataString());
            CustomAds.getInstance().showCustomAds(home, 1);
            await("a new call's first ad, whose rotation replaces the last",
                    () -> adView.performClick() && shadowOf(home).getNextStartedActivity().getData() == null);
        }
    }

    @Test
    public void updateDialogOnlyForANewerVersionAndOnceADay() {
        CheckForAppUpdate checkForAppUpdate = new CheckForAppUpdate(home);
        // Equal numbers show nothing, while 4 against 5 shows the dialog. After it is dismissed
        // with the negative button, the same check shows no second dialog, so the latest dialog is
        // still the first.
        checkForAppUpdate.checkNeedToShowUpdateAppDialog(5, 5);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        checkForAppUpdate.checkNeedToShowUpdateAppDialog(4, 5);
        MaterialDialog first = (MaterialDialog) ShadowDialog.getLatestDialog();
        first.getActionButton(DialogAction.NEGATIVE).performClick();
        checkForAppUpdate.checkNeedToShowUpdateAppDialog(4, 5);
        assertSame(first, ShadowDialog.getLatestDialog());
    }
}
