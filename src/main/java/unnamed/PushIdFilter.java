/*
 * Remembers recently seen push ids in a cache file, newest first and joined with "-", and reports
 * whether an id is new. Each call reads the whole file, moves or inserts the id at the front and
 * writes the list back; the method is synchronized on the class.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushIdFilter {

    public static final String HISTORY_FILE_PATH = PATH.getCacheDirInternal() + ".key_pushid_history";
    public static final int MAX_HISTORY_SIZE = 8;
    public static final String SEPARATOR = "-";

    /**
     * is pushid is already exist
     * not exist add pushid return true
     * exist return false
     */
    public static synchronized boolean add(String pushId) {
        List<String> historyKey = new CopyOnWriteArrayList<String>();
        String strData = FILE.readPathContent(HISTORY_FILE_PATH);
        LOG.I("PushMessageFilter", "strData:" + strData + " pushId:" + pushId + " myPid:" + android.os.Process.myPid());
        // Empty or whitespace-only file content counts as no history.
        if (!TextUtils.isEmpty(strData) && !TextUtils.isEmpty(strData.trim())) {
            historyKey.addAll(Arrays.asList(strData.split(SEPARATOR)));
        }
        // remove returns true when the id was already listed, so result is true only for an unseen
        // id; a seen id is taken out here and re-added at the front below.
        boolean result = !historyKey.remove(String.valueOf(pushId));
        if (result) {
            // Only a new id grows the list, so with eight stored the entry at index 7, the oldest,
            // is dropped; eight ids plus a new one stays at eight.
            if (historyKey.size() >= MAX_HISTORY_SIZE) {
                historyKey.remove(MAX_HISTORY_SIZE - 1);
            }
        }
        historyKey.add(0, String.valueOf(pushId));

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < historyKey.size(); i++) {
            if (i != 0)
                sb.append(SEPARATOR);
            sb.append(historyKey.get(i));
        }
        FILE.writePathContent(HISTORY_FILE_PATH, sb.toString());

        LOG.I("PushMessageFilter", "historyKey.toString():" + sb.toString() + " result:" + result);
        historyKey.clear();
        sb.delete(0, sb.length());

        return result;
    }
}
