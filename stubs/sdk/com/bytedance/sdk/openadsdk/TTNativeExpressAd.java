/*
 * The view is built once, by whichever of render() or showInteractionExpressAd runs first, and is
 * then reused; its click and show handlers read the listener field only when they fire. Before
 * showing, the view is removed from any parent, since a view can have only one parent, and
 * onAdDismiss reaches the listener only when it is an AdInteractionListener.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import stubs.ByteDanceAdViews;
import stubs.StubAds;

/**
 * Stand-in for the Pangle SDK's TTNativeExpressAd: render() makes a plain placeholder view ("Ad")
 * and reports it through onRenderSuccess; the view reports shown once on screen and clicked when
 * clicked. An interstitial is shown in a dialog, whose dismissal reports onAdDismiss.
 */
public class TTNativeExpressAd {
    private final Context context;
    private View expressView;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /** 3: opens a landing page (no app download). */
    public int getInteractionType() {
        return 3;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void render() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (expressView == null) {
                    expressView = createView();
                }
                if (listener != null) {
                    expressView.measure(0, 0);
                    listener.onRenderSuccess(expressView, expressView.getMeasuredWidth(), expressView.getMeasuredHeight());
                }
            }
        });
    }

    private View createView() {
        final View view = ByteDanceAdViews.placeholder(context, ByteDanceAdViews.PANGLE_COLOR);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, getInteractionType());
                }
            }
        });
        ByteDanceAdViews.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
            }
        });
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        if (expressView == null) {
            expressView = createView();
        }
        if (expressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(expressView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        dialog.show();
    }
}
