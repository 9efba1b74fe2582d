/*
 * Activates a license through CCSDK from a form holding a company code, a product ID and a serial
 * number. When the stored status is "1", an update panel is shown instead of the form. The
 * authenticate button first requires all three fields to be non-blank, then calls
 * InitializeWithProductID. Only on success does it persist "1" as this preference's value and
 * close the dialog. The update button calls updateLicenseInfo and reports the result by toast
 * without changing the stored status.
 */
package jp.co.lorlarix.senryaku.medicare.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnenix.ccsdk.ActivateFailedException;
import com.selnenix.ccsdk.CCSDK;

import jp.co.lorlarix.senryaku.medicare.R;
import jp.co.lorlarix.senryaku.medicare.util.SettingsPrefUtil;

public class LicenseDialogPreference extends DialogPreference implements DialogInterface.OnClickListener {

    private EditText mCompanyCodeEditText;
    private EditText mProductIdEditText;
    private EditText mSerialNoEditText;

    public LicenseDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LicenseDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor hides the positive button, leaving activation to the authenticate
        // button inside the layout.
        setPositiveButtonText(null);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View onCreateDialogView() {
        // ダイアログ表示
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.dialog_license, null);
        mCompanyCodeEditText = dialog.findViewById(R.id.dialog_license_company_code);
        mProductIdEditText = dialog.findViewById(R.id.dialog_license_product_id);
        mSerialNoEditText = dialog.findViewById(R.id.dialog_license_serial_no);

        // ライセンス状態
        String status = SettingsPrefUtil.getLicenseStatus(getContext());
        // "1" is the value persisted after a successful activation. The default "0" keeps the
        // input form visible.
        if ("1".equals(status)) {
            dialog.findViewById(R.id.dialog_license).setVisibility(View.GONE);
            dialog.findViewById(R.id.dialog_license_update).setVisibility(View.VISIBLE);
        }

        // ボタンイベント
        setButtonEvent(dialog);

        return dialog;
    }


    /**
     * Both buttons are looked up in the same inflated view whichever panel is visible, so the
     * layout must contain both IDs.
     */
    protected void setButtonEvent(View dialog) {
        // 認証ボタン
        Button authButton = dialog.findViewById(R.id.button_authenticate);
        // Because the listener sits on a layout button rather than a dialog button, a failed check
        // leaves the dialog open. Dismissal happens only after success.
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 入力値のチェック、認証処理
                if (checkLicense()) {
                    // 認証OK：フラグ更新
                    persistString("1");
                    Toast.makeText(getContext(), getContext().getString(R.string.dialog_license_toast_authenticate), Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                }

            }
        });

        // 再認証ボタン
        Button updateButton = dialog.findViewById(R.id.button_authenticate_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 再認証処理開始
                    Toast.makeText(getContext(), getContext().getString(R.string.dialog_license_toast_authenticate_update_start), Toast.LENGTH_SHORT).show();

                    // A false result shows the failure toast. An ActivateFailedException shows its
                    // own message instead. In both cases the start toast has already appeared.
                    if (CCSDK.updateLicenseInfo()) {
                        // 認証OK
                        Toast.makeText(getContext(), getContext().getString(R.string.dialog_license_toast_authenticate_update_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getContext().getString(R.string.dialog_license_toast_authenticate_update_failure), Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivateFailedException e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * validate runs first and short-circuits, so the SDK is never called while any field is blank.
     * The method returns true only when both checks pass.
     */
    protected boolean checkLicense() {
        // 画面状態取得
        String companyCode = mCompanyCodeEditText.getText().toString();
        String productId = mProductIdEditText.getText().toString();
        String serialNo = mSerialNoEditText.getText().toString();

        // 入力値チェック
        boolean errFlg = false;
        if (!validate(companyCode, productId, serialNo)) {
            errFlg = true;
        } else if (!validateLicense(companyCode, productId, serialNo)) {
            // ライセンスチェック
            errFlg = true;
        }

        return !errFlg;
    }

    /**
     * errFlg starts true and is cleared only if InitializeWithProductID returns without throwing.
     * On failure, the exception message is shown in a long toast.
     */
    protected boolean validateLicense(String companyCode, String productId, String serialNo) {

        Toast.makeText(getContext(), getContext().getString(R.string.dialog_license_toast_authenticate_start), Toast.LENGTH_SHORT).show();

        // CC-SDK認証処理

        boolean errFlg = true;
        String errMsg = "";
        try {
            // The SDK takes its arguments in product ID, serial number, company code order, which
            // differs from this method's parameter order.
            CCSDK.InitializeWithProductID(productId, serialNo, companyCode);
            errFlg = false;
        } catch (ActivateFailedException ae) {
            errMsg = ae.getMessage();
            ae.printStackTrace();
        }

        if (errFlg) {
            Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
        }
        return !errFlg;
    }

    /**
     * Builds one message listing every blank field, where whitespace-only input counts as blank.
     * For example, a blank company code and a blank serial give the company title plus the
     * required text, then the ln separator, then the serial title plus the required text.
     */
    protected boolean validate(String companyCode, String productId, String serialNo) {

        boolean errFlg = false;
        StringBuilder sb = new StringBuilder();

        // 会社コード
        if (companyCode.trim().length() == 0) {
            errFlg = true;
            sb.append(getContext().getString(R.string.dialog_license_company_code_title));
            sb.append(getContext().getString(R.string.err_required));
        }
        // プロダクトID
        if (productId.trim().length() == 0) {
            // The separator is added only when an earlier field already failed, so the message
            // never starts with one.
            if (errFlg) {
                sb.append(getContext().getString(R.string.ln));
            }
            errFlg = true;
            sb.append(getContext().getString(R.string.dialog_license_product_id_title));
            sb.append(getContext().getString(R.string.err_required));
        }
        // シリアルNo
        if (serialNo.trim().length() == 0) {
            if (errFlg) {
                sb.append(getContext().getString(R.string.ln));
            }
            errFlg = true;
            sb.append(getContext().getString(R.string.dialog_license_serial_no_title));
            sb.append(getContext().getString(R.string.err_required));
        }


        if (errFlg) {
            Toast.makeText(getContext(), sb.toString(), Toast.LENGTH_LONG).show();
        }
        return !errFlg;
    }
}
