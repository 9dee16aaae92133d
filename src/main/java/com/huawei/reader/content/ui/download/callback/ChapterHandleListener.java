package com.huawei.reader.content.ui.download.callback;

import com.huawei.reader.content.ui.download.entity.ChapterDetails;

import java.util.List;

import unnamed.GroupItem;
import unnamed.ItemGroup2;

/**
 * Told by the batch download chapter task once the book's chapters are grouped for the list.
 */
public interface ChapterHandleListener {
    /**
     * Called on the task's worker thread.
     *
     * @param result the chapter groups, in chapter order
     * @param chapterCount the number of chapters in the groups
     */
    void onHandleSuccess(List<ItemGroup2<GroupItem, ChapterDetails>> result, int chapterCount);
}
