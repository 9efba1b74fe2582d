package jp.co.lorlarix.senryaku.medicare;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.lorlarix.senryaku.medicare.activity.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private SettingsActivity activity;
    private PreferenceFragment fragment;

    private void open() {
        activity = StartSettings.start().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void launcherShowsUrlAndLicenceSummaries() {
        open();
        assertEquals("", fragment.findPreference("setting_url_key").getSummary());
        assertEquals("未認証", fragment.findPreference("setting_license_key").getSummary());
        assertEquals("URL", fragment.findPreference("setting_url_key").getTitle());
    }
}
