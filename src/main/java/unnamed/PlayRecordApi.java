package unnamed;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;
import fm.qingting.customize.huaweireader.common.model.hw.request.fav.HwFavData;
import fm.qingting.customize.huaweireader.common.model.hw.request.order.CreateOrderData;
import fm.qingting.customize.huaweireader.common.model.hw.response.pay.Data;

import fm.qingting.customize.huaweireader.common.model.hw.request.playrecord.HwPlayRecordData;
import fm.qingting.customize.huaweireader.common.model.hw.response.playrecord.PlayRecordsBean;

/**
 * The module's requests of the user's HUAWEI cloud records (on HttpConfigManager, paths relative to
 * AppConstants.HOST).
 */
public final class PlayRecordApi {
    private PlayRecordApi() {
    }

    /** POST user/playrecords with the user's token: the user's play records. */
    public static HttpConfigManager getPlayRecord(HwPlayRecordData data, String tag,
                                                  HttpConfigManager.Callback<PlayRecordsBean> callback) {
        return HttpConfigManager.getInstance().post("user/playrecords", data, tag, PlayRecordsBean.class, callback);
    }

    /** POST user/favorites/sync with the user's token: the user's cloud favourites become data's favourites. */
    public static HttpConfigManager syncFavorites(HwFavData data, String tag,
                                                  HttpConfigManager.Callback<BaseModel> callback) {
        return HttpConfigManager.getInstance().post("user/favorites/sync", data, tag, BaseModel.class, callback);
    }

    /** POST user/orders with the user's token: creates the order and answers its payment request. */
    public static HttpConfigManager createOrder(CreateOrderData data, String tag, HttpConfigManager.Callback<Data> callback) {
        return HttpConfigManager.getInstance().post("user/orders", data, tag, Data.class, callback);
    }
}
