/*
 * Opens external screens on behalf of one activity: a more-apps page, this app's store listing, a
 * share chooser, a Facebook page, and a feedback email chooser offered from a dialog. It also
 * checks whether Google Play Services is available. The URLs, the email address and all texts come
 * from string resources. MoreApps, RateThisApp and ShareThisApp catch any exception from building
 * or starting their intent and show the strUnableToConnect toast instead.
 */
package mobile.lib.kalapilibrary.Utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import mobile.lib.kalapilibrary.ApplicationClass.MyApplication;
import mobile.lib.kalapilibrary.R;

public class PlayStoreAction {
    /**
     * Used for resources, for starting intents and for reaching the Application object.
     */
    Activity activity;

    public PlayStoreAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the strMoreAppsUrl link with ACTION_VIEW, leaving the choice of handler to the system.
     */
    public void MoreApps() {
        try {
            Intent viewIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.strMoreAppsUrl)));
            activity.startActivity(viewIntent);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), R.string.strUnableToConnect, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void RateThisApp() {
        try {
            // The store link is strShareAppBaseLink followed by this app's package name.
            Intent viewIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.strShareAppBaseLink) +
                            activity.getPackageName()));
            activity.startActivity(viewIntent);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.strUnableToConnect, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds the share text in up to three parts. With dataLink "x" and promo line "p", it reads
     * "x\np\n\nDownload <app_name> - <store link>". A null or empty dataLink and a missing promo
     * line each drop their part.
     */
    public void ShareThisApp(@Nullable String dataLink) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "";
            if (dataLink != null && !dataLink.equals("")) {
                shareBody = dataLink + "\n";
            }
            // The promo line comes from the MyApplication config and is used only when it is
            // non-null and non-empty.
            if (getMyApplication().getAppConfig().getApp_Share_PromoLine() != null && !getMyApplication().getAppConfig().getApp_Share_PromoLine().equals("")) {
                shareBody = shareBody + getMyApplication().getAppConfig().getApp_Share_PromoLine() + "\n\n" + "Download " + activity.getResources().getString(R.string.app_name) +
                        " - " + Uri.parse(activity.getResources().getString(R.string.strShareAppBaseLink) +
                        activity.getPackageName());
            } else {
                shareBody = shareBody + "Download " + activity.getResources().getString(R.string.app_name) +
                        " - " + Uri.parse(activity.getResources().getString(R.string.strShareAppBaseLink) +
                        activity.getPackageName());
            }
            // The same strShareApp text serves as the subject and as the chooser title.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.strShareApp));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.strShareApp)));
        } catch (Exception e) {
            Toast.makeText(activity, R.string.strUnableToConnect, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens the strfbPageLink URL with ACTION_VIEW. Unlike the methods above, it has no catch
     * around startActivity.
     */
    public void fbPageLike() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(activity.getString(R.string.strfbPageLink)));
        activity.startActivity(i);
    }

    /**
     * Shows a cancelable dialog. OK only dismisses it; the Send Email button dismisses it and then
     * opens the feedback email chooser with emailSubject.
     */
    public void showOptionMenu(String title, String msg, final String emailSubject) {
        AlertDialog d = new AlertDialog.Builder(activity)
                .setPositiveButton(activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.strSendEmail, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        actionSendEmailIntent(emailSubject);
                    }
                })
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .create();
        d.show();
    }

    public void actionSendEmailIntent(String emailSubject) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The recipient is strFeedbackEmail, and the subject is the app name, a space, then
        // emailSubject.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.strFeedbackEmail)});
        email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + emailSubject);
        // The message/rfc822 type makes the chooser offer apps that handle email messages.
        email.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(email, activity.getString(R.string.strSelect)));
    }

    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);

        // Only ConnectionResult.SUCCESS gives true; any other status, such as missing or
        // out-of-date services, gives false.
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the application class is not MyApplication.
     */
    public MyApplication getMyApplication() {
        return
                (activity.getApplication() instanceof MyApplication) ?
                        (MyApplication) activity.getApplication() : null;
    }
}
