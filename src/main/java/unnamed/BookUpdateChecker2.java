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

/**
 * Collects shelf book ids and posts one chapter-update request. It writes newer chapter counts
 * back to the database and reports through message 116: the number of newly flagged books, or -1
 * on failure.
 */
public class BookUpdateChecker2 {
    public static BookUpdateChecker2 instance = null;
    public boolean canRequestListenBookUpdate = true;
    public LinkedHashMap<Integer, String> tipContents = new LinkedHashMap<>();
    public ArrayList<String> cartoonBookIds = new ArrayList<>();

    /**
     * Builds the form body "bookIds=..&tingBookIds=..&albumIds=..", each a comma list, leaving out
     * empty groups. Returns "" when no group has an id. On an exception the current contents of sb
     * are returned, which may be a bare id list.
     */
    private String buildUpdateParams() {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        StringBuilder sb3 = new StringBuilder();
        try {
            StringBuilder sb4 = new StringBuilder();
            sb4.append("type == \"10\" or ");
            sb4.append("type == \"24\" or ");
            sb4.append("downtotalsize == \"4369\"");
            // Type 26 rows are queried only while listen-book updates are allowed.
            sb4.append(this.canRequestListenBookUpdate ? " or type=26" : "");
            sb4.append(" or ");
            sb4.append("type");
            sb4.append("=");
            sb4.append(27);
            // Sorted by last read time, so the 50-book cap below keeps the most recently read
            // books.
            Cursor queryBooks = DBAdapter.getInstance().queryBooks(sb4.toString(), "readlasttime desc", null);
            int i = 0;
            while (queryBooks.moveToNext()) {
                String string = queryBooks.getString(queryBooks.getColumnIndex("bookid"));
                int i2 = queryBooks.getInt(queryBooks.getColumnIndex("bookstatus"));
                int i3 = queryBooks.getInt(queryBooks.getColumnIndex("type"));
                int i4 = queryBooks.getInt(queryBooks.getColumnIndex("downtotalsize"));
                if (!TextUtils.isEmpty(string) && !"0".equals(string)) {
                    // Cartoon ids are recorded before the cap and status checks; updateReaderBooks
                    // uses this list to choose where the local chapter count comes from.
                    if (CartoonUtil.isDBCartoon(i4)) {
                        this.cartoonBookIds.add(string);
                    }
                    // At most 50 books are sent; type 26 is a listen book, type 27 an album
                    if (i < 50 && i2 != 1) {
                        if (i3 == 26) {
                            if (this.canRequestListenBookUpdate) {
                                sb2.append(string + ",");
                            }
                        } else if (i3 == 27) {
                            sb3.append(string + ",");
                        } else {
                            sb.append(string + ",");
                        }
                        i++;
                    }
                }
            }
            queryBooks.close();
            // Drops the trailing comma left by the append loop.
            if (!TextUtils.isEmpty(sb)) {
                sb.deleteCharAt(sb.length() - 1);
            }
            if (!TextUtils.isEmpty(sb2)) {
                sb2.deleteCharAt(sb2.length() - 1);
            }
            if (!TextUtils.isEmpty(sb3)) {
                sb3.deleteCharAt(sb3.length() - 1);
            }
            String sb5 = sb.toString();
            String sb6 = sb2.toString();
            String sb7 = sb3.toString();
            if (TextUtils.isEmpty(sb5) && TextUtils.isEmpty(sb6) && TextUtils.isEmpty(sb3)) {
                return "";
            }
            // sb is reused for the final body, so the exception path returns whatever it holds at
            // that point.
            sb = new StringBuilder();
            if (!TextUtils.isEmpty(sb5)) {
                sb.append("bookIds=");
                sb.append(sb5);
            }
            if (!TextUtils.isEmpty(sb6)) {
                sb.append("&");
                sb.append("tingBookIds=");
                sb.append(sb6);
            }
            if (!TextUtils.isEmpty(sb7)) {
                sb.append("&");
                sb.append("albumIds=");
                sb.append(sb7);
            }
        } catch (Throwable th) {
            LOG.E("", th.toString());
        }
        return sb.toString();
    }

    /**
     * Magazines go through a separate checker and do not affect the count reported here.
     */
    private void checkMagazineUpdates() {
        new BookUpdateChecker().checkUpdate(new UpdateListProvider() {
            @Override
            public ArrayList<CounterMap> getUpdateList(int i) {
                return DBAdapter.getInstance().queryMagazineUpdateBook(i);
            }
        });
    }

    /**
     * Runs on the HTTP callback thread. Each updater catches its own errors and returns 0, so -1
     * is sent only if the shelf refresh or the message send throws.
     */
    private void handleUpdateResponse(JSONObject jSONObject) {
        try {
            int readerCount = updateReaderBooks(jSONObject);
            int tingCount = updateTingBooks(jSONObject);
            int albumCount = updateAlbumBooks(jSONObject);
            ShelfDataManager.getInstance().onDataChanged();
            APP.sendMessage(116, Integer.valueOf(readerCount + tingCount + albumCount));
        } catch (Exception e) {
            APP.sendMessage(116, Integer.valueOf(-1));
            LOG.e(e);
        }
    }

    /**
     * Created lazily under the class lock; every caller shares one instance and its cartoon id
     * list.
     */
    public static BookUpdateChecker2 getInstance() {
        BookUpdateChecker2 bookUpdateChecker2;
        synchronized (BookUpdateChecker2.class) {
            if (instance == null) {
                instance = new BookUpdateChecker2();
            }
            bookUpdateChecker2 = instance;
        }
        return bookUpdateChecker2;
    }

    /**
     * Tip contents are read and written under the instance lock.
     */
    public synchronized String getTipContent(int i) {
        return this.tipContents.get(i);
    }

    public synchronized void release() {
        this.tipContents.clear();
    }

    public void setCanRequestListenBookUpdate(boolean z) {
        this.canRequestListenBookUpdate = z;
    }

    public synchronized void putTipContent(int i, String str) {
        this.tipContents.put(i, str);
    }

    /**
     * The server count must exceed a non-zero local count; counts only books whose mNewChapCount
     * was 0, so books already flagged update silently. A missing "reader" array makes getJSONArray
     * throw and return 0. A bad entry returns 0 even though earlier books were already written.
     */
    private int updateReaderBooks(JSONObject jSONObject) {
        BookItem queryBookID;
        try {
            int i = 0;
            JSONArray jSONArray = jSONObject.getJSONArray("reader");
            int length = jSONArray == null ? 0 : jSONArray.length();
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject jSONObject2 = (JSONObject) jSONArray.get(i2);
                if (jSONObject2.has("bookId") && jSONObject2.has("chapterCnt")) {
                    int i3 = jSONObject2.getInt("chapterCnt");
                    int i4 = jSONObject2.getInt("bookId");
                    // A local count of Integer.MAX_VALUE, from a missing or unreadable chapter
                    // list, never passes the comparison below.
                    int maxChapId = this.cartoonBookIds.contains(String.valueOf(i4)) ? CartoonUtil.getMaxChapId(String.valueOf(i4)) : getLocalChapterCount(i4);
                    if (i3 > maxChapId && maxChapId != 0 && (queryBookID = DBAdapter.getInstance().queryBookID(i4)) != null) {
                        i = queryBookID.mNewChapCount == 0 ? i + 1 : i;
                        queryBookID.mNewChapCount = i3;
                        DBAdapter.getInstance().updateBook(queryBookID);
                        // The new count is also stored in preferences under "bookKey" plus the
                        // book id.
                        TmpBookPreferences.getInstance().setInt("bookKey" + i4, queryBookID.mNewChapCount);
                    }
                }
            }
            return i;
        } catch (Throwable th) {
            LOG.E("", th.toString());
            return 0;
        }
    }

    /**
     * The magazine check starts first and runs whatever the outcome of the request below. An empty
     * body still sends -1 so listeners always get message 116.
     */
    public void checkOnlineBookUpdate() {
        checkMagazineUpdates();
        String params = buildUpdateParams();
        if (TextUtils.isEmpty(params)) {
            APP.sendMessage(116, Integer.valueOf(-1));
            return;
        }
        try {
            postUpdateRequest(URL.appendURLParam(URL.URL_CHAPTER_UPDATE), params.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            APP.sendMessage(116, Integer.valueOf(-1));
            LOG.e(e);
        }
    }

    /**
     * Same rules as updateReaderBooks for the "ting" array, with local counts for type 26 and no
     * preference write.
     */
    private int updateTingBooks(JSONObject jSONObject) {
        BookItem queryBookID;
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("ting");
            int length = jSONArray == null ? 0 : jSONArray.length();
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject jSONObject2 = (JSONObject) jSONArray.get(i2);
                if (jSONObject2.has("bookId") && jSONObject2.has("chapterCnt")) {
                    int i3 = jSONObject2.getInt("chapterCnt");
                    int i4 = jSONObject2.getInt("bookId");
                    int chapterCount = BookshelfManager.getChapterCount(26, i4);
                    if (i3 > chapterCount && chapterCount != 0 && (queryBookID = DBAdapter.getInstance().queryBookID(i4)) != null) {
                        if (queryBookID.mNewChapCount == 0) {
                            i++;
                        }
                        queryBookID.mNewChapCount = i3;
                        DBAdapter.getInstance().updateBook(queryBookID);
                    }
                }
            }
            return i;
        } catch (Throwable th) {
            LOG.E("", th.toString());
            return 0;
        }
    }

    /**
     * Reads "readingGroup" with albumId and issueCount and looks the book up as type 27. Also
     * stores read progress as a truncated percent, e.g. 0.456 becomes 45.
     */
    private int updateAlbumBooks(JSONObject jSONObject) {
        BookItem queryBookID;
        try {
            LOG.E("checkAlbumBookUpdateData", "jsonString: " + jSONObject.toString());
            JSONArray jSONArray = jSONObject.getJSONArray("readingGroup");
            int length = jSONArray == null ? 0 : jSONArray.length();
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject jSONObject2 = (JSONObject) jSONArray.get(i2);
                if (jSONObject2.has("albumId") && jSONObject2.has("issueCount")) {
                    int i3 = jSONObject2.getInt("issueCount");
                    int i4 = jSONObject2.getInt("albumId");
                    int chapterCount = BookshelfManager.getChapterCount(27, i4);
                    if (i3 > chapterCount && chapterCount != 0 && (queryBookID = DBAdapter.getInstance().queryBookID(i4, 27)) != null) {
                        BookInfo4 bookInfo4 = new BookInfo4();
                        bookInfo4.bookId = queryBookID.mBookID;
                        bookInfo4.coverPath2 = queryBookID.mCoverPath;
                        bookInfo4.bookName = queryBookID.mName;
                        bookInfo4.bookType = queryBookID.mType;
                        int readProgress = (int) (ShelfDataManager.getInstance().getReadProgress(bookInfo4) * 100.0f);
                        LOG.E("checkAlbumBookUpdateData", "progress: " + readProgress);
                        if (queryBookID.mNewChapCount == 0) {
                            i++;
                        }
                        LOG.E("checkAlbumBookUpdateData", "book.totalPercent: " + queryBookID.totalPercent);
                        queryBookID.mNewChapCount = i3;
                        queryBookID.totalPercent = readProgress;
                        DBAdapter.getInstance().updateBook(queryBookID);
                    }
                }
            }
            return i;
        } catch (Throwable th) {
            LOG.E("", th.toString());
            return 0;
        }
    }

    /**
     * Returns the largest chapter id in the cached chapter list. It returns Integer.MAX_VALUE if
     * the file is absent or parsing fails, so the book is skipped. A result of 0 is skipped by the
     * caller as well.
     */
    private int getLocalChapterCount(int i) {
        File file = new File(PATH.getChapListPathName_New(i));
        try {
            if (file.exists()) {
                SAXParserFactory newInstance = SAXParserFactory.newInstance();
                Util.setSAXParserFactoryFeature(newInstance);
                XMLReader xMLReader = newInstance.newSAXParser().getXMLReader();
                Util.setXMLReaderFeature(xMLReader);
                ChapterListHandler chapterListHandler = new ChapterListHandler();
                xMLReader.setContentHandler(chapterListHandler);
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    xMLReader.parse(new InputSource(fileInputStream));
                }
                return chapterListHandler.maxChapterId;
            }
            return Integer.MAX_VALUE;
        } catch (Exception unused) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * onSuccess is left empty because the response is handled in onSuccessOnThread. A failure
     * sends -1.
     */
    private void postUpdateRequest(String str, byte[] bArr) {
        JsonHttpChannel<JSONObject> jsonHttpChannel = new JsonHttpChannel<JSONObject>() {
            @Override
            public JSONObject parseBody(String str2) throws JSONException {
                return new JSONObject(str2);
            }
        };
        jsonHttpChannel.setOnHttpJsonEventListener(new AbstractHttpCallback<JSONObject>() {
            @Override
            public void onSuccess(ApiResult<JSONObject> apiResult) {
            }

            @Override
            public void onFail(int i, String str2) {
                APP.sendMessage(116, Integer.valueOf(-1));
            }

            @Override
            public ApiResult onSuccessOnThread(ApiResult<JSONObject> rawResult) {
                handleUpdateResponse(rawResult.data);
                return super.onSuccessOnThread(rawResult);
            }
        });
        jsonHttpChannel.getUrlString(str, bArr);
    }
}
