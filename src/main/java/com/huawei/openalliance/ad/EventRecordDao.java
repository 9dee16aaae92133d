/*
 * Data-access contract for event logs of two kinds: third-party event records, and event records
 * whose subtype is passed as a Class. Events can be inserted, queried with a limit, updated, and
 * deleted by ids, type, time or count.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.EventRecord;
import com.huawei.openalliance.ad.db.bean.ThirdPartyEventRecord;

import java.util.List;
import java.util.Map;

public interface EventRecordDao {
    void insertThirdPartyEvent(ThirdPartyEventRecord record);
    long insertEvent(Class<? extends EventRecord> clazz, EventRecord record);
    List<ThirdPartyEventRecord> queryThirdPartyEvents(long timestamp, int limit);
    /**
     * Results come back in a map keyed by string, with the limit bounding how many are asked for.
     */
    Map<String, EventRecord> queryEvents(Class<? extends EventRecord> recordClass, int limit);
    void saveEvent(Class<? extends EventRecord> recordClass, String type, String content, long timestamp, List<String> ids);
    void updateEvent(String eventId, String value);
    void deleteThirdPartyEvents(long expireTime, List<String> keys);
    void deleteEventsByType(Class<? extends EventRecord> recordClass, List<String> ids);
    void deleteEventsByIds(long time, List<String> ids);
    void deleteEvents(long threshold, int count);
    void deleteByIds(List<String> ids);
}
