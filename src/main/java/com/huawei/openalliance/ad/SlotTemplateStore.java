/*
 * Stores slot template responses and answers lookups over them. These include slot ids that match
 * text under per-key integer weights, a template string resolved from a slot and type pair, and a
 * map from slots to string lists.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.beans.metadata.v3.SlotTemplate;
import com.huawei.openalliance.ad.beans.metadata.v3.SlotTemplateRsp;

import java.util.List;
import java.util.Map;

public interface SlotTemplateStore {
    /**
     * saveTemplates and updateTemplates take the same argument type, and how each treats existing
     * entries is left to the implementation.
     */
    void saveTemplates(List<SlotTemplateRsp> templates);

    public void updateTemplates(List<SlotTemplateRsp> templateResponses);

    List<String> getMatchingSlotIds(String altText, Map<String, Integer> weights);

    List<String> getSlotIds(String contentTooltip, Map<String, Integer> weight);

    List<SlotTemplate> getTemplates();

    List<SlotTemplate> getCachedTemplates();

    String resolveTemplate(String slotId, String typeId);

    boolean isTemplateMatch(String altText, String url, Map<String, Integer> weight);

    Map<String, List<String>> getTemplateMap(List<String> slots);
}
