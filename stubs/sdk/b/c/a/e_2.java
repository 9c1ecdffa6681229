package b.c.a;

/**
 * Stand-in for a swipe-to-load layout library's (renamed, not served) swipe trigger: the header or
 * footer view that follows a pull. Members as CustomRefreshFooterView implements them: prepared,
 * moved by {@code offset} (whether the pull is finished, whether it succeeded), released, reset,
 * completed.
 */
public interface e_2 {
    void onPrepare();

    void b(int offset, boolean finished, boolean success);

    void c();

    void d();

    void onComplete();
}
