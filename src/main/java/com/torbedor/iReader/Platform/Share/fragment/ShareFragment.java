/*
 * Shows a share screen for one item, either as a web page for the "styleBook" style or as a native
 * card for note, comment or digest styles, above a horizontal row of share targets. The
 * constructor attaches a ShareFragmentPresenter, which supplies share types, the item click
 * listener, the web event listener and cover and code bitmaps. onCreateView inflates the root,
 * initView(info) looks up only the views its style needs, and bindView then fills those same
 * views, so bindView relies on initView having run for that style. Theme and configuration changes
 * rebuild backgrounds, text colors, sizes and margins; JavaScript callbacks are posted to the UI
 * thread.
 */
package com.torbedor.iReader.Platform.Share.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.component.ui.resource.IdentifierUtil;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.adapter.ShareBottomAdapter;
import com.torbedor.iReader.Platform.Share.view.DigestImgView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditText;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import unnamed.BitmapUtil;
import unnamed.JsBridge2;
import unnamed.ResUtils;
import unnamed.ScreenUtil;
import unnamed.SensorsTracker;
import unnamed.ShareFragmentPresenter;
import unnamed.StringUtil;

/**
 * Views are public fields; the ones belonging to a style that initView did not take stay null,
 * which is why onThemeChanged null-checks each one.
 */
public class ShareFragment extends BaseFragment<ShareFragmentPresenter> {

    /**
     * 16dp converted to pixels once, when the class loads; it rounds only the top-left and
     * top-right corners of the bottom share sheet.
     */
    public static final int CORNER_RADIUS = Util.dipToPixel2(16);

    public ViewGroup rootView;
    public RelativeLayout mainLayout;
    public FrameLayout shareTopLayout;
    public CustomWebView webView;
    public View errorView;
    public ViewGroup bottomLayout;
    public RecyclerView bottomRecyclerView;
    public ShareBottomAdapter bottomAdapter;

    /**
     * Set only for non-web styles; noteLayout's views only for note or comment, digestLayout's
     * only for digest.
     */
    public LinearLayout notWebLayout, noteLayout, digestLayout;
    public ImageView noteBookCover;
    public TextView noteDigestView, noteSourceView;
    public ImageView noteDividerLine;
    public TextView noteIdeaView;

    public MaterialProgressBar loadingView;
    public DigestImgView digestCover;
    public TextView digestTitleView, digestContentView;
    public ImageView qrCodeView;
    public TextView bottomTitleView, bottomDateView;
    /**
     * Copied from the ShareInfo in bindView and passed to setSensorPageInfo as the page's item id.
     */
    public String bookId;

    /**
     * mPresenter is set here, so it exists before any lifecycle callback uses it.
     */
    public ShareFragment() {
        setPresenter(new ShareFragmentPresenter(this));
    }

    /**
     * Static accessors used from the anonymous Runnables and listeners below; getTitleBar and
     * getTitleBarForAccessibility return the same toolbar.
     */
    public static TitleBar getTitleBar(ShareFragment fragment) {
        return fragment.mToolbar;
    }

    public static TitleBar getTitleBarForAccessibility(ShareFragment fragment) {
        return fragment.mToolbar;
    }

    public static CustomWebView getWebView(ShareFragment fragment) {
        return fragment.webView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, so the choice made at the press holds for the rest of that
        // gesture's events.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A press whose y is below the top of the visible bottom sheet turns the cover
            // fragment manager's gesture off; any other press, or an absent or hidden sheet, turns
            // it back on.
            if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE && ev.getY() > bottomLayout.getTop()) {
                getCoverFragmentManager().setGuestureEnable(false);
            } else {
                getCoverFragmentManager().setGuestureEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initToolbar(View rightButton) {
        super.initToolbar(rightButton);
        mToolbar.setTitle(R.string.share_title);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // With accessibility on, a hover-enter event is sent to the title after 100 ms; the title
        // view is checked again inside the Runnable because it may be gone by then.
        if (getActivity() != null && Util.isAccessibilityEnabled(getActivity())
                && mToolbar.getTitleView() != null) {
            mToolbar.getTitleView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getTitleBar(ShareFragment.this).getTitleView() != null) {
                        getTitleBarForAccessibility(ShareFragment.this).getTitleView()
                                .sendAccessibilityEvent(
                                        AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }
            }, 100);
        }
    }

    @Override
    public int getNavigationBarColor() {
        return Util.getColor(R.color.color_white_navigation_bar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        rootView = (ViewGroup) inflater.inflate(R.layout.share_layout_common, null);
        mainLayout = rootView.findViewById(R.id.rl_main);
        return rootView;
    }


    /**
     * Returns early when info is null or onCreateView has not yet set rootView; the bottom sheet
     * is built for every style, the top content only for info.style.
     */
    public void initView(ShareFragmentPresenter.ShareInfo info) {
        if (info == null || rootView == null) {
            return;
        }
        bottomLayout = rootView.findViewById(R.id.share_bottom_layout);// 底部分享
        Drawable bottomDrawable = ZyShape.create().solid(IdentifierUtil.getColor("white_pure")).tlCorners(CORNER_RADIUS).trCorners(CORNER_RADIUS).build();
        bottomLayout.setBackground(bottomDrawable);
        bottomRecyclerView = rootView.findViewById(R.id.share_bottom);
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        bottomRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Share types and the click listener both come from the presenter, so clicks are handled
        // there, not in this fragment.
        bottomAdapter = new ShareBottomAdapter(getActivity(), mPresenter.getShareTypes());
        bottomAdapter.setItemClickListener(mPresenter.getItemClickListener());
        bottomRecyclerView.setAdapter(bottomAdapter);

        shareTopLayout = rootView.findViewById(R.id.share_top_layout); // 上面的分享页面
        int size = Util.dipToPixel2(PluginRely.getAppContext(), 16);
        // All four corners rounded by 16dp; the fill is a dark color in dark mode and white
        // otherwise.
        Drawable topDrawable = ZyShape.create().solid(Util.isDarkMode() ? Util.getColor(R.color.color_202224) : Color.WHITE).tlCorners(size).trCorners(size)
                .brCorners(size).blCorners(size).build();
        loadingView = rootView.findViewById(R.id.share_loading); // 加载动画
        loadingView.setBallSizeType(BallProgressBar.BallSizeType.LARGE);

        // A style other than the four known strings still shows notWebLayout and finds the bottom
        // code and text views, but neither inner card.
        if ("styleBook".equals(info.style)) { // 书城分享
            webView = rootView.findViewById(R.id.share_web_view);
            webView.setVisibility(View.VISIBLE);
            setupWebView(info);
            // INVISIBLE keeps the sheet's space in the layout; hideProgressView can make it
            // VISIBLE again.
            bottomLayout.setVisibility(View.INVISIBLE); // 底部分享区域书城不做体验
        } else {
            notWebLayout = rootView.findViewById(R.id.share_not_web_layout);
            notWebLayout.setVisibility(View.VISIBLE);
            if ("styleNote".equals(info.style) || "styleComment".equals(info.style)) { // 笔记分享
                noteLayout = rootView.findViewById(R.id.share_note_layout);
                noteLayout.setVisibility(View.VISIBLE);
                noteBookCover = noteLayout.findViewById(R.id.share_note_bookcover);
                noteDigestView = noteLayout.findViewById(R.id.share_note_digest);
                noteSourceView = noteLayout.findViewById(R.id.share_note_source);
                noteDividerLine = noteLayout.findViewById(R.id.share_note_divider_line);
                noteIdeaView = noteLayout.findViewById(R.id.share_note_idea);
            } else if ("styleDigest".equals(info.style)) { // 书摘分享
                digestLayout = rootView.findViewById(R.id.share_digest_layout);
                digestLayout.setVisibility(View.VISIBLE);
                digestCover = digestLayout.findViewById(R.id.share_digest_cover);
                digestTitleView = digestLayout.findViewById(R.id.share_digest_title);
                digestContentView = digestLayout.findViewById(R.id.share_digest_content);
            }
            qrCodeView = rootView.findViewById(R.id.share_note_bottom_qrcode);
            bottomTitleView = rootView.findViewById(R.id.share_note_bottom_title);
            bottomDateView = rootView.findViewById(R.id.share_note_bottom_date);
        }
        shareTopLayout.setBackgroundDrawable(topDrawable);

        setLayoutTopRootMargin(); // 设置分享顶部页面左右边距
    }

    /**
     * Returns the rounded top card whichever style fills it; null until initView has run.
     */
    public View getShareView() {
        return shareTopLayout;
    }

    @Override
    public void setSensorPageInfo() {
        super.setSensorPageInfo("书籍分享页", "book_share", bookId);
    }

    /**
     * checked decides, for a new-activity note with content, whether the card is hidden while the
     * presenter runs noteCheck.
     */
    public void bindView(boolean checked, ShareFragmentPresenter.ShareInfo info) { // 绑定数据
        if (info == null) {
            return;
        }
        bookId = info.bookId;
        if ("styleBook".equals(info.style)) {
            webView.setVisibility(View.VISIBLE);
            // History is cleared before loading so the web view holds no earlier page behind the
            // share URL.
            webView.clearHistory();
            webView.loadUrl(info.webUrl);
        } else {
            notWebLayout.setVisibility(View.VISIBLE);
            String noteType = "";
            String time = "";
            String digest;
            if ("styleNote".equals(info.style) || "styleComment".equals(info.style)) {
                noteLayout.setVisibility(View.VISIBLE);
                // An empty or null idea hides both the divider and the idea text.
                boolean empty = StringUtil.isEmptyNull(info.idea);
                if (empty) {
                    noteDividerLine.setVisibility(View.GONE);
                    noteIdeaView.setVisibility(View.GONE);
                } else {
                    noteDividerLine.setVisibility(View.VISIBLE);
                    noteIdeaView.setVisibility(View.VISIBLE);
                    if (info.htmlContent == null) {
                        String idea = info.idea;
                        // Plain ideas over 500 chars are cut to 497 plus "...", giving exactly
                        // 500; for a 620-char idea, chars 0 to 496 are kept.
                        if (idea.length() > 500) {
                            idea = idea.substring(0, 500 - 3) + "...";
                        }
                        noteIdeaView.setText(idea);
                    } else {
                        // Only a Spanned longer than 500 by ZyEditText.getLength is cut, by char
                        // index to 497, keeping spans in that range; any other CharSequence is
                        // wrapped whole.
                        int len = 500;
                        CharSequence content;
                        if (info.htmlContent instanceof Spanned
                                && ZyEditText.getLength((Spanned) info.htmlContent) > len) {
                            content = info.htmlContent.subSequence(0, len - 3);
                            SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(content);
                            spannable.append("...");
                            content = spannable;
                        } else {
                            content = SpannableStringBuilder.valueOf(info.htmlContent);
                        }
                        noteIdeaView.setText(content);
                    }
                }
                // 书评
                if ("styleComment".equals(info.style)) {
                    noteType = getContext().getResources().getString(R.string.share_my_comment);
                    if (info.bookName.length() > 200) {
                        digest = info.bookName.substring(0, 200 - 3) + "...";
                    } else {
                        digest = info.bookName;
                    }
                    String author = info.author;
                    time = author + " 著";
                } else {
                    // Note style cuts the digest the same way at 200 and formats
                    // share_bookname_tip with the book name as the source line.
                    noteType = getContext().getResources().getString(R.string.share_my_idea); // 笔记
                    if (info.digest.length() > 200) {
                        digest = info.digest.substring(0, 200 - 3) + "...";
                    } else {
                        digest = info.digest;
                    }
                    time = getContext().getResources().getString(R.string.share_bookname_tip, info.bookName);
                }
                noteDigestView.setText(digest);
                noteSourceView.setText(time);
                // true matches the isNote branch of updateCoverBitmap, which is the path that sets
                // noteBookCover.
                mPresenter.loadCoverBitmap(true);
                // For a new-activity note with content, checked hides the card behind the spinner
                // and starts noteCheck; unchecked shows the card; every other case just hides the
                // spinner.
                if (info.newActivity && !StringUtil.isEmptyNull(info.noteContent)) {
                    if (checked) {
                        loadingView.setVisibility(View.VISIBLE);
                        noteLayout.setVisibility(View.INVISIBLE);
                        mPresenter.noteCheck();
                    } else {
                        loadingView.setVisibility(View.GONE);
                        noteLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                // Not a new activity: the privacy toast shows once, then the "privateNoe" flag in
                // SPHelperTemp suppresses it on later shares.
                if (!info.newActivity) {
                    boolean colorTips = SPHelperTemp.getInstance().getBoolean("privateNoe", false);
                    if (!colorTips) {
                        APP.showToast(R.string.share_note_private);
                        SPHelperTemp.getInstance().setBoolean("privateNoe", true);
                    }
                }
                qrCodeView.setVisibility(View.VISIBLE);
                Bitmap drCode = mPresenter.getDrCodeBitmap();
                // The code bitmap is set only if it has not been recycled.
                setImageBitmapIfValid(qrCodeView, drCode);

            } else if ("styleDigest".equals(info.style)) {
                digestLayout.setVisibility(View.VISIBLE);
                noteType = getContext().getResources().getString(R.string.share_my_digest);
                digest = info.title;
                digestTitleView.setText(digest);
                digestContentView.setText(info.digest);
                mPresenter.loadCoverBitmap(false);
                qrCodeView.setVisibility(View.GONE);
            }
            // noteType stays empty for an unknown style; time is reused and now holds today's date
            // formatted without zero padding of month or day.
            bottomTitleView.setText(noteType);
            time = Util.getTimeFormatStr(System.currentTimeMillis(), "yyyy/M/d");
            bottomDateView.setText(time);
        }
    }

    /**
     * The note path skips recycled bitmaps; the digest path hands the bitmap to DigestImgView as
     * is.
     */
    public void updateCoverBitmap(boolean isNote, Bitmap bitmap) {
        if (isNote) {
            setImageBitmapIfValid(noteBookCover, bitmap);
        } else {
            digestCover.setBitmap(bitmap);
        }
    }

    private void setImageBitmapIfValid(ImageView imageView, Bitmap bitmap) {
        // Nothing is set when the view is null or the bitmap is recycled, so the previous image
        // stays.
        if (imageView != null && !BitmapUtil.isRecycle(bitmap)) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the web view height, which also reloads the page, and recomputes the card
        // margins for the new screen width.
        setWebViewWidth();
        // 动态设置页面左右margin
        setLayoutTopRootMargin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared Share singleton's state when this screen is destroyed.
        Share.getInstance().recycle();
    }

    private void setupWebView(ShareFragmentPresenter.ShareInfo info) {
        // Events go to the presenter's listener; the built-in progress and both scrollbars are
        // turned off and the height set before loading.
        webView.init(mPresenter.getEventListener());
        webView.setmIsNeedShowProgress(false);// 不显示进度
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        setWebViewWidth();
        // for javascript register
        if (!StringUtil.isEmpty(info.webUrl) && URL.isIreaderHost(info.webUrl)) {
            JavascriptAction javascriptAction = new JavascriptAction(webView);
            javascriptAction.setCurrentUrl(info.webUrl);
            webView.addJavascriptInterface(javascriptAction, "TorbeDorJS");
        }

    }

    /**
     * Uses webView and bottomLayout, so it needs the styleBook views from initView.
     */
    public void showProgressView() {
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    public void hideProgressView() {
        loadingView.setVisibility(View.GONE);
        // Web view and sheet come back unless the error view exists, is VISIBLE and is attached;
        // an error view that was removed does not block them.
        if (errorView == null || errorView.getVisibility() != View.VISIBLE || errorView.getParent() == null) {
            webView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The error view is created once and fills the web view's parent; if the web view has no
     * parent, nothing is shown.
     */
    public void showErrorView() {
        initErrorView();
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent == null) {
            return;
        }
        // A view can have only one parent, so it is detached first; addView would throw
        // IllegalStateException otherwise.
        if (errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        parent.addView(errorView, layout);
        webView.setVisibility(View.INVISIBLE);
    }

    public void hideErrorView() {
        if (errorView != null && errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        // The web view is shown even when no error view was attached.
        webView.setVisibility(View.VISIBLE);
    }

    private void initErrorView() {
        if (errorView == null) {
            // Inflated lazily on the first error; its background is made transparent so the card
            // shows through.
            errorView = View.inflate(getContext(), R.layout.online_error, null);
            errorView.setBackgroundColor(getResources().getColor(R.color.transparent));
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the error view stops any pending load and reloads the current
                    // page.
                    getWebView(ShareFragment.this).stopLoading();
                    getWebView(ShareFragment.this).reload();
                }
            });
        }
    }

    /**
     * Despite the name this sets the height: 365dp when the screen status type is 5, 400dp
     * otherwise, then reloads the page on every call.
     */
    public void setWebViewWidth() {
        if (webView != null) {
            if (ScreenUtil.getCurrScreenStatusType() == 5) {
                webView.getLayoutParams().height = Util.dipToPixel2(365);
            } else {
                webView.getLayoutParams().height = Util.dipToPixel2(400);
            }
            webView.reload();
        }
    }

    public void setLayoutTopRootMargin() {
        if (shareTopLayout != null) {
            // Margin defaults to 32dp; status type 5 uses 18.2% of the raw width and type 6 uses
            // 15.1%, truncated by the int cast, so 1080px gives 196 or 163.
            int width = ScreenUtil.getDisplayMetricsWidthRawly(true);
            int margin = Util.dipToPixel2(32);
            if (ScreenUtil.getCurrScreenStatusType() == 5) {
                margin = (int) (width * 0.182);
            } else if (ScreenUtil.getCurrScreenStatusType() == 6) {
                margin = (int) (width * 0.151);
            }
            // Assumes the parent supplies MarginLayoutParams; requestLayout applies the edited
            // margins.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) shareTopLayout.getLayoutParams();
            params.rightMargin = margin;
            params.leftMargin = margin;
            shareTopLayout.requestLayout();
        }
    }

    /**
     * WebView calls must run on the UI thread; the shared status is reset to Integer.MIN_VALUE
     * before the page is told the result.
     */
    public void setJsCallbackStatus(final int resultStatus) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Share.getInstance().setSharedStatus(Integer.MIN_VALUE);// 初始化分享状态
                try {
                    // A status of 2 builds "javascript:client_share_status(2)"; any failure is
                    // logged and not rethrown.
                    JsBridge2.evaluateJavascript(getWebView(ShareFragment.this), "javascript:client_share_status("
                            + resultStatus + ")");
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        });
    }

    public void invokeJsCallbackShareClick(final String type) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Share.getInstance().setSharedStatus(Integer.MIN_VALUE);// 初始化分享状态
                try {
                    // type is placed between double quotes, so "abc" becomes
                    // client_share_click("abc").
                    JsBridge2.evaluateJavascript(getWebView(ShareFragment.this), "javascript:client_share_click(\""
                            + type + "\")");
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records one page-entry tracking event each time the view is created.
        SensorsTracker.handleBookShareEvent(this, "enter_BookShare_Page", "none", null);
    }

    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        super.onThemeChanged(isDarkTheme);
        if (mainLayout != null) {
            mainLayout.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.color_F1F3F5));
        }
        if (mToolbar != null) {
            mToolbar.onThemeChanged(isDarkTheme);
        }
        if (bottomLayout != null) {
            // Same drawables as initView, rebuilt so their fill colors follow the new theme.
            Drawable bottomDrawable = ZyShape.create().solid(IdentifierUtil.getColor("white_pure")).tlCorners(CORNER_RADIUS).trCorners(CORNER_RADIUS).build();
            bottomLayout.setBackground(bottomDrawable);
        }
        if (bottomRecyclerView != null && bottomRecyclerView.getAdapter() != null) {
            // Only attached children are updated directly; caches, disappearing children and the
            // recycled pool are then cleared and the adapter notified, so no holder with old
            // colors is reused.
            for (int i = 0; i < bottomRecyclerView.getChildCount(); i++) {
                View view = bottomRecyclerView.getChildAt(i);
                if (view != null) {
                    RecyclerView.ViewHolder holder = bottomRecyclerView.getChildViewHolder(view);
                    if (holder instanceof ShareBottomAdapter.ShareViewHolder) {
                        ShareBottomAdapter.ShareViewHolder shareHolder = (ShareBottomAdapter.ShareViewHolder) holder;
                        shareHolder.onThemeChanged(isDarkTheme);
                    }
                }
            }
            Util.clearCacheViews(bottomRecyclerView);
            bottomRecyclerView.clearDisappearingChildren();
            bottomRecyclerView.getRecycledViewPool().clear();
            bottomRecyclerView.getAdapter().notifyDataSetChanged();
        }
        if (shareTopLayout != null) {
            int size = Util.dipToPixel2(PluginRely.getAppContext(), 16);
            Drawable topDrawable = ZyShape.create().solid(Util.isDarkMode() ? Util.getColor(R.color.color_202224) : Color.WHITE).tlCorners(size).trCorners(size)
                    .brCorners(size).blCorners(size).build();
            shareTopLayout.setBackgroundDrawable(topDrawable);
        }
        if (noteDigestView != null) {
            noteDigestView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_secondary));
        }
        if (noteSourceView != null) {
            noteSourceView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_disable));
        }
        if (noteIdeaView != null) {
            noteIdeaView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        }
        if (digestTitleView != null) {
            digestTitleView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_secondary));
        }
        if (bottomTitleView != null) {
            // Bottom title and date share one color pair, chosen by dark mode.
            bottomTitleView.setTextColor(ResUtils.getColor(getContext(), Util.isDarkMode() ? R.color.color_61_FFFFFF : R.color.hw_item_h4_text_color));
        }
        if (bottomDateView != null) {
            bottomDateView.setTextColor(ResUtils.getColor(getContext(), Util.isDarkMode() ? R.color.color_61_FFFFFF : R.color.hw_item_h4_text_color));
        }
    }
}
