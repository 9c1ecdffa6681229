/*
 * Shows a modal loading indicator made of a spinning image, an optional message and an optional
 * close button. Callers configure a Builder and call create. create inflates the layout under the
 * DialogStyle theme, applies the message, close-button and touch-outside settings, starts the
 * rotation and installs a key listener. Most values are read only during create, except
 * cancelOnBack, which the key listener reads each time a key arrives.
 */
package app.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.ralrevio.ad.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface Callback {
        void onAction(LoadingDialog loadingDialog);
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private String content;
        private String tip;
        private String confirmText;
        private String hint;
        private boolean cancelOnTouchOutside = false;
        private String loadingText;
        private boolean showClose = false;
        private Callback positiveListener;
        private Callback negativeListener;
        private Callback cancelListener;
        private boolean cancelOnBack = false;
        private View customView;
        private String subtitle;

        /**
         * The Activity supplies the inflater, the theme context and resource strings, so it must
         * still be alive when create or the resource-id setters run.
         */
        public Builder(Activity context) {
            this.activity = context;
        }

        /**
         * 创建对话框
         */
        public LoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LoadingDialog dialog = new LoadingDialog(activity,
                    R.style.DialogStyle);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            // Inflating with a null root drops the root's layout parameters from the XML. The
            // parameters passed to addContentView then set full width and content height.
            final View layout = inflater.inflate(R.layout.dialog_common_loading, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // With no loading text set, the message view keeps whatever text the layout declares.
            if (loadingText != null) {
                ((TextView) layout.findViewById(R.id.tv_loading_msg)).setText(loadingText);
            }

            // The close button is hidden unless setShowClose(true) was called. Its click calls
            // dismiss rather than cancel, so a cancel listener on the dialog is not triggered. The
            // click is then reported to the Sensors analytics helper.
            ImageView imgClose = layout.findViewById(R.id.img_close);
            imgClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
            imgClose.setOnClickListener((view) -> {
                dialog.dismiss();

                /** DataTrack 开始 **/
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                /** DataTrack 结束 **/
            });

            Animation circle_anim = AnimationUtils.loadAnimation(activity, R.anim.loading);
            LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
            circle_anim.setInterpolator(interpolator);
            // The animation starts before the dialog is shown, so it is already running when the
            // dialog appears.
            layout.findViewById(R.id.loading).startAnimation(circle_anim);  //开始动画

            // The lambda keeps a reference to this builder, so calling setCancelOnBack after
            // create still changes how this dialog handles keys.
            layout.setOnKeyListener((view, keyCode, event) -> onKey(view, keyCode, event));

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Ignores which key was pressed: when cancelOnBack is false every key reaching the layout
         * is consumed, when true it passes on to the dialog, whose back key cancels it.
         */
        private boolean onKey(View view, int keyCode, KeyEvent event) {
            return !cancelOnBack;
        }

        public Builder setNegativeListener(Callback negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Defaults to false, which keeps the dialog open when back is pressed.
         */
        public Builder setCancelOnBack(boolean cancelOnBack) {
            this.cancelOnBack = cancelOnBack;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * The resource must be plain text: getText returns a String only for unstyled text, and
         * the cast depends on that.
         */
        public Builder setLoadingText(int loadingTextId) {
            this.loadingText = (String) activity.getText(loadingTextId);
            return this;
        }

        public Builder setLoadingText(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder setPositiveListener(Callback positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setCancelListener(Callback cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * getString returns a plain String, so any styling in the resource is dropped.
         */
        public Builder setContent(int contentId) {
            this.content = activity.getString(contentId);
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Uses the same cast as setLoadingText(int), so the title resource must be unstyled as
         * well.
         */
        public Builder setTitle(int titleId) {
            this.title = (String) activity.getText(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

    }

}
