/*
 * Handles clicks on a NativeAd. Each click is reported through AdApi, may open the ad's
 * description as a link in the app behind TAOBAO_PACKAGE, and then notifies an optional callback.
 */
package ad.click;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.ad.api.AdApi;
import com.ralrotix.base.utils.AppUtils;
import app.store.AppToast;
import ad.core2.AdPlatformNames;
import ad.callback.NativeAd;

public class InfoClickListener extends AbstractClickListener {
    private InfoClickCallback callback;
    private NativeAd nativeAd;
    private Context context;

    public interface InfoClickCallback {
        void onClicked(View view);
    }

    public InfoClickListener(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.context = context;
    }

    /**
     * Acts only when the description is non-empty and the source equals TAOBAO_PLATFORM; a null or
     * INFORMATION_STEAM source returns early. The install prompt is shown after the open attempt,
     * and only when the package is missing.
     */
    private void openTaobaoApp() {
        String description = this.nativeAd.getDescription();
        String source = this.nativeAd.getSource();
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
        String clickTrackUrl = this.nativeAd.getButtonText();
        int adType = this.nativeAd.getAdType();
        // The click is reported before openTaobaoApp and the callback run, so it is logged even
        // when no link is opened.
        AdApi.getInstance().clickAd(clickTrackUrl, adType, null);
        openTaobaoApp();
        if (this.callback != null) {
            this.callback.onClicked(v);
        }
    }

    /**
     * Optional: while it is unset, clicks still report and open links, but no one else is told.
     */
    public void setCallback(InfoClickCallback callback) {
        this.callback = callback;
    }
}
