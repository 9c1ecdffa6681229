package lib.common.app.scheme;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrotix.base.utils.ARouterUtils;

import app.store.AppContextHolder;

/**
 * Opens what a deep link names: an Action JSON ({"launch":"/route",...}) through
 * ARouterUtils.launchAction, anything else as a route URI (a path, or scheme://host/path?query,
 * whose values ARouter passes on only for the target's @Autowired fields) through ARouter. With afterPending, it opens once the main thread has
 * handled what is already queued (such as the main screen the deep link opened first), so the
 * target comes on top of it.
 */
public class SchemeDispatcher {

    private final boolean afterPending;

    public SchemeDispatcher(boolean afterPending) {
        this.afterPending = afterPending;
    }

    public void dispatch(final String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Runnable open = new Runnable() {
            @Override
            public void run() {
                if (scheme.trim().startsWith("{")) {
                    ARouterUtils.launchAction(scheme);
                } else {
                    ARouterUtils.navigation(scheme, AppContextHolder.get().getContext());
                }
            }
        };
        if (afterPending) {
            new Handler(Looper.getMainLooper()).post(open);
        } else {
            open.run();
        }
    }
}
