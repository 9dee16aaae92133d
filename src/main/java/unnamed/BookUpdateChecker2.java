/*
 * Checks the shelf for new chapters. checkOnlineBookUpdate first starts the separate magazine
 * check, then reads eligible books from the local database into a form-style id list and posts it.
 * When the response arrives on the HTTP thread, any larger server chapter counts are written back
 * into the books. Results go out as app message 116, carrying the number of books newly marked as
 * updated, or -1 when there was nothing to send or a step failed. cartoonBookIds is filled while
 * the id list is built and read while reader entries are counted, so the request must be built
 * before its response is handled.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BookUpdateChecker2 {
    public static BookUpdateChecker2 instance = null;
    public boolean canRequestListenBookUpdate = true;
    public LinkedHashMap<Integer, String> tipContents = new LinkedHashMap<>();
    public ArrayList<String> cartoonBookIds = new ArrayList<>();

    /**
     * Returns only the non-empty groups, joined with "&", or "" when no row qualifies; e.g. plain
     * books 7 and 9 plus album 3 give "bookIds=7,9&albumIds=3".
     */
    private String buildUpdateParams() {
        StringBuilder sb = new StringBuilder();
        StringBuilder tingIds = new StringBuilder();
        StringBuilder albumIds = new StringBuilder();
        try {
            StringBuilder selection = new StringBuilder();
            // Rows match when type is 10, 24 or 27, when downtotalsize is 4369, or, only while
            // listen-book updates are allowed, when type is 26.
            selection.append("type == \"10\" or ");
            selection.append("type == \"24\" or ");
            selection.append("downtotalsize == \"4369\"");
            selection.append(this.canRequestListenBookUpdate ? " or type=26" : "");
            selection.append(" or ");
            selection.append("type");
            selection.append("=");
            selection.append(27);
            // Newest-read first, so the 50-book cap below keeps the most recently read books.
            Cursor cursor = DBAdapter.getInstance().queryBooks(selection.toString(), "readlasttime desc", null);
            int sentCount = 0;
            while (cursor.moveToNext()) {
                String bookId = cursor.getString(cursor.getColumnIndex("bookid"));
                int bookStatus = cursor.getInt(cursor.getColumnIndex("bookstatus"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int downTotalSize = cursor.getInt(cursor.getColumnIndex("downtotalsize"));
                if (!TextUtils.isEmpty(bookId) && !"0".equals(bookId)) {
                    // Cartoon ids are recorded before the cap and status checks, so cartoons past
                    // the 50th row or with status 1 are still remembered for chapter counting.
                    if (CartoonUtil.isDBCartoon(downTotalSize)) {
                        this.cartoonBookIds.add(bookId);
                    }
                    // At most 50 books are sent; type 26 is a listen book, type 27 an album
                    if (sentCount < 50 && bookStatus != 1) {
                        if (type == 26) {
                            if (this.canRequestListenBookUpdate) {
                                tingIds.append(bookId + ",");
                            }
                        } else if (type == 27) {
                            albumIds.append(bookId + ",");
                        } else {
                            sb.append(bookId + ",");
                        }
                        // The slot is counted even for a type 26 row skipped because listen
                        // updates are off, so such rows still use up part of the 50.
                        sentCount++;
                    }
                }
            }
            cursor.close();
            // Each id was appended with a trailing comma; this strips the last one, e.g. "7,9,"
            // becomes "7,9".
            if (!TextUtils.isEmpty(sb)) {
                sb.deleteCharAt(sb.length() - 1);
            }
            if (!TextUtils.isEmpty(tingIds)) {
                tingIds.deleteCharAt(tingIds.length() - 1);
            }
            if (!TextUtils.isEmpty(albumIds)) {
                albumIds.deleteCharAt(albumIds.length() - 1);
            }
            String bookIdList = sb.toString();
            String tingIdList = tingIds.toString();
            String albumIdList = albumIds.toString();
            if (TextUtils.isEmpty(bookIdList) && TextUtils.isEmpty(tingIdList) && TextUtils.isEmpty(albumIds)) {
                return "";
            }
            sb = new StringBuilder();
            if (!TextUtils.isEmpty(bookIdList)) {
                sb.append("bookIds=");
                sb.append(bookIdList);
            }
            if (!TextUtils.isEmpty(tingIdList)) {
                sb.append("&");
                sb.append("tingBookIds=");
                sb.append(tingIdList);
            }
            if (!TextUtils.isEmpty(albumIdList)) {
                sb.append("&");
                sb.append("albumIds=");
                sb.append(albumIdList);
            }
        } catch (Throwable th) {
            LOG.E("", th.toString());
        }
        return sb.toString();
    }

    private void checkMagazineUpdates() {
        // Magazine updates go through a separate BookUpdateChecker, which asks this provider for
        // the database's magazine update books of each type it requests.
        new BookUpdateChecker().checkUpdate(new UpdateListProvider() {
            @Override
            public ArrayList<CounterMap> getUpdateList(int type) {
                return DBAdapter.getInstance().queryMagazineUpdateBook(type);
            }
        });
    }

    /**
     * Runs on the HTTP callback's worker thread. Each update helper catches its own errors and
     * returns 0, so a failing group adds nothing to the sum; the shelf data is told of the change
     * before message 116 is sent, e.g. 2 reader and 1 album book give 3.
     */
    private void handleUpdateResponse(JSONObject response) {
        try {
            int readerCount = updateReaderBooks(response);
            int tingCount = updateTingBooks(response);
            int albumCount = updateAlbumBooks(response);
            ShelfDataManager.getInstance().onDataChanged();
            APP.sendMessage(116, Integer.valueOf(readerCount + tingCount + albumCount));
        } catch (Exception e) {
            APP.sendMessage(116, Integer.valueOf(-1));
            LOG.e(e);
        }
    }

    public static BookUpdateChecker2 getInstance() {
        BookUpdateChecker2 bookUpdateChecker2;
        // Creation and read share the class lock, so concurrent first calls get one instance.
        synchronized (BookUpdateChecker2.class) {
            if (instance == null) {
                instance = new BookUpdateChecker2();
            }
            bookUpdateChecker2 = instance;
        }
        return bookUpdateChecker2;
    }

    /**
     * Tip texts keyed by an int; access is synchronized on this instance, as are putTipContent and
     * release.
     */
    public synchronized String getTipContent(int i) {
        return this.tipContents.get(i);
    }

    public synchronized void release() {
        this.tipContents.clear();
    }

    public void setCanRequestListenBookUpdate(boolean canRequest) {
        this.canRequestListenBookUpdate = canRequest;
    }

    public synchronized void putTipContent(int i, String str) {
        this.tipContents.put(i, str);
    }

    /**
     * Counts reader-book entries whose server chapterCnt exceeds the local count, taken from the
     * cartoon max chapter id for ids collected in buildUpdateParams and from the chapter list file
     * otherwise. A local count of 0, or a book missing from the database, leaves the entry alone.
     * Only books whose mNewChapCount was 0 add to the result, so an already flagged book is
     * updated without being counted again: server 120 against local 118 with mNewChapCount 0 gives
     * +1 and stores 120.
     */
    private int updateReaderBooks(JSONObject response) {
        BookItem book;
        try {
            int newCount = 0;
            JSONArray books = response.getJSONArray("reader");
            int length = books == null ? 0 : books.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = (JSONObject) books.get(i);
                if (item.has("bookId") && item.has("chapterCnt")) {
                    int chapterCount = item.getInt("chapterCnt");
                    int bookId = item.getInt("bookId");
                    int localCount = this.cartoonBookIds.contains(String.valueOf(bookId)) ? CartoonUtil.getMaxChapId(String.valueOf(bookId)) : getLocalChapterCount(bookId);
                    if (chapterCount > localCount && localCount != 0 && (book = DBAdapter.getInstance().queryBookID(bookId)) != null) {
                        newCount = book.mNewChapCount == 0 ? newCount + 1 : newCount;
                        book.mNewChapCount = chapterCount;
                        DBAdapter.getInstance().updateBook(book);
                        // The new count is also saved in the temporary preferences under "bookKey"
                        // plus the id.
                        TmpBookPreferences.getInstance().setInt("bookKey" + bookId, book.mNewChapCount);
                    }
                }
            }
            return newCount;
        } catch (Throwable th) {
            LOG.E("", th.toString());
            return 0;
        }
    }

    public void checkOnlineBookUpdate() {
        checkMagazineUpdates();
        String params = buildUpdateParams();
        // With no ids to send, -1 is reported at once, so listeners still get a result.
        if (TextUtils.isEmpty(params)) {
            APP.sendMessage(116, Integer.valueOf(-1));
            return;
        }
        try {
            // The parameter string is sent as a UTF-8 body to the chapter-update URL, with the
            // common URL parameters appended.
            postUpdateRequest(URL.appendURLParam(URL.URL_CHAPTER_UPDATE), params.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            APP.sendMessage(116, Integer.valueOf(-1));
            LOG.e(e);
        }
    }

    /**
     * Same rule as for reader books, but the local count comes from BookshelfManager for type 26,
     * and nothing is written to the preferences.
     */
    private int updateTingBooks(JSONObject response) {
        BookItem book;
        try {
            JSONArray books = response.getJSONArray("ting");
            int length = books == null ? 0 : books.length();
            int newCount = 0;
            for (int i = 0; i < length; i++) {
                JSONObject item = (JSONObject) books.get(i);
                if (item.has("bookId") && item.has("chapterCnt")) {
                    int chapterCount = item.getInt("chapterCnt");
                    int bookId = item.getInt("bookId");
                    int localCount = BookshelfManager.getChapterCount(26, bookId);
                    if (chapterCount > localCount && localCount != 0 && (book = DBAdapter.getInstance().queryBookID(bookId)) != null) {
                        if (book.mNewChapCount == 0) {
                            newCount++;
                        }
                        book.mNewChapCount = chapterCount;
                        DBAdapter.getInstance().updateBook(book);
                    }
                }
            }
            return newCount;
        } catch (Throwable th) {
            LOG.E("", th.toString());
            return 0;
        }
    }

    /**
     * Handles album groups from "readingGroup" by albumId and issueCount, looking the book up with
     * type 27. Besides the new issue count, it stores the current read progress as a whole
     * percentage: a progress of 0.375 becomes 37 after multiplying by 100 and truncating.
     */
    private int updateAlbumBooks(JSONObject response) {
        BookItem book;
        try {
            LOG.E("checkAlbumBookUpdateData", "jsonString: " + response.toString());
            JSONArray groups = response.getJSONArray("readingGroup");
            int length = groups == null ? 0 : groups.length();
            int newCount = 0;
            for (int i = 0; i < length; i++) {
                JSONObject item = (JSONObject) groups.get(i);
                if (item.has("albumId") && item.has("issueCount")) {
                    int issueCount = item.getInt("issueCount");
                    int albumId = item.getInt("albumId");
                    int localCount = BookshelfManager.getChapterCount(27, albumId);
                    if (issueCount > localCount && localCount != 0 && (book = DBAdapter.getInstance().queryBookID(albumId, 27)) != null) {
                        BookInfo4 bookInfo4 = new BookInfo4();
                        bookInfo4.bookId = book.mBookID;
                        bookInfo4.coverPath2 = book.mCoverPath;
                        bookInfo4.bookName = book.mName;
                        bookInfo4.bookType = book.mType;
                        int readProgress = (int) (ShelfDataManager.getInstance().getReadProgress(bookInfo4) * 100.0f);
                        LOG.E("checkAlbumBookUpdateData", "progress: " + readProgress);
                        if (book.mNewChapCount == 0) {
                            newCount++;
                        }
                        LOG.E("checkAlbumBookUpdateData", "book.totalPercent: " + book.totalPercent);
                        book.mNewChapCount = issueCount;
                        book.totalPercent = readProgress;
                        DBAdapter.getInstance().updateBook(book);
                    }
                }
            }
            return newCount;
        } catch (Throwable th) {
            LOG.E("", th.toString());
            return 0;
        }
    }

    /**
     * Parses the chapter list file with a SAX handler and returns its maxChapterId. A missing file
     * or any parse error gives Integer.MAX_VALUE, which no server count can exceed, so such books
     * are never flagged.
     */
    private int getLocalChapterCount(int bookId) {
        File file = new File(PATH.getChapListPathName_New(bookId));
        try {
            if (file.exists()) {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                Util.setSAXParserFactoryFeature(factory);
                XMLReader reader = factory.newSAXParser().getXMLReader();
                Util.setXMLReaderFeature(reader);
                ChapterListHandler chapterListHandler = new ChapterListHandler();
                reader.setContentHandler(chapterListHandler);
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    reader.parse(new InputSource(fileInputStream));
                }
                return chapterListHandler.maxChapterId;
            }
            return Integer.MAX_VALUE;
        } catch (Exception unused) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * The body is parsed into a JSONObject; the update work runs in onSuccessOnThread before the
     * base class's handling, onSuccess is left empty, and a failure reports -1.
     */
    private void postUpdateRequest(String url, byte[] body) {
        JsonHttpChannel<JSONObject> jsonHttpChannel = new JsonHttpChannel<JSONObject>() {
            @Override
            public JSONObject parseBody(String json) throws JSONException {
                return new JSONObject(json);
            }
        };
        jsonHttpChannel.setOnHttpJsonEventListener(new AbstractHttpCallback<JSONObject>() {
            @Override
            public void onSuccess(ApiResult<JSONObject> apiResult) {
            }

            @Override
            public void onFail(int errCode, String msg) {
                APP.sendMessage(116, Integer.valueOf(-1));
            }

            @Override
            public ApiResult onSuccessOnThread(ApiResult<JSONObject> rawResult) {
                handleUpdateResponse(rawResult.data);
                return super.onSuccessOnThread(rawResult);
            }
        });
        jsonHttpChannel.getUrlString(url, body);
    }
}
