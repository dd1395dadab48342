/*
 * Callback run once a full-page ad step is over, however it ended.
 */
package mobile.lib.kalapilibrary.Interface;

/**
 * Continuation of a full-page ad flow, called once the ad is closed, not shown or not due.
 */
public interface OnAd {
    void onAdFinish();
}
