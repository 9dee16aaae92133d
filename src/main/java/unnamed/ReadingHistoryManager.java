/*
 * Tracks reading sessions so the last book can be reopened on a cold start, keeping all data in
 * ColdStartAutoOpenConfig. onReadingStart stores a start time and the current book. onReadingEnd,
 * called directly or when the app goes to the background, turns these into the last-read id, path,
 * end time and duration, then clears the current-book entries. getLastReadingBook reads the stored
 * values back. isReading lives only in memory, so an end is recorded only after a start in the
 * same process.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.tools.LOG;

public class ReadingHistoryManager {

    public static final String TAG = "[AutoOpenBook-History]";

    /**
     * Created on the first getInstance call; construction registers the lifecycle listener.
     */
    public static ReadingHistoryManager instance;

    public boolean isRegistered = false;

    public boolean isReading = false;

    public static ReadingHistoryManager getInstance() {
        if (instance == null) {
            synchronized (ReadingHistoryManager.class) {
                if (instance == null) {
                    instance = new ReadingHistoryManager();
                }
            }
        }
        return instance;
    }

    public ReadingHistoryManager() {
        registerAppLifecycle();
    }

    private void registerAppLifecycle() {
        // The guard is per instance; only the constructor calls this.
        if (isRegistered) return;

        try {
            AppLifecycleManager.getInstance().registerAppCallback(new ApplicationStateListener() {
                @Override
                public void onApplicationForground() {
                    LOG.D(TAG, ">>> 应用回到前台，重置阅读计时器（不累加）");
                }

                @Override
                public void onApplicationBackgroud() {
                    // A session ends here only when both the current id and path are stored.
                    // onReadingStart accepts an empty path, and a session started that way is not
                    // closed by this callback.
                    String bookId = ColdStartAutoOpenConfig.INSTANCE.getCurrentReadingBookId();
                    String bookPath = ColdStartAutoOpenConfig.INSTANCE.getCurrentReadingBookPath();

                    if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(bookPath)) {
                        LOG.D(TAG, ">>> 应用进入后台，记录阅读结束：ID=" + bookId + ", 地址=" + bookPath);
                        ReadingHistoryManager.this.onReadingEnd(bookId, bookPath);
                    }
                }
            });
            isRegistered = true;
            LOG.D(TAG, "✓ 应用生命周期监听已注册");
        } catch (Exception e) {
            // A failure is logged and leaves isRegistered false; nothing retries the registration.
            LOG.E(TAG, "✗ 注册应用生命周期监听失败", e);
        }
    }

    public LastReadingBook getLastReadingBook() {
        String bookId = ColdStartAutoOpenConfig.INSTANCE.getLastReadBookId();
        String bookPath = ColdStartAutoOpenConfig.INSTANCE.getLastReadBookPath();

        // Returns null unless both the id and the path are stored; time, duration and position are
        // copied as stored.
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }

        if (TextUtils.isEmpty(bookPath)) {
            return null;
        }

        LastReadingBook book = new LastReadingBook();
        book.setBookId(bookId);
        book.setPath(bookPath);
        book.setLastReadTime(ColdStartAutoOpenConfig.INSTANCE.getLastReadTime());
        book.setLastReadDuration(ColdStartAutoOpenConfig.INSTANCE.getLastReadDuration());
        book.setReadPosition(ColdStartAutoOpenConfig.INSTANCE.getLastReadPosition());
        return book;
    }

    public void onReadingEnd(String bookId, String bookPath) {
        if (TextUtils.isEmpty(bookId)) return;
        if (!isReading) {
            LOG.D(TAG, "未开始进入阅读，不处理");
            return;
        }

        // The flag is cleared before the start-time check, so a missing start time still ends the
        // session without recording it.
        isReading = false;

        long startTime = ColdStartAutoOpenConfig.INSTANCE.getReadingStartTime();
        if (startTime == 0L) {
            LOG.D(TAG, "未找到开始时间，跳过记录");
            return;
        }

        long endTime = System.currentTimeMillis();
        // Milliseconds become whole seconds, truncated: a start of 1,000,000 and an end of
        // 1,125,500 give 125.
        int duration = (int) ((endTime - startTime) / 1000L);

        ColdStartAutoOpenConfig.INSTANCE.setLastReadBookId(bookId);
        ColdStartAutoOpenConfig.INSTANCE.setLastReadBookPath(bookPath);
        ColdStartAutoOpenConfig.INSTANCE.setLastReadTime(endTime);
        ColdStartAutoOpenConfig.INSTANCE.setLastReadDuration(duration);
        // Zeroing the start time and blanking the current book make a repeated end and the
        // background callback skip this finished session.
        ColdStartAutoOpenConfig.INSTANCE.setReadingStartTime(0L);
        ColdStartAutoOpenConfig.INSTANCE.setCurrentReadingBookId("");
        ColdStartAutoOpenConfig.INSTANCE.setCurrentReadingBookPath("");

        LOG.D(TAG, "✓ 阅读结束已记录：书籍ID=" + bookId + ", 路径=" + bookPath + ", 时长=" + duration + "秒");
    }

    public void onReadingStart(String bookId, String bookPath) {
        if (TextUtils.isEmpty(bookId)) return;

        isReading = true;
        long startTime = System.currentTimeMillis();
        ColdStartAutoOpenConfig.INSTANCE.setReadingStartTime(startTime);
        ColdStartAutoOpenConfig.INSTANCE.setCurrentReadingBookId(bookId);
        ColdStartAutoOpenConfig.INSTANCE.setCurrentReadingBookPath(bookPath);
        LOG.D(TAG, "⏱ 开始计时：书籍ID=" + bookId + ", 路径=" + bookPath);
    }

    private String getBookMd5(String fileType, String bookPath) {
        // 只处理 fileType 为 "0" 的书籍
        if (!"0".equals(fileType)) return "";
        if (TextUtils.isEmpty(bookPath)) return "";

        try {
            String md5 = core.getFileMD5(bookPath);
            return md5 != null ? md5 : "";
        } catch (Exception e) {
            LOG.E(TAG, "计算书籍路径MD5失败：" + bookPath, e);
            return "";
        }
    }
}
