/*
 * Persistence contract for user-close records: insert one, query by a time with a size limit, and
 * delete by a time.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.UserCloseRecord;

import java.util.List;

public interface UserCloseDao {

    void insertCloseRecord(final UserCloseRecord record);

    List<UserCloseRecord> queryCloseRecords(long time, long sizeLimit);

    void deleteCloseRecords(long time);
}
