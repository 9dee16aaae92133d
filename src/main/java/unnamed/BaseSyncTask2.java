package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Cloud restore of one book's bookmarks, highlight notes and percent notes (CloudSyncManager): the
 * ReadingDataSyncRequest body is gzipped and posted to the restore URL, as CloudBackupTask posts a
 * backup. The answer is read in the form the backup sends (SyncPayload: gzipped JSON, "books" holding
 * "bookbase", "bookmarks", "booknotes", "bookScaleNotes", under "res" as the cloud lists answer, or at
 * the top): no other form is named. The listener hears onFinish(one NoteExportData) or onError.
 * Made with a shelf book (engine, row id), the restored marks and notes not yet held are also saved
 * for that book, which the reader then reloads.
 */
public class BaseSyncTask2 extends AsyncTaskBase {

    public final String url;
    public final String userId;
    public final String rights;
    /** The open book's engine, or null for a restore that is only shown (note book list). */
    public LayoutCore engine;
    /** Shelf row id of the book whose restored data is saved, 0 when nothing is saved. */
    public long bookId;
    public LinkedHashMap<String, String> requestParams;
    public String requestBody;

    public BaseSyncTask2(String url, String userId, String rights) {
        super(null, userId, rights, url);
        this.url = url;
        this.userId = userId;
        this.rights = rights;
    }

    public BaseSyncTask2(LayoutCore engine, long bookId, String url, String userId, String rights) {
        this(url, userId, rights);
        this.engine = engine;
        this.bookId = bookId;
    }

    public void setRequestBody(String body) {
        requestBody = body;
    }

    /**
     * Builds the body for the shelf book: SyncRequestTask's body for its file key, so the whole cloud
     * copy comes back and save() keeps what is not held yet.
     */
    public void buildRequestBody() {
        BookItem bookItem = bookId == 0 ? null : DBAdapter.getInstance().queryBook(bookId);
        if (bookItem == null) {
            return;
        }
        SyncRequestTask body = new SyncRequestTask(CloudBookHelper.getFileUnique(bookItem), url, userId, rights);
        body.buildRequestBody();
        requestParams = body.requestParams;
        setRequestBody(body.requestBody);
    }

    @Override
    protected void execute() {
        buildRequestBody();
        if (requestBody == null) {
            if (listener != null) {
                listener.onError(0);
            }
            return;
        }
        try {
            cancelableTask.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest task, int event, Object obj) {
                    // Event 6 carries the answer bytes, event 0 is a failure.
                    if (event == 6) {
                        onAnswer((byte[]) obj);
                    } else if (event == 0 && listener != null && isVaild()) {
                        listener.onError(event);
                    }
                }
            });
            cancelableTask.getUrlByteArray(url, ZipUtil2.gZip(requestBody.getBytes("UTF-8")));
        } catch (Exception e) {
            LOG.e(e);
            if (listener != null) {
                listener.onError(0);
            }
        }
    }

    private void onAnswer(byte[] answer) {
        // A newer task replaces this one: its answer is dropped.
        if (!isVaild()) {
            return;
        }
        NoteExportData data = null;
        try {
            if (answer != null && answer.length > 0) {
                data = parse(new JSONObject(new String(ZipUtil2.unGZip(answer), "UTF-8")));
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        if (listener == null) {
            return;
        }
        if (data == null) {
            listener.onError(0);
            return;
        }
        if (bookId != 0) {
            save(data);
        }
        ArrayList<NoteExportData> result = new ArrayList<>();
        result.add(data);
        listener.onFinish(result);
    }

    private NoteExportData parse(JSONObject json) throws Exception {
        JSONObject res = json.optJSONObject("res");
        JSONArray books = (res != null ? res : json).optJSONArray("books");
        JSONObject book = books == null ? null : books.optJSONObject(0);
        if (book == null) {
            return null;
        }
        NoteExportData data = new NoteExportData();
        JSONObject base = book.optJSONObject("bookbase");
        String fileUnique = "";
        if (base != null) {
            data.title = base.optString("name");
            data.updateTime = base.optLong("updatetime");
            data.progress = (float) base.optDouble("readpercent", 0);
            fileUnique = base.optString("bookid");
            data.type = base.optInt("type");
        }
        // The book's file key: the notes page names its highlights by it (CloudBookHelper.getHighLight_Uni).
        data.bookPath = fileUnique;
        JSONArray marks = book.optJSONArray("bookmarks");
        for (int i = 0; marks != null && i < marks.length(); i++) {
            JSONObject item = marks.optJSONObject(i);
            if (item == null) {
                continue;
            }
            BookMark mark = new BookMark();
            mark.mBookID = bookId;
            mark.mBookUnique = fileUnique;
            mark.mSummary = item.optString("marksummary");
            mark.mPositon = item.optString("markpostion");
            mark.mPercent = (float) item.optDouble("markpercent", 0);
            mark.mStyle = item.optInt("markstyle");
            mark.mDate = item.optLong("marktime");
            data.putMark(mark);
        }
        JSONArray notes = book.optJSONArray("booknotes");
        for (int i = 0; notes != null && i < notes.length(); i++) {
            JSONObject item = notes.optJSONObject(i);
            if (item == null) {
                continue;
            }
            BookHighLight note = new BookHighLight();
            note.bookId = bookId;
            note.unique = item.optString("uniquecheck");
            note.summary = item.optString("summary");
            note.remark = item.optString("remark");
            note.color = item.optInt("color");
            note.positionS = item.optString("positionstart");
            note.positionE = item.optString("positionend");
            note.positionSL = item.optLong("positionstartl");
            note.positionEL = item.optLong("positionendl");
            note.style = item.optLong("marktime");
            data.putNote(note);
        }
        JSONArray scaleNotes = book.optJSONArray("bookScaleNotes");
        for (int i = 0; scaleNotes != null && i < scaleNotes.length(); i++) {
            JSONObject item = scaleNotes.optJSONObject(i);
            if (item != null) {
                data.putScaleNote(ChapterNote.parsreJSON(item));
            }
        }
        return data;
    }

    /** Saves the restored bookmarks and highlights that the book does not hold yet (same position). */
    private void save(NoteExportData data) {
        DBAdapter db = DBAdapter.getInstance();
        if (data.marks != null) {
            HashSet<String> held = new HashSet<>();
            for (BookMark mark : db.queryBookMarksA(bookId)) {
                held.add(mark.getUnique());
            }
            for (BookMark mark : data.marks) {
                if (held.add(mark.getUnique())) {
                    db.insertBookMark(mark);
                }
            }
        }
        if (data.highlights != null) {
            HashSet<String> held = new HashSet<>();
            for (BookHighLight note : db.queryHighLightsList(bookId)) {
                held.add(note.positionS + "|" + note.positionE);
            }
            for (BookHighLight note : data.highlights) {
                if (note != null && held.add(note.positionS + "|" + note.positionE)) {
                    db.insertHighLight(note);
                }
            }
        }
    }
}
