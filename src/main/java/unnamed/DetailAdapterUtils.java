package unnamed;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.content.impl.comment.adapter.CommentEditTitleAdapter;
import com.huawei.reader.content.impl.comment.adapter.CommentListAdapter;
import com.huawei.reader.content.impl.comment.adapter.CommentSendScoreAdapter;
import com.huawei.reader.content.impl.detail.base.adapter.BookRecommendAdapter;
import com.huawei.reader.content.impl.detail.base.adapter.DetailBookInfoShowAdapter;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.detail.ebook.chapter.EBookChapterActivity;
import com.huawei.reader.content.impl.detail.loader.subadpter.ContentDetailCopyRightAdapter;
import com.huawei.reader.content.impl.detail.loader.subadpter.ContentDetailIntroductionAdapter;
import com.huawei.reader.hrcontent.bookdetail.adapter.BookDetailAuthorInfoAdapter;
import com.huawei.reader.hrcontent.bookdetail.adapter.EBookDetailCatalogueAdapter;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Column;

import java.util.List;

/**
 * The sub-adapters of the book detail sheet: builds them for a detail page and finds the comment
 * ones again when comment results arrive.
 */
public final class DetailAdapterUtils {

    private static final String TAG = "Content_DetailAdapterUtils";

    private DetailAdapterUtils() {
    }

    /**
     * Appends the sections of the detail page to adapters, in page order: introduction, the catalogue
     * row and the author's introduction, if any (not for audio books), book info, copyright (not for
     * audio books), the comment title, score and list, then the recommended columns when the page has
     * any.
     */
    public static void fillContentDetailSubAdapter(FromInfoParams fromInfoParams, BookBriefInfo.TemplateType template,
            List<DelegateAdapter.Adapter<?>> adapters, BookDetailPageWrapper pageWrapper,
            ExposureUtil.VisibilitySource visibilitySource) {
        if (adapters == null || pageWrapper == null || pageWrapper.getBookDetail() == null) {
            AppLog.w(TAG, "fillContentDetailSubAdapter: no list or no book detail");
            return;
        }
        BookInfo bookInfo = pageWrapper.getBookDetail();
        adapters.add(new ContentDetailIntroductionAdapter(bookInfo));
        if (template != BookBriefInfo.TemplateType.AUDIO_DETAIL) {
            // the book's chapter list opens from its catalogue row
            adapters.add(new EBookDetailCatalogueAdapter(
                    v -> EBookChapterActivity.launchEBookChapterActivity(v.getContext(), bookInfo), bookInfo));
            String authorDes = AudioBookUtils.getArtistDes(bookInfo, 1001);
            if (StringUtils.isNotBlank(authorDes)) {
                adapters.add(new BookDetailAuthorInfoAdapter(authorDes));
            }
        }
        adapters.add(new DetailBookInfoShowAdapter(bookInfo));
        if (template != BookBriefInfo.TemplateType.AUDIO_DETAIL) {
            adapters.add(new ContentDetailCopyRightAdapter(bookInfo));
        }
        adapters.add(new CommentEditTitleAdapter(bookInfo));
        adapters.add(new CommentSendScoreAdapter());
        adapters.add(new CommentListAdapter());
        List<Column> columns = pageWrapper.getColumnList();
        if (columns != null && !columns.isEmpty()) {
            BookRecommendAdapter recommendAdapter = new BookRecommendAdapter(columns, visibilitySource);
            recommendAdapter.setFromInfoParam(fromInfoParams);
            adapters.add(recommendAdapter);
        }
    }

    public static CommentEditTitleAdapter getCommentEditTitleAdapter(List<DelegateAdapter.Adapter<?>> adapters) {
        return find(adapters, CommentEditTitleAdapter.class);
    }

    public static CommentSendScoreAdapter getCommentSendScoreAdapter(List<DelegateAdapter.Adapter<?>> adapters) {
        return find(adapters, CommentSendScoreAdapter.class);
    }

    public static CommentListAdapter getCommentListAdapter(List<DelegateAdapter.Adapter<?>> adapters) {
        return find(adapters, CommentListAdapter.class);
    }

    /** The first adapter of the list that is a type; null when there is none. */
    private static <T> T find(List<DelegateAdapter.Adapter<?>> adapters, Class<T> type) {
        if (adapters == null) {
            return null;
        }
        for (DelegateAdapter.Adapter<?> adapter : adapters) {
            if (type.isInstance(adapter)) {
                return type.cast(adapter);
            }
        }
        return null;
    }
}
