/*
 * Data-access contract for stored ad content records: lookups of one record or a list by cloud id,
 * slot, time, key and value pairs or status, plus inserts, several kinds of update and deletes.
 * Some insert and update variants take a list of keys, and optionally a path, alongside the
 * record.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.ContentRecord;

import java.util.List;

public interface ContentRecordDao {
    /**
     * Takes the same arguments as queryListByCondition; this form yields one record, the other a
     * list of matches.
     */
    ContentRecord queryByCondition(String cloudId, int slotId, long timestamp, int timeout);
    ContentRecord queryByKey(String key, String value);
    ContentRecord queryById(String contentId);
    ContentRecord queryByKeys(String key1, String key2, String value);
    ContentRecord queryByParams(String cloudId, String key, String value, int majorVer, long minorVer);
    List<ContentRecord> queryByStatus(int status);
    List<ContentRecord> queryAll();
    List<ContentRecord> queryListByCondition(String cloudId, int slotId, long timestamp, int timeout);
    List<ContentRecord> queryListById(String contentId);
    void insert(ContentRecord record);
    void updateWithFiles(ContentRecord record, List<String> keys);
    void updateWithFilesAndPath(ContentRecord record, List<String> keys, String path);
    void update(ContentRecord record);
    void updateTime(String cloudId, long timestamp);
    void updateField(String cloudId, String value);
    void updateRecord(String contentId, String key, String value, String stamp);
    /**
     * Returns a long count for a content id rather than the records themselves.
     */
    long countById(String contentId);
    void insertAll(List<ContentRecord> records);
    void insertWithFiles(ContentRecord record, List<String> keys);
    void insertWithFilesAndPath(ContentRecord record, List<String> keys, String path);
    void delete(ContentRecord record);
    void deleteById(String contentId);
    /**
     * Takes no filter, unlike delete and deleteById.
     */
    void clear();
}
