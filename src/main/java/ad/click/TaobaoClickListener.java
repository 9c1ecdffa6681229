/*
 * Handles clicks on a SplashAd in the same way as the feed listener but without reporting. It may
 * open the description as a link and then notifies an optional callback.
 */
package ad.click;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralrotix.base.utils.AppUtils;
import app.store.AppToast;
import ad.core2.AdPlatformNames;
import ad.callback.SplashAd;

public class TaobaoClickListener extends AbstractClickListener {
    private TaobaoClickCallback callback;
    private SplashAd splashAd;
    private Context context;

    public interface TaobaoClickCallback {
        void onClicked(View view);
    }

    public TaobaoClickListener(Context context, SplashAd splashAd) {
        this.splashAd = splashAd;
        this.context = context;
    }

    /**
     * Opens the description through AppUtils.openTaobaoUrl only for a non-empty description whose
     * source is TAOBAO_PLATFORM. For example, source "TAO_BAO" goes ahead, while
     * "INFORMATION_STEAM" or null returns early.
     */
    private void openTaobaoApp() {
        String description = this.splashAd.getDescription();
        String source = this.splashAd.getSource();
        if (TextUtils.isEmpty(description) || AdPlatformNames.INFORMATION_STREAM_PLATFORM.equals(source) || !AdPlatformNames.TAOBAO_PLATFORM.equals(source)) {
            return;
        }
        AppUtils.openTaobaoUrl(this.context, description);
        if (!AppUtils.isAppInstalled(this.context, AdPlatformNames.TAOBAO_PACKAGE)) {
            AppToast.show("请安装手机淘宝app");
        }
    }

    @Override // ad.click.AbstractClickListener
    public void handleClick(View v) {
        // The callback fires only after the open attempt and any install toast, and only when one
        // has been set.
        openTaobaoApp();
        if (this.callback != null) {
            this.callback.onClicked(v);
        }
    }

    public void setCallback(TaobaoClickCallback callback) {
        this.callback = callback;
    }
}
