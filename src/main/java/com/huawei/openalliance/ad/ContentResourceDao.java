/*
 * Data-access contract for resource rows tied to ad content, found by content id, URL or format,
 * with status and URL updates, bulk insert and delete by content.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.ContentResource;

import java.util.List;

public interface ContentResourceDao {
    List<ContentResource> queryByContent(String cloudId);
    List<ContentResource> queryByUrl(String url);
    /**
     * Batch form of queryByUrl, taking many URLs in one call.
     */
    List<ContentResource> queryByUrls(List<String> urls);
    List<ContentResource> queryByContentAndType(String cloudId, String format);
    List<ContentResource> queryByContentId(String cloudId);
    void updateStatus(String cloudId, int progress, String eventId);
    void updateUrl(String eventId, String url);
    void insertAll(List<ContentResource> records);
    void deleteByContentId(String cloudId);
}
