/*
 * Builds the book-detail introduction tab from the page data passed in its arguments. onCreate
 * parses that data and creates the presenter, initViews binds the sub-layouts and sets up exposure
 * tracking, and setListeners fills the sub-layouts from bookInfo. The introduction is shown in one
 * of three ways: as a web page, as rich text, or as plain description text indented with
 * full-width spaces. If a web check or load fails, the presenter callbacks fall back to the plain
 * description. bookInfo, list, fromInfoParams, screenType and scrollHelper are shared between the
 * lifecycle callbacks. setListeners relies on the presenter created in onCreate and on the layouts
 * found in initViews.
 */
package com.huawei.reader.content.impl.detail.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.huawei.reader.content.impl.detail.base.adapter.BookIntroductionPosterAdapter;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.detail.base.view.BookAuthorLayout;
import com.huawei.reader.content.impl.detail.base.view.BookCatalogLayout;
import com.huawei.reader.content.impl.detail.base.view.BookCopyrightLayout;
import com.huawei.reader.content.impl.detail.base.view.BookIntroductionLayout;
import com.huawei.reader.content.impl.detail.base.view.BookRecommendLayout;
import com.huawei.reader.content.impl.detail.base.view.SlideBottomListenerScrollView;
import com.huawei.reader.hrcontent.detail.ContentDetailActivity;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.listen.R;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AdDisplayConfig;
import unnamed.AudioBookUtils;
import unnamed.BaseAudioBookDetailActivity;
import unnamed.BookIntroPresenter;
import unnamed.CastUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ExposureUtil;
import unnamed.FromInfoParams;
import unnamed.GsonUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PictureUtils;
import unnamed.RecommendContract2;
import unnamed.ResUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Abstract base for the intro tab. Subclasses supply the description line count, the scroll-tip
 * resources and their own sub-layouts, and this class handles poster clicks, URL check results and
 * web load errors.
 */
public abstract class BaseIntroFragment extends BaseFragment implements BookIntroductionPosterAdapter.OnItemClickListener,
        RecommendContract2.UrlCheckCallback, BookIntroductionLayout.HttpErrorListener {
    private static final String TAG = "Content_BaseIntroFragment";

    /**
     * Matches a newline plus any whitespace after it, so formatDescription replaces every line
     * break together with the next line's own indentation.
     */
    public static final Pattern DESCRIPTION_NEWLINE_PATTERN = Pattern.compile("\n\\s*");

    public View rootView;

    public SlideBottomListenerScrollView mScrollView;

    public BookIntroductionLayout mBookIntroductionLayout;

    public BookIntroductionLayout mBookAuthorBroadcastLayout;

    public BookCatalogLayout mBookCatalogLayout;

    public BookAuthorLayout mBookAuthorLayout;

    public BookCopyrightLayout mBookCopyrightLayout;

    public BookRecommendLayout mBookRecommendLayout;

    public BookInfo bookInfo;

    /**
     * Cached by updateLayoutMargins and compared in onMultiWindowModeChanged, so margins are
     * recomputed only when the screen type changes. Types 0 and 1 get special cases in
     * resetChildMargins.
     */
    public int screenType;

    public RecommendContract2.RecommendHost presenter;

    /**
     * Exposure visibility source shared with the recommend layout. Its target rect is set on each
     * layout change, it is notified on scroll, and it is toggled visible by onResume, onPause and
     * setUserVisibleHint.
     */
    public final ExposureUtil.VisibilitySource scrollHelper = new ExposureUtil.VisibilitySource();

    public FromInfoParams fromInfoParams;

    /**
     * Columns taken from the arguments and handed to presenter.loadColumns in initBookRecommend.
     */
    public List<Column> list;

    public void hideCatalog() {
        ViewUtils.setVisibility(mBookCatalogLayout, View.GONE);
    }

    private void updateScrollTips() {
        if (mScrollView != null) {
            mScrollView.setSlideNormalTipsId(getSlideNormalTipsId());
            mScrollView.setSlideRelaxTipsId(getSlideRelaxTipsId());
        }
    }

    /**
     * Creates a FromInfoParams only when none came in the arguments, stores it in the field,
     * stamps it with the current bookInfo and passes it to the recommend layout. When the
     * recommend layout is absent it returns before touching fromInfoParams.
     */
    private void initFromInfoParams() {
        if (mBookRecommendLayout == null) {
            Logger.w(TAG, "setFromInfoParams: mBookRecommendLayout is null");
            return;
        }

        FromInfoParams fromInfo = fromInfoParams;

        if (fromInfo == null) {
            fromInfo = new FromInfoParams();
            fromInfoParams = fromInfo;
        }

        fromInfo.setBookInfo(bookInfo);
        mBookRecommendLayout.setFromInfoParam(fromInfo);
    }

    /**
     * Sets the poster first. When the description is blank, the section stays visible only if
     * setIntroPoster attached a poster adapter.
     */
    private void setDescription() {
        boolean isShow = setIntroPoster(bookInfo);
        String strDescription = bookInfo.getBookDes();
        if (StringUtils.isBlank(strDescription)) {
            Logger.i(TAG, "setDescription bookDesc is blank hidden");
            ViewUtils.setVisibility(mBookIntroductionLayout, isShow);
            return;
        }
        ViewUtils.setVisibility(mBookIntroductionLayout, View.VISIBLE);
        // 图书介绍段首加全角空格缩进
        String strfinalDescription = formatDescription(strDescription);
        mBookIntroductionLayout.setDesc(strfinalDescription, getDescLines());
    }

    /**
     * A null language is treated as empty and gives false. Any code containing "zh" matches, so
     * "zh-CN" gives true.
     */
    private boolean isChineseAudio() {
        String audioLan = bookInfo.getAudioLanguage() == null ? "" : bookInfo.getAudioLanguage();
        return audioLan.toLowerCase(Locale.getDefault()).contains("zh");
    }

    /**
     * Depends on the presenter created in onCreate; the column and recommend results come back
     * through fetchRecommendDataSuccess.
     */
    private void initBookRecommend() {
        Logger.i(TAG, "initBookRecommend book recommend");
        presenter.loadColumns(list);
        presenter.loadRecommendData(bookInfo.getBookId());
    }

    private void initBookCopyright() {
        Logger.i(TAG, "initBookCopyright book copyright");

        ViewUtils.setVisibility(mBookCopyrightLayout, View.VISIBLE);
        mBookCopyrightLayout.showCopyRight(bookInfo);
    }

    /**
     * Returns true only after a poster adapter is attached. That needs a non-empty still list,
     * both a thumbnail and an original item, and equal URL counts, so each position has both
     * images; for example 3 thumbnails and 2 originals returns false and shows no poster.
     */
    private boolean setIntroPoster(BookInfo bookInfoEntity) {
        AdDisplayConfig picture = bookInfoEntity.getPicture();
        if (picture == null || CollectionUtils.isEmpty(picture.getStill())) {
            Logger.w(TAG, "setIntroPoster not still items fetched");
            return false;
        }

        PictureItem thumbnailItem = PictureUtils.getThumbnailItem(picture.getStill());
        PictureItem originalItem = PictureUtils.getOriginalItem(picture.getStill());

        if (thumbnailItem == null || originalItem == null) {
            Logger.w(TAG, "setIntroPoster thumbnailItem or originalItem is null");
            return false;
        }

        if (thumbnailItem.getUrl().size() != originalItem.getUrl().size()) {
            Logger.w(TAG, "setIntroPoster thumbnailItem or originalItem picture size no equal");
            return false;
        }

        BookIntroductionPosterAdapter adapter =
                new BookIntroductionPosterAdapter(getContext(), thumbnailItem, originalItem, this);

        mBookIntroductionLayout.setPoster(adapter);
        return true;
    }

    /**
     * Whitelisted rich descriptions are shown as a web page, and on API levels below 23 only after
     * the presenter checks the URL, whose result arrives in onUrlReachable or onUrlUnreachable. An
     * http link outside the whitelist falls back to the plain description.
     */
    private void loadIntroduction(String richDes) {
        mBookIntroductionLayout.setQTResource(presenter.isQTResource(bookInfo.getSpId()));
        mBookIntroductionLayout.setLanguage(bookInfo.getAudioLanguage());
        // Registered before any web loading so that load errors reach onHttpError, which falls
        // back to the plain description.
        mBookIntroductionLayout.setIHttpErrorListener(this);
        if (presenter.isUrlInWhiteList(richDes)) {
            // 6.0及以上直接展示网页，否则先校验链接
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mBookIntroductionLayout.showWeb(richDes);
            } else {
                mBookIntroductionLayout.showLoadingWhenCheckUrl();
                presenter.checkUrl(richDes);
            }
        } else if (!richDes.trim().toLowerCase(Locale.getDefault()).startsWith("http")) {
            // 非链接内容按富文本显示
            mBookIntroductionLayout.showContentXM(richDes);
        } else {
            setDescription();
        }
    }

    /**
     * Trims the text, then puts the indent prefix at the start and after each line break. With
     * non-Chinese audio, "A\n  B" becomes one full-width space + "A\n" + one full-width space +
     * "B"; with Chinese audio each prefix is two full-width spaces.
     */
    private String formatDescription(String descstr) {
        String finalstr = descstr.trim();
        Matcher matcher = DESCRIPTION_NEWLINE_PATTERN.matcher(finalstr);
        String prex = isChineseAudio() ? "　　" : "　";
        return prex + matcher.replaceAll("\n" + prex);
    }

    public abstract boolean needShowTips();

    /**
     * Line count passed to setDesc together with the formatted description.
     */
    public abstract int getDescLines();

    /**
     * String resource id for the normal slide tip, applied to the scroll view by updateScrollTips.
     */
    public abstract int getSlideNormalTipsId();

    public abstract int getSlideRelaxTipsId();

    public void onExtraInit() {
    }

    /**
     * Static accessor used by the anonymous listeners in initViews to reach the shared exposure
     * helper.
     */
    public static ExposureUtil.VisibilitySource getScrollHelper(
            BaseIntroFragment detailFragment) {
        return detailFragment.scrollHelper;
    }

    /**
     * Resets the margins of the children of the given layout for the current screen type.
     *
     * @param viewGroup layout whose children are adjusted
     * @param normalDistances margin for the current screen type
     */
    private void resetChildMargins(@NonNull ViewGroup viewGroup, int normalDistances) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // For the recommend layout the margin is set on the layout itself, not on its
            // children. For screen types other than 0 and 1 the margin is the distance to the edge
            // padding; for example, normal 24 and edge padding 16 gives 8.
            if (viewGroup.getId() == R.id.book_detail_recommend_layout && viewGroup instanceof BookRecommendLayout) {
                if (screenType != 0 && screenType != 1) {
                    AudioBookUtils.resetLayoutMargin(viewGroup,
                            Math.abs(normalDistances - CatalogLayoutUtils.getEdgePadding()));
                } else {
                    AudioBookUtils.resetLayoutMargin(viewGroup, 0);
                }
            } else if (screenType == 0 && viewGroup.getChildAt(i) != null
                    && viewGroup.getChildAt(i).getId() == R.id.separator_bold_view) {
                AudioBookUtils.resetLayoutMargin(viewGroup.getChildAt(i), 0);
            } else {
                AudioBookUtils.resetLayoutMargin(viewGroup.getChildAt(i), normalDistances);
            }
        }
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not generated from
        // container.
        return inflater.inflate(R.layout.content_fragment_detail_intro, null);
    }

    /**
     * The whole fill is skipped when no bookInfo arrived. fromInfo is set before the recommend
     * request, and the catalog is hidden before initSubLayouts, so it stays gone unless a subclass
     * shows it.
     */
    @Override
    public void setListeners(View view) {
        updateScrollTips();
        if (bookInfo != null) {
            initFromInfoParams();
            initIntroduction();
            hideCatalog();
            initSubLayouts();
            initBookRecommend();
            onExtraInit();
            initBookCopyright();
        }
    }

    @Override
    public void initViews(View view) {
        rootView = view;
        mBookIntroductionLayout = (BookIntroductionLayout) ViewUtils.findViewById(view,
                R.id.book_detail_introduction_layout);
        mBookCatalogLayout = (BookCatalogLayout) ViewUtils.findViewById(view, R.id.book_detail_catalog_layout);
        mBookAuthorLayout = (BookAuthorLayout) ViewUtils.findViewById(view, R.id.book_detail_author_layout);
        mBookCopyrightLayout = (BookCopyrightLayout) ViewUtils.findViewById(view,
                R.id.book_detail_copyright_layout);
        mBookAuthorBroadcastLayout = (BookIntroductionLayout) ViewUtils.findViewById(rootView,
                R.id.book_author_broadcast_layout);
        mBookRecommendLayout = (BookRecommendLayout) ViewUtils.findViewById(view,
                R.id.book_detail_recommend_layout);
        // The inflated root itself may be the scroll view; in that case it becomes focusable and
        // receives the slide tips and the bottom listener.
        if (view instanceof SlideBottomListenerScrollView) {
            mScrollView = (SlideBottomListenerScrollView) view;
            mScrollView.setFocusable(true);
        }

        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
                // The exposure area excludes the title bar, the tool icon area and the status bar
                // at the top, and the floating bar height at the bottom. It is recomputed on every
                // layout change so resizes keep it current.
                int topOffset =
                    ResUtils.getDimensionPixelSize(rootView.getContext(), R.dimen.hr_widget_title_bar_height)
                        + ResUtils.getDimensionPixelSize(rootView.getContext(),
                            R.dimen.reader_tool_icon_area_height) + ScreenUtils.getStatusBarHeight();
                int bottomOffset = ResUtils.getDimensionPixelSize(rootView.getContext(),
                    R.dimen.content_float_bar_height);
                Rect targetRect = new Rect(0, topOffset, rootView.getRootView().getRight(),
                    rootView.getRootView().getBottom() - bottomOffset);
                getScrollHelper(BaseIntroFragment.this).attachTargetRect(targetRect);
            }
        });

        if (rootView instanceof SlideBottomListenerScrollView) {
            ((SlideBottomListenerScrollView) rootView).setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                               int oldScrollY) {
                        // Each scroll lets the helper re-evaluate which tracked views fall inside
                        // the target rect.
                        getScrollHelper(BaseIntroFragment.this).onParentScroll();
                    }
                });
        }
        // Applies screen-type margins once the views are found; configuration and multi-window
        // changes reapply them.
        updateLayoutMargins();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (bookInfo != null) {
            updateScrollTips();
            setBookInfo(bookInfo);
        } else {
            ViewUtils.setVisibility(mBookCopyrightLayout, View.GONE);
        }
        super.onConfigurationChanged(newConfig);
        // Margins are recomputed after super so they use the new screen type.
        updateLayoutMargins();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments hold the page data as a JSON string under "FragmentDetailData".
            // fromInfo is read only when that JSON parses.
            BookDetailPageWrapper bookDetailPageWrapper =
                    GsonUtils.fromJson(bundle.getString("FragmentDetailData"), BookDetailPageWrapper.class);
            if (bookDetailPageWrapper != null) {
                setBookInfo(bookDetailPageWrapper.getBookDetail());
                setColumns(bookDetailPageWrapper.getColumnList());
                Serializable fromInfo = bundle.getSerializable("fromInfoDetail");
                setFromInfoParams(CastUtils.cast(fromInfo, FromInfoParams.class));
            }
        }
        // Created even without arguments, so the presenter calls elsewhere have an instance.
        presenter = new BookIntroPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScrollView != null) {
            mScrollView.destroy();
        }

        if (mBookIntroductionLayout != null) {
            // Releases the intro web view so it does not outlive the fragment.
            mBookIntroductionLayout.releaseWebView();
        }
    }

    @Override
    public void onHttpError() {
        Logger.w(TAG, "onHttpError ");
        // A web load error takes the same fallback as an unreachable URL.
        onUrlUnreachable();
    }

    @Override
    public void onItemClick(int clickPosition, PictureItem thumbnailItem, PictureItem originalItem) {
        Context context = getContext();
        // Opens the poster preview at the clicked position with both image sets from the adapter.
        BookPosterPreviewActivity.startActivity(context, thumbnailItem, originalItem, clickPosition);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Relayouts only when the screen type differs from the one cached by the last
        // updateLayoutMargins.
        if (screenType != ScreenUtils.getScreenType(getActivity())) {
            updateLayoutMargins();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollHelper.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollHelper.setVisible(true);
    }

    @Override
    public void onUrlReachable(@NonNull String richDes) {
        Logger.i(TAG, "onUrlReachable ");
        mBookIntroductionLayout.showWeb(richDes);
    }

    @Override
    public void onUrlUnreachable() {
        Logger.w(TAG, "onUrlUnreachable ");
        // The loading state shown during the URL check is cleared before falling back to the plain
        // description.
        mBookIntroductionLayout.hideWebAndLoading();
        setDescription();
    }

    @Override
    public void scrollToTop() {
        mScrollView.smoothScrollTo(0, 0);
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setColumns(List<Column> list) {
        this.list = list;
    }

    public void setFromInfoParams(FromInfoParams fromInfoParams) {
        this.fromInfoParams = fromInfoParams;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps exposure tracking in step with tab visibility, alongside onResume and onPause.
        scrollHelper.setVisible(isVisibleToUser);
    }

    @Override
    public void initData(View view) {
        if (mScrollView != null) {
            mScrollView.setOnSlideBottomListener(new SlideBottomListenerScrollView.OnSlideBottomListener() {
                @Override
                public void onSlideBottom() {

                }

                // Reaching the bottom switches the hosting detail activity's loader to page 1. It
                // does nothing if the activity or loader is not of the expected type.
                @Override
                public void onSlideBottomComplete() {
                    ContentDetailActivity contentDetailActivity =
                            CastUtils.cast(getActivity(), ContentDetailActivity.class);
                    if (contentDetailActivity != null) {
                        BaseAudioBookDetailActivity usedLoader =
                            CastUtils.cast(contentDetailActivity.getUsedLoader(),
                                BaseAudioBookDetailActivity.class);
                        if (usedLoader != null) {
                            usedLoader.gotoTargetPage(1);
                        }
                    }
                }
            });
        }
    }

    public void initIntroduction() {
        Logger.i(TAG, "init book introduction");
        String strRichDescription = bookInfo.getRichDescription();

        // A non-blank rich description takes precedence over the plain description.
        if (StringUtils.isNotBlank(strRichDescription)) {
            loadIntroduction(strRichDescription);
        } else {
            setDescription();
        }
    }

    public void updateLayoutMargins() {
        screenType = ScreenUtils.getScreenType(getActivity());
        int normalDistances = AudioBookUtils.getDetailDistances(screenType);
        if (mBookIntroductionLayout != null) {
            resetChildMargins(mBookIntroductionLayout, normalDistances);
        }
        if (mBookAuthorBroadcastLayout != null) {
            resetChildMargins(mBookAuthorBroadcastLayout, normalDistances);
        }
        if (mBookCatalogLayout != null) {
            resetChildMargins(mBookCatalogLayout, normalDistances);
        }
        if (mBookRecommendLayout != null) {
            resetChildMargins(mBookRecommendLayout, normalDistances);
        }
        if (mBookAuthorLayout != null) {
            AudioBookUtils.resetLayoutPadding(mBookAuthorLayout, normalDistances);
        }
        if (mBookCopyrightLayout != null) {
            AudioBookUtils.resetLayoutPadding(mBookCopyrightLayout, normalDistances);
        }
    }

    public abstract void initSubLayouts();

    @Override
    public void fetchRecommendDataSuccess(@NonNull List<Column> columnList) {
        // The exposure helper is passed along so that recommend items report their visibility
        // through the same area.
        mBookRecommendLayout.setData(columnList, scrollHelper);
    }
}
