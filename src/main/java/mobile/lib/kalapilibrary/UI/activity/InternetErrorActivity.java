/*
 * Offers a Retry button that checks the connection with NetworkUtil.isConnected and finishes with
 * RESULT_OK only when one is active.
 */
package mobile.lib.kalapilibrary.UI.activity;

import android.os.Bundle;
import android.view.View;

import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.Utility.NetworkUtil;

/**
 * Shown while there is no connection. Retry closes it with RESULT_OK once the connection is back.
 */
public class InternetErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_error);
        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline a tap does nothing and the screen stays.
                if (NetworkUtil.isConnected(InternetErrorActivity.this)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
