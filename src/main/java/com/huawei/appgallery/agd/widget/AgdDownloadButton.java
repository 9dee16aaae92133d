/*
 * Turns a progress button into an app download control: it shows the status and progress kept per
 * package by a shared status manager, and a click sends the matching download action. A host sets
 * a request with setStartDownloadV2IPCRequest and then calls refreshStatus, which subscribes while
 * the view is attached, reads the cached status and redraws. Later updates come through
 * onStatusChange. Window attach and detach add and remove the listener. Status and progress live
 * in the status and progress fields, so refreshView, onMeasure and onClick all read one snapshot.
 * When status is 2, a cancel icon is created lazily inside the first child layout and the
 * percentage text is re-laid out to make room for it.
 */
package com.huawei.appgallery.agd.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.huawei.appgallery.agd.AppContext;
import com.huawei.appgallery.agd.ButtonStyleConfig;
import com.huawei.appgallery.agd.R;
import com.huawei.appgallery.agd.api.ButtonType;
import com.huawei.appgallery.agd.api.IdleText;
import com.huawei.appgallery.agd.internal.support.log.AgdLog;
import com.huawei.appmarket.service.externalservice.distribution.bireport.request.BiReportRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import unnamed.BiReportHelper;
import unnamed.ButtonMetrics;
import unnamed.DownloadActions;
import unnamed.AppStatusManager;
import unnamed.DownloadStatus2;
import unnamed.StatusChangeListener;
import unnamed.FontUtils;
import unnamed.DrawableTintUtil;
import unnamed.WidgetCheckUtil;
import unnamed.DownloadButtonFactory;

/**
 * AGD分发服务下载按钮，根据下载状态管理按钮的文案、进度和样式变化。
 */
public class AgdDownloadButton extends HwProgressButton implements StatusChangeListener,
    View.OnClickListener {

    /**
     * Adds the instance's identity hash in hex, so logs from several buttons on one screen can be
     * told apart.
     */
    public final String logTag = "AgdDownloadButton@" + Integer.toHexString(hashCode());

    /**
     * Set only from a request in setStartDownloadV2IPCRequest; status updates for any other
     * package are ignored, and while it is empty no listener is registered.
     */
    public String packageName;

    public String mediaPkg;

    // 缓存按钮的状态
    public int status = 0;

    // 缓存按钮的下载进度
    public int progress = -1;

    /**
     * Starts at 1 so the field initializers below can build a default style. It is replaced by the
     * XML attribute in initAttributes before init() rebuilds the style.
     */
    @ButtonType
    public int type = 1;

    /**
     * Passed to the prompt-text builder on each refreshView; a change shows only after the next
     * refresh.
     */
    @IdleText
    public int idleText = 1;

    /**
     * Per-state drawables and colors, chosen by status in refreshView. It is rebuilt in init()
     * whenever type changes, and can be replaced through setAgdDownloadButtonStyle.
     */
    public ButtonStyleConfig buttonStyle = DownloadButtonFactory
            .createButtonView(getContext(), type);

    /**
     * Sizes, paddings, margins, corner radius and cancel icon for the current type; rebuilt
     * together with buttonStyle in init().
     */
    public ButtonMetrics buttonMetrics = DownloadButtonFactory.buildButtonStyle(
            getContext(), type);

    /**
     * A value of 0 or less means the text size comes from buttonMetrics.
     */
    public int customTextSize = 0;

    /**
     * Without a request, or with one whose package is empty, clicks log an error and do nothing,
     * and refreshStatus sends no report.
     */
    public StartDownloadV2IPCRequest request;

    /**
     * Created the first time status becomes 2 and then kept for the view's lifetime, only hidden
     * or shown.
     */
    public ImageView cancelView;

    /**
     * Lets refreshStatus subscribe when the package is set after onAttachedToWindow has already
     * run and skipped subscribing.
     */
    public boolean attached = false;

    /**
     * Raised by n and consumed in onRestoreInstanceState, which then redraws from the current
     * style.
     */
    public boolean pendingRefresh;

    public AgdDownloadButton(@NonNull Context context) {
        this(context, null);
    }

    public AgdDownloadButton(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Attributes must be read before init(), because init() builds the style and metrics from the
     * type they set.
     */
    public AgdDownloadButton(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(context, attributeSet);
        init();
        AppContext.init(context);
    }

    /**
     * An empty package still redraws, which shows whatever status and progress are cached in the
     * fields. It does not subscribe or report.
     */
    public void refreshStatus() {
        if (TextUtils.isEmpty(packageName)) {
            AgdLog.LOG.w(logTag, "refreshStatus called, pkg is empty!!!");
            refreshView();
            return;
        }
        AgdLog.LOG.i(logTag, "refreshStatus called, pkg = " + packageName);
        // Registers here because onAttachedToWindow may have run while the package was still empty
        // and so skipped registering.
        if (attached) {
            AgdLog.LOG.i(logTag, "refreshStatus| isAttached, need addListener");
            AppStatusManager.getInstance().addListener(getContext(), this, packageName, mediaPkg);
        }
        // Copies the cached snapshot into the fields so that later clicks and measure passes
        // compare against the same values.
        DownloadStatus2 cacheStatus = AppStatusManager.getInstance()
                .getDownloadStatus(packageName);
        status = cacheStatus.status;
        progress = cacheStatus.progress;
        runRefreshOnUiThread();
        // Sends a usage report on each refresh that has a request, tagged with request type 8 and
        // the request's media package and download parameters.
        reportDownloadRequest();
    }

    /**
     * The cancel icon follows the enabled state and fades to 40% alpha when disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (cancelView != null) {
            cancelView.setEnabled(enabled);
            cancelView.setAlpha(enabled ? 1.0f : 0.4f);
        }

        if (getPercentage() != null) {
            // Evaluates to true for every type but cancel type, so only the cancel type's
            // clickable percentage text is ever disabled.
            getPercentage().setEnabled(!isCancelType() || enabled);
        }
    }

    private void reportDownloadRequest() {
        if (request == null) {
            return;
        }
        BiReportRequest biReportRequest = new BiReportRequest();
        biReportRequest.setmPackageName(packageName);
        biReportRequest.setMediaPkg(request.getMediaPkg());
        biReportRequest.setmCallType("AGDSDK");
        biReportRequest.setmRequestType(8);
        biReportRequest.setDownloadParams(request.getDownloadParams());
        BiReportHelper.report(getContext(), biReportRequest);
    }

    /**
     * View updates must run on the main thread; calls from other threads are posted to the view's
     * message queue instead.
     */
    private void runRefreshOnUiThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            refreshView();
        } else {
            post(this::refreshView);
        }
    }

    @UiThread
    private void refreshView() {
        // Rebuilds the style if a caller cleared it, so the getStyle lookup below has something to
        // read.
        if (buttonStyle == null) {
            buttonStyle = DownloadButtonFactory.createButtonView(getContext(), type);
        }

        AgdLog.LOG.d(logTag,
                "refreshView, status: " + status + ", percent:" + progress);
        ButtonStyleConfig.StateStyle style = buttonStyle.getStyle(status);

        // Progress is drawn only for status 1 or 2 with a real value. Any other case clears it
        // with -1 and resets the button.
        if (isProgressActive()) {
            // A value outside 0..100 is drawn as 0. For example, 150 gives an empty bar and is
            // never clamped to 100.
            if (progress < 0 || progress > 100) {
                setProgress(0);
            } else {
                incrementProgressBy(0);
                setProgress(progress);
            }
        } else {
            resetUpdate();
            setProgress(-1);
        }

        // The same text is used for the label and for accessibility, so screen readers announce
        // the current status and percent.
        CharSequence buttonContentDescription =
                DownloadButtonFactory.getPromptText(getContext(), status, progress, idleText);
        setText(buttonContentDescription);
        setContentDescription(buttonContentDescription);

        // 刷新cancel
        updateCancelVisibility();

        // 设置按钮字体大小
        setButtonTextSize(customTextSize <= 0 ? buttonMetrics.getTextSize() : customTextSize);
        // 设置按钮背景
        setButtonDrawable(style.getDrawable());
        // 设置字体文本颜色
        setButtonTextColor(style.getColor());
        // 设置使能
        setEnabled(style.isEnabled());
    }

    @Override
    public void onStatusChange(
            @NonNull DownloadStatus2 downloadStatus) {
        String pkgName = packageName;
        // One status manager feeds every button, so updates for other packages, or any update
        // before a package is set, are dropped.
        if (pkgName == null || !pkgName.equals(downloadStatus.packageName)) {
            return;
        }

        AgdLog.LOG.i(logTag, "button onStatusChang:" + downloadStatus);
        status = downloadStatus.status;
        progress = downloadStatus.progress;
        runRefreshOnUiThread();
    }

    /**
     * 根据缓存中的下载状态执行对应的下载操作。
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Both the cancel path and the main path use the request's package and media package
        // rather than the fields.
        if (request == null || TextUtils.isEmpty(request.getPackageName())) {
            AgdLog.LOG.e(logTag, "request or pkg is null!!!");
            return;
        }

        // The cancel icon shares this listener, through its own ThrottledClickListener, so it is
        // told apart by identity.
        if (view == cancelView) {
            DownloadActions.cancelDownload(getContext(), request.getPackageName(), request.getMediaPkg());
            return;
        }

        DownloadStatus2 cacheStatus = AppStatusManager.getInstance().getDownloadStatus(
                this.request.getPackageName());
        AgdLog.LOG.i(logTag, "button onClick, status = " + cacheStatus);
        // If the UI is out of step with the cache, it is redrawn first; the action below always
        // uses the cached status, not the one on screen.
        if (cacheStatus.status != status || cacheStatus.progress != progress) {
            AgdLog.LOG.i(logTag, "button and cache status not equal");
            status = cacheStatus.status;
            progress = cacheStatus.progress;
            runRefreshOnUiThread();
        }
        // Statuses 0, 5, 6 and 8 start with the full request, 1 resumes, 2 pauses, 3 does nothing,
        // and 4 and 9 start using only the package names. Any other value is logged.
        switch (cacheStatus.status) {
            case 0:
            case 5:
            case 6:
            case 8:
                DownloadActions.startDownload(getContext(), request);
                break;
            case 1:
                DownloadActions.resumeDownload(
                        getContext(), request.getPackageName(), request.getMediaPkg());
                break;
            case 2:
                DownloadActions.pauseDownload(
                        getContext(), request.getPackageName(), request.getMediaPkg());
                break;
            case 3:
                break;
            case 4:
            case 9:
                DownloadActions.startDownload(getContext(), request.getPackageName(),
                        request.getMediaPkg());
                break;
            default:
                AgdLog.LOG.w(logTag, "button status:" + cacheStatus.status);
                break;
        }
    }

    /**
     * The flag is set even when no package is known, so that a later refreshStatus can subscribe.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!TextUtils.isEmpty(packageName)) {
            AgdLog.LOG.i(logTag, "onAttachedToWindow|pkgName: " + packageName);
            AppStatusManager.getInstance().addListener(getContext(), this, packageName, mediaPkg);
        }
    }

    /**
     * Unsubscribes so the shared manager no longer calls back into a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (!TextUtils.isEmpty(packageName)) {
            AgdLog.LOG.i(logTag, "onDetachedFromWindow|pkgName: " + packageName);
            AppStatusManager.getInstance()
                    .removeListener(getContext(), this, packageName, mediaPkg);
        }
    }

    /**
     * 只接受内部的 ThrottledClickListener，下载按钮内部已经自己处理点击事件以及对应的点击行为
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Any other listener is silently ignored. Internal code that needs to clear the listener
        // calls super.setOnClickListener(null) directly.
        if (!(l instanceof ThrottledClickListener)) {
            return;
        }
        super.setOnClickListener(l);
    }

    /**
     * While status is 2, a width change first puts the percentage text back to centered and
     * wrap-content. This undoes an earlier squeeze before the new size is measured.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int oldWidth = getMeasuredWidth();
        boolean shouldCenter = isDownloading(status);
        if (shouldCenter && oldWidth != MeasureSpec.getSize(widthMeasureSpec)) {
            centerPercentage();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only status 2 with a visible cancel icon can need a second measure pass.
        if (!shouldCenter) {
            return;
        }

        // progress布局过长时，挤压取消布局
        if (cancelView != null && cancelView.getVisibility() == View.VISIBLE) {
            int measuredWidth = getMeasuredWidth();
            Integer reMeasure = remeasureWidth(MeasureSpec.getMode(widthMeasureSpec),
                    measuredWidth);
            if (reMeasure != null) {
                AgdLog.LOG.d(logTag, "originalWidth: " + measuredWidth + " reMeasure: " + reMeasure);
                // Measures again with an exact width, so the parent gets the corrected size. In
                // exact mode the width stays the same, but the text's new fixed width is applied.
                super.onMeasure(MeasureSpec.makeMeasureSpec(reMeasure, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }

    /**
     * A redraw requested by n during the restore is run once here, so that the restored view shows
     * the current style.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        if (pendingRefresh) {
            refreshView();
            pendingRefresh = false;
        }
    }

    /**
     * Returns null when no change is needed. Otherwise it left-aligns the percentage text and
     * returns the width to measure with. Example: width 100, text 90, padding 8, margin 12: 10 <
     * 16 so it proceeds; wrap mode returns 12+90+8 = 110, exact mode fixes the text at 80 and
     * returns 100.
     */
    @Nullable
    private Integer remeasureWidth(int specModeWidth, int measuredWidth) {
        // 只处理下载中的情况
        if (!isDownloading(status) ) {
            return null;
        }

        ProgressBar progressBar = getProgressBar();
        HwTextView percentage = getPercentage();
        if (progressBar == null || percentage == null) {
            return null;
        }

        // 按钮宽度比文字宽度至少多出 2*padding 时无需重新测量
        int progressWidth = percentage.getMeasuredWidth();
        int padding = buttonMetrics.getHorizontalPadding();
        int minWidth = padding * 2;
        // The text still fits with a full padding on each side, so the layout is left alone.
        if (measuredWidth - progressWidth >= minWidth) {
            return null;
        }

        // In cancel type the text already carries its own end padding, so that amount is not
        // counted twice.
        if (isCancelType()) {
            padding -= percentage.getPaddingEnd();
        }
        ViewGroup.LayoutParams layoutParams = percentage.getLayoutParams();
        int reMeasure = measuredWidth;
        // 校正百分比文本的布局
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) layoutParams;
            flParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            if (specModeWidth == MeasureSpec.EXACTLY) {
                layoutParams.width = Math.max(0, measuredWidth - buttonMetrics.getTextMargin() - padding);
            } else {
                reMeasure = buttonMetrics.getTextMargin() + progressWidth + padding;
            }
        }
        // When the text's params are not a FrameLayout's, this is simply measuredWidth, so
        // onMeasure measures again at the same exact width.
        return reMeasure;
    }

    /**
     * Marks a pending redraw and, when a style exists, returns its activated-state drawable in
     * place of the superclass's.
     */
    @Override
    public Drawable n(int measuredWidth) {
        pendingRefresh = true;
        ButtonStyleConfig style = buttonStyle;
        if (style != null) {
            return style.getActivated().getDrawable();
        }
        return super.n(measuredWidth);
    }

    /**
     * Any failure while reading attributes keeps the defaults (type 1, idle text 1, text size 0)
     * and is only logged. The TypedArray is always recycled.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (context == null) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        if (theme == null) {
            return;
        }

        TypedArray typedArray = null;
        try {
            // Values come from the view's XML first, then the theme's button style attribute, then
            // the default normal style.
            typedArray = theme.obtainStyledAttributes(attributeSet, R.styleable.AgdDownloadButton,
                    R.attr.agdDownloadButtonStyle, R.style.AGD_Widget_AgdDownloadButton_Normal);
            type = typedArray.getInt(R.styleable.AgdDownloadButton_agdDownloadButtonType,
                    1);
            idleText = typedArray.getInt(R.styleable.AgdDownloadButton_agdDownloadButtonIdleText,
                    1);
            customTextSize = typedArray.getDimensionPixelSize(
                    R.styleable.AgdDownloadButton_agdDownloadButtonTextSize, 0);
        } catch (Throwable throwable) {
            AgdLog.LOG.e(logTag, "initAttribute error: " + throwable.getMessage());
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public int getType() {
        return type;
    }

    @IdleText
    public int getIdleText() {
        return idleText;
    }

    public void setIdleText(@IdleText int idleText) {
        this.idleText = idleText;
    }

    /**
     * Setting the same type is a no-op. A new type rebuilds the style, metrics and layout, but
     * does not redraw the text or status until the next refresh.
     */
    public void setType(@ButtonType int type) {
        if (this.type == type) {
            return;
        }
        this.type = type;
        init();
    }

    /**
     * Also called by setType, so every step here must be safe to run again on an already set-up
     * button.
     */
    private void init() {
        AgdLog.LOG.d(logTag, "init type: " + type);
        buttonStyle = DownloadButtonFactory.createButtonView(getContext(), type);
        buttonMetrics = DownloadButtonFactory.buildButtonStyle(getContext(), type);
        applyLayout();
    }

    /**
     * Does nothing until the superclass supplies both the percentage text and the progress bar.
     */
    private void applyLayout() {
        HwTextView percentage = getPercentage();
        ProgressBar progressBar = getProgressBar();
        if (getContext() == null || percentage == null || progressBar == null) {
            return;
        }

        // Hides the bar from accessibility, because the percentage text already carries the
        // announced state.
        progressBar.setImportantForAccessibility(ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // 重置progress
        resetUpdate();
        // 调整 TextView布局位置，居中显示
        centerPercentage();

        percentage.setMinHeight(buttonMetrics.getMinHeight());
        updateBackgrounds();

        setCornerRadius(buttonMetrics.getCornerRadius());
        // 设置文字左右边距
        setTextMargins(percentage);
        // Cancel type has no visible bar; its progress is shown only through the percentage text
        // and its background.
        progressBar.setVisibility(isCancelType() ? GONE : VISIBLE);

        // Padding and click targets depend on the type, so they are reapplied on every init.
        setTextPadding(percentage);
        setupClickListeners(percentage);

        // 刷新cancel
        if (cancelView != null) {
            updateCancelButton();
        }
    }

    /**
     * 根据按钮类型设置按钮、进度条和百分比文本的背景
     */
    private void updateBackgrounds() {
        HwTextView percentage = getPercentage();
        if (percentage == null) {
            return;
        }

        Drawable percentageBg = null;
        // In cancel type the button and bar are transparent and only the percentage text has a
        // background. Other types clear that background by setting null.
        if (isCancelType()) {
            setProgressButtonBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setProgressBarBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            percentageBg = buttonStyle.getNormal().getDrawable();
        } else {
            // normal -> 按钮背景，activated -> 进度条背景
            Drawable buttonBg = buttonStyle.getNormal().getDrawable();
            if (buttonBg != null) {
                setProgressButtonBackgroundDrawable(buttonBg);
            }
            Drawable progressBarBg = buttonStyle.getActivated().getDrawable();
            if (progressBarBg != null) {
                // Only non-null drawables replace the current backgrounds, so a style missing one
                // keeps the previous drawable.
                setProgressBarBackgroundDrawable(progressBarBg);
                // 调用 setProgressBarBackgroundDrawable 之后需要重新获取一次
                buttonStyle.getActivated().setDrawable(getProgressBarBackgroundDrawable());
            }
        }
        // 百分比 TextView 状态样式
        percentage.setBackground(percentageBg);
    }

    /**
     * Cancel type makes the percentage text the focusable, clickable target. Other types use the
     * whole button, and the text ignores clicks.
     */
    private void setupClickListeners(@NonNull HwTextView percentage) {
        // 区分按钮点击
        if (isCancelType()) {
            setFocusable(false);
            // progress TextView
            percentage.setFocusable(true);
            percentage.setOnClickListener(new ThrottledClickListener(this));
            // Goes straight to the superclass, because this class's own setOnClickListener ignores
            // anything that is not a ThrottledClickListener, null included.
            super.setOnClickListener(null);
        } else {
            // progressButton
            percentage.setFocusable(false);
            setFocusable(true);
            setOnClickListener(new ThrottledClickListener(this));
            // textView 不处理点击
            percentage.setOnClickListener(null);
            percentage.setClickable(false);
        }
    }

    private void setTextPadding(HwTextView percentage) {
        int padding = isCancelType()
                ? getResources().getDimensionPixelOffset(R.dimen.agd_downloadbutton_text_padding)
                : 0;

        int paddingTB = 0;
        // The font scale is read only on Android Q and later. Older versions keep zero vertical
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            float fontSize = FontUtils.getFontSize(getContext());
            // A font scale of 1.75 or larger, 1.75 included, gets the large-font top and bottom
            // padding.
            if (Float.compare(fontSize, 1.75f) >= 0) {
                paddingTB = buttonMetrics.getLargeFontPadding();
            }
        }
        percentage.setPadding(padding, paddingTB, padding, paddingTB);
    }

    /**
     * The same margin goes on both sides; remeasureWidth adds it to the text width when it
     * computes a squeezed size.
     */
    private void setTextMargins(@NonNull HwTextView percentage) {
        ViewGroup.LayoutParams layoutParams = percentage.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        params.setMarginStart(buttonMetrics.getTextMargin());
        params.setMarginEnd(buttonMetrics.getTextMargin());
        percentage.setLayoutParams(layoutParams);
    }

    /**
     * An invalid style is rejected and the current one kept. A valid one updates only the
     * backgrounds now; state colors and drawables show at the next refreshView.
     */
    public void setAgdDownloadButtonStyle(ButtonStyleConfig buttonStyle) {
        if (!WidgetCheckUtil.isValid(buttonStyle)) {
            AgdLog.LOG.w(logTag, "set button style is invalid.");
            return;
        }
        this.buttonStyle = buttonStyle;
        updateBackgrounds();
    }

    /**
     * Does not redraw; the new size is used on the next refreshView.
     */
    public void setCustomTextSize(int customTextSize) {
        this.customTextSize = customTextSize;
    }

    /**
     * 点击事件节流，避免短时间内多次点击
     */
    public static class ThrottledClickListener implements View.OnClickListener {

        /**
         * 防抖动间隔值
         */
        private static final long MIN_CLICK_DELAY_TIME = 650L;

        /**
         * 上次有效点击的时间
         */
        public long lastClickTime = 0;
        /**
         * 实际处理点击的 View.OnClickListener 对象
         */
        public final View.OnClickListener listener;

        /**
         * The wrapped listener receives only clicks that pass the time check.
         */
        public ThrottledClickListener(View.OnClickListener mOnClickListener) {
            this.listener = mOnClickListener;
        }

        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            // The first click always passes, because lastClickTime starts at 0.
            long currentTime = System.currentTimeMillis();
            // Taking the absolute difference keeps clicks from being blocked for a long time if
            // the wall clock moves backward. Example: clicks at 1000, 1500 and 1700 ms; the one at
            // 1500 is dropped (500 ≤ 650), and the one at 1700 passes (700 > 650 from 1000).
            if (Math.abs(currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME && listener != null) {
                lastClickTime = currentTime;
                listener.onClick(view);
            }
        }
    }

    /**
     * A null request clears the stored request but keeps the old package and its listener.
     */
    public void setStartDownloadV2IPCRequest(StartDownloadV2IPCRequest request) {
        this.request = request;
        if (request != null) {
            // Unsubscribes from the old package but does not subscribe to the new one. Callers
            // must follow with refreshStatus, which registers when the button is attached.
            if (!TextUtils.isEmpty(packageName)) {
                AgdLog.LOG.i(logTag, "pkgName has changed,oldPkgName: " + packageName
                        + ", newPkgName: " + request.getPackageName());
                AppStatusManager.getInstance().removeListener(getContext(), this, packageName,
                        mediaPkg);
            }
            packageName = request.getPackageName();
            mediaPkg = request.getMediaPkg();
        }
    }

    /**
     * Type 2 uses the text-only layout: transparent button and bar, and a clickable percentage
     * text.
     */
    private boolean isCancelType() {
        return 2 == type;
    }

    /**
     * Progress of -1 is the "no progress" value, and the field starts with it.
     */
    private boolean isProgressActive() {
        return (2 == status || 1 == status)
                && progress != -1;
    }

    /**
     * A null drawable keeps the current look. In cancel type the state drawable is used as the
     * text background, not as a progress drawable.
     */
    private void setButtonDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (isCancelType() && getPercentage() != null) {
            getPercentage().setBackground(drawable);
            return;
        }
        if (getProgressBar() != null) {
            getProgressBar().setProgressDrawable(drawable);
        }
    }

    /**
     * A color of 0 is fully transparent as a color int and is treated as "no color", so text can
     * never be made fully transparent this way.
     */
    private void setButtonTextColor(@ColorInt int color) {
        if (color == 0) {
            return;
        }
        if (getPercentage() != null && getPercentage().getCurrentTextColor() != color) {
            getPercentage().setTextColor(color);
        }
    }

    /**
     * Sizes are in pixels, and the text view may shrink text to fit.
     */
    private void setButtonTextSize(int textSize) {
        if (textSize == 0) {
            return;
        }
        if (getPercentage() != null) {
            getPercentage().setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    private void setText(CharSequence text) {
        if (getPercentage() != null) {
            getPercentage().setText(text);
        }
    }

    // ----------------------- 取消按钮逻辑 START -----------------------

    private boolean isDownloading(int status) {
        return status == 2;
    }

    /**
     * Builds the cancel icon on demand only while status is 2. If it was never built, there is
     * nothing to hide.
     */
    private void updateCancelVisibility() {
        boolean needShow = isDownloading(status);
        if (needShow) {
            initCancelView();
        }
        if (cancelView == null) {
            return;
        }
        // Hiding also re-centers the text, undoing any left alignment and fixed width set by
        // remeasureWidth.
        if (needShow) {
            cancelView.setVisibility(VISIBLE);
        } else {
            centerPercentage();
            cancelView.setVisibility(GONE);
        }
    }

    /**
     * Returns early when the text is already centered, which avoids a layout request on every
     * refresh.
     */
    private void centerPercentage() {
        HwTextView percentage = getPercentage();
        ViewGroup.LayoutParams layoutParams = percentage.getLayoutParams();
        if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) layoutParams;
        if (fl.gravity == Gravity.CENTER) {
            return;
        }
        fl.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        percentage.setLayoutParams(layoutParams);
    }

    /**
     * Builds the icon at most once, and only when a style exists and the first child is a
     * FrameLayout to host it.
     */
    private void initCancelView() {
        if (cancelView != null) {
            return;
        }
        if (buttonStyle == null) {
            return;
        }

        // The icon is added to the superclass's inner layout, next to the percentage text, at the
        // end and vertically centered.
        View childView = getChildAt(0);
        if (!(childView instanceof FrameLayout)) {
            return;
        }

        AgdLog.LOG.d(logTag, "initCancelView, type: " + type);
        cancelView = new ImageView(getContext());
        cancelView.setFocusable(true);
        cancelView.setOnFocusChangeListener((v, hasFocus) -> onCancelFocusChanged(v, hasFocus));
        cancelView.setContentDescription(getContext()
                .getString(R.string.agd_download_button_cancel));
        cancelView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cancelView.setId(R.id.agddownloadbutton_cancel_id);
        cancelView.setOnClickListener(new ThrottledClickListener(this));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The margin is set on these new params directly, because the view has no layout params
        // until addView, so updateCancelButton cannot set them.
        setCancelSafeMargin(layoutParams);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        // Sets focus links, background and the tinted icon before the view is added.
        updateCancelButton();
        ((FrameLayout) childView).addView(cancelView, layoutParams);
    }

    /**
     * Called from applyLayout after a type change, so the focus links, margins and icon tint
     * follow the new type.
     */
    private void updateCancelButton() {
        if (cancelView == null) {
            return;
        }

        // Right and down focus moves go from whichever view is clickable for this type to the
        // cancel icon.
        if (isCancelType() && getPercentage() != null) {
            getPercentage().setNextFocusRightId(R.id.agddownloadbutton_cancel_id);
            getPercentage().setNextFocusDownId(R.id.agddownloadbutton_cancel_id);
        } else {
            setNextFocusRightId(R.id.agddownloadbutton_cancel_id);
            setNextFocusDownId(R.id.agddownloadbutton_cancel_id);
        }

        // Keeps the margin up to date with the current type once the icon has its layout params.
        ViewGroup.LayoutParams layoutParams = cancelView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            setCancelSafeMargin((ViewGroup.MarginLayoutParams) layoutParams);
        }

        cancelView.setBackground(ContextCompat.getDrawable(
                getContext(), R.drawable.agddownloadbutton_close_selector_bg));
        cancelView.setImageDrawable(DrawableTintUtil.tint(
                getContext(), buttonMetrics.getCancelIcon(),
                ContextCompat.getColor(getContext(), R.color.agd_downloadbutton_cancel_color)));
    }

    /**
     * Cancel type puts the icon flush against the edges; other types inset it on the end, top and
     * bottom by the same amount.
     */
    private void setCancelSafeMargin(ViewGroup.MarginLayoutParams layoutParams) {
        if (layoutParams == null) {
            return;
        }

        int safeMargin = isCancelType()
                ? 0
                : getResources().getDimensionPixelSize(R.dimen.agd_downloadbutton_cancel_margin);
        layoutParams.setMarginEnd(safeMargin);
        layoutParams.topMargin = safeMargin;
        layoutParams.bottomMargin = safeMargin;
    }

    /**
     * While the icon has focus, the main clickable target for this type stops being focusable. It
     * becomes focusable again when focus leaves the icon.
     */
    private void onCancelFocusChanged(View v, boolean hasFocus) {
        if (isCancelType()) {
            getPercentage().setFocusable(!hasFocus);
        } else {
            setFocusable(!hasFocus);
        }
    }
    // ----------------------- 取消按钮逻辑 END -----------------------
}
