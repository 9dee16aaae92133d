/*
 * Loads reading statistics from a local JSON file into public string fields and two lists, one of
 * per-type counts and one of hourly counts. init reads the whole file, decodes it as UTF-8 and
 * copies values from the res object. A missing text field becomes an empty string and a missing
 * count becomes "0".
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReadingStats implements Serializable {

    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = 6967006992395585860L;

    public String mUserName;

    public String mReadNum;

    /**
     * Filled from the JSON key readCompleteNum.
     */
    public String mReadCompleteName;

    public String mDayNum;

    public String mSecondNum;

    public String mBeatRate;

    public String mFirstReadTime;

    public ArrayList<BookTypeCount> mBookTypes;

    public ArrayList<HourReadCount> mTimeLines;

    /**
     * 对本地文件的解析，存在耗时
     */
    public synchronized void init() {
        // A missing or empty file returns at once and leaves every field as it was; the method is
        // synchronized, so two init calls on one object run one after the other.
        File file = new File(ReadingStatsPaths.STATS_FILE_PATH);
        if (!file.exists() || file.length() <= 0) {
            return;
        }
        try {
            // 从本地文件读取
            FileInputStream stream = new FileInputStream(file);
            byte[] tempData = new byte[1024]; // 缓冲区
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1 at end of file, so the whole file is
            // in memory before parsing starts.
            while (true) {
                int count = stream.read(tempData, 0, tempData.length);
                if (count <= 0) { // 读完了
                    break;
                }
                baos.write(tempData, 0, count); // 写到缓冲区中
            }
            String strResult = null;
            if (baos.size() > 0) {
                strResult = new String(baos.toByteArray(), "UTF-8");
            }
            // 回收文件流
            stream.close();
            // 缓存内容存在
            if (TextUtils.isEmpty(strResult)) {
                return;
            }
            // The root must hold a res object; getJSONObject throws otherwise, and the empty catch
            // drops the error and leaves all fields unchanged.
            JSONObject objRoot = new JSONObject(strResult);
            JSONObject jsonRes = objRoot.getJSONObject("res");
            this.mUserName = jsonRes.optString("userName", "");
            this.mReadNum = jsonRes.optString("readNum", "");
            this.mReadCompleteName = jsonRes.optString("readCompleteNum", "");
            this.mDayNum = jsonRes.optString("dayNum", "");
            this.mSecondNum = jsonRes.optString("secondNum", "");
            this.mBeatRate = jsonRes.optString("beatRate", "");
            this.mFirstReadTime = jsonRes.optString("firstReadTime", "");
            // A missing bookTypeStat or timeline array throws, so fields assigned before that
            // point keep their new values and later ones keep their old contents.
            JSONArray jsonBookType = jsonRes.getJSONArray("bookTypeStat");
            int size = jsonBookType == null ? 0 : jsonBookType.length();
            // A new list replaces the old one before it is filled, so a failure mid-loop leaves it
            // partly filled; each element must be a JSON object or the cast throws.
            mBookTypes = new ArrayList<BookTypeCount>();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObj = (JSONObject) jsonBookType.get(i);
                BookTypeCount data = new BookTypeCount(jsonObj.optString("typeName",
                        ""), jsonObj.optString("count", "0"));
                mBookTypes.add(data);
            }
            JSONArray jsonRecent = jsonRes.getJSONArray("timeline");
            int recentSize = jsonRecent == null ? 0 : jsonRecent.length();
            mTimeLines = new ArrayList<HourReadCount>();
            for (int i = 0; i < recentSize; i++) {
                JSONObject recentObj = (JSONObject) jsonRecent.get(i);
                // Each entry keeps hours and count as strings; for example
                // {"hours":"9","count":"3"} is built as HourReadCount("9", "3").
                HourReadCount data = new HourReadCount(recentObj.optString("hours", ""),
                        recentObj.optString("count", "0"));
                mTimeLines.add(data);
            }
        } catch (Exception e) {

        }
    }
}
