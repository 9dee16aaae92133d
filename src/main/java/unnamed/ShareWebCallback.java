package unnamed;

import android.app.Activity;

import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

/**
 * Share feedback for shares started from web pages and the shelf: the usual ShareStatus feedback,
 * then onOther with every result (status 0 = shared), which subclasses such as ShareJsCallback
 * hand on to their page.
 */
public class ShareWebCallback extends ShareStatus {

    @Override
    public void onShareStatus(MessageReq messageReq, int status, String msg) {
        super.onShareStatus(messageReq, status, msg);
        onOther(messageReq, status, msg);
    }

    /** Told of every share result after the user feedback; nothing more to do for a plain web share. */
    public void onOther(MessageReq reqBean, int status, String msg) {
        LOG.D("ShareWebCallback", "share result " + status + " " + msg);
    }

    /**
     * Opens the share panel for a shelf book: an online book as its detail page (id and cover),
     * a local book as its file.
     */
    public void onShareBook(BookItem book, Activity activity, String pos) {
        if (book == null || activity == null) {
            return;
        }
        try {
            String name = book.mName == null ? "" : book.mName;
            boolean online = book.mBookID > 0;
            String bookUrl = online ? URL.appendURLParam(URL.URL_BOOK_DETAIL + "&bid=" + book.mBookID) : "";
            LocalFileItem req = new LocalFileItem(name, name, name, pos, "book", bookUrl,
                    book.mCoverPath == null ? "" : book.mCoverPath, online ? "" : book.mFile);
            req.title = name;
            req.author = book.mAuthor;
            req.fileType = book.mType;
            JSONObject json = new JSONObject();
            json.put("id", book.mBookID);
            req.add(json.toString());
            Share.getInstance().onShare(activity, ShareEnum.NONE, req, this);
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
