/*
 * Sorts MediaGroup items in place by getCount, largest first. Collections.sort is stable, so
 * groups with equal counts keep their order.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import com.huawei.phoneservice.feedback.media.api.model.MediaGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 媒体文件夹分组按数量从大到小排列
 */
public class MediaSorter {
    public static void sortMediaList(List<MediaGroup> list) {
        Collections.sort(list, new Comparator<MediaGroup>() {
            @Override
            public int compare(MediaGroup one, MediaGroup other) {
                // The arguments are swapped to get descending order. Integer.compare avoids the
                // overflow that subtracting counts could hit.
                return Integer.compare(other.getCount(), one.getCount());
            }
        });
    }
}
