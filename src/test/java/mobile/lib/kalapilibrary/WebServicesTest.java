/*
 * Calls AppInfoServices against the replacement server and checks the cookie handling of the
 * client that APIClient builds. The fetch returns the custom-ads list, and the submit sends an app
 * pair that the server records. The server logs each request's cookie header: the first is empty,
 * and the second carries the session cookie set by the first reply. A fresh client's cookie jar
 * still holds that cookie afterwards.
 */
package mobile.lib.kalapilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mobile.lib.kalapilibrary.Model.CustomAdsBean;
import mobile.lib.kalapilibrary.UI.activity.InternetErrorActivity;
import mobile.lib.kalapilibrary.WebServices.APIClient;
import mobile.lib.kalapilibrary.WebServices.AppInfoServices;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import retrofit2.Call;
import stubs.ReplacementServer;

/**
 * The web service through APIClient, with its cookies kept.
 */
public class WebServicesTest extends LibraryTestBase {

    @Test
    public void appInfoIsSubmittedAndReadWithTheSessionCookieKept() {
        Activity activity = launch(InternetErrorActivity.class, null);
        AppInfoServices appInfoServices = new AppInfoServices(activity);
        final List<List<CustomAdsBean>> answers = new ArrayList<>();
        appInfoServices.getAppInfo(new AppInfoServices.OnGetAppInfo() {
            @Override
            public void success(List<CustomAdsBean> getAppInfo) {
                answers.add(getAppInfo);
            }

            @Override
            public void fail(Call<List<CustomAdsBean>> call, Throwable t) {
                // A failed fetch fails the test here rather than leaving await to time out.
                throw new AssertionError(t);
            }
        });
        await("the app info", () -> answers.size() == 1);
        CustomAdsBean customAdsBean = answers.get(0).get(0);
        assertTrue(customAdsBean.isDisplay());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.quiz", customAdsBean.getArray().get(0).getURLAPP());

        appInfoServices.submitAppInfo("mobile.lib.kalapilibrary", "com.example.quiz");
        // The server records the pair as the two package names joined by '>'.
        await("the submitted pair", () -> server.submitted.contains("mobile.lib.kalapilibrary>com.example.quiz"));

        assertEquals("the first call has no cookie yet", "", server.cookies.get(0));
        assertTrue(server.cookies.get(1).startsWith("session="));
        // The anonymous subclass gives a new APIClient; its jar returning the cookie shows the
        // cookie outlives the client that received it.
        List<Cookie> kept = new APIClient() {
        }.getClient(activity).cookieJar().loadForRequest(HttpUrl.get(ReplacementServer.url("api/getAppInfo")));
        assertEquals("a new jar starts with it", server.cookies.get(1), kept.get(0).name() + "=" + kept.get(0).value());
    }
}
