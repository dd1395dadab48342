/*
 * Gives screens access to MyApplication, an opt-in up arrow that closes the screen, and a hook run
 * when a result for REQUEST_INTERNET_ERROR returns.
 */
package mobile.lib.kalapilibrary.UI.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import mobile.lib.kalapilibrary.ApplicationClass.MyApplication;

/**
 * Base of the library's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code of the internet-error activity.
     */
    public static final int REQUEST_INTERNET_ERROR = 420;

    private boolean goBackByArrow;

    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    /**
     * true makes the toolbar's up arrow close this screen.
     */
    public void setGoBackByArrow(boolean goBackByArrow) {
        this.goBackByArrow = goBackByArrow;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the toolbar's up arrow reports.
        if (goBackByArrow && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super first, so fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the result code, so also when the error screen is left with Back rather
        // than Retry.
        if (requestCode == REQUEST_INTERNET_ERROR)
            onInternetAvailable();
    }

    /**
     * Called when the internet-error activity returns.
     */
    protected void onInternetAvailable() {
    }
}
