/*
 * Builds a full-screen web page container with an optional title bar, and feeds web page titles
 * back into that bar. Construction always goes through init, which stacks a back-layer web
 * container under a vertical content column of title bar, main web view and hidden loading
 * overlay. The title bar's back, home and message-center items report taps through
 * TitleIconClickListener using the codes 1, 2 and 5. A shadow drawable is positioned under the bar
 * in onLayout and painted over the children in dispatchDraw. A second web view is created lazily
 * in the back layer, and an audio indicator menu can be created and later removed.
 */
package com.torbedor.iReader.online.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.online.ui.badge.BaseBadgeView;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.view.NestedScrollWebView;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.ImageMenu;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import unnamed.AudioPlayEntryUtils;

public class OnlineCoverView extends FrameLayout implements OnWebViewEventListener {

    /**
     * Receives every title bar tap; each tap handler checks it for null, so taps before it is set
     * are ignored.
     */
    public TitleIconClickListener coverViewOperationListener;
    public View homeIconView;
    public ImageMenu imageMenu;
    /**
     * Not read anywhere in this class; FLAG_MASK_5 equals 5, the same code the message-center tap
     * reports.
     */
    public static final int FLAG_BIT_1 = 1;
    public static final int FLAG_BIT_2 = 2;
    public static final int FLAG_BIT_4 = 4;
    public static final int FLAG_BIT_8 = 8;
    public static final int FLAG_BIT_16 = 16;
    public static final int FLAG_BIT_32 = 32;
    public static final int FLAG_MASK_5 = FLAG_BIT_1 | FLAG_BIT_4;
    public int extraFlag = 0;
    /**
     * 标题栏阴影的Drawable
     */
    public Drawable titleShadowDrawable;
    /**
     * 标题栏阴影的高度
     */
    public int titleShadowHeight;
    /**
     * 标题栏阴影是否显示
     */
    public boolean titleShadowVisible = true;
    public TitleBar titleBar;
    public LinearLayout contentLayout;
    public ProgressWebView progressWebView;
    public NestedScrollWebView shadowProgressWebView;
    public FrameLayout webContainer;
    public PlayTrendsView playTrendsView;
    public Context context;
    /**
     * Passed into every NestedScrollWebView built here, so it must be set before init runs, as the
     * four-argument constructor does.
     */
    public boolean webOption = false;

    /**
     * Shortcut that always enables web view caching and uses the default webOption of false.
     */
    public OnlineCoverView(Context context, boolean isTitleBarShow) {
        super(context);
        this.context = context;
        init(isTitleBarShow, true);
    }

    public OnlineCoverView(Context context, boolean isTitleBarShow, boolean isWebViewCache, boolean webOption) {
        super(context);
        this.context = context;
        this.webOption = webOption;
        init(isTitleBarShow, isWebViewCache);
    }


    /**
     * The XML inflation constructors always show the title bar and enable caching.
     */
    public OnlineCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(true, true);
    }

    public OnlineCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(true, true);
    }

    /**
     * Builds the bar only when asked; otherwise titleBar stays null and every method that checks
     * it skips its work. contentLayout must already exist, because the bar is inserted at index 0
     * so it sits above the web frame.
     */
    private void initTitleBar(boolean isTitleBarShow) {
        if (isTitleBarShow) {
            titleBar = new TitleBar(getContext());
            titleBar.setNavigationIcon(R.drawable.titlebar_navi_back_icon);
            // An empty listener still makes the bar clickable, so taps on empty bar areas are
            // consumed instead of reaching views beneath.
            titleBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            titleBar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (coverViewOperationListener != null) {
                        // Code 1 reports the navigation (back) icon.
                        coverViewOperationListener.onTitleIconClick(OnlineCoverView.this, 1, null);
                    }
                }
            });
            titleBar.setBackgroundColor(getResources().getColor(R.color.theme_bottom_bar_light));
            titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelOffset(R.dimen.general_titlebar_height)));

            // Home item, found later by id in initIconVisiable; tapping it reports code 2.
            Menu<ImageView> item = new Menu<ImageView>() {
                @Override
                public ImageView getMenuView() {
                    ImageView view = new ImageView(getContext());
                    view.setId(R.id.menu_online_coverview_home_id);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(Util.dipToPixel2(getContext(), 48),
                        LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    view.setImageResource(R.drawable.online_home);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (coverViewOperationListener != null) {
                                coverViewOperationListener.onTitleIconClick(OnlineCoverView.this, 2, null);
                            }
                        }
                    });
                    return view;
                }
            };

            // Message-center item starts GONE and only appears once showMsgCenterMenu is called
            // with a count of zero or more.
            Menu<FrameLayout> msgCenterMenu = new Menu<FrameLayout>() {
                @Override
                public FrameLayout getMenuView() {
                    final FrameLayout frameLayout = new FrameLayout(getContext());
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(Util.dipToPixel2(getContext(), 48), LayoutParams.WRAP_CONTENT));
                    frameLayout.setVisibility(View.GONE);
                    frameLayout.setId(R.id.menu_web_msg_center_id);
                    //添加消息图标
                    FrameLayout.LayoutParams imageViewLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    imageViewLp.gravity = Gravity.CENTER;
                    ImageView imageView = new ImageView(getContext());
                    imageView.setId(R.id.menu_web_msg_center_pic_id);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    imageView.setImageResource(R.drawable.hw_icon_new_message);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setContentDescription(getResources().getString(R.string.message_center_button));
                    frameLayout.addView(imageView, imageViewLp);

                    //添加消息数量角标
                    FrameLayout.LayoutParams badgeViewLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    final BaseBadgeView badgeView = new BaseBadgeView(getContext());
                    badgeView.setId(R.id.menu_web_msg_center_num_id);
                    badgeViewLp.topMargin = Util.dipToPixel2(9);
                    badgeViewLp.rightMargin = Util.dipToPixel2(9);
                    badgeViewLp.gravity = Gravity.RIGHT;
                    // The badge sits at the top-right corner, inset 9dp from the top and right
                    // edges, layered over the centered icon.
                    frameLayout.addView(badgeView, badgeViewLp);

                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The badge is hidden before the listener runs, so it disappears even
                            // if no listener is set.
                            badgeView.setVisibility(View.GONE);
                            if (coverViewOperationListener != null) {
                                // (1 << 2) | 1 evaluates to 4 + 1 = 5, the message-center code.
                                coverViewOperationListener.onTitleIconClick(OnlineCoverView.this, (1 << 2) | 1, null);
                            }
                        }
                    });
                    return frameLayout;
                }
            };

            // Returns the existing indicator if one is already held, so repeated calls share one
            // instance until removeMenuAudioView clears the field.
            Menu<PlayTrendsView> playTrendsMenu = new Menu<PlayTrendsView>() {
                @Override
                public PlayTrendsView getMenuView() {
                    if (playTrendsView != null) {
                        return playTrendsView;
                    }

                    playTrendsView = new PlayTrendsView(getContext());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    playTrendsView.setApplyTheme(false);
                    playTrendsView.setDefaultPadding();
                    // Half of 31dp goes on each side with integer division; if the conversion
                    // gives 93 px, each side gets 46 px.
                    int sidePadding = Util.dipToPixel2(getContext(), 31) / 2;
                    playTrendsView.setPadding(sidePadding, playTrendsView.getPaddingTop(), sidePadding, playTrendsView.getPaddingBottom());
                    playTrendsView.setLayoutParams(params);

                    return playTrendsView;
                }
            };

            titleBar.addMenu(item);
            titleBar.addMenu(msgCenterMenu);
            titleBar.addMenu(playTrendsMenu);
            contentLayout.addView(titleBar, 0);

            // The shadow resources are loaded only when a title bar exists, which is what lets
            // dispatchDraw and onLayout skip the shadow otherwise.
            titleShadowDrawable = ThemeManager.getInstance().getDrawable(R.drawable.cloud_slid_bar_layer);
            titleShadowHeight = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height);
        }

    }

    /**
     * 获取Loading局部刷新组件
     *
     * @return Loading局部刷新组件
     */
    private View getLoadingView() {
        // Full-size white overlay with a large ball spinner above a refreshing label; init adds it
        // over the web view and leaves it GONE, so it can be shown later through its id.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(R.id.id_web_loading_con);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(Util.getColor(com.apm.applog.R.color.white));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        BallProgressBar progressBar = new BallProgressBar(context);
        progressBar.setBallSizeType(BallProgressBar.BallSizeType.LARGEST);
        linearLayout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_72)));
        TextView textView = new TextView(context);
        textView.setId(R.id.id_web_loading_con_tv);
        textView.setTextColor(Util.getColor(R.color.color_99_000000));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
        textView.setText(APP.getString(R.string.refreshing));
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing the shadow after the children keeps it on top of the web content below the bar.
        super.dispatchDraw(canvas);
        // The shadow needs a visible bar, the visibility switch turned on and a loaded drawable.
        if (titleBar != null && titleBar.getVisibility() == View.VISIBLE && titleShadowVisible && titleShadowDrawable != null) {
            titleShadowDrawable.draw(canvas);
        }
    }

    public PlayTrendsView getMenuAudioView() {
        return playTrendsView;
    }

    public ProgressWebView getProgressWebView() {
        return progressWebView;
    }

    /**
     * Created on first call and added to webContainer, which init added before contentLayout, so
     * it lies beneath the main column. The cache flag comes from the Boolean that init stored as
     * the container's tag.
     */
    public NestedScrollWebView getShadowProgressWebView() {
        if (shadowProgressWebView == null) {
            shadowProgressWebView = new NestedScrollWebView(context, (boolean) webContainer.getTag(), webOption);
            shadowProgressWebView.setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams webLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shadowProgressWebView.setLayoutParams(webLayout);
            webContainer.addView(shadowProgressWebView);
        }
        return shadowProgressWebView;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 隐藏/显示标题栏
     *
     * @param isToHide
     */
    public void hideTitleBar(boolean isToHide) {
        if (titleBar == null) {
            return;
        }
        if (isToHide) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here: webContainer is added first so it draws behind. contentLayout is created
     * before initTitleBar because the bar is inserted into it. The main web view gets this view as
     * its event listener so page titles reach onWebViewEvent.
     */
    public void init(boolean isTitleBarShow, boolean isWebViewCache) {
        webContainer = new FrameLayout(context);
        ViewGroup.LayoutParams webLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.setLayoutParams(webLayout);
        // Stores the cache flag so getShadowProgressWebView can build its web view with the same
        // setting later.
        webContainer.setTag(isWebViewCache);
        addView(webContainer);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        initTitleBar(isTitleBarShow);
        FrameLayout frameLayout = new FrameLayout(context);
        progressWebView = new NestedScrollWebView(context, isWebViewCache, webOption);
        progressWebView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        progressWebView.setWebListener(this);
        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(progressWebView, webParams);
        View loadingView = getLoadingView();
        frameLayout.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(View.GONE);
        // A FrameLayout.LayoutParams, which LinearLayout accepts as generic margin params; the
        // frame fills the column under the bar.
        LayoutParams deckLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(frameLayout, deckLayout);
        addView(contentLayout);
    }

    /**
     * Requires a title bar, since it dereferences titleBar and the found home view without checks.
     * Shows the back icon and hides the home item.
     */
    public void initIconVisiable() {
        if (titleBar.getNavigationIcon() != null) {
            titleBar.getNavigationIcon().setVisible(true, true);
        }

        homeIconView = titleBar.findViewById(R.id.menu_online_coverview_home_id);
        homeIconView.setVisibility(View.GONE);
    }

    public void loadUrl(String url) {
        progressWebView.loadUrl(url);
    }

    /**
     * The shadow spans the full width from the bar's bottom edge down by titleShadowHeight; for a
     * 144 px bar and a 6 px shadow its bounds are top 144, bottom 150.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (titleBar != null) {
            if (titleShadowDrawable != null) {
                titleShadowDrawable.setBounds(0, titleBar.getMeasuredHeight(), getMeasuredWidth(),
                        titleBar.getMeasuredHeight() + titleShadowHeight);
            }
        }
    }

    /**
     * Only event id 4 is handled, with its data treated as a String title.
     */
    @Override
    public void onWebViewEvent(CustomWebView view, int eventId, Object data) {
        // 4: 收到网页标题
        if (eventId == 4) {
            String title = (String) data;

            // Empty titles and titles containing the fixed substring checked here leave the
            // current bar title unchanged.
            if (titleBar != null && !TextUtils.isEmpty(title) && !title.contains("reader.example")) {
                titleBar.setTitle(title);
            }
        }
    }

    /**
     * Stops the animation, hides and deregisters the indicator, detaches it from the bar, then
     * clears the field so the audio menu builds a fresh one the next time it is asked.
     */
    public void removeMenuAudioView() {
        if (playTrendsView != null) {
            playTrendsView.endAnim();
            playTrendsView.setVisibility(View.GONE);
            AudioPlayEntryUtils.removeView(playTrendsView);
            titleBar.removeView(playTrendsView);
            playTrendsView = null;
        }
    }

    /**
     * Index 0 shows the back icon; any other value hides it. Requires a title bar.
     */
    public void setBackIconVisiable(int index) {
        if (titleBar.getNavigationIcon() != null) {
            if (index == 0) {
                titleBar.getNavigationIcon().setVisible(true, true);
            } else {
                titleBar.getNavigationIcon().setVisible(false, true);
            }
        }
    }

    public void setCoverViewOperationListener(TitleIconClickListener coverViewOperationListener) {
        this.coverViewOperationListener = coverViewOperationListener;
    }

    public void setHomeIconVisiable(int index) {
    }

    public void setLoadUrlProcesser(ProgressWebView.LoadUrlProcesser processer) {
        progressWebView.setLoadUrlProcesser(processer);
    }

    public void setShouldShowProgressBar(boolean shouldShowProgressBar) {
        progressWebView.setShouldShowProgressBar(shouldShowProgressBar);
    }

    /**
     * 设置标题栏阴影是否显示
     *
     * @param visible
     */
    public void setTitleShadowVisible(boolean visible) {
        this.titleShadowVisible = visible;
        invalidate();
    }

    /**
     * 设置webview的缓存模式
     *
     * @param cacheMode
     */
    public void setWebViewCacheMode(int cacheMode) {
        progressWebView.setCacheMode(cacheMode);
    }

    /**
     * The count includes one extra: the menu shows for any count of zero or more unless healthy
     * mode is on, while the badge shows count minus one, capped at 6. For count 1 the badge is
     * hidden; for 4 it shows 3; for 10 it shows 6; a negative count hides the menu.
     */
    public void showMsgCenterMenu(int count) {
        if (titleBar != null) {
            View msgView = titleBar.findViewById(R.id.menu_web_msg_center_id);
            if (msgView != null) {
                msgView.setVisibility(0 <= count && !HWRely.isHealthyMode() ? View.VISIBLE : View.GONE);
                msgView.setContentDescription(getResources().getString(R.string.message_center_button));
            }
            BaseBadgeView baseBadgeView = (BaseBadgeView) titleBar.findViewById(R.id.menu_web_msg_center_num_id);
            baseBadgeView.setVisibility(0 < count - 1 ? View.VISIBLE : View.GONE);
            baseBadgeView.setBadgeCount(count - 1 >= 6 ? 6 : (0 >= count - 1 ? 0 : count - 1));
        }
    }

    /**
     * The code argument is 1 for back, 2 for home and 5 for the message center; object is always
     * null from this class.
     */
    public interface TitleIconClickListener {
        void onTitleIconClick(OnlineCoverView view, int what, Object object);
    }
}
