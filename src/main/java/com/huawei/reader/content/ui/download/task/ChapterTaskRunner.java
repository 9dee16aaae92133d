package com.huawei.reader.content.ui.download.task;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.download.callback.ChapterHandleListener;
import com.huawei.reader.content.ui.download.entity.ChapterDetails;
import com.huawei.reader.content.ui.download.utils.BatchDownloadManager;
import com.huawei.reader.content.ui.download.utils.ChapterCountUtils;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupItem;
import unnamed.ItemGroup2;
import unnamed.LoadState;

/**
 * Groups an audio book's chapters for the batch download list on a worker thread (the audio page's
 * twin of ChapterBatchTask): groups of 30 chapters titled by their range, each chapter with its
 * local download state, then hands them to the listener.
 */
public class ChapterTaskRunner implements Runnable {
    private static final String TAG = "Content_ChapterTaskRunner";

    private static final int GROUP_SIZE = 30;

    private final List<ChapterInfo> chapters;

    private final int totalEpisodes;

    private final ChapterHandleListener listener;

    /**
     * @param chapters the chapters fetched from the server; copied, so the caller may reload its list
     * @param totalEpisodes the chapter count the book states
     * @param listener told with the groups
     */
    public ChapterTaskRunner(List<ChapterInfo> chapters, int totalEpisodes, ChapterHandleListener listener) {
        this.chapters = (chapters == null) ? new ArrayList<>() : new ArrayList<>(chapters);
        this.totalEpisodes = totalEpisodes;
        this.listener = listener;
    }

    @Override
    public void run() {
        int chapterCount = chapters.size();
        Logger.i(TAG, "group chapters:" + chapterCount + ", totalEpisodes:" + totalEpisodes);
        List<ItemGroup2<GroupItem, ChapterDetails>> groups = new ArrayList<>();
        // Titles show a 1-based range; the last group ends at the real chapter count, e.g. 75
        // chapters give "1"-"30", "31"-"60", "61"-"75".
        for (int start = 0; start < chapterCount; start += GROUP_SIZE) {
            int end = Math.min(start + GROUP_SIZE, chapterCount);
            GroupItem groupItem = new GroupItem();
            groupItem.setTitle(ResUtils.getString(R.string.content_batch_download_charpter_count, start + 1, end));
            List<ChapterDetails> items = new ArrayList<>(end - start);
            for (ChapterInfo chapterInfo : chapters.subList(start, end)) {
                items.add(toChapterDetails(chapterInfo));
            }
            groups.add(new ItemGroup2<>(groupItem, items));
        }
        ChapterCountUtils.countDownLoadCount(groups);
        if (listener != null) {
            listener.onHandleSuccess(groups, chapterCount);
        }
    }

    private static ChapterDetails toChapterDetails(ChapterInfo chapterInfo) {
        ChapterDetails details = new ChapterDetails(chapterInfo);
        // A chapter with a known local state other than INVALID is already in the downloads.
        LoadState state = BatchDownloadManager.getDownLoadStatue(chapterInfo);
        details.setDownLoadStatue(state);
        details.setHasAddDownLoad(state != null && state != LoadState.INVALID);
        return details;
    }

    /**
     * Runs the task on the thread pool.
     */
    public void startTask() {
        ThreadPoolUtil.emergencySubmit(this);
    }
}
