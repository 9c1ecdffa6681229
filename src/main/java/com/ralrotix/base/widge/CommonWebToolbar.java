/*
 * Implements the toolbar for web pages: a back touch area, a close button, a title and one
 * right-hand menu, all fading in over page content as the page scrolls. setTitleBarImmerse and
 * setTitleFixed set flags that later calls read, so they belong before setStyle,
 * applyTransparentTheme and addMenu. setStyle then fixes the background color and the style number
 * that picks light or dark icons. addMenu fills the menu with text or a Glide-loaded image and
 * keeps two image URLs that onScrollChanged switches between. onScrollChanged derives one alpha
 * from the scroll position, applies it to the background, the container and the title, and
 * switches icon resources and status bar mode at fixed points.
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
import app.store.AppContextHolder;
import app.store.DisplayUtil;
import com.ralrotix.base.utils.StatusBarUtil;
import com.ralrotix.base.utils.TintUtils;

public class CommonWebToolbar extends RelativeLayout {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_DARK    = 1;

    public ImageView backButton;
    private TextView title;
    private TextView menu;
    private LinearLayout menuContainer;
    private View rootView;
    private View underLine;

    private String initialColor;
    private String scrolledColor;
    private boolean translucent;
    private boolean backHidden;

    private RelativeLayout container;

    /**
     * Supplies the RGB of the background that onScrollChanged fades. setStyle sets it from a
     * "#..." string and otherwise falls back to white.
     */
    private int bgColor = Color.WHITE;

    /**
     * These are the two image URLs for an image menu: backImageUrl is shown when the page is at
     * the top, and rightImageUrl once alpha reaches 0.7.
     */
    private String rightImageUrl;
    private String backImageUrl;

    /**
     * When set, setStyle paints no background and changes no icons, and text menus use the light
     * color.
     */
    private boolean titleBarImmerse;

    /**
     * When set, nothing changes the title's alpha, and applyTextColor leaves the title's color
     * alone.
     */
    private boolean titleFixed;

    /**
     * Holds setStyle's titleStyle. MODE_DEFAULT (0) leaves icons alone in setStyle, and MODE_DARK
     * (1) picks the dark resources there. The value 2 makes onScrollChanged and text menus use the
     * light resources.
     */
    private int menuStyle;

    public CommonWebToolbar(Context context) {
        super(context);
        initViews();
    }

    public CommonWebToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonWebToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private TextView textMenu;
    private ImageView imageMenu;

    /**
     * For "image", url is kept as the top-of-page image and rightUrl as the scrolled image, and
     * url is loaded first. For "text", url is the label. Other types do nothing, and a null type
     * throws.
     */
    public void addMenu(String type, String url, String rightUrl, String color, View.OnClickListener listener) {
        switch (type) {
            case "text":
                addTextMenu(url, color, listener);
                break;
            case "image":
                backImageUrl = url;
                rightImageUrl = rightUrl;
                addImageMenu(url, color, listener);
                break;
            default:
                break;
        }
    }

    private ImageView closeButton;
    public View backTouchArea;

    /**
     * The container is emptied at once, but the image and listener arrive only when the load
     * succeeds. Otherwise the menu stays empty; a menu added before then replaces this one.
     */
    private void addImageMenu(final String url, final String color, final View.OnClickListener listener) {
        if (menuContainer != null) {
            menuContainer.removeAllViews();

            // The new view is stored before the request starts, and the callback compares it with
            // imageMenu. Only the most recent image menu gets added, and none after addTextMenu
            // has run.
            imageMenu = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.common_web_tool_bar_img_layout,null);
            final ImageView menuView = imageMenu;

            // Glide is bound to the application context from AppContextHolder, so the request
            // follows the application's lifecycle rather than this view's activity.
            Glide.with(AppContextHolder.get().getContext()).asDrawable().load(backImageUrl).into(new SimpleTarget<Drawable>(){
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (imageMenu != menuView) {
                        return;
                    }
                    imageMenu.setImageDrawable(resource);
                    menuContainer.setOnClickListener(listener);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER;
                    menuContainer.addView(imageMenu, lp);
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
            // Text color comes from resources: light when the bar is immersed or when menuStyle is
            // 2, and the right_dart color otherwise. setStyle and setTitleBarImmerse therefore
            // need to run before this.
            if(!titleBarImmerse) {
                if(menuStyle == 2){
                    textMenu.setTextColor(getResources().getColor(R.color.web_theme_light));
                }else {
                    textMenu.setTextColor(getResources().getColor(R.color.web_theme_right_dart));
                }
            } else {
                textMenu.setTextColor(getResources().getColor(R.color.web_theme_light));
            }

            menuContainer.removeAllViews();
            // Clearing imageMenu makes a still-running image load drop its result and keeps
            // setRightImg from loading into an old image view.
            imageMenu = null;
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
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.web_common_tool_bar_layout, this);

        container = rootView.findViewById(R.id.rl_container);
        backButton = rootView.findViewById(R.id.iv_back);
        // setBackButtonOnClickListener attaches its listener to this view, not to the icon.
        backTouchArea = rootView.findViewById(R.id.ft_back);

        menu = rootView.findViewById(R.id.menu_text);
        title = rootView.findViewById(R.id.title);
        closeButton = rootView.findViewById(R.id.web_close);
        underLine = rootView.findViewById(R.id.title_bar_under_line);
        menuContainer = rootView.findViewById(R.id.action_bar_menu_container);
        // Gives the title its default place, right of the close button, as soon as the views
        // exist.
        alignTitleVertical();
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
     * Loads url straight into the current image menu, replacing its drawable. Nothing happens when
     * there is no image menu or url is null or empty. onScrollChanged calls it on every event
     * inside its ranges, starting a new request each time.
     */
    private void setRightImg(String url){
        if(imageMenu != null){
            if(!TextUtils.isEmpty(url)){
                Glide.with(AppContextHolder.get().getContext()).load(url).into(imageMenu);
            }
        }
    }

    /**
     * This is the light look that onScrollChanged uses at the page top, and also past 0.7 when
     * menuStyle is 2. It sets the light back drawable, a light title and text menu, and passes
     * true to setTranslate. The image menu is not recolored here.
     */
    private void setThemeLight(Activity activity){
        backButton.setBackgroundResource(R.drawable.ic_web_back_light);
        title.setTextColor(getResources().getColor(R.color.web_theme_light));
        if(textMenu != null) {
            textMenu.setTextColor(getResources().getColor(R.color.web_theme_light));
        }
        StatusBarUtil.setTranslate(activity, true);
    }

    /**
     * Colors the title (unless it is fixed) and any menu view with one parsed color; null or empty
     * is ignored. The back icon is not tinted.
     */
    private void applyTextColor(String color) {
        if (color == null || TextUtils.isEmpty(color)) {
            return;
        }
        if(!titleFixed) {
            title.setTextColor(Color.parseColor(color));
        }

        if (imageMenu != null) {
            TintUtils.tintImageView(imageMenu, Color.parseColor(color));
        }
        if (textMenu != null) {
            textMenu.setTextColor(Color.parseColor(color));
        }
    }

    // 根据滚动距离调整标题栏透明度和主题
    public void onScrollChanged(int scrollY, Activity activity) {
        // alpha equals scrollY / 800: scrollY 0 gives 0, 400 gives 0.5, 560 gives 0.7 and 1200
        // gives 1.5 before clamping.
        int thresholdOfOpaqueTitleBar = 800;
        // Only bgColor's RGB is used; its own alpha is replaced by the computed one below.
        int backBg = bgColor;
        float alpha = 1 - (thresholdOfOpaqueTitleBar - scrollY) / (thresholdOfOpaqueTitleBar * 1.0f);
        // From 0.7 (scrollY 560), every event applies the scrolled look and the right-hand image.
        // That look is the light theme for menuStyle 2, and otherwise the dark resources with
        // false passed to setTranslate. Below 0.7 the title is hidden, so its opacity jumps from 0
        // to 0.7 at the threshold and reaches 1 at 800.
        if (alpha >= 0.7) {
            if(menuStyle == 2 ){
                setThemeLight(activity);
            } else {
                backButton.setBackgroundResource(R.drawable.ic_web_back_dart);
                title.setTextColor(getResources().getColor(R.color.web_theme_dart));
                if(textMenu != null) {
                    textMenu.setTextColor(getResources().getColor(R.color.web_theme_right_dart));
                }
                StatusBarUtil.setTranslate(activity, false);
            }
            setRightImg(rightImageUrl);
            if(!titleFixed) {
                title.setAlpha(alpha);
            }
        } else {
            if(!titleFixed) {
                title.setAlpha(0);
            }
        }
        if (alpha > 1) {
            alpha = 1;
        }

        Logger.log(alpha);

        // Zero or less restores the top-of-page look: the light theme and the back image URL.
        // Between 0 and 0.7 neither look is reapplied, so the icons keep whichever look was set
        // last.
        if (alpha <= 0) {
            setThemeLight(activity);
            setRightImg(backImageUrl);
            alpha = 0;
        }

        // The background alpha is 255 * alpha over bgColor's RGB; for example, 0.5 gives 127 after
        // the int cast. The container fades by the same amount, while the bar's own alpha stays
        // untouched.
        int scrollBarColor = Color.argb((int) (255 * (alpha)), Color.red(backBg), Color.green(backBg), Color.blue(backBg));
        setBackgroundColor(scrollBarColor);
        container.setAlpha(alpha);
    }

    /**
     * Clears the icon's listener and drops the icon and title references; the listener on
     * backTouchArea stays. Methods that use backButton or title without a null check must not run
     * afterwards.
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

    public ImageView getCloseIv(){
        return  closeButton;
    }

    public TextView getMenu() {
        return menu;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Undoes setContentTopMargin. It zeroes the margins of RelativeLayout or LinearLayout params
     * (other types keep theirs) and always zeroes the bar's padding.
     */
    public void resetViewMargin(View contentView){
        if (contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layout.setMargins(0, 0, 0, 0);
            contentView.setLayoutParams(layout);
        } else if (contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layout.setMargins(0, 0, 0, 0);
            contentView.setLayoutParams(layout);
        }
        setPadding(0, 0, 0, 0);
    }

    /**
     * Pads only the top, by the status bar height, and zeroes the other sides; below API 21
     * nothing changes.
     */
    public void applyStatusBarPadding() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        int statusBarHeight = StatusBarUtil.getStatusBarHeightFit(getResources());
        setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Starting state for a bar drawn over page content: a clear white background, a hidden
     * container, a hidden title unless fixed, top padding for the status
     * bar, a light back icon and a translucent status bar. Below API 21 nothing changes.
     */
    public void applyTransparentTheme(Activity activity) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        setBackgroundColor(Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));
        container.setAlpha(0.0f);
        if(!titleFixed) {
            title.setAlpha(0);
        }

        int statusBarHeight = StatusBarUtil.getStatusBarHeightFit(getResources());
        setPadding(0, statusBarHeight, 0, 0);

        // Uses the same icon, title color and setTranslate call as setThemeLight, which is what
        // onScrollChanged shows at scrollY 0. A text menu keeps its current color.
        backButton.setBackgroundResource(R.drawable.ic_web_back_light);
        title.setTextColor(getResources().getColor(R.color.web_theme_light));
        StatusBarUtil.setTranslate(activity, true);
    }

    /**
     * Moves contentView down by the status bar height plus the dimen_48 resource when its params
     * are RelativeLayout or LinearLayout params. For any other type, only the bar's padding
     * changes.
     */
    public void setContentTopMargin(View contentView){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        int statusBarHeight = StatusBarUtil.getStatusBarHeightFit(getResources());
        setPadding(0, statusBarHeight, 0, 0);

        int topOffset = StatusBarUtil.getStatusBarHeightFit(getResources()) + getResources().getDimensionPixelOffset(R.dimen.dimen_48);
        if (contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layout.setMargins(0, topOffset, 0, 0);
            contentView.setLayoutParams(layout);
        } else if (contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layout.setMargins(0, topOffset, 0, 0);
            contentView.setLayoutParams(layout);
        }
    }

    /**
     * @param titleStyle 1 代表深色，其他非0值代表浅色
     */
    public void setStyle(int titleStyle,String color,Activity activity){
        this.menuStyle = titleStyle;
        // Only strings starting with '#' are parsed, so "#FF0000" gives red, while null, empty or
        // a named color such as "red" fall back to white. A '#' string that Color.parseColor
        // rejects throws.
        bgColor = (!TextUtils.isEmpty(color) && color.startsWith("#")) ? Color.parseColor(color): Color.WHITE;
        // White is never painted here, so the current background stays. Immersed bars are never
        // painted here either.
        if(!titleBarImmerse && bgColor != Color.WHITE) {
            setBackgroundColor(bgColor);
        }
        // Icon resources change only while the view is shown, but the status bar mode is set
        // either way. MODE_DEFAULT or an immersed bar skips all of this.
        if(menuStyle != MODE_DEFAULT && !titleBarImmerse) {
            if (menuStyle == MODE_DARK) {
                if (isShown()) {
                    backButton.setBackgroundResource(R.drawable.ic_web_back_dart);
                    title.setTextColor(getResources().getColor(R.color.web_theme_dart));
                }
                StatusBarUtil.setTranslate(activity, false);
            } else {
                if (isShown()) {
                    backButton.setBackgroundResource(R.drawable.ic_web_back_light);
                    title.setTextColor(getResources().getColor(R.color.web_theme_light));
                }
                StatusBarUtil.setTranslate(activity, true);
            }
        }
    }


    /**
     * Fresh params drop the RIGHT_OF rule and center the title in the bar, and the back icon
     * becomes GONE. backTouchArea's visibility does not change.
     */
    public void centerTitleHideBack() {
        backHidden = true;
        RelativeLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(lp);
        backButton.setVisibility(View.GONE);
    }

    public void centerTitle() {
        RelativeLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(lp);
    }

    /**
     * Centers the title vertically and places it right of the close button. initViews applies this
     * as the default.
     */
    public void alignTitleVertical() {
        RelativeLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.web_close);
        title.setLayoutParams(lp);
    }

    /**
     * Stores the colors, tints with initialColor through applyTextColor, applies the alignment and
     * then sets a non-empty title. align must not be null. For a translucent bar the container
     * becomes fully visible, undoing applyTransparentTheme's 0.
     */
    public void setup(String initialColor, String scrolledColor, String title, String align, boolean translucent) {
        this.translucent = translucent;
        this.initialColor = initialColor;
        this.scrolledColor = scrolledColor;
        if (translucent) {
            container.setAlpha(1);
        }
        applyTextColor(initialColor);
        switch (align) {
            case "center":
                centerTitle();
                break;
            case "left":
                alignTitleVertical();
                break;
            default:
                break;
        }

        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
    }

    public void setTitleFixed(boolean isFixed) {
        titleFixed = isFixed;
    }

    public void setBackButton(ImageView backButton) {
        this.backButton = backButton;
    }

    /**
     * The listener goes on backTouchArea, the ft_back view, rather than on the icon. Nothing
     * happens if that view is missing from the layout.
     */
    public void setBackButtonOnClickListener(OnClickListener onClickListener) {
        if(backTouchArea != null){
            backTouchArea.setOnClickListener(onClickListener);
        }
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

    /**
     * setStyle and addTextMenu read this flag when they run, so it must be set before them.
     */
    public void setTitleBarImmerse(boolean isImmerse){
        this.titleBarImmerse = isImmerse;
    }
}
