/*
 * Keeps a list of downloadable chapters with their selection state and the totals a batch-download
 * screen shows: how many are selected, how many of those are not yet owned, and how many bytes
 * they take. The list is cut into groups of PAGE_SIZE. Their lists are subList views of chapters,
 * so a status written through either one is seen by both. An item reporting check status 2 is left
 * out of every selection change and every count. checkAll, checkSingleGroup and check recount the
 * totals over the whole list, while updateCounts only adjusts them one item at a time.
 */
package com.torbedor.iReader.batch.model;

import android.util.SparseArray;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartoonDownload;
import unnamed.CartoonPaintDownloadData;
import unnamed.CartoonPaintListThread;
import unnamed.CartoonUtil;
import unnamed.DownloadManager2;
import unnamed.DownloadPathManager;
import unnamed.StringUtil;
import unnamed.VoiceDownloadTask;

public class DownloadDataManager<T extends DownloadData> {
    public static final String TAG = "DownloadDataManager";
    public static final int PAGE_SIZE = 30;
    /**
     * Items in display order; every lookup scans this list linearly and stops at the first item
     * checkEquals accepts.
     */
    public List<T> chapters;
    /**
     * One range bean per group, in the same order as the keys 0, 1, 2… of chaptersByGroup; check
     * and getCheckedStatus pair beans and keys by position.
     */
    public List<DownloadGroupBean> groupBeans;
    public int mSelectCount = 0;                //选中个数
    public int mNeedBuyCount = 0;                //付费个数
    public long mSelectStorageSpace = 0;        //选中所占空间
    public SparseArray<List<T>> chaptersByGroup;//按组分的

    public void setSelectCount(int selectCount) {
        this.mSelectCount = selectCount;
    }

    public void setNeedBuyCount(int needBuyCount) {
        this.mNeedBuyCount = needBuyCount;
    }

    public void setSelectStorageSpace(long selectStorageSpace) {
        this.mSelectStorageSpace = selectStorageSpace;
    }

    /**
     * A null or empty list gets empty containers.
     */
    public DownloadDataManager(List<T> chapters) {
        // A non-null list is kept as given, not copied. Groups are built only here, so adding or
        // removing items later leaves chaptersByGroup out of step with chapters.
        if (chapters != null) {
            this.chapters = chapters;
            buildGroups();
        } else {
            this.chapters = new ArrayList<>();
            groupBeans = new ArrayList<>();
            chaptersByGroup = new SparseArray<>();
        }
    }

    /**
     * 按每组 PAGE_SIZE 个章节分组
     */

    private void buildGroups() {
        groupBeans = new ArrayList<>();
        chaptersByGroup = new SparseArray<>();
        // Both containers are reset first, so an empty list still leaves them non-null and empty.
        if (chapters == null || chapters.size() == 0) return;
        int numInAll = chapters.size();
        int totalCount = 1;
        // Group count is the ceiling of size / PAGE_SIZE: 65 chapters give 2 + 1 = 3 groups and 60
        // give exactly 2. Thirty or fewer stay at 1 because the division is skipped.
        if (numInAll > PAGE_SIZE) {
            totalCount = (numInAll / PAGE_SIZE) + (numInAll % PAGE_SIZE == 0 ? 0 : 1);
        }

        // A single group maps key 0 to the whole list itself rather than to a sub-list.
        if (totalCount == 1) {
            groupBeans.add(new DownloadGroupBean(1, numInAll));
            chaptersByGroup.put(0, chapters);
        } else {
            for (int i = 0; i < totalCount; i++) {
                // Ranges are 1-based and inclusive for the label. With 65 chapters they are 1-30,
                // 31-60 and 61-65, taken as subList(0, 30), subList(30, 60) and subList(60, 65).
                int start = i * PAGE_SIZE + 1;
                int end = Math.min(numInAll, start + PAGE_SIZE - 1);

                groupBeans.add(new DownloadGroupBean(start, end));

                List<T> temp = chapters.subList(start - 1, end);
                chaptersByGroup.put(i, temp);
            }
        }
    }

    /**
     * An owned chapter is not added to the need-buy count.
     */
    private boolean isAssetChapter(T data){
        return data.isAsset();
    }

    /**
     * 更新选中状态
     *
     * @param chapters
     * @param isSelect
     */

    public void updateSelectionStatus(List<VoiceDownloadTask> chapters, boolean isSelect) {
        // For each task, the first chapter with the same book and chapter id gets status 2 when
        // isSelect is true and 0 otherwise. In both cases that chapter is taken off the totals
        // once through updateCounts(false, …). Tasks with no matching chapter are ignored; the
        // cost is tasks times chapters comparisons.
        if (chapters == null) {
            return;
        }
        int size = chapters.size();
        for (int i = 0; i < size; i++) {
            VoiceDownloadTask chapter = chapters.get(i);
            for (int j = 0; j < this.chapters.size(); j++) {
                T data = this.chapters.get(j);
                if (data.checkEquals(chapter.mBookId, chapter.mChapterId)) {
                    data.mCheckStatus = isSelect ? 2 : 0;
                    updateCounts(false, isAssetChapter(data), data.getFileSize());
                    break;
                }
            }
        }
    }

    /**
     * 更新选中状态
     *
     * @param bookUdid   书的唯一标示
     * @param chapterIds 要更新的章节Id
     */
    public void updateSelectionStatus(int bookUdid, int chapterIds) {
        // Clears the first matching chapter to status 0 and takes it off the totals. The selected
        // and need-buy counts stop at zero even if the chapter was never counted.
        int size = chapters.size();
        for (int i = 0; i < size; i++) {
            T data = chapters.get(i);
            if (data.checkEquals(bookUdid, chapterIds)) {
                data.mCheckStatus = 0;
                updateCounts(false, isAssetChapter(data), data.getFileSize());
                break;
            }
        }
    }

    /**
     * 更新下载状态
     *
     * @param bookUdid   书的唯一标示
     * @param chapterIds 要更新的章节Id
     */

    public void updateDownloadStatus(String bookUdid, int chapterIds) {
        // Only the first match is marked downloaded; its check status and the totals are left
        // unchanged.
        int size = chapters.size();
        for (int i = 0; i < size; i++) {
            T data = chapters.get(i);
            if (data.checkEquals(bookUdid, chapterIds)) {
                data.setDownloaded();
                break;
            }
        }
    }

    /**
     * 设置Item对应的购买状态
     *
     * @param bookUdid   书的唯一标示
     * @param chapterIds 要更新的章节Id
     */

    public void updateAssetStatus(String bookUdid, int chapterIds) {
        // Marks the first match as owned without recounting, so mNeedBuyCount keeps its old value
        // until the next recount.
        int size = chapters.size();
        for (int i = 0; i < size; i++) {
            T data = chapters.get(i);
            if (data.checkEquals(bookUdid, chapterIds)) {
                data.setAsset(true);
                break;
            }
        }
    }

    /**
     * 刷新 Item 的购买状态
     *
     * @param chapterBuyIds 章节购买ID集合
     */
    public void updateAsset(List<Integer> chapterBuyIds) {
        // Every non-null item is first reset to not owned, then set owned only if its chapter id
        // is in the list. An empty list therefore clears ownership on all items, while null leaves
        // them untouched. The int id is boxed to Integer for contains, which compares by value.
        if (chapterBuyIds == null) {
            return;
        }
        int size = chapters.size();
        for (int i = 0; i < size; i++) {
            T data = chapters.get(i);
            if (data != null) {
                data.setAsset(false);
                if (chapterBuyIds.contains(data.getChapterId())) {
                    data.setAsset(true);
                }
            }
        }
    }

    /**
     * 更新Itme的选中状态
     * 1。 更新选中状态的时候先对 mSelectCount、mSelectStorageSpace、mNeedBuyCount置为0
     * 2。 遍历更新所有Item的选中状态，同时统计出 mSelectCount、mSelectStorageSpace、mNeedBuyCount的值
     *
     * @param pageIndex  页码，0 表示全部，其他值表示第 pageIndex 页
     * @param isSelected 是否选中
     */
    public void checkAll(int pageIndex, boolean isSelected) {

        // Totals are rebuilt from zero over the whole list, not only the page.
        mSelectCount = 0;
        mNeedBuyCount = 0;
        mSelectStorageSpace = 0;
        int chaptersSize = 0;
        int startIndex = 0;

        // Page p covers indices from (p-1)*PAGE_SIZE up to, but not including, min(size,
        // p*PAGE_SIZE); for p = 2 and 45 chapters that is 30 to 44. A page past the end changes no
        // item but still recounts.
        if (pageIndex == 0) {
            startIndex = 0;
            chaptersSize = chapters.size();
        } else {
            chaptersSize = pageIndex * PAGE_SIZE;
            startIndex = (pageIndex - 1) * PAGE_SIZE;
            chaptersSize = Math.min(chapters.size(), chaptersSize);
        }

        // Items outside the page keep their status but are still counted if selected, so the
        // totals describe the whole list.
        for (int i = 0; i < chapters.size(); i++) {
            T data = chapters.get(i);
            if (data.getCheckedStatus() != 2) {
                if (i >= startIndex && i < chaptersSize) {
                    data.mCheckStatus = isSelected ? 1 : 0;
                }
                if (data.mCheckStatus == 1) {

                    mSelectCount++;
                    // Sizes are decimal byte strings; an empty one counts as 0, and a non-numeric
                    // one makes Long.parseLong throw NumberFormatException.
                    mSelectStorageSpace += StringUtil.isEmpty(data.getFileSize()) ? 0 : Long.parseLong(data.getFileSize());

                    if (!isAssetChapter(data)) {
                        mNeedBuyCount += 1;
                    }
                }
            }

        }
        if (groupBeans != null) {
            for (int i = 0; i < groupBeans.size(); i++) {
                DownloadGroupBean groupBean = groupBeans.get(i);
                // Group i stands for page i + 1. With pageIndex 0 every group is set, and a group
                // reporting 2 keeps its status.
                if (groupBean.getCheckedStatus() != 2 && (pageIndex == 0 || i == pageIndex - 1)) {
                    groupBean.mCheckStatus = isSelected ? 1 : 0;
                }
            }
        }
    }

    public void checkSingleGroup(int group, boolean ischeck) {
        // Counters are zeroed before the lookup, so an unknown group returns with all three at 0.
        // Otherwise they are recounted over the whole list at the end.
        mSelectCount = 0;
        mNeedBuyCount = 0;
        mSelectStorageSpace = 0;

        // group is the 0-based key assigned in buildGroups; only that group's items change.
        List<T> chapters = chaptersByGroup.get(group);

        if (chapters == null) {
            return;
        }

        for (int i = 0; i < chapters.size(); i++) {
            T data = chapters.get(i);
            if (data.getCheckedStatus() != 2) {
                data.mCheckStatus = ischeck ? 1 : 0;
            }
        }
        // check recounts the totals over every chapter, not just this group; its group-mismatch
        // result is discarded here.
        check();
    }

    /**
     * 获取热修复界面总共购买信息
     * 
     * @return
     *          遍历所有Item，统计
     *          选中状态下的 showNum
     *          选中状态下需要付费的 needBuyNum
     *          选中状态下需要花费的 needBuyPrice
     *          选中状态下的第一条数据里面的总订阅信息 amount
     */
    public int[] getHotFixSelectCount() {
        // Returns {selected count, need-buy count, price, amount}. It overwrites mNeedBuyCount but
        // leaves mSelectCount and mSelectStorageSpace as they were.
        int showNum = 0;
        mNeedBuyCount = 0;
        int needBuyPrice = 0;
        int amount = 0;
        for (int i = 0; i < chapters.size(); i++) {
            T data = chapters.get(i);
            if (data.getCheckedStatus() != 2) {
                if (data.mCheckStatus == 1) {
                    // amount comes from the first selected item whose totalAmount is non-zero.
                    if(amount == 0) {
                        amount = data.totalAmount;
                    }
                    showNum ++;
                    if(!isAssetChapter(data)) {
                        // Depending on type and feeUnit, a chapter either adds its price or
                        // replaces the running total with a single price, so the last replacing
                        // chapter resets the sum. Example: two unowned selected type-26 items with
                        // feeUnit 1 and price 5 give 10; with another feeUnit the result is the
                        // last one's wholeBookPrice.
                        switch (data.getType()){
                            case 26:
                                if(data.feeUnit == 1){
                                    needBuyPrice += data.price;
                                }else {
                                    needBuyPrice = data.wholeBookPrice;
                                }
                                break;
                            case 28:
                                if(data.feeUnit == 10){
                                    needBuyPrice = data.price;
                                }else {
                                    needBuyPrice += data.price;
                                }
                                break;
                            case 27:
                                if(data.feeUnit == 0){
                                    needBuyPrice += data.price;
                                }else {
                                    needBuyPrice = data.price;
                                }
                                break;
                            default:
                                break;
                        }
                        mNeedBuyCount += 1;
                    }
                }
            }
        }
        // If no selected item supplied a non-zero amount, the first chapter's totalAmount is used
        // even when it is unselected. An empty list leaves 0.
        if(amount == 0 && !chapters.isEmpty()) {
            amount = chapters.get(0).totalAmount;
        }
        return new int[]{showNum, mNeedBuyCount, needBuyPrice,amount};
    }

    /**
     * 获取热修复界面 已选择item的缓存大小
     */
    public long getHotFixSelectStorageSpace() {
        // Computed fresh on each call; mSelectStorageSpace is not touched.
        long size = 0;
        for (int i = 0; i < chapters.size(); i++) {
            T data = chapters.get(i);
            if (data.getCheckedStatus() != 2) {
                if (data.mCheckStatus == 1) {
                    size += StringUtil.isEmpty(data.getFileSize()) ? 0 : Long.parseLong(data.getFileSize());

                }
            }
        }
        return size;
    }

    /**
     * Returns the cached total, current only as of the last checkAll, check, checkSingleGroup or
     * updateCounts.
     */
    public int getSelectCount() {
        return mSelectCount;
    }

    /**
     * Unlike the other two getters, this recounts and stores mNeedBuyCount before returning it.
     */
    public int getNeedBuyCount() {
        mNeedBuyCount = 0;
        for (int i = 0; i < chapters.size(); i++) {
            T data = chapters.get(i);
            if (data.getCheckedStatus() != 2) {
                if (data.mCheckStatus == 1) {
                    if (!isAssetChapter(data)) {
                        mNeedBuyCount += 1;
                    }
                }
            }
        }
        return mNeedBuyCount;
    }

    public long getSelectStorageSpace() {
        return mSelectStorageSpace;
    }

    /**
     * 对整个列表的选中状态重新统计，但不更新Item的选中状态
     *
     * @return 有分组的选中状态与其章节不一致时返回 true
     */
    public boolean check() {
        mSelectCount = 0;
        mNeedBuyCount = 0;
        mSelectStorageSpace = 0;
        for (int i = 0; i < chapters.size(); i++) {
            T data = chapters.get(i);
            if (data.getCheckedStatus() != 2) {
                if (data.mCheckStatus == 1) {
                    mSelectCount++;
                    mSelectStorageSpace += StringUtil.isEmpty(data.getFileSize()) ? 0 : Long.parseLong(data.getFileSize());
                    if (!isAssetChapter(data)) {
                        mNeedBuyCount += 1;
                    }
                }
            }
        }

        // A group counts as selected when none of its items that do not report 2 has status 0, so
        // a group made only of status-2 items counts as selected. Its bean is taken by position i,
        // which lines up with key i because buildGroups inserts keys 0, 1, 2… in order.
        for (int i = 0; i < chaptersByGroup.size(); i++) {
            int key = chaptersByGroup.keyAt(i);
            List<T> chapters = chaptersByGroup.get(key);
            if (chapters == null) {
                continue;
            }

            boolean selected = true;

            for (int j = 0; j < chapters.size(); j++) {
                DownloadData data = chapters.get(j);
                if (data.getCheckedStatus() != 2) {
                    if (data.mCheckStatus == 0) {
                        selected = false;
                    }
                }
            }

            DownloadGroupBean groupBean = groupBeans.get(i);

            // Stops at the first group whose bean disagrees; the beans themselves are not changed
            // here.
            if (selected != (groupBean.mCheckStatus == 1)) {
                return true;
            }
        }
        return false;
    }

    public List<T> getChapterList() {
        return chapters;
    }

    public List<DownloadGroupBean> getGroupChapterList() {
        return groupBeans;
    }

    /**
     * 获取全选状态，同时刷新各分组的状态
     *
     * @return 全选选项状态（2 全部已下载/1 全选/0 未全选）
     */
    public int getCheckedStatus() {
        // Both flags start true, so a manager with no groups reports 2.
        boolean isAll = true;
        boolean isNoAll = true;

        if (chaptersByGroup != null) {
            for (int i = 0; i < chaptersByGroup.size(); i++) {
                int group = chaptersByGroup.keyAt(i);
                List<T> chapters = chaptersByGroup.get(group);

                boolean checked = true;
                boolean downloaded = true;
                int j = 0;

                // The scan stops at the first item reporting neither 1 nor 2, which makes the
                // group 0 and rules out both overall results. Any item reporting 1 clears the
                // downloaded flag.
                for (j = 0; j < chapters.size(); j++) {
                    T chapter = chapters.get(j);
                    if (chapter.getCheckedStatus() != 2) {
                        if (chapter.getCheckedStatus() != 1) {
                            checked = false;
                            downloaded = false;
                            isAll = false;
                            isNoAll = false;
                            break;

                        } else {
                            downloaded = false;
                            isAll = false;
                        }
                    }
                }
                DownloadGroupBean groupBean = groupBeans.get(i);

                if (groupBean != null) {
                    // Group status is 2 if every item reports 2, and 1 if every item reports 1 or
                    // 2 with at least one 1; otherwise it is 0. Example: 28 items at 2 and 2 at 1
                    // give 1.
                    if (downloaded) {
                        groupBean.mCheckStatus = 2;
                    } else if (checked) {
                        groupBean.mCheckStatus = 1;
                    } else {
                        groupBean.mCheckStatus = 0;
                    }
                }
            }
        }

        // The same rule across all groups: every item at 2 gives 2, every item at 1 or 2 gives 1,
        // and any other status gives 0.
        if (isAll) {
            return 2;
        } else if (isNoAll) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 更新选中个数、缓存所占空间大小、购买数
     *
     * @param cacheAll           true 时累加，false 时扣减
     * @param isAssetChapter     是否已购买
     * @param chapterSizeInBytes 章节大小
     */
    private void updateCounts(boolean cacheAll, boolean isAssetChapter, String chapterSizeInBytes) {
        // Example: removing a 1024-byte chapter from a total of 3072 leaves 2048. The storage
        // subtraction runs only while the total is positive.
        if (cacheAll) {
            mSelectCount++;
            if (!isAssetChapter) {
                mNeedBuyCount++;
            }
            mSelectStorageSpace += StringUtil.isEmpty(chapterSizeInBytes) ? 0 : Long.parseLong(chapterSizeInBytes);
        } else {
            // The two counts stop at 0, so removing a chapter that was never counted does not make
            // them negative.
            if (mSelectCount > 0) {
                mSelectCount -= 1;
            }
            if (!isAssetChapter) {
                if (mNeedBuyCount > 0) {
                    mNeedBuyCount -= 1;
                }
            }
            if (mSelectStorageSpace > 0) {
                mSelectStorageSpace -= StringUtil.isEmpty(chapterSizeInBytes) ? 0 : Long.parseLong(chapterSizeInBytes);
            }
        }
    }

    /**
     * Last timestamp accepted by updateTimeStamp. It is reset to null when the stored list cannot
     * be parsed, so the same value is processed again on the next call.
     */
    public String timeStamp;

    /**
     * 更新章节时间戳
     */
    public void updateTimeStamp(String timeStamp) {
        // A repeat of the current non-empty timestamp does nothing.
        if (!StringUtil.isEmptyNull(this.timeStamp) && this.timeStamp.equals(timeStamp)) {
            return;
        }
        this.timeStamp = timeStamp;
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The task reads the field when it runs rather than the argument, so after
                // back-to-back calls it works on the latest timestamp.
                String savePath = PATH.getPaintListPath(DownloadDataManager.this.timeStamp);
                try {
                    String tag = CartoonUtil.read(savePath);
                    CartoonDownload downloadList = CartoonUtil.onParserList(tag);
                    if (downloadList == null) {
                        DownloadDataManager.this.timeStamp = null;
                        return;
                    }
                    // The parsed list is stamped with the current time in milliseconds before it
                    // is serialized back to the same path.
                    downloadList.timeStamp = System.currentTimeMillis();

                    // The rewritten list goes to a temporary file beside savePath. Only once that is
                    // written is the old file replaced. Any exception is only logged.
                    FILE.writePathContent2(savePath, CartoonPaintListThread.onParser(downloadList));
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        });
    }

    public void updateDownloadStatusOnResume() {
        // Each item is handled on its own. An exception, such as a non-numeric book id in
        // parseInt, is logged and the loop moves on. Items with an empty book id are skipped.
        for (int i = 0; i < chapters.size(); i++) {
            T data = chapters.get(i);
            if (StringUtil.isEmptyNull(data.getBookId())) {
                continue;
            }
            try {
                if (data instanceof ChapterBean) {
                    int bookId = Integer.parseInt(data.getBookId()), chapterId = data.getChapterId(), type = data.getType();

                    // For a ChapterBean, a downloaded item becomes status 2. Unlike the cartoon
                    // branch, the totals are not adjusted here.
                    boolean isDownload = BatchDownloaderManager.instance().isDownloaded(bookId, chapterId, type);
                    if (isDownload) {
                        //已下载
                        data.setDownloaded();
                        data.mCheckStatus = 2;
                        continue;
                    }
                    boolean isTask = BatchDownloaderManager.instance().isTaskExist(bookId, chapterId, type);
                    // When the item is not downloaded, an existing task sets status 2. Without a
                    // task, a status of 2 falls back to 0 and any other status is kept.
                    data.setNeedsDownload();
                    if (data.getCheckedStatus() != 2) {
                        data.mCheckStatus = isTask ? 2 : data.getCheckedStatus();
                    } else {
                        data.mCheckStatus = isTask ? 2 : 0;
                    }
                } else if (data instanceof CartoonPaintDownloadData) {
                    // 检查资源是否下载完成
                    String filePath = DownloadPathManager.instance().createPath(28).getResourcePath(data.getBookId(), data.getChapterId());
                    boolean isDownload = FILE.isExist(filePath);
                    // The selection is captured before the status changes, so the totals are
                    // reduced only for items that were counted.
                    boolean wasSelected = data.mCheckStatus == 1;
                    if (isDownload) {
                        //已下载
                        data.setDownloaded();
                        data.mCheckStatus = 2;
                        // A selected chapter found on disk leaves the selection, so the counters
                        // are reduced.
                        if (wasSelected) {
                            updateCounts(false, isAssetChapter(data), data.getFileSize());
                        }
                        continue;
                    }

                    boolean isHave = DownloadManager2.getInstance().isHavaTask(data.getBookId(), data.getChapterId());
                    data.setNeedsDownload();
                    if (data.getCheckedStatus() != 2) {
                        data.mCheckStatus = isHave ? 2 : data.getCheckedStatus();
                    } else {
                        data.mCheckStatus = isHave ? 2 : 0;
                    }

                    // A queued paid chapter is marked owned before the counters are reduced, so it
                    // is not subtracted from the need-buy count. Only a selected one is subtracted.
                    if (isHave) {
                        if (!((CartoonPaintDownloadData) data).isFree) {
                            data.setAsset(true);
                        }
                        if (wasSelected) {
                            updateCounts(false, isAssetChapter(data), data.getFileSize());
                        }
                    }
                }
            } catch (Exception e) {
                LOG.E(TAG, "error " + e.getMessage());
            }
        }
    }
}
