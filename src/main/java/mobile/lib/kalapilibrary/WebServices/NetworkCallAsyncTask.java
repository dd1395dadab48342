/*
 * executeCall stores the request and starts the task; doInBackground fetches with
 * NetworkUtil.getText and reads the text with Gson into resultClass; onPostExecute turns a null
 * into fail and anything else into success.
 */
package mobile.lib.kalapilibrary.WebServices;

import android.os.AsyncTask;

import com.google.gson.Gson;

import mobile.lib.kalapilibrary.Interface.OnGetResult;
import mobile.lib.kalapilibrary.Utility.NetworkUtil;

/**
 * Fetches a JSON document off the main thread and hands it, read as the given class, to
 * OnGetResult on the main thread. One instance serves one call.
 */
public class NetworkCallAsyncTask extends AsyncTask<Object, Integer, Object> {
    private String url;
    private Class<?> resultClass;
    private OnGetResult onGetResult;

    /**
     * @param bean        an empty instance of the expected result, as the callers hand in; the
     *                    answer is read into a new instance of resultClass
     * @param resultClass the class the JSON is read as
     */
    public void executeCall(String url, Object bean, Class<?> resultClass, OnGetResult onGetResult) {
        this.url = url;
        this.resultClass = resultClass;
        this.onGetResult = onGetResult;
        // An AsyncTask runs only once, so a second executeCall on the same instance throws.
        execute();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            // An empty body also reads as null, so it ends in fail as well.
            return new Gson().fromJson(NetworkUtil.getText(url), resultClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null)
            onGetResult.success(result);
        else
            onGetResult.fail();
    }
}
