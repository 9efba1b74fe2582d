/*
 * Shows the settings screen from an XML preference resource and keeps the summaries of the URL and
 * license rows in step with the stored values. The screen uses the same "settings" preferences
 * file as SettingsPrefUtil. Summaries are filled once when the activity is created, then refreshed
 * by the change listener, which is registered in onResume and removed in onPause. On every change,
 * the hosting activity is told about it if it implements the nested callback interface.
 */
package jp.co.lorlarix.senryaku.medicare.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;

import jp.co.lorlarix.senryaku.medicare.R;
import jp.co.lorlarix.senryaku.medicare.util.SettingsPrefUtil;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name must be set before addPreferencesFromResource, so that the inflated
        // preferences bind to the "settings" file rather than the default shared preferences.
        getPreferenceManager().setSharedPreferencesName(SettingsPrefUtil.PREF_FILE_NAME);
        addPreferencesFromResource(R.xml.preferences);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setSummary();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    protected void setSummary() {
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        Activity activity = getActivity();

        // URL
        setSummaryURL(prefs, activity.getString(R.string.setting_url_key));

        // License
        setSummaryLicense(prefs, activity.getString(R.string.setting_license_key));
    }

    /**
     * The stored value is a numeric string used as an index into license_status_labels, and a
     * missing or empty value maps to index 0. For example, "1" selects the second label. The value
     * must parse as an int within the array's range.
     */
    protected void setSummaryLicense(SharedPreferences prefs, String key) {
        Preference preference = findPreference(key);
        String statusStr = prefs.getString(key, "");
        String[] statusLabels = getResources().getStringArray(R.array.license_status_labels);
        int status = 0;
        if (statusStr.length() > 0) {
            status = Integer.valueOf(statusStr);
        }
        String summary = statusLabels[status];
        preference.setSummary(summary);
    }

    protected void setSummaryURL(SharedPreferences prefs, String key) {
        Preference preference = findPreference(key);
        String summary = prefs.getString(key, "");
        preference.setSummary(summary);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Activity activity = getActivity();
        // This runs for every changed key, before any summary refresh, and only when the host
        // implements the interface.
        if (activity instanceof SettingsFragmentListenter) {
            SettingsFragmentListenter listener = (SettingsFragmentListenter) activity;
            listener.onSettingsChanged();
        }

        // Keys are compared with the resource strings, so a change to any other key refreshes no
        // summary.
        if (activity.getString(R.string.setting_url_key).equals(key)) {
            setSummaryURL(sharedPreferences, key);
        } else if (activity.getString(R.string.setting_license_key).equals(key)) {
            setSummaryLicense(sharedPreferences, key);
        }
    }

    /**
     * Implemented by the host activity to hear about any change to a setting while the fragment is
     * resumed.
     */
    public interface SettingsFragmentListenter {
        void onSettingsChanged();
    }
}
