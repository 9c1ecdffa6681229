package base.ui.web.callback;

/** The web view scrolled: its new vertical scroll position. */
public interface ScrollChangedCallback {
    void onScroll(int scrollY);
}
