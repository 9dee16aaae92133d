/*
 * Contract for turning a list of albums into pages and reading back the current page, all pages,
 * their summed item count and whether the page changed.
 */
package com.huawei.phoneservice.feedback.media.impl.bean;

import com.huawei.phoneservice.feedback.media.api.model.MediaGroup;

import java.util.ArrayList;
import java.util.List;

public interface MediaPageSource {
    void loadMedia(List<MediaGroup> list);

    boolean hasPageChanged();

    MediaPage getCurrentPage();

    int getTotalItemCount();

    ArrayList<MediaPage> getPages();
}
