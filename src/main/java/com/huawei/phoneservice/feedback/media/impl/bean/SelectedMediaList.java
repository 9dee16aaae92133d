/*
 * Keeps the ordered list of chosen media. On each add, addAll and remove it updates a count of
 * videos and renumbers every element from 1 while marking it selected. isVideoLimitReached
 * compares that count with the SDK maximum. Other list operations, such as set, clear or removing
 * by position, leave the count and the numbering as they were.
 */
package com.huawei.phoneservice.feedback.media.impl.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.phoneservice.feedback.media.api.model.VideoFile;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 选择媒体文件列表
 */
public class SelectedMediaList extends ArrayList<SelectableMedia> {
    public static final long serialVersionUID = -2615749652910758503L;
    /**
     * Counts elements whose wrapped file is a VideoFile; add, addAll and remove keep it in step.
     */
    public int videoCount;

    /**
     * 更新索引值
     */
    private void updateIndexes() {
        Iterator<SelectableMedia> media = iterator();
        // Numbering starts at 1, so three elements get 1, 2 and 3 in list order.
        int index = 1;
        SelectableMedia tempMedia;
        while (media.hasNext()) {
            tempMedia = media.next();
            tempMedia.setSelected(true);
            tempMedia.setIndex(index++);
        }
    }

    /**
     * 设置视频文件数量
     *
     * @param videoCount 视频文件数量
     */
    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * 视频数量是否达到上限（SDK最大数）
     *
     * @return true代表达到上限，false代表未达到上限
     */
    public boolean isVideoLimitReached() {
        // True once the count reaches the maximum; with a maximum of 3, counts of 3 and above are
        // at the limit.
        return SdkProblemManager.getMaxVideoCount() <= videoCount;
    }

    @Override
    public boolean add(SelectableMedia selectableMedia) {
        if (super.add(selectableMedia)) {
            if (selectableMedia.getMedia() instanceof VideoFile) {
                videoCount++;
            }
            updateIndexes();
            return true;
        }
        return false;
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends SelectableMedia> c) {
        if (super.addAll(c)) {
            // Counts videos in c only after it has been appended; if c is empty, super.addAll
            // returns false and nothing changes.
            for (SelectableMedia selectableMedia : c) {
                if (selectableMedia.getMedia() instanceof VideoFile) {
                    videoCount++;
                }
            }
            updateIndexes();
            return true;
        }
        return false;
    }


    /**
     * 获取视频文件数量
     * @return 视频文件数量
     */
    public int getVideoCount() {
        return videoCount;
    }

    @Override
    public boolean remove(@Nullable Object o) {
        if (o instanceof SelectableMedia) {
            // Removes the first element equal to o, meaning the first one with the same media id.
            boolean currResult = super.remove(o);
            if (currResult) {
                if (((SelectableMedia) o).getMedia() instanceof VideoFile) {
                    videoCount--;
                }
                ((SelectableMedia) o).setIndex(0);
                ((SelectableMedia) o).setSelected(false);
                updateIndexes();
            }
            return currResult;
        }
        return false;
    }
}
