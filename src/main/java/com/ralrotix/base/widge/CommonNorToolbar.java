/*
 * Implements a toolbar row with a back icon, a title and one right-hand menu whose background,
 * opacity and tint follow a page's scroll position. Callers inflate it and then call setup, which
 * stores an initial and a scrolled color and places the title. They may then call addMenu to fill
 * the menu container with text or a remotely loaded image, and one of the padding methods to leave
 * room for the status bar. onScrollChanged recomputes opacity on each scroll, switches between the
 * two stored colors when translucent and calls StatusBarUtil.setTranslate at the ends of the
 * range. applyThemeColor is the shared step that tints the back icon, the title and whichever menu
 * view exists.
 */
package com.ralrotix.base.widge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.log.Logger;

import com.ralrotix.base.R;
import app.store.DisplayUtil;
import com.ralrotix.base.utils.StatusBarUtil;
import com.ralrotix.base.utils.TintUtils;

public class CommonNorToolbar extends RelativeLayout {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_DARK    = 1;

    private ImageView backButton;
    private TextView title;
    private TextView menu;
    private LinearLayout menuContainer;
    private View rootView;
    private View underLine;

    /**
     * setup stores these and onScrollChanged reapplies them: initialColor near the top of the
     * page, scrolledColor past the opacity threshold. Both go through Color.parseColor, so each
     * must be parseable, null or empty.
     */
    private String initialColor;
    private String scrolledColor;
    private boolean translucent;
    private boolean titleCentered;

    private RelativeLayout container;

    public CommonNorToolbar(Context context) {
        super(context);
        initViews();
    }

    public CommonNorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonNorToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * These hold the latest menu views, and applyThemeColor tints whichever is non-null. imageMenu
     * also marks the current image request, so addTextMenu clears it to make a pending image load
     * discard its result.
     */
    private TextView textMenu;
    private ImageView imageMenu;

    /**
     * Dispatches on the menu kind. "text" shows url as the label, "image" loads url as a picture,
     * and any other value leaves the menu unchanged. A null type throws NullPointerException, as
     * any String switch does.
     */
    public void addMenu(String type, String url, String color, View.OnClickListener listener) {
        switch (type) {
            case "text":
                addTextMenu(url, color, listener);
                break;
            case "image":
                addImageMenu(url, color, listener);
                break;
            default:
                break;
        }
    }

    private void addImageMenu(final String url, final String color, final View.OnClickListener listener) {
        if (menuContainer != null) {
            // The old menu disappears at once, but the new image is added only when Glide delivers
            // it, so a failed load leaves the container empty.
            menuContainer.removeAllViews();

            // The view is inflated without a parent, so the layout's own root params are not
            // applied. The explicit LinearLayout params in the callback set its size and centering
            // instead.
            final ImageView image = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.common_web_tool_bar_img_layout,null);
            imageMenu = image;

            Glide.with(getContext()).asDrawable().load(url).into(new SimpleTarget<Drawable>(){
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // A menu added while this image loaded has replaced it.
                    if (image != imageMenu) {
                        return;
                    }
                    image.setImageDrawable(resource);
                    // The click listener is swapped only here, so until the image arrives the
                    // container keeps any listener an earlier menu set.
                    menuContainer.setOnClickListener(listener);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER;
                    menuContainer.addView(image, lp);
                }
            });
        }
    }


    /**
     * 设置文字菜单
     */
    private void addTextMenu(String text, String color, View.OnClickListener listener) {
        if (menuContainer != null) {
            textMenu = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.common_web_tool_bar_text_layout,null);

            textMenu.setText(text);
            // Color.parseColor throws IllegalArgumentException for an unknown color string. That
            // happens before the old menu is removed, so the old menu stays visible.
            textMenu.setTextColor(Color.parseColor(color));
            // Clearing imageMenu makes any image still loading fail the identity check in its
            // callback, so it cannot overwrite this text menu.
            imageMenu = null;

            menuContainer.removeAllViews();
            menuContainer.setOnClickListener(listener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            menuContainer.addView(textMenu, lp);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
    private void initViews() {
        // Inflating with this as the parent attaches the layout's views to the toolbar itself.
        // rootView is therefore this view, and every findViewById below searches its own children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.web_common_nor_bar_layout, this);

        container = rootView.findViewById(R.id.rl_container);
        backButton = rootView.findViewById(R.id.iv_back);

        menu = rootView.findViewById(R.id.menu_text);
        title = rootView.findViewById(R.id.title);
        underLine = rootView.findViewById(R.id.title_bar_under_line);
        menuContainer = rootView.findViewById(R.id.action_bar_menu_container);
    }

    private void applyStatusBarMargin() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            LinearLayout.LayoutParams lpContainer = (LinearLayout.LayoutParams) this.getLayoutParams();

            int statusBarHeight = StatusBarUtil.getStatusBarHeightFit(getResources());
            int topOffset = statusBarHeight + DisplayUtil.dip2px(12);
            lp.setMargins(0, topOffset, DisplayUtil.dip2px(96), 0);
            lpContainer.setMargins(0, topOffset, 0, 0);
        }
    }

    /**
     * Stores the colors for onScrollChanged, tints with initialColor, sets a non-empty title and
     * applies the alignment. align must be non-null: "center" and "left" change the layout, and
     * any other value keeps it.
     */
    public void setup(String initialColor, String scrolledColor, String title, String align, boolean translucent) {
        this.translucent = translucent;
        this.initialColor = initialColor;
        this.scrolledColor = scrolledColor;

        if (translucent) {
            // Makes the bar fully visible again, for example after applyTransparentPadding set its
            // alpha to 0.
            setAlpha(1);
        }
        applyThemeColor(initialColor);

        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }

        switch (align) {
            case "center":
                centerTitle();
                break;
            case "left":
                alignTitleVertical();
                break;
        }

    }

    /**
     * Pushes the bar's contents below the status bar by padding the top with the status bar's
     * height; below API 21 it does nothing. setPadding replaces all four sides, so left, right and
     * bottom padding become 0.
     */
    public void applyStatusBarPadding() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        int statusBarHeight = StatusBarUtil.getStatusBarHeightFit(getResources());
        setPadding(0, statusBarHeight, 0, 0);
    }

    public void applyTransparentPadding() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        // This is white with zero alpha. Together with setAlpha(0) the whole
        // bar stays hidden until onScrollChanged raises it.
        setBackgroundColor(Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));
        setAlpha(0.0f);

        // As in applyStatusBarPadding, top padding equal to the status bar height keeps the row's
        // content clear of the status bar.
        int statusBarHeight = StatusBarUtil.getStatusBarHeightFit(getResources());
        setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Pads the bar for the status bar and moves contentView down by the status bar height plus the
     * dimen_48 resource, so content placed at its parent's top starts that far down.
     */
    public void setContentTopMargin(View contentView){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        int statusBarHeight = StatusBarUtil.getStatusBarHeightFit(getResources());
        setPadding(0, statusBarHeight, 0, 0);

        int topOffset = StatusBarUtil.getStatusBarHeightFit(getResources()) + getResources().getDimensionPixelOffset(R.dimen.dimen_48);
        // The cast assumes contentView sits in a RelativeLayout; any other params type throws
        // ClassCastException.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layout.setMargins(0, topOffset, 0, 0);
        contentView.setLayoutParams(layout);
    }

    /**
     * Fresh params drop any earlier rules, so the title is centered in the whole bar while the
     * back icon is removed from layout with GONE.
     */
    public void centerTitleHideBack() {
        titleCentered = true;

        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(lp);
        backButton.setVisibility(View.GONE);
    }

    public void centerTitle() {
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(lp);
    }

    /**
     * Only CENTER_VERTICAL is set, so horizontally the title falls back to the RelativeLayout's
     * start edge. setup uses this for "left".
     */
    public void alignTitleVertical() {
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        title.setLayoutParams(lp);
    }

    // 根据滚动距离调整标题栏透明度
    public void onScrollChanged(int scrollY, Activity activity) {
        // alpha works out to scrollY / 1000: scrollY 0 gives 0, 500 gives 0.5 and 1500 gives 1.5.
        // A negative scrollY gives a negative value, which the <= 0 branch clamps to 0.
        int thresholdOfOpaqueTitleBar = 1000;
        float alpha = 1 - (thresholdOfOpaqueTitleBar - scrollY) / (thresholdOfOpaqueTitleBar * 1.0f);
        // This branch runs only past 1000 px, where alpha is strictly above 1; it passes false to
        // setTranslate and, when translucent, applies the scrolled color. scrollY exactly 1000
        // gives alpha 1 and skips it.
        if (alpha > 1) {
            StatusBarUtil.setTranslate(activity, false);
            if (translucent) {
                applyThemeColor(scrolledColor);
            }
            alpha = 1;

        }

        Logger.log(alpha);

        if (alpha <= 0) {
            StatusBarUtil.setTranslate(activity, true);
            alpha = 0;
        }

        // The background is white with alpha 255 * alpha, and the whole view's alpha is set as
        // well. At 0.5 both the white fill and the children are half transparent.
        int scrollBarColor = Color.argb((int) (255 * (alpha)), Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));
        setBackgroundColor(scrollBarColor);

        this.setAlpha(alpha);

        // For a translucent bar, the first 100 px (alpha up to 0.1) override the fade: the view
        // becomes fully opaque, the background fully clear and the initial color is restored.
        // Between 0.1 and 1 no color is reapplied, so the tint keeps whichever color was set last.
        if (translucent && alpha <= 0.1f) {
            this.setAlpha(1f);
            this.setBackgroundColor(0);
            applyThemeColor(initialColor);
        }
    }

    /**
     * Tints the back icon, the title and any menu view with one parsed color; null or empty means
     * no change. Callers pass stored strings, so a malformed one throws here.
     */
    private void applyThemeColor(String color) {
        if (color == null || TextUtils.isEmpty(color)) {
            return;
        }
        TintUtils.tintImageView(backButton, Color.parseColor(color));
        title.setTextColor(Color.parseColor(color));

        if (imageMenu != null) {
            TintUtils.tintImageView(imageMenu, Color.parseColor(color));
        }
        if (textMenu != null) {
            textMenu.setTextColor(Color.parseColor(color));
        }
    }

    public void setTitleVisible(boolean visible) {
        title.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Drops the back icon's listener and the references to the icon and the title. Afterwards the
     * getters return null and setTitle does nothing. setTitleVisible, the alignment methods and
     * tinting all use title without a null check, so they must not run after this.
     */
    public void release() {
        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton = null;
        }

        title = null;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * This only swaps the reference that later calls use. The given view is not added to this
     * layout, and the inflated back icon stays where it is.
     */
    public void setBackButton(ImageView backButton) {
        this.backButton = backButton;
    }

    public void setBackButtonOnClickListener(OnClickListener onClickListener) {
        if(backButton != null){
            backButton.setOnClickListener(onClickListener);
        }
    }

    public TextView getMenu() {
        return menu;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }
}
