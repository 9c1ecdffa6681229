package com.lechuan.midunovel.base.util.xpopup;

import android.content.Context;

import com.lechuan.midunovel.base.util.xpopup.core.CenterPopupView;

/**
 * Stand-in for the XPopup library bundled in the TuiA (Fox) ad SDK: a builder that sets how a
 * custom popup may be dismissed; the popup then shows itself with show().
 */
public class XPopup {
    public static class Builder {
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public CenterPopupView asCustom(CenterPopupView popup) {
            popup.setDismissRules(dismissOnBackPressed, dismissOnTouchOutside);
            return popup;
        }
    }
}
