package jp.co.lorlarix.senryaku.medicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.co.lorlarix.senryaku.medicare.activity.SettingsActivity;
import jp.co.lorlarix.senryaku.medicare.util.SettingsPrefUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private static final String REFUSED = "ライセンスサーバーに接続できないため、認証できませんでした。";

    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    private PreferenceFragment fragment;

    private void open() {
        controller = StartSettings.start();
        activity = controller.get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @After
    public void close() {
        controller.destroy();
    }

    /** Clicks the preference as the list does and returns its dialog. */
    private Dialog click(String key) {
        DialogPreference preference = (DialogPreference) fragment.findPreference(key);
        preference.performClick(fragment.getPreferenceScreen());
        idle();
        return preference.getDialog();
    }

    private void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private CharSequence summary(String key) {
        return fragment.findPreference(key).getSummary();
    }

    @Test
    public void launcherShowsUrlAndLicenceSummaries() {
        open();
        assertEquals("", summary("setting_url_key"));
        assertEquals("未認証", summary("setting_license_key"));
        assertEquals("URL", fragment.findPreference("setting_url_key").getTitle());
    }

    @Test
    public void enteredUrlIsTheSummaryAndTheResult() {
        open();
        AlertDialog dialog = (AlertDialog) click("setting_url_key");
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("https://medicare.example/api");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://medicare.example/api", summary("setting_url_key"));
        assertEquals("https://medicare.example/api", SettingsPrefUtil.getUrl(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void authenticationNamesBlankFieldsThenShowsTheRefusal() {
        open();
        Dialog dialog = click("setting_license_key");
        type(dialog, R.id.dialog_license_company_code, " ");
        press(dialog, R.id.button_authenticate);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("会社コードを入力してください。\nプロダクトIDを入力してください。\nシリアルNoを入力してください。",
                ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.dialog_license_company_code, "C001");
        type(dialog, R.id.dialog_license_product_id, "P001");
        type(dialog, R.id.dialog_license_serial_no, "S001");
        press(dialog, R.id.button_authenticate);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals("0", SettingsPrefUtil.getLicenseStatus(activity));
        assertEquals("未認証", summary("setting_license_key"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void reauthenticationIsRefusedAndKeepsTheStatus() {
        open();
        SettingsPrefUtil.setLicenseStatus(activity, "1");
        idle();
        assertEquals("認証済", summary("setting_license_key"));
        Dialog dialog = click("setting_license_key");
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_license).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_license_update).getVisibility());
        press(dialog, R.id.button_authenticate_update);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals("1", SettingsPrefUtil.getLicenseStatus(activity));
    }

    @Test
    public void cacheClearStoresTheTicksOnOkOnly() {
        open();
        AlertDialog dialog = (AlertDialog) click("setting_cache_clear_key");
        ((CheckBox) dialog.findViewById(R.id.dialog_clear_history)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("", SettingsPrefUtil.getCacheClear(activity));

        dialog = (AlertDialog) click("setting_cache_clear_key");
        ((CheckBox) dialog.findViewById(R.id.dialog_clear_history)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1,0", SettingsPrefUtil.getCacheClear(activity));
    }
}
