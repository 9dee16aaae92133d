/*
 * Callback contract that receives the campaign display list and reports taps on a single promotion
 * item.
 */
package unnamed;

import com.huawei.reader.http.bean.CampaignDisplay;

import java.util.List;

public interface CampaignListener {

    void updateActivity(List<CampaignDisplay> campaignDisplays);

    void onPromotionItemClick(CampaignDisplay campaignDisplay);
}
