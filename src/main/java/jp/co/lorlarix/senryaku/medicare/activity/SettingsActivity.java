package jp.co.lorlarix.senryaku.medicare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.selnenix.ccsdk.CCSDK;
import com.selnenix.ccsdk.CCSDKCallback;

import jp.co.lorlarix.senryaku.medicare.fragment.SettingsFragment;

/**
 * Launcher: starts the SDK and shows SettingsFragment; any setting change makes the result RESULT_OK.
 */
public class SettingsActivity extends Activity implements CCSDKCallback, SettingsFragment.SettingsFragmentListenter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CCSDK.startup(getApplicationContext(), this);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        CCSDK.shutdown();
        super.onDestroy();
    }

    @Override
    public void onServiceBind(int operation) {
        Log.i("SettingsActivity", "onServiceBind : " + operation);
    }

    @Override
    public void onSettingsChanged() {
        setResult(RESULT_OK);
    }
}
