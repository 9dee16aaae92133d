/*
 * Intro tab for an e-book. The base description gets a content-summary title. An author block is
 * shown only when ArtistUtils returns a non-blank description for bookInfo with the code 1001.
 * EBookIntroPresenter is created in onCreate and is asked to load data when hideCatalog runs. It
 * answers through showCatalogSerialized or showCatalogSerializing with the chapter count. Tapping
 * the catalog opens EBookChapterActivity with the current book and the user's book rights.
 */
package com.huawei.reader.content.ui.detail.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.detail.EBookChapterActivity;
import com.huawei.reader.content.ui.detail.fragment.base.BaseIntroFragment;

import unnamed.ArtistUtils;
import unnamed.EBookIntroContract;
import unnamed.EBookIntroPresenter;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 电子书介绍fragment
 *
 */
public class EBookIntroFragment extends BaseIntroFragment implements EBookIntroContract.View {
    /**
     * Set in onCreate; hideCatalog dereferences it, so hideCatalog must not run before onCreate.
     */
    public EBookIntroContract.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new EBookIntroPresenter(this);
    }

    @Override
    public void initDescription() {
        super.initDescription();

        String dividerSummary = ResourceUtils.getString(R.string.content_audio_detail_tab_content_summary);
        introductionLayout.setTitle(dividerSummary);
    }

    @Override
    public void initSpecificContent() {
        String authorInfo = ArtistUtils
            .getArtistDes(bookInfo, 1001);
        // A blank description hides the author block and stops here; the log line uses the tag
        // Content_EBookDetailFragment.
        if (StringUtils.isBlank(authorInfo)) {
            Logger.i("Content_EBookDetailFragment", "initBookAuthor artist is empty,start hidden");
            ViewUtils.setVisibility(authorLayout, View.GONE);
            return;
        }
        ViewUtils.setVisibility(authorLayout, View.VISIBLE);
        String dividerAuthor = ResourceUtils.getString(R.string.content_ebook_detail_author_introduction);
        authorLayout.setTitleAndDesc(dividerAuthor, authorInfo);
    }

    @Override
    public void showCatalogSerialized(int chapterNum) {
        // The two presenter callbacks differ only in which catalog display they request, and both
        // pass the chapter count through unchanged.
        catalogLayout.showCatalogSerialized(chapterNum);
    }

    @Override
    public void showCatalogSerializing(int chapterNum) {
        catalogLayout.showCatalogSerializing(chapterNum);
    }

    @Override
    public int getSlideNormalTipsId() {
        return R.string.content_audio_detail_tab_chapter_slide_tips;
    }

    @Override
    public int getSlideRelaxTipsId() {
        return R.string.content_audio_detail_tab_chapter_relax_tips;
    }

    @Override
    public void hideCatalog() {
        // Despite the method name, this makes the catalog visible, starts the presenter load for
        // the current book and attaches the click handler.
        ViewUtils.setVisibility(catalogLayout,View.VISIBLE);
        presenter.loadData(bookInfo);
        catalogLayout.setOnClickListener(safeClickListener);
    }

    @Override
    public void scrollToTop() {

    }

    /**
     * bookInfo and getUserBookRight are read when the click happens, not when the listener is
     * created, so a book set later is still used.
     */
    public SafeClickListener safeClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            EBookChapterActivity.launchEBookChapterActivity(getContext(), bookInfo, getUserBookRight());
        }
    };
}
