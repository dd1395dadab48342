/*
 * Checks for an active connection and performs blocking HTTP GETs: getText opens the connection,
 * rejects any status but 200, copies the body into memory in 8 KB steps and decodes it as UTF-8,
 * disconnecting at the end even when it throws.
 */
package mobile.lib.kalapilibrary.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Body of a GET of url as UTF-8 text. Runs on the calling thread; any answer but 200 throws.
     */
    public static String getText(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Asking for the response code sends the request; any other status, other 2xx codes
            // included, ends in the IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            // Any charset the server names is not consulted; the bytes are always read as UTF-8.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
