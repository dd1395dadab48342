/*
 * Builds one shared OkHttp client and one Retrofit instance for the library's web calls, both
 * created on first use and reused afterwards. getInstance returns a lazily created singleton, and
 * getRetrofit builds Retrofit from the application's base URL and the client from getClient.
 * getClient wires in a cookie jar kept in shared preferences, body-level logging and two
 * interceptors, and gives the header interceptor that same jar before building. Because both
 * objects are cached, the Context or Activity passed on later calls has no effect.
 */
package mobile.lib.kalapilibrary.WebServices;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import mobile.lib.kalapilibrary.ApplicationClass.MyApplication;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Set lazily by getInstance and shared by every caller in the process.
     */
    private static APIClient instance = null;

    /**
     * Stays null until getRetrofit is called with an Activity whose application is a
     * MyApplication.
     */
    private Retrofit retrofit = null;
    private OkHttpClient client;

    /**
     * Gets its cookie jar through setCookieJar, because the jar needs a Context that only
     * getClient receives.
     */
    public abstract static class HeaderServerInterceptor implements Interceptor {
        protected ClearableCookieJar cookieJar;

        public void setCookieJar(final ClearableCookieJar cookieJar) {
            this.cookieJar = cookieJar;
        }
    }
    /**
     * Added as an application interceptor, so it runs once per call and sees the request before
     * OkHttp attaches cookies. With HOST_SERVER_VALUE at 0 the original request is forwarded
     * unchanged.
     */
    HeaderServerInterceptor headerServerInterceptor= new HeaderServerInterceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = null;
            Request original = chain.request();
            if (cookieJar != null) {
                cookieJar.loadForRequest(original.url());
            }

            int HOST_SERVER_VALUE = 0;
            String HOST_SERVER_NAME = null;
            if(HOST_SERVER_VALUE != 0) {
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Name", HOST_SERVER_NAME)
                        .method(original.method(), original.body());

                Request request = requestBuilder.build();
                response = chain.proceed(request);
            }else
            {
                response = chain.proceed(chain.request());
            }
            return response;
        }
    };

    /**
     * Added as a network interceptor and forwards each request and response unchanged.
     */
    Interceptor serverInterceptor=new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            return response;
        }
    };

    protected APIClient() {
        // Exists only to defeat instantiation.
    }

    public static APIClient getInstance() {
        if (instance == null)
            instance = new APIClient();
        return instance;
    }

    /**
     * The first call decides which context stores the cookies, and later calls return the cached
     * client.
     */
    public  OkHttpClient getClient(Context androidContext) {
        if (client == null) {
            ClearableCookieJar cookieJar =
                    new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(androidContext));
            headerServerInterceptor.setCookieJar(cookieJar);

            HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
            logger.setLevel(HttpLoggingInterceptor.Level.BODY);

            // With redirects off, 3xx responses go straight back to the caller, and a read timeout
            // of 0 means OkHttp never times out a read. The logger is a network interceptor at
            // BODY level, so it prints the full headers and bodies as sent, cookie headers
            // included.
            client = new OkHttpClient.Builder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .cookieJar(cookieJar)
                    .readTimeout(0, TimeUnit.NANOSECONDS)
                    .addNetworkInterceptor(logger)
                    .addNetworkInterceptor(serverInterceptor)
                    .addInterceptor(headerServerInterceptor)
                    .build();
        }
        return client;
    }

    // Get the client having base URL
    public  Retrofit getRetrofit(Activity activity) {
        Log.d("Status","getClient()");
        // Returns null if the first call comes with an Activity whose application is not a
        // MyApplication.
        if (retrofit==null && activity.getApplication() instanceof MyApplication)
        {
            MyApplication myApplication = (MyApplication)activity.getApplication();
            OkHttpClient okHttpClient = getClient(activity);
            retrofit = new Retrofit.Builder()
                    .baseUrl(myApplication.getRetrofitBaseURL())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return  retrofit;
    }
}
