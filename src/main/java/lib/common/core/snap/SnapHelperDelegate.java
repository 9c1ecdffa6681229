package lib.common.core.snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.base.rvsnap.GravitySnapHelper;

/**
 * Snapping rules of GravitySnapHelper. The snap view is the child closest to an anchor line: the
 * start or end edge of the RecyclerView (moved inwards by the snap offset, a percentage of its
 * size) or its centre. The distance to snap is from that child's matching edge (or centre) to the
 * line; children that would need a scroll the list cannot make (at its ends) are skipped.
 * snapMode is a Gravity: TOP/LEFT and BOTTOM/RIGHT are fixed edges, START/END are the edges where
 * the list starts and ends (swapped by a reverse layout and, for horizontal lists, by RTL), any
 * other value snaps to the centre. The listener hears the adapter position of the snap view each
 * time scrolling settles on a new one.
 */
public class SnapHelperDelegate {

    private int snapMode;
    private boolean reverseLayout;
    private int snapOffsetPercent;
    @Nullable
    private final GravitySnapHelper.OnSnapListener listener;
    private RecyclerView recyclerView;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    private int lastSnapPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
                return;
            }
            int position = getSnapPosition();
            if (position != RecyclerView.NO_POSITION && position != lastSnapPosition) {
                lastSnapPosition = position;
                listener.onSnapPosition(position);
            }
        }
    };

    public SnapHelperDelegate(int snapMode, boolean reverseLayout, @Nullable GravitySnapHelper.OnSnapListener listener) {
        this.snapMode = snapMode;
        this.reverseLayout = reverseLayout;
        this.listener = listener;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    public void attachToRecyclerView(@Nullable RecyclerView rv) {
        if (recyclerView == rv) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = rv;
        lastSnapPosition = RecyclerView.NO_POSITION;
        if (rv != null) {
            rv.addOnScrollListener(scrollListener);
        }
    }

    /** Adapter position of the current snap view, or RecyclerView.NO_POSITION. */
    public int getSnapPosition() {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        View view = lm == null ? null : findSnapView(lm);
        return view == null ? RecyclerView.NO_POSITION : lm.getPosition(view);
    }

    public void setSnapOffset(int percent) {
        snapOffsetPercent = percent;
        snapNow();
    }

    public void setSnapMode(int mode) {
        snapMode = mode;
        snapNow();
    }

    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager lm, @NonNull View target) {
        int[] out = new int[2];
        if (lm.canScrollHorizontally()) {
            out[0] = distance(target, helper(lm, true), true);
        }
        if (lm.canScrollVertically()) {
            out[1] = distance(target, helper(lm, false), false);
        }
        return out;
    }

    @Nullable
    public View findSnapView(RecyclerView.LayoutManager lm) {
        boolean horizontal = lm.canScrollHorizontally();
        if (!horizontal && !lm.canScrollVertically()) {
            return null;
        }
        OrientationHelper helper = helper(lm, horizontal);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int d = distance(child, helper, horizontal);
            if (d != 0 && !canScroll(horizontal, d)) {
                continue;
            }
            if (Math.abs(d) < best) {
                best = Math.abs(d);
                closest = child;
            }
        }
        return closest;
    }

    /** Scrolls to the snap view at once, after the mode or the offset changed. */
    private void snapNow() {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        View view = lm == null ? null : findSnapView(lm);
        if (view == null) {
            return;
        }
        int[] d = calculateDistanceToFinalSnap(lm, view);
        if (d[0] != 0 || d[1] != 0) {
            recyclerView.smoothScrollBy(d[0], d[1]);
        }
    }

    private boolean canScroll(boolean horizontal, int distance) {
        if (recyclerView == null) {
            return true;
        }
        int direction = distance > 0 ? 1 : -1;
        return horizontal ? recyclerView.canScrollHorizontally(direction) : recyclerView.canScrollVertically(direction);
    }

    private int distance(View child, OrientationHelper helper, boolean horizontal) {
        int side = side(horizontal);
        int offset = helper.getTotalSpace() * snapOffsetPercent / 100;
        if (side < 0) {
            return helper.getDecoratedStart(child) - (helper.getStartAfterPadding() + offset);
        }
        if (side > 0) {
            return helper.getDecoratedEnd(child) - (helper.getEndAfterPadding() - offset);
        }
        int childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
        return childCenter - (helper.getStartAfterPadding() + helper.getTotalSpace() / 2);
    }

    /** -1 snaps to the start (top/left) edge, 1 to the end (bottom/right) edge, 0 to the centre. */
    private int side(boolean horizontal) {
        switch (snapMode) {
            case Gravity.TOP:
            case Gravity.LEFT:
                return -1;
            case Gravity.BOTTOM:
            case Gravity.RIGHT:
                return 1;
            case Gravity.START:
            case Gravity.END:
                boolean rtl = horizontal && recyclerView != null
                        && recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                return (snapMode == Gravity.START) != (reverseLayout != rtl) ? -1 : 1;
            default:
                return 0;
        }
    }

    private OrientationHelper helper(RecyclerView.LayoutManager lm, boolean horizontal) {
        if (horizontal) {
            if (horizontalHelper == null || horizontalHelper.getLayoutManager() != lm) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(lm);
            }
            return horizontalHelper;
        }
        if (verticalHelper == null || verticalHelper.getLayoutManager() != lm) {
            verticalHelper = OrientationHelper.createVerticalHelper(lm);
        }
        return verticalHelper;
    }
}
