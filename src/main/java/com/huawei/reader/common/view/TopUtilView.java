/*
 * A horizontal top bar that puts a weighted title first, then adds a novice entrance icon, an
 * about icon, a search button, a language-switch frame, an import icon and a more icon, in that
 * order. init builds and adds every child; the novice, language and import views start hidden, and
 * the about view is shown only outside a service country. Search and more clicks go through
 * onClick to TopClickListener, novice and about clicks use SafeClickListener, and the language and
 * import click listeners are supplied by callers. Layout changes of the import and more views
 * write their rectangles into static fields that all instances share. The title's text size is
 * refitted whenever its measured width changes.
 */
package com.huawei.reader.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.AdvertAction;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.NewUserGuideManager;
import unnamed.RtlUtils;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.MultiWindowUtils;
import unnamed.CountryManager;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PictureUtils;
import unnamed.FontUtils;
import unnamed.BaseImageLoader;
import unnamed.StringUtils;
import unnamed.ReaderImageLoader;

public class TopUtilView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "HRWidget_TopUtilView";
    public static final int STARTMARGIN = R.dimen.page_common_margin_start;
    public static final int VERTICALPADDING = R.dimen.reader_padding_m;
    /**
     * Computed once when the class loads, from the application context: 4dp in pixels.
     */
    public static final int ICONMARGIN = ResourceUtils.dp2Px(AppContext.getContext(), 4f);
    /**
     * Static, so the shake plays only on the first successful novice image load while the flag is
     * true, across all instances. After that the icon is shown without animation.
     */
    public static boolean SHAKE_ENABLED = true;
    public ImageView searchButton;
    public TextView langText;
    public FrameLayout langSwitchLayout;
    public View moreView;
    public View importView;

    public TextView titleView;
    /**
     * Written by any instance's layout listener, so they hold the most recent layout of any import
     * or more view. They are null until the first such layout.
     */
    public static RectF importViewLocation;
    public static RectF moreViewLocation;

    public TopClickListener topClickListener;

    public ImageView noviceEntranceView;

    /**
     * Set to the advert's first action once the image loads. It is passed to onNoviceEntrance
     * as-is, so it may be null before then.
     */
    public AdvertAction noviceAction;

    public Animation shakeAnimation;

    public interface TopClickListener {
        /**
         * 点击搜索
         */
        void onSearch();

        /**
         * 点击更多
         */
        void onMore();

        /**
         * 新人专享
         */
        void onNoviceEntrance(AdvertAction advertAction);

        /**
         * 非服务国家
         */
        void onNotServiceCountry();
    }

    public TopUtilView(Context context) {
        super(context);
        init(context);
    }

    public TopUtilView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopUtilView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewUtils.setLayoutParams(this, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPaddingRelative(getLeftPadding(), ResourceUtils.getDimensionPixelSize(context, VERTICALPADDING), getRightPadding(),
            ResourceUtils.getDimensionPixelSize(context, VERTICALPADDING));

        // 让字号能够自适应长度
        AtomicInteger lastWidth = new AtomicInteger(0);
        titleView = new AppCompatTextView(context) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int width = getMeasuredWidth();

                if (width != lastWidth.get()) {
                    lastWidth.set(width);

                    CharSequence t = getText();

                    if (t != null) {
                        setBigTitle(t.toString());
                    }
                }
            }
        };
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(ResourceUtils.getColor(getContext(), R.color.reader_harmony_a2_primary));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        boolean isUseVollkornFont = FontUtils.isUseVollkornTypeface();
        Logger.i(TAG, "init isUseVollkornFont:" + isUseVollkornFont);
        if (isUseVollkornFont) {
            FontUtils.setVollkornTypeFace(titleView, FontUtils.FontWeight.BOLD);
        } else {
            FontUtils.setHwChineseMediumFonts(titleView);
        }

        // Width 0 with weight 1 makes the title take whatever width the fixed-size icons leave.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.weight = 1;
        addView(titleView, titleLayoutParams);

        // The same padding is applied to the novice and about icons, inside their noviceWidth
        // squares.
        final int subTabIconPadding = ResourceUtils.getDimensionPixelSize(R.dimen.novice_entrance_padding);

        //新手图标
        final int noviceWidth = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_k);
        noviceEntranceView = new ImageView(context);
        noviceEntranceView.setId(R.id.hrwidget_common_view_four);
        noviceEntranceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        noviceEntranceView.setPadding(subTabIconPadding, subTabIconPadding, subTabIconPadding, subTabIconPadding);
        noviceEntranceView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (null != topClickListener) {
                    topClickListener.onNoviceEntrance(noviceAction);
                }

            }
        });
        LinearLayout.LayoutParams noviceParams = new LinearLayout.LayoutParams(noviceWidth, noviceWidth);
        noviceParams.gravity = Gravity.CENTER_VERTICAL;
        addView(noviceEntranceView, noviceParams);
        ViewUtils.setVisibility(noviceEntranceView, GONE);
        //关于图标
        ImageView aboutView = new ImageView(context);
        aboutView.setId(R.id.hrwidget_common_view_five);
        aboutView.setImageResource(R.drawable.hrwidget_ic_about);
        aboutView.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.hrwidget_hw_sub_tab_bg_selector));
        aboutView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        aboutView.setPadding(subTabIconPadding, subTabIconPadding, subTabIconPadding, subTabIconPadding);
        // Visible only when CountryManager reports a country outside service. Its click then
        // routes to onNotServiceCountry.
        if (!CountryManager.getInstance().isInServiceCountry()) {
            ViewUtils.setVisibility(aboutView, VISIBLE);
        } else {
            ViewUtils.setVisibility(aboutView, GONE);
        }
        aboutView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (topClickListener != null) {
                    topClickListener.onNotServiceCountry();
                }
            }
        });
        LinearLayout.LayoutParams aboutParams = new LayoutParams(noviceWidth, noviceWidth);
        aboutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(aboutView, aboutParams);
        // init search ImageButton
        searchButton = new ImageButton(context);
        searchButton.setId(R.id.hrwidget_common_view_one);
        searchButton.setContentDescription(ResourceUtils.getString(context, R.string.overseas_screenreader_common_search));

        searchButton.setImageResource(R.drawable.hrwidget_ic_search);
        searchButton.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.hrwidget_hw_sub_tab_bg_selector));
        searchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // This replaces the description set a few lines above, so this string is the one that
        // takes effect.
        searchButton.setContentDescription(ResourceUtils.getString(R.string.overseas_common_search));

        searchButton.setOnClickListener(this);
        int searchWidth = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_k);

        LinearLayout.LayoutParams scanLayoutParams = new LinearLayout.LayoutParams(searchWidth, searchWidth);
        scanLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(searchButton, scanLayoutParams);

        // init lang_switch layout
        langText = (TextView) inflater.inflate(R.layout.hrwidget_hr_view_top_main_lau, null);
        int langVerticalPadding = ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_xs);
        int langHorizontalPadding = ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_s);
        langText.setPadding(langHorizontalPadding, langVerticalPadding, langHorizontalPadding, langVerticalPadding);
        langSwitchLayout = new FrameLayout(context);
        langSwitchLayout.setId(R.id.hrwidget_common_view_two);
        langSwitchLayout.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.hrwidget_hw_sub_tab_bg_selector));
        langSwitchLayout.setContentDescription(ResourceUtils.getString(context, R.string.overseas_screenreader_common_lang_switch));
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER;
        langSwitchLayout.addView(langText, textLayoutParams);
        langSwitchLayout.setMinimumWidth(searchWidth);
        int langSwitchLayoutPadding = ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
        langSwitchLayout.setPadding(langSwitchLayoutPadding, 0, langSwitchLayoutPadding, 0);
        // Width wraps the language text, and height matches the icon size. setMinimumWidth keeps
        // it at least as wide as an icon.
        addView(langSwitchLayout, LayoutParams.WRAP_CONTENT, searchWidth);

        ViewUtils.setVisibility(langSwitchLayout, GONE);

        importView = inflater.inflate(R.layout.hrwidget_hr_view_top_import, null);
        LinearLayout.LayoutParams importLayoutParams = new LinearLayout.LayoutParams(searchWidth, searchWidth);
        importLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The ICONMARGIN gap goes on the side toward moreView, which is added next. Because left
        // and right margins are physical, the side is picked from RtlUtils.
        if (RtlUtils.isDirectionRTL()) {
            importLayoutParams.leftMargin = ICONMARGIN;
        } else {
            importLayoutParams.rightMargin = ICONMARGIN;
        }
        addView(importView, importLayoutParams);
        ViewUtils.setVisibility(importView, GONE);
        // Runs after every layout of importView, so importViewLocation follows moves and resizes.
        importView.addOnLayoutChangeListener(
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateImportLocation(v, left, top, right, bottom, oldLeft,
                oldTop, oldRight, oldBottom));

        moreView = inflater.inflate(R.layout.hrwidget_hr_view_top_more, null);
        moreView.setOnClickListener(this);
        moreView.setContentDescription(ResourceUtils.getString(R.string.common_more));
        moreView.addOnLayoutChangeListener(
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateMoreLocation(v, left, top, right, bottom, oldLeft,
                oldTop, oldRight, oldBottom));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(searchWidth, searchWidth);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(moreView, layoutParams);
        CurvedScreenUtils.offsetViewEdge(false, this);
    }

    /**
     * The origin comes from window coordinates when MultiWindowUtils reports multi-window support,
     * and from screen coordinates otherwise. The size comes from the view. Example: origin (100,
     * 40) with a 48×48 view gives RectF(100, 40, 148, 88).
     */
    private void updateImportLocation(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int[] mLocation = new int[2];
        if (MultiWindowUtils.isSupportHwMultiWindow()) {
            importView.getLocationInWindow(mLocation);
        } else {
            importView.getLocationOnScreen(mLocation);
        }
        importViewLocation = new RectF(mLocation[0], mLocation[1], mLocation[0] + importView.getWidth(), mLocation[1] + importView.getHeight());
    }

    /**
     * Each failure path (null advert, failed download or null bitmap) hides the entrance. On
     * success, the bitmap is set, the shake may play, the icon is shown and the first action is
     * stored for clicks.
     */
    private void showNoviceEntrance(Advert advert) {
        if (advert == null) {
            Logger.e(TAG, "displayNoviceEntrance advert is null return");
            hideNoviceEntrance();
            return;
        }
        ReaderImageLoader.downloadImage(PictureUtils.getAdvertUrl(advert.getPicture(), false).getPicUrl(), new BaseImageLoader.FailureCallback() {
            @Override
            public void onFailure() {
                Logger.e(TAG, "downloadImage onFailure");
                hideNoviceEntrance();
            }

            @Override
            public void onSuccess(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    noviceEntranceView.setImageBitmap(bitmap);
                    if (SHAKE_ENABLED) {
                        noviceEntranceView.startAnimation(getShakeAnimation());
                        SHAKE_ENABLED = false;
                    }
                    ViewUtils.setVisibility(noviceEntranceView, VISIBLE);
                    noviceAction = CollectionUtils.getListElement(advert.getActionInfo(), 0);
                } else {
                    hideNoviceEntrance();
                }
            }
        });
    }

    /**
     * Same calculation as updateImportLocation, using moreView and writing moreViewLocation.
     */
    private void updateMoreLocation(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int[] mLocation = new int[2];
        if (MultiWindowUtils.isSupportHwMultiWindow()) {
            moreView.getLocationInWindow(mLocation);
        } else {
            moreView.getLocationOnScreen(mLocation);
        }
        moreViewLocation = new RectF(mLocation[0], mLocation[1], mLocation[0] + moreView.getWidth(), mLocation[1] + moreView.getHeight());
    }

    /**
     * reset the padding of this view
     */
    public void changeSpace() {
        // Recomputes the paddings for the current orientation and landscape setting, using the
        // same values as init.
        setPaddingRelative(getLeftPadding(), ResourceUtils.getDimensionPixelSize(VERTICALPADDING), getRightPadding(),
            ResourceUtils.getDimensionPixelSize(VERTICALPADDING));
    }

    public void setSearchImageViewResource(boolean isVip) {
        if (isVip) {
            searchButton.setImageResource(R.drawable.hrwidget_ic_search_vip);
        } else {
            searchButton.setImageResource(R.drawable.hrwidget_ic_search);
        }
    }

    /**
     * show novice entrance
     */
    public void displayNoviceEntrance() {
        // The result arrives through the callback and is handled by showNoviceEntrance, so
        // visibility changes later rather than during this call.
        NewUserGuideManager.getInstance().getUserNoviceData(this::showNoviceEntrance);
    }

    /**
     * 隐藏新人专享入口
     */
    public void hideNoviceEntrance() {
        ViewUtils.setVisibility(noviceEntranceView, GONE);
    }

    /**
     * 设置更多view的可见性
     */
    public void setUtilMoreVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    public View getMoreView() {
        return moreView;
    }

    public static RectF getImportViewLocationOnScreen() {
        return importViewLocation;
    }

    public static RectF getMoreViewLocationOnScreen() {
        return moreViewLocation;
    }

    /**
     * 求padding
     */
    public static int getPadding() {
        // Static, and returns the same values as getLeftPadding: reader_margin_xl in enabled
        // landscape, reader_margin_l otherwise.
        if (ScreenUtils.landEnable() && ScreenUtils.isLandscape()) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_xl);
        } else {
            return ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l);
        }
    }

    private int getLeftPadding() {
        if (ScreenUtils.landEnable() && ScreenUtils.isLandscape()) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_xl);
        } else {
            return ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l);
        }
    }

    /**
     * The end padding uses smaller dimensions than the start padding: reader_margin_ms in enabled
     * landscape, reader_margin_s otherwise.
     */
    private int getRightPadding() {
        if (ScreenUtils.landEnable() && ScreenUtils.isLandscape()) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_ms);
        } else {
            return ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_s);
        }
    }

    /**
     * Shake animation of the novice entrance
     *
     * @return shake
     */
    private Animation getShakeAnimation() {
        // Rotates around the view's centre. CycleInterpolator(3) turns the 0 to 10 degree range
        // into three back-and-forth swings between -10 and +10 degrees, about 500ms each over
        // 1500ms. A new instance is stored each time so cancelShakeAnimation can stop it.
        shakeAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setInterpolator(new CycleInterpolator(3f));
        shakeAnimation.setDuration(1500);
        return shakeAnimation;
    }

    private void cancelShakeAnimation() {
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a shake that is still running when the bar leaves the window.
        cancelShakeAnimation();
    }

    /**
     * set left language text.
     */
    public void setLanguageText(String lang) {
        langText.setText(lang);
    }

    /**
     * 设置标题，字号随宽度自适应
     */
    public void setBigTitle(String title) {
        // Fitting starts at 30sp and steps down 1sp until the text fits the measured width. At
        // 14sp it stops shrinking and allows two lines. An empty title, or a width of 0 before the
        // first measure, is set without fitting; onMeasure refits once a width exists. Example: if
        // the title is still too wide at 15sp, the size drops to 14, the loop checks again and, if
        // still too wide, sets two lines.
        int width = titleView.getMeasuredWidth();
        if (StringUtils.isEmpty(title) || width == 0) {
            titleView.setText(title);
            return;
        }
        // Reset on every call because an earlier long title may have set two lines.
        titleView.setMaxLines(1);
        int size = 30;
        // The view's own paint is resized only to measure candidates. setTextSize below then
        // applies the chosen size, in sp to match sp2Px.
        Paint tp = titleView.getPaint();
        tp.setTextSize(ResourceUtils.sp2Px(size));

        while (tp.measureText(title) > width) {
            if (size <= 14) {
                titleView.setMaxLines(2);
                break;
            }
            size--;
            tp.setTextSize(ResourceUtils.sp2Px(size));
        }
        titleView.setTextSize(size);
        titleView.setText(title);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
    }

    /**
     * This listener is attached only to searchButton and moreView. The search button is matched by
     * identity, and the more view by the R.id.view_top_main_more id.
     */
    @Override
    public void onClick(View view) {
        if (view == searchButton) {
            if (topClickListener != null) {
                topClickListener.onSearch();
            }
        } else if (view.getId() == R.id.view_top_main_more) {
            if (topClickListener != null) {
                topClickListener.onMore();
            }
        } else {
            Logger.i(TAG, "OnClick other view");
        }
    }

    public void setLangTextViewOnClickListener(View.OnClickListener onClickListener) {
        langSwitchLayout.setOnClickListener(onClickListener);
    }

    public void setOnClickImportListener(View.OnClickListener onClickListener) {
        if (importView != null) {
            importView.setOnClickListener(onClickListener);
        }
    }

    public void setImportIconVisibility(boolean isVisible) {
        ViewUtils.setVisibility(importView, isVisible);
    }

    public void setTextVisibility(boolean isVisible) {
        ViewUtils.setVisibility(langSwitchLayout, isVisible);
    }

    /**
     * requestLayout does not update moreViewLocation synchronously. The next layout pass runs the
     * layout-change listener, which rewrites it.
     */
    public void getNewestMoreLocation() {
        if (moreView != null) {
            moreView.requestLayout();
        }
    }

    public void setOnTopClickListener(TopClickListener listener) {
        this.topClickListener = listener;
    }
}
