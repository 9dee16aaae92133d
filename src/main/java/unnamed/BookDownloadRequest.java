package unnamed;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;

/**
 * A request to the book download logic service (IBookDownloadLogicService): which book, from which
 * entry, with which chapter and flags, and who hears the outcome. The fields are those of
 * {@link BookDownloadParams}.
 */
public class BookDownloadRequest extends BookDownloadParams {

    public BookDownloadRequest(String bookId, V011AndV016EventBase.EntryPoint downloadFrom,
            OrderCallback2 orderCallback) {
        super(bookId, downloadFrom, orderCallback);
    }

    public BookDownloadRequest(String bookId, V011AndV016EventBase.EntryPoint downloadFrom) {
        super(bookId, downloadFrom);
    }

    public BookDownloadRequest(String bookId, OrderCallback2 orderCallback) {
        super(bookId, orderCallback);
    }
}
