/*
 * Loads the controller's onShow callback text into the listener's WebView; WebPageAdCallback posts
 * it to the main thread when an ad shows.
 */
package ad.fullscreen;

public class LoadUrlRunnable implements Runnable
{
    public final WebPageAdCallback listener;

    public LoadUrlRunnable(WebPageAdCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.webView.loadUrl(RewardAdController.getOnShowCallback(listener.controller));
    }
}
