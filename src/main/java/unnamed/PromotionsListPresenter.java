/*
 * Fetches the campaign list and hands it, reordered, to a weakly held CampaignListener.
 * queryPromotionsList sends a GetCampaignListReq whose CampaignListCallback passes a response
 * through sortCampaignList and then updateView. A null response or a request error delivers null
 * instead of a list.
 */
package unnamed;

import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.request.GetCampaignListReq;
import com.huawei.reader.http.bean.CampaignDisplay;
import com.huawei.reader.http.event.GetCampaignListEvent;
import com.huawei.reader.http.response.GetCampaignListResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 活动列表数据获取类
 */
public class PromotionsListPresenter {
    /**
     * Held weakly so the presenter does not keep the listener alive; once the listener is
     * collected, updateView drops the results.
     */
    public WeakReference<CampaignListener> view;

    public PromotionsListPresenter(WeakReference<CampaignListener> view) {
        this.view = view;
    }

    public void queryPromotionsList() {
        GetCampaignListEvent getCampaignListEvent = new GetCampaignListEvent();
        GetCampaignListReq campaignListRequester = new GetCampaignListReq(new CampaignListCallback());
        campaignListRequester.getCampaignList(getCampaignListEvent);
    }

    public class CampaignListCallback implements BaseHttpCallBackListener<GetCampaignListEvent, GetCampaignListResp> {

        @Override
        public void onComplete(GetCampaignListEvent event, GetCampaignListResp result) {
            List<CampaignDisplay> displayList = null;
            // A null response gives the listener null, while an empty display list gives an empty
            // list from sortCampaignList.
            if (result == null) {
                Logger.d("User_PromotionsListPresenter",
                        "request campaign is null");
            } else {
                displayList = sortCampaignList(result.getDisplayList());
            }
            updateView(displayList);
        }

        @Override
        public void onError(GetCampaignListEvent event, String errorCode, String errorMsg) {
            Logger.e("User_PromotionsListPresenter",
                    "getCampaignList error, ErrorCode: " + errorCode + ", ErrorMsg:" + errorMsg);

            updateView(null);
        }
    }

    public boolean isNeedCheckUpdate(CampaignDisplay current) {
        if (current == null) {
            Logger.e("User_PromotionsListPresenter", "current campaign is null");
            return false;
        }
        // Any nonzero isNeedUpdate value counts as needing an update.
        return current.isNeedUpdate() != 0;
    }

    /**
     * Moves status 0 entries, then status 2 entries, to the end and keeps the rest in front in
     * their order: [A1, B0, C2, D1] becomes [A1, D1, B0, C2]. The passed list is changed in place
     * and returned; null entries are skipped during sorting but stay in the front part.
     */
    private List<CampaignDisplay> sortCampaignList(List<CampaignDisplay> list) {
        if (CollectionUtils.isEmpty(list)) {
            Logger.w("User_PromotionsListPresenter", "campaigin data is empty , sort fail");
            return new ArrayList<>();
        }
        List<CampaignDisplay> temp = new ArrayList<>();
        List<CampaignDisplay> temp2 = new ArrayList<>();
        for (CampaignDisplay display : list) {
            if (display == null) {
                continue;
            }
            if (display.getDisplayStatus() == 0) {
                temp.add(display);
            } else if (display.getDisplayStatus() == 2) {
                temp2.add(display);
            }
        }
        list.removeAll(temp);
        list.removeAll(temp2);
        list.addAll(temp);
        list.addAll(temp2);
        return list;
    }

    private void updateView(List<CampaignDisplay> result) {
        CampaignListener view = this.view.get();
        if (view != null) {
            view.updateActivity(result);
        }
    }
}
