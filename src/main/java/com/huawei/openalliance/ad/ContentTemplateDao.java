/*
 * Stores ad templates keyed by template id and region, with lookup, content update and insert.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.ContentTemplateRecord;

public interface ContentTemplateDao {
    ContentTemplateRecord queryTemplate(String templateId, String region);
    void updateTemplate(String templateId, String region, String content);
    void insert(ContentTemplateRecord record);
}
