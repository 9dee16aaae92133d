/*
 * Holds one album's page of selectable media. fromGroup copies an album's bucket id, name, count,
 * cover and cover MIME type into a new page, together with the request used to load it. empty
 * gives a page with a default request and no album data. Items fill the final items list in place,
 * itemCount is a separate counter that callers set, and uniqueId tells page instances apart.
 */
package com.huawei.phoneservice.feedback.media.impl.bean;

import com.huawei.phoneservice.feedback.media.api.loader.bean.PageRequest;
import com.huawei.phoneservice.feedback.media.api.model.MediaGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MediaPage extends MediaGroup {
    public static final long serialVersionUID = -8594931227753948082L;
    public final List<SelectableMedia> items = new ArrayList<>();
    /**
     * fromGroup replaces this default request, while empty keeps it.
     */
    public PageRequest loaderParams = new PageRequest();
    /**
     * Not derived from items.size(); it is 0 on a new page and changes only through setItemCount
     * or direct assignment, and MediaPageHolder.getTotalItemCount sums it across pages.
     */
    public int itemCount;

    /**
     * Whole seconds since the epoch plus a random int, fixed per instance; hasPageChanged compares
     * these values, so two pages built from the same album can still count as different.
     */
    public final long uniqueId = System.currentTimeMillis() / 1000 + new Random().nextInt();

    /**
     * 从相册创建单个相册页
     *
     * @param loaderParams 加载参数
     * @param group        相册
     * @return 相册
     */
    public static MediaPage fromGroup(PageRequest loaderParams, MediaGroup group) {
        MediaPage page = new MediaPage();
        page.loaderParams = loaderParams;
        page.setBucketId(group.getBucketId());
        page.setName(group.getName());
        page.setCount(group.getCount());
        page.setCover(group.getCover());
        page.setCoverMimeType(group.getCoverMimeType());
        return page;
    }

    /**
     * 创建空相册
     *
     * @return 空相册
     */
    public static MediaPage empty() {
        return new MediaPage();
    }



    /**
     * 设置条目数
     *
     * @param itemCount 条目数
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * 获取条目数
     *
     * @return 条目数
     */
    public int getItemCount() {
        return itemCount;
    }

    /**
     * 获取媒体文件列表
     *
     * @return 媒体文件列表
     */
    public List<SelectableMedia> getItems() {
        return items;
    }

    /**
     * 获取加载参数
     *
     * @return 加载参数
     */
    public PageRequest getLoaderParams() {
        return loaderParams;
    }

    /**
     * 获取唯一id
     *
     * @return 唯一id
     */
    public long getUniqueId() {
        return uniqueId;
    }
}
