/*
 * Hosts a content detail screen whose loading, error states and navigation are driven by a
 * presenter, which is created in onCreate. initContentView builds a vertical column with a title
 * bar above an EmptyLayoutView. The presenter then calls back to show loading, network, data,
 * offline or unsupported-template states, or to swap the contents of contentLayout for a real page
 * view. Back, configuration, multi-window, new-intent and save/restore events are passed to the
 * presenter, after the superclass where it is called. The order-dialog and net-note switches are
 * delegated to the loader the presenter currently uses, and report false when there is none.
 */
package com.huawei.reader.hrcontent.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.IHrContentBridgeService;
import com.huawei.reader.hrwidget.activity.BaseManageInstanceActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;

import unnamed.ActivityHost;
import unnamed.AppSignatureChecker;
import unnamed.BookDetailPageView;
import unnamed.CastUtils;
import unnamed.ClickableSpanMovementMethod;
import unnamed.CommonParams2;
import unnamed.ComponentManager;
import unnamed.ContentDetailPresenter;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetNoteActivity;
import unnamed.OrderDialogSwitch;
import unnamed.PrintableText;
import unnamed.ReaderViewContract;
import unnamed.ResUtils;
import unnamed.SpanBuilder;
import unnamed.SpanFormatUtils;
import unnamed.TransitionUtil;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class ContentDetailActivity extends BaseManageInstanceActivity
    implements ReaderViewContract.ContentView, ActivityHost, OrderDialogSwitch, NetNoteActivity {
    /**
     * Created in initContentView. Every show* method null-checks it, so state calls made before
     * the layout exists are ignored.
     */
    public EmptyLayoutView emptyLayoutView;

    /**
     * Assigned in onCreate. Some methods dereference it directly (lifecycle forwards,
     * onBackPressed, getActivityUniqueTag), while others null-check it first.
     */
    public ReaderViewContract.ReaderActivityCallbacks presenter;

    /**
     * Appends the localized check-update text as a brand-colored link span that runs openSettings
     * when tapped. It is passed through PrintableText into the unsupported-template message.
     */
    private void appendCheckUpdateLink(SpanBuilder builder) {
        Context context = getContext();
        builder.text(ResUtils.getString(context, R.string.hrcontent_content_detail_check_update))
            .addLinkSpan(this::openSettings, ResUtils.getColor(context, R.color.reader_harmony_brand_color));
    }

    /**
     * Resolves the bridge service at call time; if no implementation is registered, it logs a
     * warning and the link tap does nothing.
     */
    private void openSettings() {
        IHrContentBridgeService hrContentBridgeService = ComponentManager.getService(IHrContentBridgeService.class);
        if (hrContentBridgeService == null) {
            Logger.w("Hr_Content_ContentDetailActivity", "openSettingsActivity . IHrContentBridgeService is null");
            return;
        }
        hrContentBridgeService.openSettingsActivity(this);
    }

    /**
     * Network refresh handler for the empty view; it does nothing when the presenter is not yet
     * set.
     */
    private void reloadBook() {
        ReaderViewContract.ReaderActivityCallbacks readerActivityCallbacks = presenter;
        if (readerActivityCallbacks != null) {
            readerActivityCallbacks.reloadBookInfo();
        }
    }

    /**
     * The isFinishing guard keeps repeated swipe callbacks from finishing twice. Passing zero to
     * overridePendingTransition suppresses the exit animation.
     */
    private void finishWithoutAnimation() {
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void callActivityBackPressed() {
        // Calls the framework back handling directly, skipping this class's onBackPressed, which
        // only forwards to the presenter. This lets the presenter fall back to the default
        // behavior without looping.
        super.onBackPressed();
    }

    @Override
    public boolean enableShowNetNote() {
        // The loader is used as a NetNoteActivity here and as an OrderDialogSwitch below. A
        // missing presenter or loader disables the feature.
        NetNoteActivity netNoteActivity = getUsedLoader();
        if (netNoteActivity == null) {
            return false;
        }
        return netNoteActivity.enableShowNetNote();
    }

    @Override
    public boolean enableShowOrderDialog() {
        OrderDialogSwitch orderDialogSwitch = getUsedLoader();
        if (orderDialogSwitch == null) {
            return false;
        }
        return orderDialogSwitch.enableShowOrderDialog();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String getActivityUniqueTag() {
        return presenter.getActivityUniqueTag();
    }

    @Override
    public int getBackgroundColor() {
        // Returns a color resource id, not a color value: pure white on e-ink builds, the player
        // background color otherwise.
        return AppSignatureChecker.isEinkVersion() ? R.color.white_pure : R.color.audio_player_default_background_color;
    }

    @Override
    @NonNull
    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    public String getCurrentBookId() {
        ReaderViewContract.ReaderActivityCallbacks readerActivityCallbacks = presenter;
        if (readerActivityCallbacks != null) {
            return readerActivityCallbacks.getCurrentBookId();
        }
        return null;
    }

    @Override
    public String getCurrentPageId() {
        return "3";
    }

    @Override
    public int getScreenType() {
        return getCachedScreenType();
    }

    @Override
    public boolean getShowAnimation() {
        // Animations are shown only when the activity was not started with a shared transition.
        return !TransitionUtil.isStartWithTransition();
    }

    /**
     * Returns null when there is no presenter or the presenter has no loader; the switch methods
     * above handle both cases.
     */
    public BookDetailPageView getUsedLoader() {
        ReaderViewContract.ReaderActivityCallbacks readerActivityCallbacks = presenter;
        if (readerActivityCallbacks != null) {
            return readerActivityCallbacks.getUsedLoader();
        }
        return null;
    }

    @Override
    public void initContentView() {
        Context context = this;
        LinearLayout contentLinearLayout = new LinearLayout(context);
        contentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // The back arrow gets the primary tint; e-ink builds use plain black for the title so it
        // keeps contrast.
        TitleBarView titleBar = new TitleBarView(this);
        titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        titleBar.setLeftImageTint(ResUtils.getColor(this, R.color.reader_harmony_a2_primary));
        if (AppSignatureChecker.isEinkVersion()) {
            titleBar.setTitleColor(Color.BLACK);
        } else {
            titleBar.setTitleColor(ResUtils.getColor(this, R.color.reader_harmony_a2_primary));
        }
        // On screen type 2 or on e-ink, the back icon gets a start margin. The margin is skipped
        // if its layout params are not LinearLayout params.
        if (getCachedScreenType() == 2 || AppSignatureChecker.isEinkVersion()) {
            LayoutParams lpLeftImageView = ViewUtils.getLayoutParams(titleBar.getLeftImageView(),
                    LayoutParams.class);
            if (lpLeftImageView != null) {
                lpLeftImageView.setMarginStart(ResUtils.getDimensionPixelSize(getContext(),
                        R.dimen.reader_margin_ms));
            }
        }

        emptyLayoutView = new EmptyLayoutView(this);
        // Tapping refresh on a network error asks the presenter to reload the book.
        emptyLayoutView.setNetworkRefreshListener(this::reloadBook);

        // The title bar gets a fixed height from the tool-area dimension, and the empty view fills
        // the rest of the column.
        contentLinearLayout.addView(titleBar, LayoutParams.MATCH_PARENT,
                ResUtils.getDimensionPixelSize(this, R.dimen.reader_tool_icon_area_height));
        contentLinearLayout.addView(emptyLayoutView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Applied to the whole column so the title bar and the state view both shift away from
        // curved edges.
        CurvedScreenUtils.offsetViewEdge(true, contentLinearLayout);

        setContentView(contentLinearLayout);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the presenter, which can call callActivityBackPressed
        // for the default behavior.
        presenter.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is set before super.onCreate so it is already non-null if base-class setup
        // reaches methods that dereference it without a check.
        presenter = new ContentDetailPresenter(this, this);
        super.onCreate(savedInstanceState);
        setNeedHideNavBar(true);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        presenter.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        presenter.onNewIntent(intent);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar base color is set only off e-ink; system bar colors are applied in both
        // cases.
        if (!AppSignatureChecker.isEinkVersion()) {
            setBaseColor(0, R.color.reader_status_bar_color);
        }
        setSystemBarColor();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onSwipeBack() {
        // The presenter decides whether to finish and receives the no-animation finish as its
        // callback.
        presenter.onSwipeBack(this::finishWithoutAnimation);
    }

    @Override
    public void reloadBookInfo() {
        presenter.reloadBookInfo();
    }

    @Override
    public void replaceContentView(View view) {
        // Once finishing, the swap is skipped and logged. Otherwise every child of contentLayout
        // is removed before the new view is added at full size, so only one page view is shown at
        // a time.
        if (isFinishing()) {
            Logger.e("Hr_Content_ContentDetailActivity", "replaceContentView . activity is finishing");
            return;
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void scrollToTop() {
        // The scroll runs only when the presenter reports that it needs it; this activity's own
        // getNeedScrollToTop is not consulted.
        if (presenter.getNeedScrollToTop()) {
            presenter.scrollToTop();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (isFinishing()) {
            Logger.e("Hr_Content_ContentDetailActivity", "setBackgroundColor . activity is finishing");
            return;
        }
        if (contentLayout != null) {
            contentLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void setCurrentPageId(String currentPageId) {
        // Stores the given page id together with the previous page id in the shared common
        // parameters. getCurrentPageId still returns its fixed value.
        CommonParams2.setCommonParamBundle(currentPageId, getLastPageId());
    }

    @Override
    public void showDataErrorView() {
        if (emptyLayoutView != null) {
            emptyLayoutView.showDataGetError();
        }
    }

    @Override
    public void showDataRegionUnavailable() {
        if (emptyLayoutView != null) {
            // Same error view as showDataErrorView, but with a fixed error code string passed
            // through.
            emptyLayoutView.showDataGetError("401105");
        }
    }

    @Override
    public void showInvalidTemplatePage() {
        if (emptyLayoutView != null) {
            CharSequence warningText;
            // Outside e-ink and listen-SDK builds, the message embeds the clickable check-update
            // link; those two builds get plain not-supported text with no link.
            if (!AppSignatureChecker.isEinkVersion() && !AppSignatureChecker.isListenSDK()) {
                warningText = SpanFormatUtils.format(
                    ResUtils.getString(getContext(), R.string.hrcontent_content_detail_version_not_support),
                    new PrintableText(this::appendCheckUpdateLink));
            } else {
                warningText = ResUtils.getString(getContext(), R.string.hrcontent_content_detail_not_support);
            }
            emptyLayoutView.showCustomLocalNoData(R.drawable.hr_content_content_detail_invalid_type, warningText);
            // The first text view gets side and top margins with no bottom margin. It also gets
            // ClickableSpanMovementMethod, without which the link span would not respond to taps.
            TextView textView = emptyLayoutView.getFirstTextView();
            if (textView != null) {
                LayoutParams textViewLayoutParams =
                        CastUtils.cast(textView.getLayoutParams(), LayoutParams.class);
                if (textViewLayoutParams != null) {
                    int textViewMargin = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_k);
                    textViewLayoutParams.setMargins(textViewMargin, textViewMargin, textViewMargin, 0);
                }

                MovementMethod movementMethod = new ClickableSpanMovementMethod();
                textView.setMovementMethod(movementMethod);
            }
        }
    }

    @Override
    public void showLoadingView() {
        if (emptyLayoutView != null) {
            emptyLayoutView.showLoading();
        }
    }

    @Override
    public void showNetworkErrorView() {
        if (emptyLayoutView != null) {
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void showOffline() {
        if (emptyLayoutView != null) {
            emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo,
                    R.string.overseas_hrwidget_book_is_offline);
            // Visibility is set explicitly in case the view was hidden when the page content was
            // swapped in.
            emptyLayoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void replaceContentView(int id) {
        if (isFinishing()) {
            Logger.e("Hr_Content_ContentDetailActivity", "replaceContentView . activity is finishing");
            return;
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            // Inflates with attachToRoot set to true, so the layout's root params come from
            // contentLayout after the old children are cleared.
            LayoutInflater.from(this).inflate(id, contentLayout, true);
        }
    }

    @Override
    public String getInstanceKey() {
        // The same key is returned for every instance of this activity and also serves as its log
        // tag.
        return "Hr_Content_ContentDetailActivity";
    }

    @Override
    public int getMaxSize() {
        return 3;
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return true;
    }
}
