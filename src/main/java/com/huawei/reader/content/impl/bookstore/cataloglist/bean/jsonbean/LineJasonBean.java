package com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean;

import java.util.List;

/**
 * One line of a flow: the content cells side by side.
 */
public class LineJasonBean {
    public List<ContentJsonBean> content;

    public List<ContentJsonBean> getContent() {
        return content;
    }

    public void setContent(List<ContentJsonBean> content) {
        this.content = content;
    }
}
