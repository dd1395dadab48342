/*
 * Runs the app's start as a demonstration rather than a check. The splash screen is built through
 * its full lifecycle, and the test waits for it to start the home screen. It then launches the
 * home screen from the captured intent and prints the fetched configuration, each tab's title and
 * the row titles of each tab's page. The output depends on the data the base class serves, and
 * only the final tab-count assertion can fail.
 */
package mobile.lib.kalapilibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import mobile.lib.kalapilibrary.UI.activity.AppSplashScreen;
import mobile.lib.kalapilibrary.UI.activity.YoutubeVideo.YTScrollableTabLayoutActivity;

/**
 * The start: launches the library as Android does, against the replacement server on the data of
 * stubs/data (or -Dstubs.data=DIR), and prints each screen reached with its tabs and videos.
 * Not part of the plain test run; the README gives its command.
 */
public class StartExample extends LibraryTestBase {

    @Test
    public void start() {
        AppSplashScreen splash = Robolectric.buildActivity(AppSplashScreen.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        // The splash starts the home screen asynchronously, so the intent is polled for rather
        // than read at once.
        await("the home screen to be opened", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so it is taken once here and
        // reused to launch the home screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Config: YouTube key " + app.getAppConfig().getApi_Key_Youtube() + ", sheet " + app.getAppConfig().getExcelSheetName() + ", ads " + app.getAppConfig().getAD_SDK());
        AppCompatActivity home = (AppCompatActivity) launch(YTScrollableTabLayoutActivity.class, next);
        System.out.println("Screen: " + home.getClass().getSimpleName() + " (splash finished: " + splash.isFinishing() + ")");
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        // The tab layout fills asynchronously; reading the count before this wait could print no
        // tabs at all.
        await("the tabs", () -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
            for (String title : rowTitles(loadedTab(home, i).getView()))
                System.out.println("    " + title);
        }
        assertTrue(tabs.getTabCount() > 0);
    }
}
