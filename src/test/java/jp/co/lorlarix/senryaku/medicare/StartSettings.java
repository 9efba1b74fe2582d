package jp.co.lorlarix.senryaku.medicare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.selnenix.ccsdk.ccservice.LicenseManager;
import com.selnenix.ccsdk.ccservice.LicenseServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.lorlarix.senryaku.medicare.activity.SettingsActivity;

/**
 * The start: does the host's part (the licence app's service for the SDK's bind intent), starts
 * the launcher and prints the settings screen. Run with mvn -q test -Dtest=StartSettings.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSettings {

    /** The licence app's service, as the device would bind it for the SDK's intent. */
    public static void registerLicenseService() {
        Application application = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(LicenseManager.class.getName()).setPackage("com.selnenix.ccsdk.ccservice");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.selnenix.ccsdk.ccservice", "LicenseService"), new LicenseServiceStandIn());
    }

    public static ActivityController<SettingsActivity> start() {
        registerLicenseService();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void run() {
        SettingsActivity activity = start().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        System.out.println("== " + activity.getTitle() + " ==");
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            System.out.println(preference.getTitle() + " : " + preference.getSummary());
        }
    }
}
