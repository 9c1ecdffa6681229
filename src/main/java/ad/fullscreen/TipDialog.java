/*
 * A small tip window placed near the top-left corner that neither dims nor blocks the screen
 * behind it. Builder inflates the tip layout, sets the text, and schedules an automatic dismissal
 * after 10 seconds on a Handler it keeps. The dismiss listener signals that handler, clears its
 * pending work and drops it, so an earlier dismissal cancels the timer. The window also dismisses
 * itself when it is detached.
 */
package ad.fullscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.store.DisplayUtil;

import com.ralrevio.ad.R;

public class TipDialog extends Dialog
{
    public TipDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, DisplayUtil.dip2px(context, 0.0F));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // verticalMargin is a fraction of the screen height: 0.12 puts the top of the tip 12% of
        // the way down under TOP gravity.
        attributes.verticalMargin = 0.12F;
        attributes.gravity = Gravity.TOP | Gravity.START;
        // 不变暗背景，且不拦截弹窗外的触摸事件
        window.setDimAmount(0.0F);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the tip reach the windows behind it, so the
        // page stays usable while the tip is up.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setAttributes(attributes);
    }

    @Override
    public void onDetachedFromWindow()
    {
        // 从window中分离的时候
        dismiss();
        super.onDetachedFromWindow();
    }

    public static class Builder
    {
        private Context context;
        private String  content;
        /**
         * Created by build; read and cleared by the dismiss listener through the static accessors.
         */
        private Handler handler;

        public Builder( Context context)
        {
            this.context = context;
        }

        public static Handler getHandler(Builder builder)
        {
            return builder.handler;
        }

        public static Handler setHandler(Builder builder, Handler handler)
        {
            builder.handler = handler;
            return handler;
        }

        public Builder setContent(String content)
        {
            this.content = content;
            return this;
        }

        public TipDialog build()
        {
            TipDialog dialog = new TipDialog(context, R.style.TransDialog);
            //点击空白区域不会消失
            dialog.setCanceledOnTouchOutside(false);

            final View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_tip, null);
            ((TextView)view.findViewById(R.id.tv_content)).setText(content);

            //把自定义的布局初始化到Dialog中
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // setContentView replaces any content already added, so only this view remains in the
            // dialog.
            dialog.setContentView(view);


            // Message 0 goes to the handler first; removeCallbacksAndMessages(null) then drops
            // everything pending on it, including the 10-second auto-close runnable.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    if(getHandler(Builder.this) != null)
                    {
                        getHandler(Builder.this).sendEmptyMessage(0);
                        getHandler(Builder.this).removeCallbacksAndMessages(null);
                        setHandler(Builder.this, null);
                    }
                }
            });
            // 10秒自动关闭
            handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if(dialog != null)
                        dialog.dismiss();
                }
            }, 10000);

            return dialog;
        }
    }
}
