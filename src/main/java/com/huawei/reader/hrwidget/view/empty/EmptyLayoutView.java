/*
 * Shows one of several full-area states (no network, data error, no data, custom local no-data, or
 * loading) inside the vertical layout inherited from NoAllLayoutView, inflating the button and
 * loading ViewStubs only the first time they are needed. Each public show method runs a setup
 * helper that sets image, texts, click listener and layout type, then calls setVisibilityByFlags
 * with a bitmask to pick the visible children, then makes the view itself visible. A click on the
 * whole view runs the retry listener, which, when connected, can switch to loading before
 * notifying each non-null RefreshListener. After the no-network page is shown, and after
 * configuration changes, a delayed check hides the image when the lowest text reaches past the
 * button's top. The view also acts as a nested-scrolling child, passing vertical touch moves to a
 * nested-scrolling parent through NestedScrollingChildHelper.
 */
package com.huawei.reader.hrwidget.view.empty;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.HrProgressBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.MultiWindowUtils;
import unnamed.NetworkChangeMonitor;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import unnamed.SystemServices;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import unnamed.VipResources;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * With network view
 */
public class EmptyLayoutView extends NoAllLayoutView implements NestedScrollingChild {
    private static final String TAG = "HRWidget_EmptyLayoutView";

    /**
     * Holds the nested-scroll state for this view. It is created and enabled in the constructor,
     * and every NestedScrollingChild method below delegates to it.
     */
    public final NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Kept as one field instance so scheduleAdjustImage can post it and onDetachedFromWindow can
     * remove that same pending post. A new Runnable on each call could not be cancelled.
     */
    public final Runnable adjustImageRunnable = new Runnable() {
        @Override
        public void run() {
            adjustNetErrorView();
        }
    };

    /**
     * Notified by the retry click and by tryRefreshMannually, in insertion order, skipping null
     * entries. addNetworkRefreshListener appends (duplicates included), while
     * setNetworkRefreshListener replaces the whole list with one entry.
     */
    public List<RefreshListener> refreshListeners = new ArrayList<>();
    /**
     * When true, the default, a retry click switches to the loading state before the listeners
     * run.
     */
    public boolean loadingInRefresh = true;

    /**
     * Inflated from the no_all_button stub by setupNoNetworkView or setCustomNetworkButton, or
     * supplied through setButton. Each path only acts while this is null, so whichever runs first
     * decides the button layout.
     */
    public View button;
    /**
     * Cached result of ensureLayoutView's lookup of no_all_layout. Bit 1 of the visibility flags
     * controls it.
     */
    public View layoutView2;
    /**
     * Inflated once from the no_all_loading stub by showLoadingView and reused afterwards. Bit 8
     * of the visibility flags controls it.
     */
    public View loadingView;
    /**
     * Used as the progress bar's indeterminate drawable on phone/pad builds. If it is still null
     * when the loading view is first inflated, a default drawable is loaded and kept here.
     */
    public Drawable loadingDrawable;
    /**
     * Zero means no saved type. setImageCenterInParent stores MATCH_PARENT here, and
     * updateLayoutType applies it while layoutTypeSet is true.
     */
    public int savedLayoutType = 0;
    /**
     * Decides whether the custom local no-data pages install the retry click listener or clear it,
     * and whether tryRefreshMannually notifies anything.
     */
    public boolean canRetry = false;
    public Context context7;
    /**
     * Last seen pointer position. ACTION_MOVE overwrites it, so each move reports only the
     * distance since the previous event.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Receives the window offset when onNestedScroll forwards a scroll to this view's own parent.
     */
    public int[] nestedScrollOffset = new int[2];

    public EmptyLayoutView(Context context) {
        this(context, null);
    }

    public EmptyLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Nested scrolling is enabled here, at construction, so the startNestedScroll call on the
     * first ACTION_DOWN can already find a cooperating parent.
     */
    public EmptyLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context7 = context;
        setOrientation(LinearLayout.VERTICAL);
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        nestedScrollingHelper.setNestedScrollingEnabled(true);
    }

    /**
     * show no network
     */
    public void showNetworkError() {
        AppLog2.i(TAG, "showNetworkError");
        // When a connection exists, falls back to the generic data-error page instead of reporting
        // no network.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            setupNoNetworkView();
            // Flags 1 + 4 = 5 show the layout and the settings button, and hide the second text,
            // the loading view and the error code view.
            setVisibilityByFlags(1 + 4);
            ViewUtils.setVisibility(this, View.VISIBLE);
            // Runs after the view is made visible, so the delayed overlap check sees this page's
            // layout.
            scheduleAdjustImage();
        } else {
            showDataGetError();
        }
    }

    /**
     * Show network error page for dark theme only
     */
    public void showNetworkErrorForOnlyDark() {
        AppLog2.i(TAG, "showNetworkErrorForDark");
        if (!NetworkChangeMonitor.isNetworkConn()) {
            setupNoNetworkView();
            // Called after setupNoNetworkView so this drawable replaces the image chosen there.
            setImage(VipResources.getVipDrawableRes(R.drawable.hrwidget_img_empty_nonetwork_dark));
            setVisibilityByFlags(1 + 4);
            ViewUtils.setVisibility(this, View.VISIBLE);
            scheduleAdjustImage();
        } else {
            showDataGetErrorForOnlyDark();
        }
    }

    /**
     * 显示暗黑主题的仅错误码错误页面
     */
    public void showDataGetErrorForOnlyDark() {
        AppLog2.i(TAG, "showDataGetErrorForOnlyDark");
        // A null code takes the generic branch of setupDataError, which installs the retry
        // listener; the image is then overridden.
        setupDataError(null);
        setImage(VipResources.getVipDrawableRes(R.drawable.hrwidget_img_empty_nonetwork_dark));
        // Flag 1 alone shows only the layout. The button, second text and loading view stay
        // hidden, so no settings button appears.
        setVisibilityByFlags(1);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    /**
     * show load data error view
     */
    public void showDataGetError() {
        AppLog2.i(TAG, "showDataGetError");
        // A null code selects the generic data-error text and the retry listener.
        showDataGetError(null);
    }

    /**
     * show load data error default view.
     *
     * @param errorCode 错误码
     */
    public void showDataGetError(String errorCode) {
        AppLog2.i(TAG, "showDataGetError, errorCode = " + errorCode);
        setupDataError(errorCode);
        setVisibilityByFlags(1);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    /**
     * show region unavailable error view
     */
    public void showDataRegionUnavailable() {
        // setupDataError compares against this exact string. It selects the region text and leaves
        // the click listener unchanged.
        showDataGetError("401105");
    }

    /**
     * 显示基本无网络视图
     */
    public void showNetworkErrorNoSettingBtn() {
        AppLog2.i(TAG, "showNetworkErrorNoSettingBtn");
        showNetworkErrorNoSetting(R.color.reader_empty_page_text_setting_title, "");
    }

    /**
     * 显示基本无网络视图
     *
     * @param errorCode 错误码
     */
    public void showNetworkErrorNoSettingBtn(String errorCode) {
        AppLog2.i(TAG, "showNetworkErrorNoSettingBtn: errorCode = " + errorCode);
        showNetworkErrorNoSetting(R.color.reader_empty_page_text_setting_title, errorCode);
    }

    /**
     * 暗黑主题的空白页
     */
    public void showNetworkErrorNoSettingBtnBlackTheme() {
        AppLog2.i(TAG, "showNetworkErrorNoSettingBtnBlackTheme");
        showNetworkErrorNoSetting(R.color.white_40_opacity, "");
    }

    /**
     * 暗黑主题的空白页
     *
     * @param errorCode 错误码
     */
    public void showNetworkErrorNoSettingBtnBlackTheme(String errorCode) {
        AppLog2.i(TAG, "showNetworkErrorNoSettingBtnBlackTheme: errorCode = " + errorCode);
        showNetworkErrorNoSetting(R.color.white_40_opacity, errorCode);
    }

    /**
     * 显示基本无网络视图
     *
     * @param titleColor color for the text around the network settings link
     * @param errorCode  错误码
     */
    private void showNetworkErrorNoSetting(@ColorRes int titleColor, String errorCode) {
        AppLog2.i(TAG, "showNetworkErrorNoSettingBtn");
        // Flags 1 + 2 = 3 show the layout and the second text, which carries the settings link,
        // while keeping the button hidden.
        setupNoNetworkLayout(titleColor);
        setVisibilityByFlags(1 + 2);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    private void setupNoNetworkLayout(@ColorRes int titleColor) {
        setOrientation(LinearLayout.VERTICAL);
        // The drawable resource depends on AppSignatureChecker.isEinkVersion().
        setImage(VipResources.getVipDrawableRes(AppSignatureChecker.isEinkVersion()
                ? R.drawable.hrwidget_img_empty_nonetwork_hemingway : R.drawable.hrwidget_img_empty_nonetwork));

        setFirstText(R.string.no_result_public);
        setSecondText(buildNetworkSettingText(titleColor));
        setSecondAlpha(1.0f);
        // Without LinkMovementMethod the ClickableSpan in the second text never receives taps, so
        // the settings link would not open anything.
        getSecondTextView().setMovementMethod(LinkMovementMethod.getInstance());

        // Fixed to MATCH_PARENT here rather than through updateLayoutType, so orientation and
        // multi-window mode do not change this page.
        setLayoutType(RelativeLayout.LayoutParams.MATCH_PARENT);
        setRefreshClickListener();
        ensureLayoutView();
    }

    /**
     * @param titleColor color for the text around the network settings link
     * @return SpannableString
     */
    @NonNull
    private SpannableString buildNetworkSettingText(@ColorRes int titleColor) {
        String setting = ResUtils.getString(context7, R.string.network_settings);
        String text = StringUtils4.formatForShow(
                ResUtils.getString(context7, R.string.phone_recommended_msg_server_parameter_error_to_setting),
                setting);
        SpannableString spanStr = new SpannableString(text);
        // The link is located with indexOf, which finds the first occurrence of the settings text.
        // For example, with start 10 and a settings text of length 16, range 10 to 26 becomes
        // clickable, highlighted and bold, while ranges 0 to 10 and 26 to the end get titleColor.
        int start = spanStr.toString().indexOf(setting);
        TextViewUtils.setStringSpan(spanStr, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tapping the link opens the system Wi-Fi or mobile data settings through
                // SystemServices.
                SystemServices.openWifiOrDataSettings(context7);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Underlining is turned off, so the link shows only through its highlight color
                // and bold style.
                ds.setUnderlineText(false);
            }
        }, start, start + setting.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextViewUtils.setStringSpan(spanStr,
                new ForegroundColorSpan(ResUtils.getColor(titleColor)), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(spanStr,
                new ForegroundColorSpan(ResUtils.getColor(R.color.reader_highlight_text_color)),
                start, start + setting.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextViewUtils.setStringSpan(spanStr, new StyleSpan(Typeface.BOLD), start, start + setting.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextViewUtils.setStringSpan(spanStr,
                new ForegroundColorSpan(ResUtils.getColor(titleColor)), start + setting.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

    /**
     * show load no data view
     */
    public void showNoData() {
        AppLog2.i(TAG, "showNoData");
        setupNoDataView();
        setVisibilityByFlags(1);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    /**
     * show loading view. show waitTipSplit
     */
    public void showLoading() {
        AppLog2.i(TAG, "showLoading");
        showDefaultLoading();
        // Flag 8 alone shows only the loading view. The layout with image and texts is hidden as
        // well.
        setVisibilityByFlags(8);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    /**
     * show loading view with the given loading text color
     *
     * @param solidColor 加载文字颜色
     */
    public void showLoadingWithSolidColor(@ColorInt int solidColor) {
        AppLog2.i(TAG, "showLoadingWithSolidColor");
        showDefaultLoading();
        // Looked up after showDefaultLoading, so the loading layout already exists when the color
        // is set.
        TextViewUtils.setTextColor(ViewUtils.findViewById(this, R.id.loading_text), solidColor);
        setVisibilityByFlags(8);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    /**
     * 显示loading中的动态展示框
     *
     * @param tipContent 动态显示的内容
     */
    public void showLoading(String tipContent) {
        AppLog2.i(TAG, "showLoading");
        showLoadingView(tipContent);
        setVisibilityByFlags(8);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    /**
     * 显示默认的加载文字
     */
    private void showDefaultLoading() {
        showLoadingView(ResUtils.getString(getContext(), R.string.loading_text));
    }

    /**
     * showLoading
     *
     * @param tipContent 动态显示的内容
     */
    private void showLoadingView(String tipContent) {
        // The tip text and progress bar setup are applied only when the stub is inflated. Later
        // calls keep the existing loading view unchanged and only clear the click listener.
        if (loadingView == null) {
            ViewStub vsLoading = (ViewStub) ViewUtils.findViewById(this, R.id.no_all_loading);
            vsLoading.setLayoutResource(VipResources.getVipLayoutRes(R.layout.hrwidget_hr_waiting_progress_layout));
            loadingView = vsLoading.inflate();
            TextView tvLoading = (TextView) ViewUtils.findViewById(this, R.id.loading_text);
            HrProgressBar progressBar = (HrProgressBar) ViewUtils.findViewById(this,
                    R.id.waiting_tip_book_progress_bar);
            if (tvLoading != null) {
                tvLoading.setText(tipContent);
            }
            // Only on phone/pad builds is the progress bar resized to the book dimensions and
            // given loadingDrawable. The default drawable is loaded once and cached in the field.
            if (progressBar != null && AppSignatureChecker.isPhonePadVersion()) {
                if (loadingDrawable == null) {
                    loadingDrawable = ResUtils.getDrawable(R.drawable.hrwidget_img_loading_books_many);
                }
                ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                layoutParams.width = ResUtils.getDimensionPixelSize(R.dimen.waiting_tip_loading_book_width);
                layoutParams.height = ResUtils.getDimensionPixelSize(R.dimen.waiting_tip_loading_book_height);
                progressBar.setLayoutParams(layoutParams);
                progressBar.setIndeterminateDrawable(loadingDrawable);
            }
        }
        // Clearing the click listener stops taps during loading from starting another retry.
        setOnClickListener(null);
    }

    private void ensureLayoutView() {
        if (layoutView2 == null) {
            layoutView2 = ViewUtils.findViewById(this, R.id.no_all_layout);
        }
    }

    /**
     * 按位标志设置各子视图的可见性：1布局，2第二视图，4按钮，8加载，16附加视图
     *
     * @param flags 可见性标志
     */
    private void setVisibilityByFlags(int flags) {
        // Each bit maps to one child: 1 layout, 2 second text, 4 button, 8 loading, 16 error code
        // view. For example, 5 shows the layout and the button and hides the rest.
        ViewUtils.setVisibility(layoutView2, hasFlag(flags, 1));
        ViewUtils.setVisibility(secondTextView, hasFlag(flags, 2));
        ViewUtils.setVisibility(button, hasFlag(flags, 4));
        ViewUtils.setVisibility(loadingView, hasFlag(flags, 8));
        ViewUtils.setVisibility(errorCodeView, hasFlag(flags, 16));
    }

    private boolean hasFlag(int flags, int flag) {
        // Tests a single bit. For example, 5 & 2 is 0, so the second text is hidden for flags 5.
        return (flags & flag) != 0;
    }

    public void hide() {
        AppLog2.i(TAG, "hide");
        ViewUtils.setVisibility(this, View.GONE);
    }

    /**
     * 设置自定义的网络按钮布局
     *
     * @param layoutId buttonLayoutId
     */
    public void setCustomNetworkButton(int layoutId) {
        // A ViewStub can inflate only once, so this must run before the first no-network page to
        // take effect. Once a button exists the call does nothing.
        if (button == null) {
            ViewStub vsButton = ViewUtils.findViewById(this, R.id.no_all_button);
            vsButton.setLayoutResource(layoutId);
            button = vsButton.inflate();
        }
    }

    public boolean isShowLoading() {
        // True only while both this view and the inflated loading view are visible.
        return ViewUtils.isVisibility(this) && ViewUtils.isVisibility(loadingView);
    }

    public boolean isShowNoNetwork() {
        // The button is made visible only by flags containing 4, which only the no-network pages
        // use, so this reports whether such a page is showing.
        return ViewUtils.isVisibility(this) && ViewUtils.isVisibility(button);
    }

    /**
     * 设置无网络视图及网络设置按钮
     */
    private void setupNoNetworkView() {
        setOrientation(LinearLayout.VERTICAL);
        setImage(
                VipResources.getVipDrawableRes(AppSignatureChecker.isEinkVersion()
                        ? R.drawable.hrwidget_icon_hmw_empty_nonetwork
                        : R.drawable.hrwidget_img_empty_nonetwork));
        setFirstText(R.string.no_internet_connection_try_later);
        // The button inflation, margin changes and first-text color are applied only the first
        // time. Later no-network pages reuse them as set.
        if (button == null) {
            ViewStub vsButton = ViewUtils.findViewById(this, R.id.no_all_button);
            vsButton.setLayoutResource(VipResources.getVipLayoutRes(
                    AppSignatureChecker.isEinkVersion() ? R.layout.hrwidget_hr_hmw_set_network_button
                            : R.layout.hrwidget_hr_set_network_button));
            button = vsButton.inflate();

            if (AppSignatureChecker.isListenSDK()) {
                MarginLayoutParams lp = CastUtils.cast(button.getLayoutParams(), MarginLayoutParams.class);
                if (lp != null) {
                    lp.bottomMargin = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_h);
                }
            }

            // Runs after the isListenSDK margin, so when both checks hold, this bottom margin is
            // the one that remains.
            if (AppSignatureChecker.isEinkVersion()) {
                setFirstTextColor(ResUtils.getColor(getContext(), R.color.reader_color_a17_read_num));
                MarginLayoutParams lp = CastUtils.cast(button.getLayoutParams(), MarginLayoutParams.class);
                if (lp != null) {
                    lp.bottomMargin = ResUtils.getDimensionPixelSize(getContext(),
                            R.dimen.empty_page_margin_bottom_hemingway);
                }
            }
        }
        setRefreshClickListener();
        ensureLayoutView();
    }

    /**
     * 用于显示无数据页面
     */
    private void setupNoDataView() {
        // Does not reset orientation or touch the button. It relies on the visibility flags to
        // hide the button.
        setImage(R.drawable.hrwidget_img_empty_noinfo);
        setFirstText(R.string.no_result_public);
        setRefreshClickListener();
        ensureLayoutView();
        updateLayoutType();
    }

    public void setImageCenterInParent() {
        // Makes updateLayoutType skip its orientation logic and always apply MATCH_PARENT from
        // then on.
        layoutTypeSet = true;
        savedLayoutType = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    /**
     * 用于显示无数据页面
     */
    public void showLocalNoData() {
        showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo, R.string.no_result_public);
    }

    public void showLocalNoData(int resId) {
        showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo, resId);
    }

    public void showCustomLocalNoData(int icon, CharSequence hint) {
        setImage(icon);
        setFirstText(hint);//定制文本为主
        // Without canRetry the click listener is cleared, so tapping the page does nothing.
        if (canRetry) {
            setRefreshClickListener();
        } else {
            setOnClickListener(null);
        }
        ensureLayoutView();
        updateLayoutType();
        setVisibilityByFlags(1);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    public void showCustomLocalNoData(int icon, int hintId) {
        setImage(icon);
        setFirstText(hintId);//定制文本为主
        if (canRetry) {
            setRefreshClickListener();
        } else {
            setOnClickListener(null);
        }
        ensureLayoutView();
        updateLayoutType();
        setVisibilityByFlags(1);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    public void showCustomLocalNoData(int icon, int hintId, int secondHintId) {
        showCustomLocalNoData(icon, hintId, secondHintId, null);
    }

    public void showCustomLocalNoData(int icon, int hintId, int secondHintId, String errorCode) {
        setImage(icon);
        setFirstText(hintId);//定制文本为主
        // With 0, setSecondText is skipped, so the second text keeps whatever it already held, yet
        // flags 3 still make it visible.
        if (secondHintId != 0) {
            setSecondText(secondHintId);
        }
        if (canRetry) {
            setRefreshClickListener();
        } else {
            setOnClickListener(null);
        }
        ensureLayoutView();
        updateLayoutType();
        setVisibilityByFlags(1 + 2);
        ViewUtils.setVisibility(this, View.VISIBLE);
    }

    private void setRefreshClickListener() {
        ViewUtils.setSafeClickListener(this, new SafeClickListener() {
            @Override
            public void onSafeClick(View viewRetry) {
                // With no listeners the click returns silently, before the network check, so no
                // toast is shown either.
                if (CollectionUtils.isEmpty(refreshListeners)) {
                    return;
                }

                // When offline, only a toast appears, and the page stays as it is.
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    ToastUtils.toastLongMsg(ResUtils.getString(context7, R.string.no_network_toast));
                    return;
                }

                // Loading is shown before the listeners run, so a listener that shows a result
                // page right away replaces the loading state.
                if (loadingInRefresh) {
                    showLoading();
                }
                for (RefreshListener listener : refreshListeners) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            }
        });
    }

    private void updateLayoutType() {
        // Once a type has been fixed through setImageCenterInParent, orientation and multi-window
        // changes no longer affect it.
        if (layoutTypeSet) {
            // 已指定布局类型，不再变化
            if (savedLayoutType != 0) {
                // With layoutTypeSet true but nothing saved, the current layout type is left as it
                // is.
                setLayoutType(savedLayoutType);
            }
            return;
        }

        // 横屏或多窗口下铺满，否则自适应
        if (ScreenUtils.isLandscape() || MultiWindowUtils.isInMultiWindowMode()) {
            setLayoutType(RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            setLayoutType(FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setupDataError(String errorCode) {
        setOrientation(LinearLayout.VERTICAL);
        // Only this code gets the region text and the no-info image. Every other code, including
        // null, gets the generic error page.
        if ("401105".equals(errorCode)) {
            setFirstText(ResUtils.getString(context7, R.string.overseas_book_unavailable_this_region));
            setImage(VipResources.getVipDrawableRes(R.drawable.hrwidget_img_empty_noinfo));
        } else {
            setImage(VipResources.getVipDrawableRes(
                    AppSignatureChecker.isEinkVersion() ? R.drawable.hrwidget_img_empty_nonetwork_hemingway
                            : R.drawable.hrwidget_img_empty_nonetwork));
            setFirstText(ResUtils.getString(context7, R.string.no_result_data_error));
            // The retry listener is installed only in the generic branch.
            setRefreshClickListener();
        }
        ensureLayoutView();
        updateLayoutType();
    }

    /**
     * Add network status refresh listener
     *
     * @param listener network refresh listener
     */
    public void addNetworkRefreshListener(RefreshListener listener) {
        // Null listeners are accepted here and skipped when notifying.
        refreshListeners.add(listener);
    }

    /**
     * 点击重试或手动刷新时触发
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Set if the loading view is shown in network status refresh
     *
     * @param isToLoading flag
     */
    public void enableLoadingInNetworkRefresh(boolean isToLoading) {
        loadingInRefresh = isToLoading;
    }

    /**
     * Takes effect only if set before the loading view is first inflated, since the drawable is
     * applied only then.
     */
    public void setIndeterminateDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public View getButton() {
        return button;
    }

    /**
     * A button set here stops setupNoNetworkView and setCustomNetworkButton from inflating their
     * own.
     */
    public void setButton(View button) {
        this.button = button;
    }

    public void setNetworkRefreshListener(RefreshListener refreshListener) {
        refreshListeners.clear();
        refreshListeners.add(refreshListener);
    }

    /**
     * Unlike the retry click, this requires canRetry, does no network check and shows no loading
     * state.
     */
    public void tryRefreshMannually() {
        if (canRetry) {
            for (RefreshListener listener : refreshListeners) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the layout type and re-runs the overlap check, since rotation or resizing
        // moves the texts and the button.
        scheduleAdjustImage();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes a pending overlap check so it does not run after the view leaves the window.
        removeCallbacks(adjustImageRunnable);
        super.onDetachedFromWindow();
    }

    private void scheduleAdjustImage() {
        updateLayoutType();
        // The 100 ms delay makes the check read view positions from a later layout pass, not from
        // one still pending.
        postDelayed(adjustImageRunnable, 100);
    }

    private void adjustNetErrorView() {
        ImageView iconImage = ViewUtils.findViewById(this, R.id.no_all_image);
        View bottomView = getValidBottomView();
        // Skips the check on pages without a button, and when the button is hidden.
        if (bottomView == null || button == null) {
            AppLog2.w(TAG, "FirstTextView  or button is null , return!");
            return;
        }
        if (button.getVisibility() != View.VISIBLE) {
            AppLog2.w(TAG, "Button is Gone , return!");
            return;
        }
        AppLog2.d(TAG, "bottom : " + bottomView.getBottom() + ", buttonTop : " + button.getTop());
        // A button top of 0 counts as not yet laid out, and the image is kept. For example, a text
        // bottom of 900 with a button top of 850 hides the image, while a text bottom of 800 shows
        // it.
        if ((button.getTop() != 0) && (bottomView.getBottom() > button.getTop())) {
            AppLog2.d(TAG, "adapteNetErrorView: overlayed. bottom : "
                    + bottomView.getBottom() + ", buttonTop : " + button.getTop());
            ViewUtils.setVisibility(iconImage, false);
        } else {
            AppLog2.d(TAG, "adapteNetErrorView: normal");
            ViewUtils.setVisibility(iconImage, true);
        }
    }

    private View getValidBottomView() {
        TextView firstTextView = getFirstTextView();
        TextView secondTextView = getSecondTextView();
        View bottomView;
        // The second text counts as the lowest text only when it has content; otherwise the first
        // text is used.
        if (secondTextView != null && !TextUtils.isEmpty(secondTextView.getText())) {
            bottomView = secondTextView;
        } else {
            bottomView = firstTextView;
        }
        return bottomView;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // This and the following NestedScrollingChild methods pass straight through to
        // nestedScrollingHelper.
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();
        // Rejects events with a negative pointer index before any coordinates are read.
        if (actionIndex < 0) {
            AppLog2.e(TAG, "Error processing scroll; pointer index for id" + actionIndex);
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX(actionIndex);
                touchDownY = (int) ev.getY(actionIndex);
                // Only the vertical axis is announced, although the move case dispatches both dx
                // and dy.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            // The distance is measured from the previous touch point (the down point for the first
            // move). For example, down at y=500 and a move to y=480 gives dy=20. Consumed and offset
            // arrays are not requested.
            case MotionEvent.ACTION_MOVE:
                final int x = (int) ev.getX(actionIndex);
                final int y = (int) ev.getY(actionIndex);
                dispatchNestedPreScroll(touchDownX - x, touchDownY - y, null, null);
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the nested scroll that was started on down.
                stopNestedScroll();
                break;
            default:
                break;
        }

        // The event always reaches super, so the view's click handling, including the retry
        // listener, still runs after the nested-scroll dispatch.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        // Passes a descendant's nested scroll on to this view's own nested-scrolling parent
        // through the helper, so the scroll chain continues past this view.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, nestedScrollOffset);
    }

}
