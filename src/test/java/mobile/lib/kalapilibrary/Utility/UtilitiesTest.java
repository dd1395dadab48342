/*
 * Tests the utility helpers with an InternetErrorActivity serving only as the host screen. Each
 * helper's effect is read back from what the shadows record: started intents, dialogs and toasts,
 * saved preferences and configuration, and permission requests. next takes the next started intent
 * off the shadow's queue, so each action's intent is consumed by the check that follows it.
 */
package mobile.lib.kalapilibrary.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mobile.lib.kalapilibrary.Interface.OnGetResult;
import mobile.lib.kalapilibrary.LibraryTestBase;
import mobile.lib.kalapilibrary.R;
import mobile.lib.kalapilibrary.UI.activity.InternetErrorActivity;

/**
 * Store, share and feedback actions, language, permissions and images.
 */
public class UtilitiesTest extends LibraryTestBase {
    /**
     * Store page of the library's own package; both rating and sharing point to it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=mobile.lib.kalapilibrary";
    private Activity activity;

    @Before
    public void openScreen() {
        activity = launch(InternetErrorActivity.class, null);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sharing starts a chooser, so the text sits on the intent wrapped in the chooser's
     * EXTRA_INTENT.
     */
    private String sharedText(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void storeAndFeedbackActionsOpenTheirPages() {
        PlayStoreAction action = new PlayStoreAction(activity);
        action.MoreApps();
        assertEquals(activity.getString(R.string.strMoreAppsUrl), next().getDataString());
        action.RateThisApp();
        assertEquals(STORE_PAGE, next().getDataString());
        action.fbPageLike();
        assertEquals(activity.getString(R.string.strfbPageLink), next().getDataString());
        // The test environment reports Google Play services as unavailable.
        assertFalse(action.isGooglePlayServicesAvailable());

        // The menu's negative button is the feedback action. It starts a chooser around a
        // message/rfc822 email with a fixed recipient and a subject ending in the third argument,
        // then closes the dialog.
        action.showOptionMenu("About", "Version 1", "Help");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The email chooser is started asynchronously, so the test waits for it before reading it.
        await("the email", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent email = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"feedback@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Kalapi Library Help", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareBodyTakesTheLinkAndThePromoLineWhenGiven() {
        PlayStoreAction action = new PlayStoreAction(activity);
        setConfig("{'App_Share_PromoLine':'Watch daily.'}");
        // With a link and a promo line, the body is the link, a newline, the promo line, a blank
        // line, then the download line with the store page. With neither, only the download line
        // remains.
        action.ShareThisApp("https://www.youtube.com/watch?v=song0001");
        assertEquals("https://www.youtube.com/watch?v=song0001\nWatch daily.\n\nDownload Kalapi Library - " + STORE_PAGE, sharedText(next()));
        setConfig("{}");
        action.ShareThisApp(null);
        assertEquals("Download Kalapi Library - " + STORE_PAGE, sharedText(next()));
    }

    @Test
    public void aToastWhenNothingCanOpenTheStore() {
        // checkActivities makes starting an intent that no activity can handle throw
        // ActivityNotFoundException, and the action answers with a toast instead.
        shadowOf(app).checkActivities(true);
        new PlayStoreAction(activity).RateThisApp();
        assertEquals(activity.getString(R.string.strUnableToConnect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenLanguageIsSavedAndApplied() {
        // Applying a language may change the process-wide default locale, so the original is
        // restored in finally to keep it from carrying into other tests.
        Locale before = Locale.getDefault();
        try {
            SelectLanguageUtil selectLanguageUtil = new SelectLanguageUtil(activity);
            assertEquals("English", selectLanguageUtil.getSelectedLocaleName());
            selectLanguageUtil.showSelectLangaugeDialog();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            // The items are in a fixed order, so index 1 is Hindi. Confirming stores its code in
            // the default preferences, applies it to the resources' configuration and changes the
            // name the util reports.
            assertEquals(Arrays.asList("English", "Hindi", "Gujarati"), dialog.getItems());
            assertEquals(0, dialog.getSelectedIndex());
            dialog.setSelectedIndex(1);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(activity).getString(ConstantValue.USER_SELECTED_LANG, ""));
            assertEquals("hi", activity.getResources().getConfiguration().locale.getLanguage());
            assertEquals("Hindi", selectLanguageUtil.getSelectedLocaleName());

            // A locale that is not among the items leaves no row preselected, so the index is -1.
            activity.getResources().getConfiguration().locale = new Locale("fr");
            selectLanguageUtil.showSelectLangaugeDialog();
            assertEquals("an unlisted language marks none", -1, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void permissionsAreCheckedAskedAndReported() {
        final List<String> heard = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                heard.add("granted");
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                heard.add("denied " + deniedPermissions);
            }
        };
        // With CAMERA already granted, the check calls onPermissionGranted directly, without
        // starting the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UserPermission.checkPermission(activity, listener, Manifest.permission.CAMERA);
        assertEquals(Arrays.asList("granted"), heard);

        // Each round asks for CAMERA and RECORD_AUDIO, and only RECORD_AUDIO is requested because
        // CAMERA is granted. The answer is fed straight to onRequestPermissionsResult, so the
        // shadow app never grants it and the second round asks again.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            UserPermission.checkPermission(activity, listener, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            TedPermissionActivity ted = launch(TedPermissionActivity.class, next());
            // A rationale dialog comes before the request; confirming it and idling the looper
            // makes the permission screen issue the request.
            android.app.AlertDialog rationale = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            String[] asked = shadowOf(ted).getLastRequestedPermission().requestedPermissions;
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked);
            ted.onRequestPermissionsResult(0, asked, new int[]{answer});
            // On denial, a message dialog appears before the listener is told; only after it is
            // confirmed does the listener receive the denied list.
            if (answer == PackageManager.PERMISSION_DENIED) {
                assertTrue("the denied message comes first", heard.size() == 1);
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertTrue(ted.isFinishing());
        }
        assertEquals(Arrays.asList("granted", "denied [android.permission.RECORD_AUDIO]", "granted"), heard);
    }

    @Test
    public void imagesLoadWithTheHttpPrefixOrShowTheDefault() {
        ImageView prefixed = new ImageView(activity);
        // An address with no scheme is loaded with http prepended, producing a bitmap.
        SetImageUtil.setImage(prefixed, "127.0.0.1:18573/thumb.png");
        ImageView missing = new ImageView(activity);
        // A failed load shows the given default, a shape drawable here, hence the GradientDrawable
        // check.
        SetImageUtil.setImage(missing, "http://127.0.0.1:18573/missing.png", R.drawable.no_record_found);
        ImageView resized = new ImageView(activity);
        // The size is given as floats: 10.7 truncates to a 10-pixel width, and 12 gives a height
        // of 12.
        SetImageUtil.setImage(resized, "127.0.0.1:18573/thumb.png", R.drawable.no_record_found, 10.7f, 12f, true);
        ImageView drawable = new ImageView(activity);
        // A drawable is set directly, with no loading involved.
        SetImageUtil.setImage(drawable, new ColorDrawable(0xFF00FF00), R.drawable.no_record_found);
        assertTrue(drawable.getDrawable() instanceof ColorDrawable);

        final List<Object> results = new ArrayList<>();
        OnGetResult onGetResult = new OnGetResult() {
            @Override
            public void success(Object object) {
                results.add(object);
            }

            @Override
            public void fail() {
                results.add("fail");
            }
        };
        // The callback form passes the loaded Bitmap, 32 pixels wide here, to success, and calls
        // fail for a missing image.
        SetImageUtil.setImage(activity, "http://127.0.0.1:18573/ad_quiz.png", onGetResult);
        // Loads run in the background, so all four outcomes are awaited before any check.
        await("the images", () -> prefixed.getDrawable() != null && missing.getDrawable() != null
                && resized.getDrawable() != null && results.size() == 1);
        SetImageUtil.setImage(activity, "http://127.0.0.1:18573/missing.png", onGetResult);
        await("the failure", () -> results.size() == 2);

        assertTrue(prefixed.getDrawable() instanceof BitmapDrawable);
        assertTrue(missing.getDrawable() instanceof GradientDrawable);
        assertEquals(10, ((BitmapDrawable) resized.getDrawable()).getBitmap().getWidth());
        assertEquals(12, ((BitmapDrawable) resized.getDrawable()).getBitmap().getHeight());
        assertEquals(32, ((android.graphics.Bitmap) results.get(0)).getWidth());
        assertEquals("fail", results.get(1));
    }
}
