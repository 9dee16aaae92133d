package com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean;

import java.util.List;

/**
 * Flow layout of a column: its lines, top to bottom.
 */
public class FlowJsonBean {
    public List<LineJasonBean> line;

    public List<LineJasonBean> getLine() {
        return line;
    }

    public void setLine(List<LineJasonBean> line) {
        this.line = line;
    }
}
