/*
 * Snap helper for RecyclerView that keeps LinearSnapHelper's fling and scroll handling but hands
 * snap-target selection, distance calculation, mode, offset and reverse-layout settings to one
 * SnapHelperDelegate. Every configuration setter forwards straight to that delegate, which is
 * attached together with the helper.
 */
package com.ralrotix.base.rvsnap;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.core.snap.SnapHelperDelegate;

public class GravitySnapHelper extends LinearSnapHelper {

    @NonNull
    private final SnapHelperDelegate helper;

    public GravitySnapHelper(int snapMode) {
        this(snapMode, false, null);
    }

    public GravitySnapHelper(int snapMode, boolean reverseLayout) {
        this(snapMode, reverseLayout, null);
    }

    /**
     * The shorter constructors default to a non-reversed layout and no snap listener.
     */
    public GravitySnapHelper(int snapMode, boolean reverseLayout, @Nullable OnSnapListener listener) {
        helper = new SnapHelperDelegate(snapMode, reverseLayout, listener);
    }

    public void setReverseLayout(boolean isReverseLayout) {
        helper.setReverseLayout(isReverseLayout);
    }

    /**
     * The delegate is attached first because the superclass attach can snap at once through the
     * overridden findSnapView and calculateDistanceToFinalSnap; the superclass throws
     * IllegalStateException if the RecyclerView already has a fling listener.
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        helper.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    public int getSnapPosition() {
        return helper.getSnapPosition();
    }

    public void setSnapOffset(int percent) {
        helper.setSnapOffset(percent);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        return helper.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    public void setSnapMode(int mode) {
        helper.setSnapMode(mode);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return helper.findSnapView(layoutManager);
    }


    public interface OnSnapListener {

        void onSnapPosition(int position);
    }
}
