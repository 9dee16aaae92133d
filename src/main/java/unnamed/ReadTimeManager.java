/*
 * Tracks reading time. Each addReadTime call stores a record in the experience database, adds the
 * amount to a daily total kept in shared preferences, and grows an in-memory counter. Once the
 * counter reaches UPLOAD_THRESHOLD with no upload running, uploadTasks is scheduled after a random
 * delay. On a pool thread it builds a signed JSON list of all stored records and posts it.
 * finishUpload resets the counter and the flag, and it clears the stored records only after a
 * successful upload.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadTimeManager {
    /**
     * Accumulated amount at which addReadTime schedules an upload. For example, calls adding 4 and
     * then 6 reach 10, which triggers one.
     */
    public static final int UPLOAD_THRESHOLD = 10;

    public static final String TODAY_READ_TIME_TAG = "today_read_time_tag";

    /**
     * Marked volatile so that the unlocked hasUploadStarted checks see writes from the pool
     * thread. The flag is only set inside synchronized(this).
     */
    public volatile boolean uploading;
    public int accumulatedTime;

    public static ReadTimeManager INSTANCE = new ReadTimeManager();

    public static ReadTimeManager getInstance() {
        return INSTANCE;
    }

    public void addReadTime(String bookPath, String bookName, int bookId, int bookNum) {
        // The record's date comes from DATE's fixed timestamp, while the daily total in
        // addTodayReadTime uses the device clock.
        Date date = new Date(DATE.getFixedTimeStamp());
        ReadTask readTask = new ReadTask(date, bookPath, bookName);
        readTask.setBookId(bookId+"");
        readTask.setReadTime(bookNum);

        addTodayReadTime(bookNum);
        ExperienceDbAdapter.getInstance().insertReadRecord(readTask);

        synchronized (this) {
            accumulatedTime += bookNum;
        }
        // Reads the counter outside the lock as a quick filter. The real check-and-set happens
        // later under the lock.
        if (hasUploadStarted() || accumulatedTime < UPLOAD_THRESHOLD) {
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. nextInt(60)*1000 gives a delay of 0 to 59000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadTasks();
            }
        }, new Random().nextInt(60) * 1000);

    }

    public void addTodayReadTime(int bookNum) {
        String data = SPHelper.getInstance().getString(TODAY_READ_TIME_TAG, null);
        if (!TextUtils.isEmpty(data)) {
            String[] strs = data.split(",");
            long timeStamp = Long.parseLong(strs[0]);
            long currentTimeMillis = System.currentTimeMillis();
            Date currentDate = new Date();
            Date date = new Date(timeStamp);
            // The stored value is "timestamp,total". The old total carries forward only if it was
            // saved within 24 hours and on the same day of the month. For example, 30 saved this
            // morning plus 15 gives 45, while a value from yesterday restarts at 15. The timestamp
            // is rewritten on every call.
            if (Math.abs(timeStamp - currentTimeMillis) < 24 * 60 * 60 * 1000
                    && currentDate.getDate() == date.getDate()) {
                int readTime = Integer.parseInt(strs[1]) + bookNum;
                bookNum = readTime;
            }
        }
        SPHelper.getInstance().setString(TODAY_READ_TIME_TAG,
                System.currentTimeMillis() + "," + bookNum);
    }

    /**
     * Applies the same day check as addTodayReadTime and returns the stored total as text, or "0"
     * when nothing is saved or the value is from another day.
     */
    public String getTodayReadTime() {
        String data = SPHelper.getInstance().getString(TODAY_READ_TIME_TAG, null);
        if (!TextUtils.isEmpty(data)) {
            String[] strs = data.split(",");
            long timeStamp = Long.parseLong(strs[0]);
            long currentTimeMillis = System.currentTimeMillis();
            Date currentDate = new Date();
            Date date = new Date(timeStamp);
            if (Math.abs(timeStamp - currentTimeMillis) < 24 * 60 * 60 * 1000
                    && currentDate.getDate() == date.getDate()) {
                return strs[1];
            }
        }
        return "0";
    }

    public void init() {
        // Restores the counter from the database so that records saved earlier still count toward
        // the threshold.
        accumulatedTime = ExperienceDbAdapter.getInstance().queryReadAccumulateTime();
    }

    public void uploadTasks() {
        if (hasUploadStarted()) {
            return;
        }

        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A second check under the lock ensures that, of two scheduled runs, only one
                    // sets uploading and proceeds.
                    synchronized (ReadTimeManager.this) {
                        if (hasUploadStarted()) {
                            return;
                        } else {
                            uploading = true;
                        }
                    }
                    Map<String, String> map = getUploadParams();
                    new CacheableHttpPostRequest(new HttpEventListener2() {
                        @Override
                        public void onHttpEvent(int msgId, Object msg) {
                            // 5 carries the response body, 0 marks a failed request
                            switch (msgId) {
                                case 5:
                                    // DurationCodec judges success from the response text. Other
                                    // message ids leave uploading set until a 5 or a 0 arrives.
                                    finishUpload(DurationCodec.isUploadSuccess((String) msg));
                                    break;
                                case 0:
                                    finishUpload(false);
                                    break;
                            }

                        }
                    }).onPost(URL.appendURLParamNoSign(URL.URL_UPLOAD_EXPERIENCE_READ), map);
                } catch (JSONException e) {
                    // Every failure path releases the flag and resets the counter, while stored
                    // records stay in the database for a later upload.
                    finishUpload(false);
                    LOG.e(e);
                } catch (IllegalArgumentException e) {
                    finishUpload(false);
                    LOG.e(e);
                } catch (IndexOutOfBoundsException e) {
                    finishUpload(false);
                    LOG.e(e);
                }
            }
        });
    }

    /**
     * Turns every stored record into a read_history entry, with book_name taken from the bookpath
     * column. The URL-encoded JSON is sent as data, and the same encoded string is signed.
     */
    private Map<String, String> getUploadParams() throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();

        JSONObject path = new JSONObject();
        JSONArray historys = new JSONArray();

        Cursor c = null;
        try {
            c = ExperienceDbAdapter.getInstance().queryAllData();
            while (c.moveToNext()) {
                JSONObject temp = new JSONObject();
                String bookId = (c.getString(c.getColumnIndex("bookid")));
                String bookName = (c.getString(c.getColumnIndex("bookpath")));
                String readTime = (c.getString(c.getColumnIndex("readtime")));

                temp.put("book_id", bookId);
                temp.put("book_name", bookName);
                temp.put("read_time", readTime);
                historys.put(temp);
            }
        } catch (Exception e) {
            // Any cursor error is rethrown as IllegalArgumentException, which the upload runnable
            // catches.
            throw new IllegalArgumentException(e);
        } finally {
            // The cursor is closed on both success and error.
            Util.close(c);
        }
        path.put("read_history", historys);
        map.put("data", Util.urlEncode(path.toString()));
        map.put("sign_type", "RSAHW");
        map.put("sign",
                KeyDerivation.sign(Util.urlEncode(path.toString()), AesCipherUtil.getUploadReadTimeKey()));
        map.put("topic", AnalyticsEventNames.userExperience);
        return map;
    }

    /**
     * Shares the lock used for the check-and-set in uploadTasks.
     */
    private synchronized void finishUpload(boolean isSuccess) {
        if (isSuccess) {
            ExperienceDbAdapter.getInstance().clearExperienceReadData();
        }
        // Reset even on failure, so the next upload waits for another threshold's worth of
        // reading.
        this.accumulatedTime = 0;
        this.uploading = false;
    }

    private boolean hasUploadStarted() {
        return uploading;
    }
}
