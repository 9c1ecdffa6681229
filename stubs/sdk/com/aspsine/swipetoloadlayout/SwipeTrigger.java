package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's SwipeTrigger (com.github.Aspsine:SwipeToLoadLayout:1.0.4, JitPack
 * only, not served): the header or footer view that follows a pull. Members as
 * CustomRefreshFooterView implements them: prepared, moved to {@code y} (whether the pull is
 * complete, whether it moves by itself), released, reset, completed.
 */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onReset();

    void onComplete();
}
