package com.huawei.reader.content.ui.detail.fragment.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.BookIntroductionPosterAdapter;
import com.huawei.reader.content.ui.detail.BaseBookDetailActivity;
import com.huawei.reader.content.ui.detail.BookPosterPreviewActivity;
import com.huawei.reader.content.view.SlideBottomListenerScrollView;
import com.huawei.reader.content.view.bookdetail.BookAuthorLayout;
import com.huawei.reader.content.view.bookdetail.BookCatalogLayout;
import com.huawei.reader.content.view.bookdetail.BookCopyrightLayout;
import com.huawei.reader.content.view.bookdetail.BookIntroductionLayout;
import com.huawei.reader.content.view.bookdetail.BookRecommendLayout;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.List;
import java.util.Locale;

import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PosterUtils;
import unnamed.RecommendContract;
import unnamed.RecommendPresenterImpl;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 图书简介的基类Fragment
 */
public abstract class BaseIntroFragment extends BaseFragment
        implements BookIntroductionPosterAdapter.PosterClickListener, RecommendContract.RecommendView {
    private static final String TAG = "Content_BaseIntroFragment";

    public View rootView;

    public BookIntroductionLayout introductionLayout;

    public BookAuthorLayout authorLayout;

    public BookCatalogLayout catalogLayout;

    public BookCopyrightLayout copyrightLayout;

    public BookRecommendLayout recommendLayout;

    /**
     * Set only when the inflated root is itself a SlideBottomListenerScrollView; every use checks
     * it for null.
     */
    public SlideBottomListenerScrollView scrollView;

    public RecommendContract.RecommendPresenter recommendPresenter;

    public BookInfo bookInfo;

    public UserBookRight userBookRight;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        initView(view);
    }

    @Override
    public void setListeners(View view) {
        initListener(view);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null root means the layout's root layout_ attributes are not applied, and the
        // container argument is not used.
        return inflater.inflate(R.layout.content_fragment_detail_intro, null);
    }

    /**
     * 不同类型的图书内容不一致的初始化入口
     */
    public abstract void initSpecificContent();

    /**
     * 滑动到底部时的常规提示语
     *
     * @return 提示语资源ID
     */
    public abstract int getSlideNormalTipsId();

    /**
     * 滑动到底部松手时的提示语
     *
     * @return 提示语资源ID
     */
    public abstract int getSlideRelaxTipsId();

    /**
     * 隐藏目录部分
     */
    public void hideCatalog() {
        // Called in initContent after initDescription and before initSpecificContent, so a
        // subclass can show the catalog again there.
        ViewUtils.setVisibility(catalogLayout, View.GONE);
    }

    public void onContentLoaded() {
    }

    @Override
    public void initData(View root) {
        // Tips are set before the content so the scroll view already has its strings.
        updateSlideTips();
        initContent();
    }

    public void initView(View view) {
        rootView = view;
        introductionLayout = ViewUtils.findViewById(view, R.id.book_detail_introduction_layout);
        catalogLayout = ViewUtils.findViewById(view, R.id.book_detail_catalog_layout);
        authorLayout = ViewUtils.findViewById(view, R.id.book_detail_author_layout);
        copyrightLayout = ViewUtils.findViewById(view, R.id.book_detail_copyright_layout);
        // The cast happens only when the root layout is the scroll view itself.
        if (view instanceof SlideBottomListenerScrollView) {
            scrollView = (SlideBottomListenerScrollView) view;
            scrollView.setFocusable(true);
        }
        // Not null-checked, so the layout must contain this view.
        recommendLayout = (BookRecommendLayout) ViewUtils.findViewById(view, R.id.book_detail_recommend_layout);
        recommendLayout.setRecommendFromType(BookRecommendLayout.RecommendFromType.RECOMMEND_FROM_BOOK_DETAIL);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before initData calls loadRecommendData.
        recommendPresenter = new RecommendPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        introductionLayout.release();
        // Only destroyed when the root was a scroll view.
        if (scrollView != null) {
            scrollView.destroy();
        }
    }

    @Override
    public void onItemClick(int position, PictureItem thumbnailItem, PictureItem originalItem) {
        BookPosterPreviewActivity.startActivity(getContext(), thumbnailItem, originalItem, position);
    }

    @Override
    public void onLocaleChange(Locale nowLocale) {
        // Before a book is set, only super runs. Afterwards, the tips and all content are rebuilt,
        // and that includes a new recommendation request.
        if (bookInfo != null) {
            updateSlideTips();
            // 本地更新数据
            initContent();
        }
        super.onLocaleChange(nowLocale);
    }

    public void initListener(View root) {
        if (scrollView != null) {
            scrollView.setOnSlideBottomListener(new SlideBottomListenerScrollView.OnSlideBottomListener() {
                @Override
                public void onSlideBottom() {
                    // Do nothing
                }

                @Override
                public void onSlideBottomComplete() {
                    // Fires once the user pulls past the bottom and lets go; only a
                    // BaseBookDetailActivity host switches pages.
                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseBookDetailActivity) {
                        ((BaseBookDetailActivity) activity).gotoTargetPage(1);
                    }
                }
            });
        }
    }

    /**
     * 图书描述
     */
    public void initDescription() {
        String bookDesc = bookInfo.getBookDes();
        // Posters are set up only in the non-blank branch, so a book without a description shows
        // no posters either.
        if (StringUtils.isBlank(bookDesc)) {
            Logger.i(TAG, "book desc is empty hidden");
            ViewUtils.setVisibility(introductionLayout, View.GONE);
        } else {
            ViewUtils.setVisibility(introductionLayout, View.VISIBLE);
            introductionLayout.setLineCount(20);
            introductionLayout.setDesc(bookDesc);
            initPoster(bookInfo);
        }
    }

    /**
     * 重置Scroll
     */
    public void resetScroll() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * 设置书籍信息
     *
     * @param bookInfo bookInfo
     */
    public void setBookInfo(@NonNull BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * 设置用户书籍权益
     *
     * @param userBookRight
     */
    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
    }

    /**
     * 海报处理
     *
     * @param bookInfo bookInfo
     */
    private void initPoster(BookInfo bookInfo) {
        Picture still = bookInfo.getPicture();
        // Stops when the book has no picture or no still entries.
        if (still == null || ListUtils.isEmpty(still.getStill())) {
            Logger.w(TAG, "not still items fetched return");
            return;
        }

        PictureItem thumbnailItem = PosterUtils.getThumbnailItem(still.getStill());
        PictureItem originalItem = PosterUtils.getOriginalItem(still.getStill());

        if (thumbnailItem == null || originalItem == null) {
            Logger.w(TAG, "thumbnailItem or originalItem is null return");
            return;
        }

        // Thumbnail and original must have the same number of URLs; for example, 3 thumbnails
        // against 2 originals leave the poster area unset.
        if (thumbnailItem.getUrl().size() != originalItem.getUrl().size()) {
            Logger.w(TAG, "thumbnailItem or originalItem picture size no equal return");
            return;
        }

        BookIntroductionPosterAdapter adapter =
                new BookIntroductionPosterAdapter(getContext(), thumbnailItem, originalItem, this);
        introductionLayout.setPoster(adapter);
    }

    private void initContent() {
        // Every step below reads bookInfo, so a missing book skips all of them.
        if (bookInfo == null) {
            Logger.e(TAG, "mBookInfo is null, must setBookInfo first");
            return;
        }
        initDescription();
        hideCatalog();
        initSpecificContent();
        loadRecommendData();
        onContentLoaded();
        initCopyright();
    }

    private void updateSlideTips() {
        if (scrollView != null) {
            scrollView.setSlideNormalTipsId(getSlideNormalTipsId());
            scrollView.setSlideRelaxTipsId(getSlideRelaxTipsId());
        }
    }

    /**
     * 版权
     */
    private void initCopyright() {
        String spName = bookInfo.getSpName();
        if (StringUtils.isBlank(spName)) {
            Logger.i(TAG, "initBookCopyright spname is empty,start hidden");
            ViewUtils.setVisibility(copyrightLayout, View.GONE);
        } else {
            ViewUtils.setVisibility(copyrightLayout, View.VISIBLE);
            // The provider name is inserted into the disclaimer string resource.
            String title = ResourceUtils.getString(R.string.content_audio_detail_disclaimer_content, spName);
            copyrightLayout.setCopyrightTitle(title);
        }
    }

    /**
     * 同类好书模块
     */
    private void loadRecommendData() {
        // The result arrives asynchronously in fetchRecommendDataSuccess.
        recommendPresenter.loadRecommendData(bookInfo.getBookId());
    }

    @Override
    public void fetchRecommendDataSuccess(@NonNull List<Column> list) {
        recommendLayout.setData(list);
    }

    public UserBookRight getUserBookRight() {
        return userBookRight;
    }
}
