/*
 * Holds the answer of ApiInterface.getAppInfo; there are no setters, so values come only from
 * reading that answer.
 */
package mobile.lib.kalapilibrary.Model;

import java.util.List;

/**
 * The custom ads list: whether to display the ads, and one entry per app.
 */
public class CustomAdsBean {
    private boolean display;
    private List<ArrayBean> array;

    public boolean isDisplay() {
        return display;
    }

    public List<ArrayBean> getArray() {
        return array;
    }

    /**
     * One advertised app: its store link, the image to show and a version number.
     */
    public static class ArrayBean {
        /**
         * Store link of the app; its package name follows "id=".
         */
        private String URL_APP;
        private String URL_IMAGE;
        private int APP_VERSION;

        public String getURLAPP() {
            return URL_APP;
        }

        public String getURLIMAGE() {
            return URL_IMAGE;
        }

        public int getAPP_VERSION() {
            return APP_VERSION;
        }
    }
}
