package com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean;

import java.util.List;

/**
 * Dynamic store layout file (JSON): its version and its column templates.
 */
public class DynamicLayoutJsonBean {
    public long ver;
    public List<ColumnJsonBean> column;

    public long getVer() {
        return ver;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    public List<ColumnJsonBean> getColumn() {
        return column;
    }

    public void setColumn(List<ColumnJsonBean> column) {
        this.column = column;
    }
}
