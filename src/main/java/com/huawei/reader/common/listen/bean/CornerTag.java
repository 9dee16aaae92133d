/*
 * Holds one corner tag shown on a book, an integer catalog kind and its text, reached through
 * plain accessors or the public fields.
 */
package com.huawei.reader.common.listen.bean;

public class CornerTag {
    public int tagCatalog;
    public String tagText;

    public int getTagCatalog() {
        return tagCatalog;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagCatalog(int tagCatalog) {
        this.tagCatalog = tagCatalog;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }
}
