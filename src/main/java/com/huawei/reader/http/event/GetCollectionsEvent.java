/*
 * Carries a book type and a lastVersion string for a collections request.
 */
package com.huawei.reader.http.event;

import androidx.annotation.Nullable;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetCollectionsEvent extends BaseInnerEvent {
    public String bookType;

    public String lastVersion;

    public String getBookType() {
        return bookType;
    }

    @Nullable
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
