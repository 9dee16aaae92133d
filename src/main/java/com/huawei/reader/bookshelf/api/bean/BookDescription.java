/*
 * Holds a book's update time as a public string, readable and writable directly or through its
 * getter and setter.
 */
package com.huawei.reader.bookshelf.api.bean;

import unnamed.CustomFieldHolder;

public class BookDescription extends CustomFieldHolder {
    public String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
