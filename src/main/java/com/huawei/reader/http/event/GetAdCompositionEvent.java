/*
 * Parameters for an ad composition query: an ad keyword and an operation type as boxed integers
 * that stay null until set, plus paging by count and offset.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetAdCompositionEvent extends BaseInnerEvent {
    public Integer adKeyWord;
    /**
     * The window defaults to 6 items from offset 0 unless a setter replaces either value.
     */
    public int count = 6;
    public int offset = 0;
    public Integer opType;

    public Integer getAdKeyWord() {
        return adKeyWord;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public Integer getOpType() {
        return opType;
    }

    public void setAdKeyWord(Integer adKeyWord) {
        this.adKeyWord = adKeyWord;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }
}
