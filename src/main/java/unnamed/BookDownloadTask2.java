package unnamed;

/**
 * The shelf's repair of a serialized book that failed to open: one chapter is fetched again from
 * the temporary chapter URL into its chapter file (PATH.getChapPathName); the book file it belongs
 * to is kept for reference. A DownloadListener5 hears start, finish and failure.
 */
public class BookDownloadTask2 extends DownloadTask7 {
    public final String mBookPath;
    public final int mBookId;
    public final int mChapId;
    private DownloadListener5 mListener;

    public BookDownloadTask2(String url, String bookPath, String chapPath, int bookId, int chapId) {
        mBookPath = bookPath;
        mBookId = bookId;
        mChapId = chapId;
        init(url, chapPath, 0, false);
    }

    public void setListener(DownloadListener5 listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        if (mListener != null) {
            mListener.downloadStart();
        }
        super.start();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (mListener != null) {
            mListener.downloadFinish();
        }
    }

    @Override
    public void onError() {
        super.onError();
        if (mIsCanceled) {
            return;
        }
        if (mListener != null) {
            mListener.downloadError();
        }
    }
}
