/*
 * Fills the e-book detail intro tab through the hooks of BaseIntroFragment: three description
 * lines, slide tips, an author section, a summary title and the catalog entry. The presenter is
 * created in onCreate, and hideCatalog hands the book to it; as the IView, the presenter can
 * answer through showCatalogSerialized or showCatalogSerializing. hasPreview is read from the
 * fragment arguments in setListeners and decides whether the slide tip strings are offered at all.
 * The author description, looked up with type 1001, shows or hides the author section and also
 * decides whether the catalog draws a separator.
 */
package com.huawei.reader.content.impl.detail.ebook.intro;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.detail.base.BaseIntroFragment;
import com.huawei.reader.content.impl.detail.ebook.chapter.EBookChapterActivity;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;

import unnamed.EBookIntroContract;
import unnamed.EBookIntroPresenter;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.AudioBookUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils;

public class EBookIntroFragment extends BaseIntroFragment implements EBookIntroContract.IView {
    private static final String TAG = "Content_EBookDetailFragment";

    /**
     * Defaults to false and is set only from the "is_have_preview" argument in setListeners.
     */
    public boolean hasPreview = false;

    public EBookIntroContract.IPresenter presenter;

    @Override
    public int getDescLines() {
        return 3;
    }

    @Override
    public int getSlideNormalTipsId() {
        // Returning 0 when there is no preview means no tip string resource is offered.
        return this.hasPreview ? R.string.content_book_detail_intro_tab_detail_slide_tips : 0;
    }

    @Override
    public int getSlideRelaxTipsId() {
        return this.hasPreview ? R.string.content_book_detail_intro_tab_detail_relax_tips : 0;
    }

    @Override
    public boolean needShowTips() {
        // Uses the same lookup and type 1001 as initSubLayouts, so this is true exactly when the
        // author section is shown.
        if (StringUtils.isBlank(AudioBookUtils.getArtistDes(this.bookInfo, 1001))) {
            Logger.i(TAG, "hasBookAuthor artist is empty");
            return false;
        }

        return true;
    }

    @Override
    public void showCatalogSerialized(int count) {
        this.mBookCatalogLayout.showCatalogSerialized(count);
    }

    @Override
    public void showCatalogSerializing(int total) {
        this.mBookCatalogLayout.showCatalogSerializing(total);
    }

    @Override
    public void hideCatalog() {
        // The catalog is first made visible and then hidden again only for the cartoon template;
        // loadData and the listener below still run in both cases.
        ViewUtils.setVisibility(this.mBookCatalogLayout, View.VISIBLE);
        // 漫画 无整书目录
        if (StringUtils.isEqual(BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType(),
            bookInfo.getTemplate())) {
            ViewUtils.setVisibility(this.mBookCatalogLayout, View.GONE);
        }
        // presenter is only created in onCreate, so this must not run before the fragment is
        // created.
        this.presenter.loadData(this.bookInfo);
        this.mBookCatalogLayout.setOnClickListener(this.openChapterListener);
        // The separator is drawn only when the author section follows the catalog.
        this.mBookCatalogLayout.setSeparator(needShowTips());
    }

    @Override
    public void initSubLayouts() {
        // A blank description hides the whole author section and skips setting its title.
        String authorDes = AudioBookUtils.getArtistDes(this.bookInfo, 1001);

        if (StringUtils.isBlank(authorDes)) {
            Logger.i(TAG, "initBookAuthor artist is empty,start hidden");
            ViewUtils.setVisibility(this.mBookAuthorLayout, View.GONE);
            return;
        }

        ViewUtils.setVisibility(this.mBookAuthorLayout, View.VISIBLE);
        String authorTitle = ResUtils.getString(R.string.content_ebook_detail_author_introduction);
        this.mBookAuthorLayout.setTitleAndDesc(authorTitle, authorDes);
    }

    @Override
    public void initIntroduction() {
        super.initIntroduction();
        String content = ResUtils.getString(R.string.content_audio_detail_tab_content_summary);
        this.mBookIntroductionLayout.setTitle(content);
        // The summary always draws a separator, unlike the catalog, whose separator depends on the
        // author text.
        this.mBookIntroductionLayout.setSeparator(true);
    }

    @Override
    public void setListeners(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing arguments bundle leaves hasPreview at its current value. The flag is set
            // before the base setup runs.
            this.hasPreview = arguments.getBoolean("is_have_preview", false);
        }
        super.setListeners(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after the base onCreate and before any later hook that calls
        // loadData.
        initPresenter();
    }

    private void initPresenter() {
        this.presenter = new EBookIntroPresenter(this);
    }

    /**
     * Static accessor for bookInfo, used by the click listener below.
     */
    public static BookInfo getBookDetail(EBookIntroFragment eBookIntroFragment) {
        return eBookIntroFragment.bookInfo;
    }

    /**
     * Opens the chapter list activity for the book currently held by the fragment, read at click
     * time rather than when the listener is created.
     */
    public SafeClickListener openChapterListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            EBookChapterActivity.launchEBookChapterActivity(getContext(), getBookDetail(EBookIntroFragment.this));
        }
    };
}
