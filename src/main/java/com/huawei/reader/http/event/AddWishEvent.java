/*
 * Request event for adding a wish list entry; it carries one Wish bean over the inherited event
 * data.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.Wish;

/**
 * 添加希望书单event
 * 
 */
public class AddWishEvent extends BaseInnerEvent {
    /**
     * 希望书单bean
     */
    public Wish wish;

    public Wish getWish() {
        return wish;
    }

    public void setWish(Wish wish) {
        this.wish = wish;
    }
}
