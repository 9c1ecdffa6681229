package app.fentelix.loading;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.core.base.dialog.BaseDialog;

import com.ralrotix.web.R;

public class SignLoadingDialog extends BaseDialog {
    /**
     * Shared by all instances. While one dialog is showing, a newly created one dismisses itself
     * in onCreate. dismiss of the dialog that set it (the one with a title view) clears the flag.
     */
    private static boolean showing = false;
    private TextView titleView;

    private String message;

    @Override
    public void onPrepare(Bundle bundle) {
        super.onPrepare(bundle);
        message = bundle.getString("ExtraData");
        setMessage(message);
    }

    public void setMessage(String msg){
        message = msg;
        // Empty messages are ignored. Before onCreate, titleView is null and only the field
        // changes; onCreate shows it.
        if(!TextUtils.isEmpty(message) && null != titleView){
            titleView.setText(message);
        }
    }

    public SignLoadingDialog(Context context) {
        super(context, R.style.SdhBaseDelayDialog);
    }
    @Override
    public void dismiss() {
        super.dismiss();
        if (titleView != null) {
            showing = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (showing) {
                dismiss();
                return;
            }
            setContentView(com.ralrotix.lotterycat.R.layout.dialog_sign_loading);
            titleView = findViewById(com.ralrotix.lotterycat.R.id.sign_load_title);
            setMessage(message);
            setCanceledOnTouchOutside(false);
            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
