package unnamed;

import android.app.Activity;

import com.huawei.reader.content.api.IAdvertJumpService;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Column;

/**
 * 广告跳转服务: hands the advert's action to AdvertJumpUtils.
 */
public class AdvertJumpServiceImpl implements IAdvertJumpService {
    public static final String TAG = "Content_AdvertJumpServiceImpl";

    /**
     * A bare advert has no column, so the jump carries no catalog for the click report.
     */
    @Override
    public void jump(Activity activity, Advert advert) {
        if (activity == null || advert == null) {
            AppLog2.w(TAG, "jump, activity or advert is null");
            return;
        }
        AdvertJumpUtils.startJumpToTarget(activity, new AdvertReportParams(advert, null));
    }

    @Override
    public void jump(Activity activity, Column bookInfo, Advert advert, String sourcePageID,
                     PopupFromType popupFromType, PopType isPopup) {
        AdvertJumpUtils.startJumpToTarget(activity, bookInfo, advert, sourcePageID, popupFromType, isPopup);
    }

    /**
     * Without an advert, the first advert of the column is the target.
     */
    @Override
    public void jump(Activity activity, Column bookInfo, String sourcePageID, PopupFromType popupFromType,
                     PopType isPopup) {
        AdvertJumpUtils.startJumpToTarget(activity, bookInfo, null, sourcePageID, popupFromType, isPopup);
    }
}
