/*
 * Keeps a history list in the "history" table through the DBAdapter singleton. addHistory calls
 * deleteHistory with the text before inserting it, and records the cap that release later applies.
 * getHistoryItems returns one page of rows as a single string, and release trims rows beyond the
 * cap, counting from the highest _id down.
 */
package unnamed;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.tools.LOG;

public class HistoryManager {
    public static final HistoryManager INSTANCE = new HistoryManager();
    public int maxHistoryCount = 100;

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    public void addHistory(String info, int maxCount) {
        this.maxHistoryCount = maxCount;
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.message = info;
        DBAdapter.getInstance().deleteHistory(info);
        DBAdapter.getInstance().insertHistory(statusInfo);
    }

    public void deleteAllHistory() {
        DBAdapter.getInstance().delete("history", null, null);
    }

    public void deleteHistory(int id) {
        DBAdapter.getInstance().deleteHistory(id);
    }

    public String getHistoryItems(int pageSize, int page) {
        Cursor queryHistory = DBAdapter.getInstance().queryHistory(null, null);
        StringBuilder sb = new StringBuilder("");
        if (queryHistory.getCount() <= 0) {
            queryHistory.close();
            return "";
        }
        // page counts from 1, and page 0 or below clamps start to 0. With pageSize 10 and page 3,
        // cursor rows 20 to 29 are returned, in the cursor's order.
        int start = (page - 1) * pageSize;
        if (start < 0) {
            start = 0;
        }
        int end = pageSize + start;
        int index = 0;
        while (queryHistory.moveToNext() && index < end) {
            if (index >= start) {
                int id = queryHistory.getInt(queryHistory.getColumnIndex("_id"));
                String string = queryHistory.getString(queryHistory.getColumnIndex("info"));
                // The separator goes before every entry except the page's first, giving for
                // example "4,foo|9,bar".
                if (index > start) {
                    sb.append("|");
                }
                sb.append(id + "," + string);
            }
            index++;
        }
        queryHistory.close();
        return sb.toString();
    }

    public void release() {
        try {
            // Sorted with the highest _id first, offset maxHistoryCount picks the single row just
            // past the cap. With the cap at 100 that is the 101st row, and deleting every _id up
            // to it keeps the 100 highest ids.
            Cursor execRawQuery = DBAdapter.getInstance().execRawQuery("select * from history order by _id desc limit " + this.maxHistoryCount + ",1");
            int i = 0;
            if (execRawQuery != null) {
                if (execRawQuery.getCount() <= 0) {
                    execRawQuery.close();
                    return;
                }
                if (execRawQuery.moveToNext()) {
                    i = execRawQuery.getInt(execRawQuery.getColumnIndex("_id"));
                }
                execRawQuery.close();
                // i stays 0 when the row could not be read, and then nothing is deleted.
                if (i <= 0) {
                    return;
                }
                DBAdapter.getInstance().delete("history", "_id<= ?", new String[]{String.valueOf(i)});
            }
        } catch (Throwable th) {
            LOG.e(th);
        }
    }
}
