/*
 * Lists the operations a page host carries out when its page asks through the JS bridge. These
 * cover device features (calendar, pictures, location, QR scanning, Alipay), page and toolbar
 * appearance, pull-to-refresh and loading UI, lifecycle and back-key handling, and page-to-page
 * messages by key. Each host implements the whole set.
 */
package lib.app.web;

import android.view.View;

/**
 * What a page host (X5WebViewDelegate, MainWebFragment) offers to the JS bridge WebInterface.
 */
public interface WebContainer {

    void addCalendarEvent(String data);

    void savePicture(String data);

    void openLocationNotify();

    void openGdLocation();

    void getHtmlHeight(int height);

    void onRefreshComplete();

    void close();

    void reload();

    void enableOnResumeOnPause(boolean enable);

    void enableOnBackPressed(boolean takeOver);

    void addFeedAdLayout(String json);

    void enablePullToRefresh(boolean enable);

    void registerMessage(String messageKey);

    void sendMessage(String messageKey, String messageData);

    void unregisterMessage(String messageKey);

    void setActionButtons(String json);

    void setBackGround(int type, String color);

    /** Passed on to CommonWebToolbar.setup. */
    void setTitleStyle(String initialColor, String scrolledColor, String title, String align, boolean translucent);

    /** Passed on to CommonWebToolbar.addMenu; type is "text" or "image". */
    void addRightButton(String type, String url, String rightUrl, String color, View.OnClickListener listener);

    void openScanQr();

    void pullToRefresh();

    void showAnswerGdtDialog(String callbackData);

    void payByAlipay(String json);

    /**
     * One of only two members that return a value to the bridge; all the others are commands with
     * no result.
     */
    String getPathId();

    void loadAd(String url);

    void enableReloadWhenLogin(boolean reload);

    void enableTaobaoMonitor(boolean enable);

    void gotoTab(String tabKey);

    void showLoadingDialog();

    void hideLoadingDialog();

    void showLoadingPage();

    void hideLoadingPage();

    /**
     * The other member that returns a value, the page title as the host sees it.
     */
    String getWebviewTitle();
}
