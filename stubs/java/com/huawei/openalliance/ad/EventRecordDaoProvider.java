// Stand-in for the PPS ads SDK provider of the event database: the ad database is not rebuilt, so the store keeps nothing.
package com.huawei.openalliance.ad;

import android.content.Context;
import com.huawei.openalliance.ad.db.bean.EventRecord;
import com.huawei.openalliance.ad.db.bean.ThirdPartyEventRecord;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventRecordDaoProvider {
    private static final EventRecordDao EMPTY = new EventRecordDao() {
        @Override public void insertThirdPartyEvent(ThirdPartyEventRecord record) { }
        @Override public long insertEvent(Class<? extends EventRecord> clazz, EventRecord record) { return -1L; }
        @Override public List<ThirdPartyEventRecord> queryThirdPartyEvents(long timestamp, int limit) { return new ArrayList<ThirdPartyEventRecord>(); }
        @Override public Map<String, EventRecord> queryEvents(Class<? extends EventRecord> recordClass, int limit) { return new HashMap<String, EventRecord>(); }
        @Override public void saveEvent(Class<? extends EventRecord> recordClass, String type, String content, long timestamp, List<String> ids) { }
        @Override public void updateEvent(String eventId, String value) { }
        @Override public void deleteThirdPartyEvents(long expireTime, List<String> keys) { }
        @Override public void deleteEventsByType(Class<? extends EventRecord> recordClass, List<String> ids) { }
        @Override public void deleteEventsByIds(long time, List<String> ids) { }
        @Override public void deleteEvents(long threshold, int count) { }
        @Override public void deleteByIds(List<String> ids) { }
    };

    private EventRecordDaoProvider() {
    }

    public static EventRecordDao get(Context context) {
        return EMPTY;
    }
}
