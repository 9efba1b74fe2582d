/*
 * Asks through two check boxes whether to clear history and cache. On confirm, it persists one
 * string of two flags in history,cache order, with 1 for checked and 0 otherwise. For example,
 * history checked and cache unchecked gives "1,0". Cancelling persists nothing. The boxes are
 * captured when the dialog view is built and read when it closes.
 */
package jp.co.lorlarix.senryaku.medicare.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import jp.co.lorlarix.senryaku.medicare.R;

public class CacheClearDialogPreference extends DialogPreference {

    private CheckBox mHistoryCheckBox;
    private CheckBox mCacheCheckBox;

    public CacheClearDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CacheClearDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View onCreateDialogView() {

        // レイアウトの生成
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog frame attaches the view, which is why the
        // inflate lint warning is suppressed.
        View dialog = inflater.inflate(R.layout.dialog_cache_clear, null);
        mHistoryCheckBox = dialog.findViewById(R.id.dialog_clear_history);
        mCacheCheckBox = dialog.findViewById(R.id.dialog_clear_cache);
        return dialog;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {

            StringBuilder sb = new StringBuilder();
            // 履歴消去チェックボックス
            if (mHistoryCheckBox != null && mHistoryCheckBox.isChecked()) {
                sb.append("1");
            } else {
                sb.append("0");
            }
            sb.append(",");
            // キャッシュ消去チェックボックス
            if (mCacheCheckBox != null && mCacheCheckBox.isChecked()) {
                sb.append("1");
            } else {
                sb.append("0");
            }

            persistString(sb.toString());
        }
        super.onDialogClosed(positiveResult);
    }
}
