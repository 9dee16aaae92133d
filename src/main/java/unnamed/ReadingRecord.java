/*
 * Holds one book's reading sessions, each an open and a close time, and converts them to and from
 * JSON under bookId, bookName, fileType, endFlag and a readActions array. json2Obj and obj2Json
 * report failure by returning false or null instead of throwing. addReadAction and both converters
 * are synchronized on the record; addReadActions is not.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadingRecord implements Serializable {
    public static final long serialVersionUID = 4852494032797209376L;

    public String mBookName;
    public String mBookId;
    public String mFileType;
    public String mEndFlag;
    public ArrayList<ReadTimeRecord> mActions = new ArrayList<ReadTimeRecord>();

    public ReadingRecord() {
    }

    public ReadingRecord(String bookId, String bookName, String fileType, String endFlag) {
        this();
        mBookId = bookId;
        mBookName = bookName;
        mFileType = fileType;
        mEndFlag = endFlag;
    }

    /**
     * Appends one session, storing openDate and closeDate as given with no ordering check.
     */
    public synchronized void addReadAction(long openDate, long closeDate) {
        ReadTimeRecord action = new ReadTimeRecord();
        action.mReadOpenDate = openDate;
        action.mReadCloseDate = closeDate;
        mActions.add(action);
    }

    public void addReadActions(ArrayList<ReadTimeRecord> readTimeRecordList) {
        // Throws NullPointerException on a null list.
        mActions.addAll(readTimeRecordList);
    }

    public synchronized boolean json2Obj(JSONObject jsb) {
        if (jsb == null) {
            return false;
        }

        try {
            mBookId = jsb.optString("bookId", "");
            mBookName = jsb.optString("bookName", "");
            mFileType = jsb.optString("fileType", "");
            // A missing endFlag defaults to "0" and the other missing strings to empty.
            mEndFlag = jsb.optString("endFlag", "0");
            // The list is replaced before parsing, so a failure partway leaves the header fields
            // updated and only the sessions read so far.
            mActions = new ArrayList<ReadTimeRecord>();

            // getJSONArray throws when readActions is absent, which makes the whole call return
            // false.
            JSONArray btlArray = jsb.getJSONArray("readActions");

            int len = (btlArray == null) ? 0 : btlArray.length();

            for (int i = 0; i < len; i++) {
                JSONObject jso = btlArray.getJSONObject(i);
                ReadTimeRecord bco = new ReadTimeRecord();
                // Missing dates in an entry default to 0.
                bco.mReadOpenDate = jso.optLong("openDate", 0);
                bco.mReadCloseDate = jso.optLong("closeDate", 0);
                mActions.add(bco);
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public synchronized JSONObject obj2Json() {
        JSONObject jsb = null;

        try {
            jsb = new JSONObject();
            jsb.put("bookId", mBookId);
            jsb.put("bookName", mBookName);
            jsb.put("fileType", mFileType);
            jsb.put("endFlag", mEndFlag);

            JSONArray btlArray = new JSONArray();
            JSONObject jso = null;

            // A null list gives an empty readActions array.
            int len = (mActions == null) ? 0 : mActions.size();
            ReadTimeRecord bco = null;

            for (int i = 0; i < len; i++) {
                bco = mActions.get(i);
                jso = new JSONObject();
                jso.put("openDate", bco.mReadOpenDate);
                jso.put("closeDate", bco.mReadCloseDate);
                btlArray.put(jso);
            }

            jsb.put("readActions", btlArray);
        } catch (Exception e) {
            // Any failure gives null instead of a partly filled object.
            jsb = null;
        }

        return jsb;
    }
}
