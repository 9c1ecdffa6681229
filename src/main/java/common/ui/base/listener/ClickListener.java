package common.ui.base.listener;

/** A feed ad in a web page was shown or clicked (the page's show/click callbacks). */
public interface ClickListener {
    void pageShow();

    void pageClick();
}
