/*
 * Lets the user pick the app language from parallel resource arrays of language codes and display
 * names. The choice is saved in the default shared preferences under USER_SELECTED_LANG. It is
 * then applied to the resource configuration, and the activity is recreated so its strings reload.
 * setSelectedLocale reapplies the saved code, and getSelectedLocaleName maps the saved code to a
 * readable name.
 */
package mobile.lib.kalapilibrary.Utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Locale;

import mobile.lib.kalapilibrary.R;

public class SelectLanguageUtil {

    Activity activity;
    /**
     * Parallel arrays: the code at index i goes with the display name at index i. Both are filled
     * when the dialog opens.
     */
    String[] arrayLangKey;
    String[] arrayLangValue;
    protected Locale locale;

    public SelectLanguageUtil(Activity activity) {
        this.activity = activity;
    }

    public void showSelectLangaugeDialog() {
        arrayLangKey = activity.getResources().getStringArray(R.array.arrayLanguageKeyList);
        arrayLangValue = activity.getResources().getStringArray(R.array.arrayLanguageValueList);

        new MaterialDialog.Builder(activity)
                .title(R.string.strChangeLanguage)
                .items(arrayLangValue)
                .itemsCallbackSingleChoice(getLocale(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which != -1) {
                            // Save user Selected language to preference
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(ConstantValue.USER_SELECTED_LANG, arrayLangKey[which]).commit();
                            setLangRecreate(arrayLangKey[which]);
                        }
                        return true;
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(R.string.strChange)
                .negativeText(android.R.string.cancel)
                .show();
    }

    /**
     * With no saved code, the current configuration is left untouched.
     */
    protected void setSelectedLocale() {
        // First time Set selected language from preference
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        Configuration config = activity.getResources().getConfiguration();
        String lang = settings.getString(ConstantValue.USER_SELECTED_LANG, "");
        if (!"".equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }

    /**
     * Reads arrayLangKey, so it needs showSelectLangaugeDialog to have loaded it first. It returns
     * the index of the key equal to the locale's language code, or -1.
     */
    protected int getLocale() {
        int idx = -1;
        Configuration config = activity.getResources().getConfiguration();
        String[] str = config.locale.getLanguage().split(" ");
        for (int i = 0; i < arrayLangKey.length; i++) {
            if (str[0].equals(arrayLangKey[i])) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Sets the JVM default locale and the resource configuration, then recreates the activity so
     * its layouts reload in the new language.
     */
    protected void setLangRecreate(String langval) {
        Configuration config = activity.getResources().getConfiguration();
        locale = new Locale(langval);

        Locale.setDefault(locale);
        config.locale = locale;
        activity.getResources().updateConfiguration(config,
                activity.getResources().getDisplayMetrics());
        activity.recreate();
    }

    public String getSelectedLocaleName() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // With no saved choice the default is "en", giving "English". Codes other than en, hi and
        // gu are returned unchanged.
        String lang = settings.getString(ConstantValue.USER_SELECTED_LANG, "en");
        if (lang.equals("en")) {
            lang = "English";
        } else if (lang.equals("hi")) {
            lang = "Hindi";
        } else if (lang.equals("gu")) {
            lang = "Gujarati";
        }
        return lang;
    }
}
