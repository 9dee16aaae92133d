package com.huawei.reader.content.ui.download.utils;

import com.huawei.reader.content.ui.download.entity.ChapterDetails;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;

import unnamed.GroupItem;
import unnamed.ItemGroup2;

/**
 * Counts of the chapter groups of the audio batch download list.
 */
public final class ChapterCountUtils {
    private ChapterCountUtils() {
    }

    /**
     * Counts the chapters already added to the downloads and marks each group whose chapters are
     * all added (an empty group is not).
     *
     * @param groups the chapter groups of the list
     * @return the number of added chapters, 0 for no groups
     */
    public static int countDownLoadCount(List<ItemGroup2<GroupItem, ChapterDetails>> groups) {
        int count = 0;
        if (CollectionUtils.isEmpty(groups)) {
            return count;
        }
        for (ItemGroup2<GroupItem, ChapterDetails> group : groups) {
            if (group == null) {
                continue;
            }
            List<ChapterDetails> chapters = group.getSubItem();
            boolean isAllAdded = CollectionUtils.isNotEmpty(chapters);
            if (chapters != null) {
                for (ChapterDetails chapter : chapters) {
                    if (chapter != null && chapter.isHasAddDownLoad()) {
                        count++;
                    } else {
                        isAllAdded = false;
                    }
                }
            }
            if (group.getGroupItem() != null) {
                group.getGroupItem().setAllAddDownload(isAllAdded);
            }
        }
        return count;
    }
}
