/*
 * Makes two asynchronous calls through the shared Retrofit from APIClient, using the ApiInterface
 * service. submitAppInfo sends a pair of app names and only logs the reply. getAppInfo fetches a
 * list of CustomAdsBean and hands the result to an OnGetAppInfo listener. The Activity passed to
 * the constructor provides the application that supplies the base URL.
 */
package mobile.lib.kalapilibrary.WebServices;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import mobile.lib.kalapilibrary.Model.CustomAdsBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AppInfoServices {

    Activity context;
    String strGetAppInfoUrl = "https://drive.google.com/uc?id=YOUR_FILE_ID";

    public AppInfoServices(Activity context)
    {
        this.context = context;
    }

    public void submitAppInfo(final String fromAppName, final String toAppName)
    {
        // If getRetrofit returns null here, create throws a NullPointerException before any
        // request is made.
        ApiInterface apiService = APIClient.getInstance().getRetrofit(context).create(ApiInterface.class);

        Call<String> call = apiService.submitAppInfo(fromAppName, toAppName);

        // The outcome is only logged, so the caller gets no notice of success or failure.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Response", "res = " + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("Response", "fail = " + t.toString());
            }
        });
    }

    /**
     * For each call Retrofit invokes exactly one of onResponse or onFailure, and each path then
     * calls exactly one listener method.
     */
    public void getAppInfo(final OnGetAppInfo onGetAppInfo)
    {
        ApiInterface apiService = APIClient.getInstance().getRetrofit(context).create(ApiInterface.class);

        Call<List<CustomAdsBean>> call = apiService.getAppInfo();

        call.enqueue(new Callback<List<CustomAdsBean>>() {
            @Override
            public void onResponse(Call<List<CustomAdsBean>> call, Response<List<CustomAdsBean>> response) {
                Log.i("Response", "res = " + String.valueOf(response.body()));
                // A non-2xx response has no body and is reported as a failure.
                if (response.isSuccessful())
                    onGetAppInfo.success(response.body());
                else
                    onGetAppInfo.fail(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<List<CustomAdsBean>> call, Throwable t) {
                Log.i("Response", "fail = " + t.toString());
                // Reached on network or conversion errors.
                onGetAppInfo.fail(call, t);
            }
        });
    }

    /**
     * Receives the result of getAppInfo and is called on the thread where Retrofit delivers
     * callbacks, which is the main thread on Android.
     */
    public interface OnGetAppInfo
    {
        void success(List<CustomAdsBean> appInfo);
        void fail(Call<List<CustomAdsBean>> call, Throwable t);
    }
}
