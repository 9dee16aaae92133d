/*
 * Persistence contract that saves template records and lists the stored template ids.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.TemplateRecord;

import java.util.List;

public interface TemplateDao {

    void saveTemplate(TemplateRecord template);

    List<String> getTemplateIds();
}
