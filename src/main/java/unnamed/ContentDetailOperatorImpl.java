package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.event.GetBookDetailPageEvent;
import com.huawei.reader.http.response.GetBookDetailPageResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * The content module's side of the detail page (ContentDetailActivity, through
 * IHrContentBridgeService.getContentDetailOperator): loads a book's detail page and picks the
 * loader that shows it by the book's template.
 */
public class ContentDetailOperatorImpl implements AdvertCallback2 {
    private static final String TAG = "Content_ContentDetailOperatorImpl";

    /**
     * Audio books get the audio loader, e-books (the ebook, epub and txt templates) and cartoons the
     * e-book loader; any other template gives null: the invalid template page.
     */
    @Override
    public BookDetailPageView selectLoaderByTemplate(ActivityHost host, String template) {
        for (BookBriefInfo.TemplateType type : BookBriefInfo.TemplateType.values()) {
            if (!type.getTemplateType().equals(template)) {
                continue;
            }
            if (type == BookBriefInfo.TemplateType.AUDIO_DETAIL) {
                return new AudioBookDetailLoader(host, type);
            }
            if (type == BookBriefInfo.TemplateType.BOOKD_ETAIL || type == BookBriefInfo.TemplateType.EBOOK_EPUB
                    || type == BookBriefInfo.TemplateType.EBOOK_TXT
                    || type == BookBriefInfo.TemplateType.CARTOON_DETAIL) {
                return new EBookDetailController(host, type);
            }
        }
        Logger.w(TAG, "selectLoaderByTemplate, no loader for template " + template);
        return null;
    }

    /**
     * Errors reach the page as BookDetailCallback's codes: without network as "no_net", a response
     * without book as "book_info_invalid", else the server's code.
     */
    @Override
    public void getBookInfo(String bookId, BookDetailCallback callback) {
        BookDetailPageHelper.loadBookDetailPage(bookId, new BookDetailPageHelper.BookDetailCallback() {
            @Override
            public void onError(String errCode) {
                callback.onError(NetworkChangeMonitor.isNetworkConn() ? errCode : BookDetailCallback.noNet);
            }

            @Override
            public void onSuccess(GetBookDetailPageEvent event, GetBookDetailPageResp resp) {
                if (resp == null || resp.getBookDetail() == null) {
                    callback.onError(BookDetailCallback.bookInfoInvalid);
                    return;
                }
                callback.onFinish(resp);
            }
        });
    }
}
