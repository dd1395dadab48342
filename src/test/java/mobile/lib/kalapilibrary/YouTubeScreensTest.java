/*
 * Drives the library's YouTube screens under Robolectric: the tabbed home, a one-playlist screen
 * and the player, each launched after setConfig with the JSON in CONFIG. Loading is asynchronous,
 * so each test waits with await for a count of tabs, rows or player callbacks before it checks
 * views and the intents the screens start. A chosen video moves between screens as Gson JSON in
 * the YOUTUBE_DATABEAN extra: play builds that extra for the player, and videoOf reads it back
 * from a started intent. PlayerProbe subclasses the player to record its callbacks in heard and to
 * choose the web-view fallback on errors.
 */
package mobile.lib.kalapilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.gson.Gson;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobile.lib.kalapilibrary.Model.YoutubeDataBean;
import mobile.lib.kalapilibrary.UI.activity.WebViewActivity;
import mobile.lib.kalapilibrary.UI.activity.YoutubeVideo.SingleYTDataListActivity;
import mobile.lib.kalapilibrary.UI.activity.YoutubeVideo.YTPlayActivity;
import mobile.lib.kalapilibrary.UI.activity.YoutubeVideo.YTScrollableTabLayoutActivity;
import mobile.lib.kalapilibrary.Utility.ConstantValue;

/**
 * The home tabs, the playlist lists, the single-playlist screen and the player.
 */
public class YouTubeScreensTest extends LibraryTestBase {
    /**
     * The sheet name "Playlists" occurs once in this string, so the second test's replace changes
     * only ExcelSheetName, which becomes "OnePlaylist".
     */
    static final String CONFIG = "{'Api_Key_Youtube':'key','ExcelShareID':'sample-sheet','ExcelSheetName':'Playlists',"
            + "'AD_SDK':'startapp','Ad_Bottom_UnitID':'201234567'}";

    /** An app's one-playlist screen. */
    public static class StoriesActivity extends SingleYTDataListActivity {
    }

    /** An app's player, hearing what the player reports. */
    public static class PlayerProbe extends YTPlayActivity {
        /**
         * Player callbacks in the order they came. Each cued video adds two entries, "loaded <id>"
         * then "started", so tests wait on the size: 2 after the first cue and 4 after a retry.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * What onFailPlayInWebView answers. It stays false unless a test sets it, and then
         * playback errors go to the browser instead of WebViewActivity.
         */
        boolean playInWebView;

        @Override
        public void onLoaded(String videoId) {
            heard.add("loaded " + videoId);
        }

        @Override
        public void onVideoStarted() {
            heard.add("started");
        }

        @Override
        protected boolean onFailPlayInWebView() {
            return playInWebView;
        }
    }

    /**
     * Reads back the JSON that a screen put in the extra; when the extra is absent, Gson is given
     * null and returns null.
     */
    private static YoutubeDataBean videoOf(Intent intent) {
        return new Gson().fromJson(intent.getStringExtra(ConstantValue.YOUTUBE_DATABEAN), YoutubeDataBean.class);
    }

    @Test
    public void homeShowsOneTabPerPlaylistAndATapOpensThePlayer() {
        setConfig(CONFIG);
        YTScrollableTabLayoutActivity home = launch(YTScrollableTabLayoutActivity.class, null);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        await("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Songs", tabs.getTabAt(0).getText());
        assertEquals("Stories, old and new", tabs.getTabAt(1).getText());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // getLatestDialog is null if no progress dialog was ever shown, so this also requires that
        // one appeared during loading and was dismissed afterwards.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // With AD_SDK set to startapp, the first child of the ad slot is the StartApp Banner.
        assertTrue(((ViewGroup) home.findViewById(R.id.nativeAdView)).getChildAt(0) instanceof Banner);

        View songs = loadedTab(home, 0).getView();
        // Each tab must have its own list view, not one view shared by both tabs.
        assertNotSame(songs, loadedTab(home, 1).getView());
        assertEquals(Arrays.asList("Morning song", "Rain song", "Night song"), rowTitles(songs));
        assertEquals(Arrays.asList("The clever crow", "The lion and the mouse"), rowTitles(loadedTab(home, 1).getView()));

        // Rows count from zero: row 1 of the songs tab is "Rain song", the second title above.
        tapRow(songs, 1);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(YTPlayActivity.class.getName(), player.getComponent().getClassName());
        YoutubeDataBean video = videoOf(player);
        assertEquals("Rain song", video.getTitle());
        assertEquals("https://www.youtube.com/watch?v=song0002", video.getVideoURL());
        assertTrue(video.getThumbnailURL().endsWith("/thumb.png"));
    }

    @Test
    public void oneUnknownPlaylistHidesTheTabStripAndShowsNoRecord() {
        setConfig(CONFIG.replace("Playlists", "OnePlaylist"));
        YTScrollableTabLayoutActivity home = launch(YTScrollableTabLayoutActivity.class, null);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        await("the tab", () -> tabs.getTabCount() == 1);
        // With a single tab the strip is hidden; with two tabs it stays VISIBLE, as the first test
        // checks.
        assertEquals(View.GONE, tabs.getVisibility());
        View list = loadedTab(home, 0).getView();
        // An unknown playlist shows the no-record image and hides the list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ivNoRecordFound).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void singlePlaylistScreenListsItsPlaylistAndOpensThePlayer() {
        setConfig(CONFIG);
        StoriesActivity stories = launch(StoriesActivity.class, null);
        await("the videos", () -> rowTitles(stories.getWindow().getDecorView()).size() == 2);
        assertEquals("The clever crow", rowTitles(stories.getWindow().getDecorView()).get(0));
        assertTrue(((ViewGroup) stories.findViewById(R.id.nativeAdView)).getChildAt(0) instanceof Banner);

        tapRow(stories.getWindow().getDecorView(), 1);
        assertEquals("https://www.youtube.com/watch?v=story002", videoOf(shadowOf(stories).getNextStartedActivity()).getVideoURL());
    }

    private static Intent play(String title, String description, String url) {
        // The fourth constructor argument is left null; only the title, description and URL are
        // given.
        return new Intent().putExtra(ConstantValue.YOUTUBE_DATABEAN, new Gson().toJson(new YoutubeDataBean(title, description, url, null)));
    }

    @Test
    public void playerShowsCuesAndPlaysTheVideoAndSharesItsUrl() {
        setConfig(CONFIG);
        PlayerProbe player = launch(PlayerProbe.class, play("Rain song", "", "https://www.youtube.com/watch?v=song0002"));
        assertEquals("Rain song", player.getSupportActionBar().getTitle());
        assertEquals("Rain song", ((TextView) player.findViewById(R.id.item_title)).getText());
        // An empty description hides the description view.
        assertEquals(View.GONE, player.findViewById(R.id.item_description).getVisibility());
        await("the video", () -> player.heard.size() == 2);
        assertEquals(Arrays.asList("loaded song0002", "started"), player.heard);
        assertTrue(((ViewGroup) player.findViewById(R.id.nativeAdView)).getChildAt(0) instanceof Banner);

        shadowOf(player).clickMenuItem(R.id.menuShare);
        // The started intent is a chooser. The share intent itself is in its EXTRA_INTENT extra,
        // and the URL is the first line of its text.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.youtube.com/watch?v=song0002\n"));

    }

    @Test
    public void landscapeHidesTheActionBar() {
        setConfig(CONFIG);
        ActivityController<YTPlayActivity> controller = Robolectric.buildActivity(YTPlayActivity.class,
                play("Rain song", "", "https://www.youtube.com/watch?v=song0002")).setup();
        RuntimeEnvironment.setQualifiers("+land");
        // controller.get() is read again after each change, because configurationChange may
        // recreate the activity.
        controller.configurationChange();
        assertFalse(controller.get().getSupportActionBar().isShowing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertTrue(controller.get().getSupportActionBar().isShowing());
    }

    @Test
    public void playerClosesOnAnEmptyUrlAndFallsBackOnErrors() {
        setConfig(CONFIG);
        assertTrue(launch(PlayerProbe.class, play("Nothing", "", "")).isFinishing());

        PlayerProbe player = launch(PlayerProbe.class, play("Rain song", "Wet", "https://www.youtube.com/watch?v=song0002"));
        // Set before onError, which is called directly, as the player's state listener would call
        // it.
        player.playInWebView = true;
        player.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        Intent web = shadowOf(player).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=song0002", web.getStringExtra(ConstantValue.WEB_VIEW_ACTIVITY_URL));
        assertEquals("Rain song", web.getCharSequenceExtra(ConstantValue.WEB_VIEW_ACTIVITY_TITLE).toString());
        // After it hands the video to WebViewActivity with its URL and title, the player finishes.
        assertTrue(player.isFinishing());

        PlayerProbe browserPlayer = launch(PlayerProbe.class, play("Rain song", "Wet", "https://www.youtube.com/watch?v=song0002"));
        // playInWebView is left false, so the error opens the URL with ACTION_VIEW instead.
        browserPlayer.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        Intent browser = shadowOf(browserPlayer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.youtube.com/watch?v=song0002", browser.getDataString());
    }

    @Test
    public void initFailureShowsTheRecoveryDialogAndRetriesOrAToast() {
        setConfig(CONFIG);
        PlayerProbe player = launch(PlayerProbe.class, play("Rain song", "Wet", "https://www.youtube.com/watch?v=song0002"));
        // Waiting for the first cue here means the later count of 4 proves a second cue after
        // recovery.
        await("the video", () -> player.heard.size() == 2);

        // SERVICE_MISSING is a user-recoverable result, so the player shows that result's recovery
        // dialog.
        player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        AlertDialog recovery = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(recovery.isShowing());
        recovery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the store page", () -> shadowOf(player).peekNextStartedActivityForResult() != null);
        Intent store = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=com.google.android.youtube", store.getDataString());
        // Answering the store request with RESULT_OK makes the player initialize again, which adds
        // "loaded" and "started" once more.
        shadowOf(player).receiveResult(store, Activity.RESULT_OK, null);
        await("the video again", () -> player.heard.size() == 4);

        // INTERNAL_ERROR is not recoverable, so a toast shows error_player formatted with the
        // result's name.
        player.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals(player.getString(R.string.error_player, "INTERNAL_ERROR"), ShadowToast.getTextOfLatestToast());
    }
}
