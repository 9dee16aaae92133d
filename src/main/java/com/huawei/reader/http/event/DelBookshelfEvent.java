/*
 * Request event for removing items from the user's bookshelf: a list of content ids and a category
 * string, both passed through as set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 删除用户书架定义event
 * 
 */
public class DelBookshelfEvent extends BaseInnerEvent {

    /**
     * 内容ID 系列 string
     */
    public List<String> contentIds;

    /**
     * 类别
     */
    public String category;

    /**
     * The list is stored and returned by reference, so edits the caller makes after setting it
     * change the request.
     */
    public List<String> getContentIds() {
        return contentIds;
    }

    public void setContentIds(List<String> contentIds) {
        this.contentIds = contentIds;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
