/*
 * Shows the user agreement and privacy text in a dialog closed through its buttons. Declining
 * finishes the activity's task stack and kills the process. Agreeing first requests
 * READ_PHONE_STATE; granted or denied, agreePolicy then saves the agreement, posts to
 * "agree_userpolicy" and dismisses. The host activity has to pass its permission results to
 * forwardPermissionResult for the helper's callback to fire.
 */
package app.fentelix;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import core.app.base.bus.LiveDataBus;
import app.core.base.dialog.BaseDialog;
import core.app.base.permission.PermissionCallback;
import core.app.base.permission.PermissionHelper;
import app.util.log.Logger;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.utils.AppUtils;
import com.ralrotix.base.utils.NativeJumpUtil;
import com.ralrotix.lotterycat.R;

/**
 * 协议弹出框
 */
public class PolicyDialog extends BaseDialog implements View.OnClickListener {


    private int policyMode = 1;
    private TextView contentText;
    private TextView noAgreeButton;
    private NestedScrollView scrollView;

    /**
     * Created lazily and kept across requests. onCreate makes sure it exists, because
     * forwardPermissionResult drops results while it is null.
     */
    private PermissionHelper permissionHelper;


    public PolicyDialog(Context context) {
        super(context);
    }

    private void ensurePermissionHelper(){
        if(null == permissionHelper){
            permissionHelper = new PermissionHelper();
        }
    }

    public static void continueAfterPermission(PolicyDialog dialog){
        dialog.agreePolicy();
    }


    private void agreePolicy(){
        // The agreement is saved before the bus is notified, so anything reacting to
        // "agree_userpolicy" already finds it stored.
        AppUtils.savePolicyAgreed();
        Logger.logTag("APPINIT","同意进来");
        LiveDataBus.get().with("agree_userpolicy").setValue(null);
        dismiss();
    }

    /**
     * 请求获取手机状态权限
     */
    private void requestPhonePermission() {
        // Without a live activity, no request is made and agreePolicy is not reached from here.
        if (null == activity || activity.isFinishing()) return;
        ensurePermissionHelper();
        // Results come back under request code 100 through forwardPermissionResult. Both outcomes
        // continue the same way, so the permission never blocks agreement.
        permissionHelper.setCallback(new PermissionCallback(){

            @Override
            public void onDenied(String[] permissions) {
                PolicyDialog.continueAfterPermission(PolicyDialog.this);
            }

            @Override
            public void onGranted() {
                PolicyDialog.continueAfterPermission(PolicyDialog.this);
            }
        }).setActivity(activity).requestPermissions(activity,100,Manifest.permission.READ_PHONE_STATE);
    }

    private void showPolicyText(){
        SpannableString span = new SpannableString(activity.getResources().getString(R.string.policy_content));
        // Offsets are character indices into the policy_content string, with the end excluded.
        // Characters 50 to 58 and 60 to 68 are coloured and made clickable, the first calling
        // jumpProtocalPage and the second jumpPrivacyPolicy. Editing the text means moving these
        // numbers, and a string shorter than 69 characters makes setSpan throw.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5E7B")), 50, 59, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5E7B")), 60, 69, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new PolicyLinkSpan(1), 50, 59, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new PolicyLinkSpan(2), 60, 69, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(span);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreen_policy);
        contentText = findViewById(R.id.policy_content);
        noAgreeButton = findViewById(R.id.policy_no_agreen);
        scrollView = findViewById(R.id.policy_scroll_view);
        noAgreeButton.setOnClickListener(this);
        findViewById(R.id.policy_agreen).setOnClickListener(this);
        ensurePermissionHelper();
        showPolicyText();
        setCloseable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Scrolled back to the top, so a reshown dialog starts the text from its beginning.
        if (null != scrollView) {
            scrollView.scrollTo(0, 0);
        }
    }

    public void forwardPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        if(null != permissionHelper){
            permissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.policy_no_agreen){
            // Declining closes every activity of the task and then kills the process.
            activity.finishAffinity();
            Process.killProcess(Process.myPid());
        }else if(v.getId() == R.id.policy_agreen){
            // The dialog is dismissed at once while the permission prompt is up, and agreePolicy
            // dismisses again when the result arrives.
            requestPhonePermission();
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public class PolicyLinkSpan extends ClickableSpan{

        private int type;

        public PolicyLinkSpan(int type){
            this.type = type;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            if(type == 1){
                NativeJumpUtil.jumpProtocalPage();
            }else{
                NativeJumpUtil.jumpPrivacyPolicy();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are marked only by the colour spans, so the underline is turned off.
            ds.setUnderlineText(false);
        }
    }

}
