package stubs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in helper shared by the Pangle and GroMore stand-ins: the plain placeholder an ad view
 * shows (the word "Ad" on a solid colour), and the "shown" report made once that view is on screen.
 */
public final class ByteDanceAdViews {
    public static final int PANGLE_COLOR = 0xFFFFCC80, GROMORE_COLOR = 0xFF90CAF9;

    private ByteDanceAdViews() {}

    public static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinHeight((int) (90 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /** Runs {@code shown} (posted) once, when {@code view} is first attached to a window. */
    public static void onFirstAttach(View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            StubAds.post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                StubAds.post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
