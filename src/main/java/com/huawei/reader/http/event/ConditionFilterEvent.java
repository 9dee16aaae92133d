package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.SelectedThemeFilterGroup;

/**
 * 按筛选条件查询书籍事件
 */
public class ConditionFilterEvent extends BaseInnerEvent {
    public SelectedThemeFilterGroup selectedThemeFilterGroup;
    public int offset;
    public int count;

    public SelectedThemeFilterGroup getSelectedThemeFilterGroup() {
        return selectedThemeFilterGroup;
    }

    public void setSelectedThemeFilterGroup(SelectedThemeFilterGroup selectedThemeFilterGroup) {
        this.selectedThemeFilterGroup = selectedThemeFilterGroup;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
