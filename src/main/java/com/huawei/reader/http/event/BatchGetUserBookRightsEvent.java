/*
 * Request event for querying the user's rights to several books at once. It holds the list of
 * SpBookIdRelation entries by reference, and the setter stores the caller's list without copying
 * it.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.SpBookIdRelation;

import java.util.List;

/**
 * 批量查询用户指定书籍权益event
 * 
 */
public class BatchGetUserBookRightsEvent extends BaseInnerEvent {
    public List<SpBookIdRelation> spBookIdRelations;

    public List<SpBookIdRelation> getSpBookIdRelations() {
        return spBookIdRelations;
    }

    public void setSpBookIdRelations(List<SpBookIdRelation> spBookIdRelations) {
        this.spBookIdRelations = spBookIdRelations;
    }
}
