/*
 * Sets the toolbar up with an up arrow that closes the screen, titles it from the intent and loads
 * the intent's URL in a WebView with JavaScript on.
 */
package mobile.lib.kalapilibrary.UI.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.Utility.ConstantValue;

/**
 * Shows the page of WEB_VIEW_ACTIVITY_URL under the title WEB_VIEW_ACTIVITY_TITLE.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Not null here, as setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setGoBackByArrow(true);
        getSupportActionBar().setTitle(getIntent().getCharSequenceExtra(ConstantValue.WEB_VIEW_ACTIVITY_TITLE));

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(ConstantValue.WEB_VIEW_ACTIVITY_URL));
    }
}
