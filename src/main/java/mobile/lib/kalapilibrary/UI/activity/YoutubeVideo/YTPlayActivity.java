/*
 * Plays one YouTube video that arrives as a Gson JSON YoutubeDataBean under YOUTUBE_DATABEAN.
 * onCreate parses the bean, works out videoID from its URL and fills the optional title and
 * description views. It then initialises the YouTubePlayerFragment with the configured API key,
 * and onInitializationSuccess cues and plays the video. A user-recoverable init failure shows
 * YouTube's dialog, and returning from it re-initialises through getYouTubePlayerProvider; other
 * init failures show a toast. A playback error sends the URL to the web view activity or the
 * browser, then closes this screen.
 */
package mobile.lib.kalapilibrary.UI.activity.YoutubeVideo;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.gson.Gson;
import com.kimeeo.kAndroid.actions.OpenBrowser;

import mobile.lib.kalapilibrary.Model.YoutubeDataBean;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.UI.activity.BaseActivity;
import mobile.lib.kalapilibrary.Utility.ConstantValue;
import mobile.lib.kalapilibrary.Utility.InputValidation;
import mobile.lib.kalapilibrary.Utility.PlayStoreAction;

public class YTPlayActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {
    /**
     * Request code passed to the recovery dialog. onActivityResult checks for it before retrying
     * initialisation.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private String videoID;
    private YoutubeDataBean youtubeDataBean;
    String yt_api_key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(getMyApplication().getViewConfig().getLayoutResForYouTubeVideoPlay());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setGoBackByArrow(true);

        // Without this extra, youtubeDataBean and videoID stay null, so the player is never
        // initialised and the screen opens with nothing playing.
        if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().containsKey(ConstantValue.YOUTUBE_DATABEAN)){
            Gson gson=new Gson();
            String data =getIntent().getExtras().getString(ConstantValue.YOUTUBE_DATABEAN);
            youtubeDataBean = gson.fromJson(data, YoutubeDataBean.class);


            // A missing or empty URL closes the activity. The return stops the player setup
            // further down from running.
            if(InputValidation.isNotEmpty(youtubeDataBean.getVideoURL())) {
                // The v parameter of a watch link, e.g. ".../watch?v=abc123&t=5" gives "abc123", or
                // else the last path segment, as of the short link "https://youtu.be/abc123".
                Uri videoUri = Uri.parse(youtubeDataBean.getVideoURL());
                videoID = videoUri.getQueryParameter("v") != null ? videoUri.getQueryParameter("v") : videoUri.getLastPathSegment();
                // With no title, the action bar shows the raw video URL instead.
                getSupportActionBar().setTitle( youtubeDataBean.getTitle()!=null? youtubeDataBean.getTitle() :youtubeDataBean.getVideoURL());

                // Layouts may leave out these views, and the null check skips them. A blank title
                // or blank details hides the matching view rather than showing empty text.
                if(findViewById(R.id.item_title) != null) {
                    if(youtubeDataBean.getTitle()!=null && !youtubeDataBean.getTitle().equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.item_title)).setText(youtubeDataBean.getTitle());
                    } else
                        findViewById(R.id.item_title).setVisibility(View.GONE);
                }

                if(findViewById(R.id.item_description) != null){
                    if(youtubeDataBean.getDetails()!=null && !youtubeDataBean.getDetails().equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.item_description)).setText(youtubeDataBean.getDetails());
                    } else
                        findViewById(R.id.item_description).setVisibility(View.GONE);
                }

            }
            else {
                finish();
                return;
            }
        }

        YouTubePlayerFragment youTubePlayerFragment =
                (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
        yt_api_key = getMyApplication().getAppConfig().getApi_Key_Youtube();

        // Both a parsed video ID and a non-empty key are needed. Otherwise the fragment stays
        // uninitialised and no callbacks arrive.
        if (videoID != null && yt_api_key != null && !yt_api_key.equals("")) {
            youTubePlayerFragment.initialize(yt_api_key, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyApplication().getAds().showBottomAds(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMyApplication().getAds().showBottomAds(this);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
       // The web view receives the video URL together with the current action bar title.
       if(onFailPlayInWebView()){
           startActivity(new Intent(this, getMyApplication().getViewConfig().getActivityOfWebView())
                   .putExtra(ConstantValue.WEB_VIEW_ACTIVITY_URL,youtubeDataBean.getVideoURL())
                   .putExtra(ConstantValue.WEB_VIEW_ACTIVITY_TITLE,getSupportActionBar().getTitle()));
       }
       else
           new OpenBrowser(this).perform(youtubeDataBean.getVideoURL());
        // finish runs on both branches, so any player error closes this screen.
        finish();
    }

    /**
     * Returns false here, so errors open the browser. A subclass returns true to use the web view
     * activity instead.
     */
    protected boolean onFailPlayInWebView() {
        return false;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // Only a fresh player cues and starts the video. A restored player keeps its own state.
        if (!wasRestored) {
            // The activity listens for player state, so a later playback error reaches onError and
            // its fallback.
            youTubePlayer.setPlayerStateChangeListener(YTPlayActivity.this);
            youTubePlayer.cueVideo(videoID);
            // cueVideo loads the video without starting it, and play then starts playback.
            youTubePlayer.play();
            getMyApplication().getAds().showBottomAds(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked, so any return from the recovery dialog retries initialisation
        // while the key is non-empty.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            if (yt_api_key != null && !yt_api_key.equals(""))
                getYouTubePlayerProvider().initialize(yt_api_key, this);

        }
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // The error_player string is used as a format, with the initialisation result's text
            // substituted into it.
            String errorMessage = String.format(getString(R.string.error_player), youTubeInitializationResult.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the same fragment onCreate initialised, looked up by R.id.youtube_fragment.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            getSupportActionBar().hide();
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            getSupportActionBar().show();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menuShare) {
            PlayStoreAction action = new PlayStoreAction(this);
            // The video's URL is what is passed to ShareThisApp.
            action.ShareThisApp(youtubeDataBean.getVideoURL());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
