/*
 * Supplies the layout ids and the classes to start, each from its own method with a library
 * default, so a subclass can replace one screen or layout without touching the rest.
 */
package mobile.lib.kalapilibrary.ApplicationClass;

import android.app.Activity;

import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.UI.activity.InternetErrorActivity;
import mobile.lib.kalapilibrary.UI.activity.WebViewActivity;
import mobile.lib.kalapilibrary.UI.activity.YoutubeVideo.YTPlayActivity;
import mobile.lib.kalapilibrary.UI.activity.YoutubeVideo.YTScrollableTabLayoutActivity;
import mobile.lib.kalapilibrary.UI.fragment.YoutubePlaylistFragment;

/**
 * The layouts and screens the library opens. An app overrides any of them and returns its
 * subclass from MyApplication.getViewConfig.
 */
public class ViewConfig {

    public int getLayoutResForAppSplashScreen() {
        return R.layout.activity_app_splash_screen;
    }

    public int getLayoutResForYTScrollableTabLayout() {
        return R.layout.activity_yt_scrollable_tab_layout;
    }

    public int getLayoutResForYouTubeVideoPlay() {
        return R.layout.activity_yt_play;
    }

    /**
     * Layout of each playlist tab's fragment.
     */
    public int getLayoutResForYouTubeDataListFragment() {
        return R.layout.fragment_youtube_data_list;
    }

    /**
     * The screen treated as home; by default the tabbed playlist screen.
     */
    public Class<? extends Activity> getActivityOfHome() {
        return YTScrollableTabLayoutActivity.class;
    }

    public Class<? extends Activity> getActivityOfYouTubePlayer() {
        return YTPlayActivity.class;
    }

    public Class<? extends Activity> getActivityOfWebView() {
        return WebViewActivity.class;
    }

    /**
     * Screen shown when there is no connection; BaseActivity runs onInternetAvailable when a
     * result for REQUEST_INTERNET_ERROR comes back.
     */
    public Class<? extends Activity> getActivityOfInternetErrorActivity() {
        return InternetErrorActivity.class;
    }

    /**
     * A new fragment on every call, so each tab gets its own playlist.
     */
    public YoutubePlaylistFragment getFragmentOfYouTubeDataList() {
        return new YoutubePlaylistFragment();
    }
}
