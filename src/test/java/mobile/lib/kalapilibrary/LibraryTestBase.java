/*
 * Prepares each Robolectric test by reusing one ReplacementServer, clearing what it recorded,
 * pointing both data providers' static base URLs at it and taking the application. The helpers
 * then drive the UI: await pumps the main looper until a condition holds, launch builds a running
 * activity, loadedTab waits for a tab's list, tapRow sends a tap and rowTitles reads the visible
 * rows.
 */
package mobile.lib.kalapilibrary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobile.lib.kalapilibrary.Adapter.ThirdPartyDataLoader.YTPlayListDataProvider;
import mobile.lib.kalapilibrary.Adapter.ThirdPartyDataLoader.YoutubePlayListProvider;
import mobile.lib.kalapilibrary.Adapter.ViewPagerAdapter;
import mobile.lib.kalapilibrary.ApplicationClass.MyApplication;
import mobile.lib.kalapilibrary.Model.AppConfig;
import mobile.lib.kalapilibrary.UI.fragment.YoutubePlaylistFragment;
import stubs.ReplacementServer;

/**
 * Runs each test under MyApplication with the replacement server of stubs/ on this machine, and
 * the library's Google base URLs pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LibraryTestBase {
    /**
     * Static, so the server is started once and kept for every later test in the run.
     */
    protected static ReplacementServer server;
    protected MyApplication app;

    @Before
    public void startServer() throws IOException {
        // The data folder comes from the stubs.data system property, or stubs/data by default.
        if (server == null)
            server = new ReplacementServer(new File(System.getProperty("stubs.data", "stubs/data")));
        // What earlier tests recorded is dropped, so each test sees only its own submissions and
        // cookies.
        server.submitted.clear();
        server.cookies.clear();
        // Reset before every test, since these are static fields a test may change; the providers
        // read them on each call.
        YoutubePlayListProvider.YOUTUBE_API_URL = ReplacementServer.url("youtube/v3/");
        YTPlayListDataProvider.GOOGLE_SHEETS_URL = ReplacementServer.url("");
        // The cast only works when the test application is MyApplication or a subclass of it.
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, letting the clock go on as it runs, so
     * that delayed work happens too; fails after 10 s.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances Robolectric's clock by 20 ms and runs what comes due, while the real sleep
            // below gives background threads time; 10 s of wall time allow at most about 500
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * An AppConfig as the splash screen reads it from JSON, stored on the application.
     */
    protected AppConfig setConfig(String json) {
        AppConfig appConfig = new Gson().fromJson(json, AppConfig.class);
        app.setAppConfig(appConfig);
        return appConfig;
    }

    /**
     * Starts the activity of an intent that a screen started, as Android would.
     */
    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * The fragment of tab i of the home screen, after its list has loaded.
     */
    protected static YoutubePlaylistFragment loadedTab(Activity home, int i) {
        ViewPager viewPager = (ViewPager) home.findViewById(R.id.viewpager);
        // Selecting the tab makes the pager create and attach its fragment, whose view the wait
        // below needs.
        viewPager.setCurrentItem(i);
        final YoutubePlaylistFragment fragment = (YoutubePlaylistFragment) ((ViewPagerAdapter) viewPager.getAdapter()).getItem(i);
        // The no-record image also ends the wait, so empty or failed loads return instead of
        // timing out.
        await("tab " + i, () -> fragment.getView() != null
                && (rowTitles(fragment.getView()).size() > 0 || fragment.getView().findViewById(R.id.ivNoRecordFound).getVisibility() == View.VISIBLE));
        return fragment;
    }

    /**
     * A tap on row i of the list of a screen.
     */
    protected static void tapRow(View screen, int i) {
        RecyclerView recyclerView = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Child i is the i-th row on screen, which matches adapter position i only while the list
        // is scrolled to the top.
        View row = recyclerView.getChildAt(i);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the row's centre 50 ms apart, quick enough to count as a single tap for a
        // GestureDetector.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The titles of the rows a list shows.
     */
    protected static List<String> rowTitles(View screen) {
        RecyclerView recyclerView = (RecyclerView) screen.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Only rows laid out on screen are read, so rows scrolled out of view are missing.
        for (int i = 0; i < recyclerView.getChildCount(); i++)
            titles.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        return titles;
    }
}
