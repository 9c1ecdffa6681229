package stubs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in helper for the GDT, Kuaishou and TuiA SDK stand-ins: the plain placeholder an ad shows,
 * the word "Ad" on a solid colour. Once {@link #ready()} it calls {@link #onShown()} when it is on
 * screen (once, posted) and {@link #onClicked()} on each click; subclasses report these to the ad's
 * listener.
 */
public class AdPlaceholderView extends FrameLayout {
    private boolean ready;
    private boolean reported;

    public AdPlaceholderView(Context context, int color) {
        super(context);
        setBackgroundColor(color);
    }

    protected void onShown() {
    }

    protected void onClicked() {
    }

    /** The ad has arrived: shows the label and starts reporting. */
    public void ready() {
        if (ready) {
            return;
        }
        ready = true;
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        });
        reportShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    private void reportShown() {
        if (ready && !reported && isAttachedToWindow()) {
            reported = true;
            StubAds.post(new Runnable() {
                @Override
                public void run() {
                    onShown();
                }
            });
        }
    }
}
