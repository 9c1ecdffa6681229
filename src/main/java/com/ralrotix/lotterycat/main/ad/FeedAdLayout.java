/*
 * Shows a feed ad inside a card that is positioned from screen-size ratios. The constructor
 * inflates the card layout, finds the card, card-root and banner containers, tags the view and
 * reads a default ad width. Each setAdJson call stores the JSON and runs applyAdLayout at once.
 * That method reads the "left" and "bottom" ratios, clears both containers and hides the banner,
 * then sizes and places the card root. It then loads the ad into the card and fades the card in.
 * Call setMinusHeight before setAdJson, because the height deduction is only read during layout.
 */
package com.ralrotix.lotterycat.main.ad;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ad.core.AdManager;
import ad.core.ExpressAdListener;

import com.ralrotix.base.base.BaseFeedAdLayout;
import app.store.AppContextHolder;
import app.store.DisplayUtil;
import com.ralrotix.lotterycat.R;

import org.json.JSONObject;

public class FeedAdLayout extends BaseFeedAdLayout {

    private Activity activity;
    private ViewGroup adCardRootView;
    private ViewGroup adCardView;
    private ViewGroup adBannerView;

    private String adJson;

    /**
     * Fraction of the screen width used as each side margin; the ad width is the screen width
     * minus two such margins.
     */
    private double leftRatio = 0.075f;
    /**
     * Fraction of the usable height (screen height minus minusHeight) used as the card root's
     * bottom margin.
     */
    private double bottomRatio = 0.43f;

    /**
     * Starts from the feedad_width dimension, but applyAdLayout overwrites it with the
     * screen-derived width.
     */
    private int adWidth;

    /**
     * Zero unless setMinusHeight is called; it is subtracted from the screen height before
     * bottomRatio is applied.
     */
    private int minusHeight;

    public FeedAdLayout(Context context) {
        this(context, null);
    }

    public FeedAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, otherwise this cast throws; the activity is passed on
        // to the ad loader.
        this.activity = (Activity) context;
        initView();
    }

    public void initView() {
        LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_feedad_layout, this, true);
        bindViews();
        setTag(feedAdLayoutName);
        adWidth = (int) getResources().getDimension(R.dimen.feedad_width);
    }

    public void bindViews() {
        adCardView = findViewById(R.id.base_ad_card);
        adCardRootView = findViewById(R.id.base_ad_card_root);
        adBannerView = findViewById(R.id.base_ad_banner);
    }

    private void applyAdLayout() {
        try {
            // If adJson cannot be parsed, this throws, and the outer catch skips the whole layout
            // and the ad load.
            JSONObject object = new JSONObject(adJson);
            // A missing "left" or "bottom" keeps the current ratio.
            leftRatio = object.optDouble("left", leftRatio);
            bottomRatio = object.optDouble("bottom", bottomRatio);
            if (adBannerView != null) {
                if (adBannerView.getChildCount() > 0) {
                    adBannerView.removeAllViews();
                }
                adBannerView.setVisibility(GONE);
            }
            if (adCardView != null) {
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                adCardView.setVisibility(VISIBLE);
            }
            Context context = AppContextHolder.get().getContext();
            int widthPixels = 0;
            int heightPixels = 0;
            widthPixels = DisplayUtil.getsWidthPixels(context);
            // Example: a 1080 px wide screen with ratio 0.075 gives a side margin of 81 and an ad
            // width of 1080 - 162 = 918.
            int sideMargin = (int) (widthPixels * leftRatio);
            adWidth = DisplayUtil.getsWidthPixels(context) - 2 * sideMargin;
            heightPixels = DisplayUtil.getsHeightPixels(context) - minusHeight;
            // Example: a height of 2340 with minusHeight 0 and ratio 0.43 gives a bottom margin of
            // (int) 1006.2 = 1006.
            int bottomMargin = (int) (heightPixels * bottomRatio);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adCardRootView.getLayoutParams();
            params.bottomMargin = bottomMargin;
            params.leftMargin = sideMargin;
            params.width = adWidth;
            adCardRootView.setLayoutParams(params);
            // A separate catch lets the fade-in still run when loading the ad fails.
            try {
                loadAd(activity, adCardView, adWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fades the card from fully transparent to opaque over 200 ms.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(adCardView, "alpha", 0f, 1f);
            alpha.setDuration(200);
            alpha.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd(Activity activity, ViewGroup container, int feedAdWidth) throws Exception {
        // The pixel width is converted to dp before it is handed to the ad manager; errors and
        // close events are ignored.
        AdManager.getInstance().loadFeedAd(activity, 340, DisplayUtil.px2dp(feedAdWidth), container,new ExpressAdListener(){


            @Override
            public void onClick(int spaceId) {
                // clickListener comes from the base class and may be unset, so it is null-checked
                // before forwarding.
                if (clickListener != null) {
                    clickListener.pageClick();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onShow(int spaceId) {
                if (clickListener != null) {
                    clickListener.pageShow();
                }
            }

            @Override
            public void onClosed() {
            }
        });
    }

    @Override
    public void setAdJson(String adJson) {
        this.adJson = adJson;
        // Every call parses the JSON again, clears the containers and requests a fresh ad.
        applyAdLayout();
    }

    public void setMinusHeight(int minusHeight) {
        this.minusHeight = minusHeight;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
