package b.c.a;

/**
 * Stand-in for a swipe-to-load layout library's (renamed, not served) refresh trigger: told when
 * the pull starts the refresh (or load). As CustomRefreshFooterView implements it.
 */
public interface f_2 {
    void onRefresh();
}
