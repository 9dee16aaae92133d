package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import java.util.List;

/**
 * 批量查询书籍价格事件
 */
public class BatchGetBookPriceEvent extends BaseInnerEvent {
    public List<String> bookIdList;

    public List<String> getBookIdList() {
        return bookIdList;
    }

    public void setBookIdList(List<String> bookIdList) {
        this.bookIdList = bookIdList;
    }
}
