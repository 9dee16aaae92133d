/*
 * Keeps a user's reading records in a text file at ReadRecordConfig.CACHE_PATH, one JSON object
 * per line, and later folds them into one upload document. addReqBook appends one record.
 * tryLoadCache reads the lines up to the first empty one, merges records of the same book name,
 * and returns the upload JSON or an empty string. orderId is read from SPHelperTemp in the
 * constructor and again on each load.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReadRecordCache {
    public String userName;
    public String orderId;

    public ReadRecordCache(String user) {
        userName = user;
        orderId = SPHelperTemp.getInstance().getString("Exp_Syn_Date_OrderId", "");
    }

    public void addReqBook(String bookid, String name, String type, String endFlag, long time, long pageactiontimes) {
        ReadingRecord book = new ReadingRecord(name, bookid, type, endFlag);
        book.addReadAction(time, pageactiontimes);
        JSONObject obj = book.obj2Json();
        if (obj != null) {
            String jsonStr = obj.toString();
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            try {
                RandomAccessFile rdf = null;

                // The CRLF terminator keeps one record per line, which tryLoadCache relies on when
                // it splits the file with readLine.
                jsonStr += "\r\n";

                File file = new File(ReadRecordConfig.CACHE_PATH);
                if (!file.exists())
                    file.createNewFile();

                rdf = new RandomAccessFile(ReadRecordConfig.CACHE_PATH, "rw");
                try {
                    // Seeking to the current length appends the record instead of overwriting
                    // earlier ones.
                    rdf.seek(file.length());
                    rdf.write(jsonStr.getBytes("UTF-8"));
                } finally {
                    rdf.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public String tryLoadCache() {
        String jsonStr = "";
        try {
            File file = new File(ReadRecordConfig.CACHE_PATH);
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));

                // book name, record
                Map<String, ReadingRecord> recordMap = new LinkedHashMap<String, ReadingRecord>();
                try {
                    String line = "";
                    // Reading stops at end of file or at the first empty line, so records after a
                    // blank line are not loaded.
                    while (!TextUtils.isEmpty(line = reader.readLine())) {
                        ReadingRecord readingRecord = new ReadingRecord();
                        // Records that json2Obj rejects are skipped. A line that is not valid JSON
                        // throws out of the loop, and the method then returns an empty string.
                        if (!readingRecord.json2Obj(new JSONObject(line))) {
                            continue;
                        }
                        // Records are merged by book name: later records add their actions to the
                        // first one, and an end flag of "1" from any of them is kept.
                        if (recordMap.containsKey(readingRecord.mBookName)) {
                            ReadingRecord record = recordMap.get(readingRecord.mBookName);
                            if (readingRecord.mEndFlag.equals("1")) {
                                record.mEndFlag = readingRecord.mEndFlag;
                            }
                            record.addReadActions(readingRecord.mActions);
                        } else {
                            recordMap.put(readingRecord.mBookName, readingRecord);
                        }
                    }
                } finally {
                    reader.close();
                }

                orderId = SPHelperTemp.getInstance().getString("Exp_Syn_Date_OrderId", "");
                // Nothing is built when no record was read or the user name is empty, and the
                // method then returns an empty string.
                if (recordMap.size() != 0 && !TextUtils.isEmpty(userName)) {
                    JSONObject obj = new JSONObject();
                    obj.put("orderId", orderId);
                    obj.put("userName", userName);

                    JSONArray jarry = new JSONArray();
                    // LinkedHashMap keeps books in the order of their first line in the file.
                    for (Iterator<Map.Entry<String, ReadingRecord>> it = recordMap.entrySet().iterator(); it.hasNext();) {
                        Map.Entry<String, ReadingRecord> entry = (Map.Entry<String, ReadingRecord>) it.next();
                        ReadingRecord record = (ReadingRecord) entry.getValue();
                        JSONObject object = record.obj2Json();
                        jarry.put(object);
                    }
                    obj.put("uploadItems", jarry);
                    jsonStr = obj.toString();
                }
            }
        } catch (Throwable e) {
        }
        return jsonStr;
    }
}
