/*
 * Declares the two Retrofit calls of the app's web service, one posting form fields and one
 * fetching the ad lists.
 */
package mobile.lib.kalapilibrary.WebServices;

import java.util.List;

import mobile.lib.kalapilibrary.Model.CustomAdsBean;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's web service, relative to MyApplication.getRetrofitBaseURL().
 */
public interface ApiInterface {

    /**
     * Both names travel as form-encoded fields of the POST body.
     */
    @FormUrlEncoded
    @POST("submitAppInfo")
    Call<String> submitAppInfo(@Field("fromAppName") String fromAppName, @Field("toAppName") String toAppName);

    @GET("getAppInfo")
    Call<List<CustomAdsBean>> getAppInfo();
}
