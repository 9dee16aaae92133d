/*
 * Writes a book's chapter list to a local JSON file and skips the write when the stored content
 * already matches, ignoring chapter status. startTask guards against re-entry with mIsRunning.
 * When called on the main thread it submits the work to a pool thread; on any other thread it runs
 * inline. Each return path of saveChapters reports to the optional callback once and then calls
 * finishTask to clear the running flag.
 */
package unnamed;

import android.os.Looper;

import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SaveChaptersTask implements Runnable {
    private static final String TAG = "Content_SaveChaptersTask";

    /**
     * Set by startTask and cleared by finishTask; volatile so a reset made on a pool thread is
     * seen by the main thread.
     */
    public volatile boolean mIsRunning = false;
    public String mBookId;
    public List<ChapterInfo> mChapterInfos;
    public SaveCallback mOnSaveCallback;

    public interface SaveCallback {
        void onFinish(boolean result, List<ChapterInfo> list);
    }

    public SaveChaptersTask(String bookId, List<ChapterInfo> chapterInfos, SaveCallback callback) {
        mBookId = bookId;
        mChapterInfos = chapterInfos;
        mOnSaveCallback = callback;
    }

    @Override
    public void run() {
        saveChapters();
    }

    public void startTask() {
        // A second startTask while one is running is logged and dropped, and its callback is not
        // called.
        if(mIsRunning){
            AppLog2.e(TAG, "startTask task is running");
            return;
        }
        mIsRunning = true;
        // 主线程调用时放入线程池执行
        if (Looper.getMainLooper() == Looper.myLooper()){
            ThreadPoolUtil.submit(this);
        } else {
            run();
        }
    }

    public void finishTask() {
        mIsRunning = false;
        AppLog2.i(TAG, "finish save task is finish.");
    }

    private void saveChapters() {
        if(StringUtils4.isEmpty(mBookId) || CollectionUtils.isEmpty(mChapterInfos)){
            AppLog2.w(TAG, "save mBookId or mChapterInfos is isEmpty");
            if(mOnSaveCallback != null){
                mOnSaveCallback.onFinish(false, mChapterInfos);
            }
            finishTask();
            return;
        }
        // 与本地已保存的章节目录比较，内容不同时才写入；比较前先重置章节状态
        for (int i = 0; i < mChapterInfos.size(); i++) {
            ChapterInfo item = mChapterInfos.get(i);
            if(item == null){
                continue;
            }
            // Status is zeroed in place on the caller's list, so the list passed back through the
            // callback also carries status 0.
            item.setChapterStatus(0);
            mChapterInfos.set(i, item);
        }
        String fileStr = JsonUtil2.toJson(mChapterInfos);
        if(StringUtils4.isEmpty(fileStr)){
            AppLog2.w(TAG, "save chapterInfoListStr is isEmpty");
            if(mOnSaveCallback != null){
                mOnSaveCallback.onFinish(false, mChapterInfos);
            }
            finishTask();
            return;
        }
        boolean isNeedSave = false;
        String fileRealPath = BookChapterUtils.getChaptersFilePath(mBookId);
        String oldFileStr = HrFileUtils.readFileToString(fileRealPath);
        List<ChapterInfo> oldList = JsonUtil2.listFromJson(oldFileStr, ChapterInfo.class);
        if (CollectionUtils.isNotEmpty(oldList)) {
            // oldList 和 mChapterInfos 都去掉章节状态后再比较
            for (int i = 0; i < oldList.size(); i++) {
                ChapterInfo item = oldList.get(i);
                if(item == null){
                    continue;
                }
                item.setChapterStatus(0);
                oldList.set(i, item);
            }
            oldFileStr = JsonUtil2.toJson(oldList);
        }
        // Example: the stored list differs only in chapter status, so after both sides are
        // normalised the JSON strings match, isNeedSave stays false and the callback still reports
        // success.
        if (StringUtils4.isEmpty(oldFileStr) || !StringUtils4.isEqual(fileStr, oldFileStr)) {
            isNeedSave = true;
        }
        // Starts as true so that an unchanged list counts as a successful save.
        boolean isSaveSuccess = true;
        if(isNeedSave){
            isSaveSuccess = HrFileUtils.writeToLocalContent(fileStr, fileRealPath);
        }
        AppLog2.i(TAG, "save chapterInfoListStr BookId:" + mBookId + ",isNeedSave:" + isNeedSave + ",isSaveSuccess:" + isSaveSuccess);
        if(mOnSaveCallback != null){
            mOnSaveCallback.onFinish(isSaveSuccess, mChapterInfos);
        }
        finishTask();
    }
}
