package mobile.lib.kalapilibrary.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.github.pwittchen.prefser.library.Prefser;

import mobile.lib.kalapilibrary.R;

/**
 * Check for App Update
 */
public class CheckForAppUpdate {
    /**
     * Preference key holding the last prompt time in epoch milliseconds.
     */
    public static String PREF_displayedTime = "displayedTime";
    Activity activity;

    /**
     * constructor init
     *
     * @param activity
     */
    protected CheckForAppUpdate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Check if app needs to update
     *
     * @param current_version
     * @param update_version
     */
    public void checkNeedToShowUpdateAppDialog(int current_version, int update_version) {
        if (current_version < update_version) {
            Prefser prefser = new Prefser(activity);

            // Seeding 0 on first use makes the first check pass, since 0 is always below now minus
            // one day.
            if (!prefser.contains(PREF_displayedTime))
                prefser.put(PREF_displayedTime, 0l);

            long lastDisplayedTime = prefser.get(PREF_displayedTime, Long.class, 0l);

            // 1000*60*60*24 = 86,400,000 ms fits in an int. After a prompt at time T, the next one
            // needs a current time later than T + 86,400,000. The time is saved before the dialog
            // opens, so "Ask me later" also waits a full day.
            if (lastDisplayedTime < (System.currentTimeMillis() - (1000 * 60 * 60 * 24))) {
                prefser.put(PREF_displayedTime, System.currentTimeMillis());

                // autoDismiss(false) means neither button closes the dialog by itself, so each
                // callback calls dismiss.
                new MaterialDialog.Builder(activity)
                        .title(activity.getString(R.string.app_name) + " " + activity.getString(R.string.strAppUpdateAvailable))
                        .content(R.string.strAppNewUpdateDescription)
                        .positiveText(R.string.strUpdateNow)
                        .negativeText(R.string.strAskMeLater)
                        .autoDismiss(false)
                        .btnStackedGravity(GravityEnum.END)
                        .stackingBehavior(StackingBehavior.ALWAYS)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                String packageName = activity.getApplication().getPackageName();
                                Intent i = activity.getPackageManager().getLaunchIntentForPackage(packageName);

                                onGoToAnotherInAppStore(activity, i, packageName);

                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();

                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Go to other activity Store
     *
     * @param contextActivity
     * @param i
     * @param appPackageName
     */
    public void onGoToAnotherInAppStore(Context contextActivity, Intent i, String appPackageName) {
        // The outer catch drops any failure, including a failed fallback, so an update tap that
        // cannot open a store does nothing visible.
        try {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the method start the activity from a Context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(contextActivity.getResources().getString(R.string.strShareAppBaseLink) + appPackageName));
                contextActivity.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {


                // Used only when no activity handles the first link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                contextActivity.startActivity(intent);

            }
        }catch (Exception e){

        }


    }
}
