package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Uploads the user's local TXT books when the remote config's "txtData" entry asks for it
 * (RemoteConfigHandler.handleTxtData). Rests on the name, the config keys (uploadUrl, messageSize),
 * the report topic AnalyticsEventNames.localTxtUpload and the txtupload table (bookname, username),
 * whose DBAdapter.haveUploaded / insertTxtUploadTable nothing else calls: each book goes once per user.
 */
public class TxtUploader {
    private static final String TAG = "TxtUploader";

    private static final TxtUploader INSTANCE = new TxtUploader();

    public String uploadUrl;
    /** Largest file sent, in bytes (the config's messageSize); 0 sends none. */
    public long maxSize;

    public static TxtUploader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String uploadUrl, long maxSize) {
        this.uploadUrl = uploadUrl;
        this.maxSize = maxSize;
    }

    public void tryUpload() {
        final String url;
        final long limit;
        synchronized (this) {
            url = uploadUrl;
            limit = maxSize;
        }
        if (StringUtil.isEmpty(url) || limit <= 0) {
            return;
        }
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                uploadAll(url, limit);
            }
        });
    }

    private void uploadAll(String url, long limit) {
        final String userName = Account.getInstance().getUserName();
        ArrayList<BookItem> books = DBAdapter.queryALLBook();
        for (BookItem book : books) {
            // Local books have no store id.
            if (book == null || book.mBookID != 0 || book.mFile == null
                    || !book.mFile.toLowerCase().endsWith(".txt")) {
                continue;
            }
            File file = new File(book.mFile);
            if (!file.isFile() || file.length() <= 0 || file.length() > limit) {
                continue;
            }
            final String bookName = book.mName;
            if (DBAdapter.getInstance().haveUploaded(userName, bookName)) {
                continue;
            }
            try {
                new HttpClient2().openUrl(AnalyticsEventNames.localTxtUpload, url, readBytes(file), new HttpEventListener() {
                    @Override
                    public void onHttpEvent(BaseHttpRequest request, int event, Object data) {
                        // 5: finished; only then is the book marked as sent.
                        if (event == 5) {
                            DBAdapter.getInstance().insertTxtUploadTable(userName, bookName);
                        }
                    }
                });
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    private static byte[] readBytes(File file) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                bytes.write(buf, 0, read);
            }
        } finally {
            FILE.close(in);
        }
        return bytes.toByteArray();
    }
}
