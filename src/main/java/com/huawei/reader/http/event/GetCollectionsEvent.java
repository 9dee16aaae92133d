package com.huawei.reader.http.event;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetCollectionsEvent extends BaseInnerEvent {
    public String bookType;

    public String lastVersion;

    public String getBookType() {
        return bookType;
    }

    @NonNull
    public String getLastVersion() {
        return lastVersion;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }
}
