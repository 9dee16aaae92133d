/*
 * Handles the reply to a request for dialog or pendant advert columns. It takes the first column,
 * stores it on the request bean and hands the bean to DialogPendentSpHelper.saveRequestOpTime. It
 * then picks the first type-2 content that carries an advert. The advert goes to the callback only
 * when no stored operate time exists, or when the every-day-once show type applies and more than
 * 24 hours have passed; errors are only logged.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.callback.IGetOpCallback;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetOPColumnsResp;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class DialogPendentCallback implements InnerEventListener<GetOPColumnsEvent, GetOPColumnsResp> {
    public IGetOpCallback callback;
    public DialogPendentRequestBean requestBean;

    public DialogPendentCallback(@NonNull DialogPendentRequestBean requestBean,
                                 @NonNull IGetOpCallback callback) {
        this.callback = callback;
        this.requestBean = requestBean;
    }

    @Override
    public void onComplete(GetOPColumnsEvent getOPColumnsEvent, GetOPColumnsResp getOPColumnsResp) {
        List<Column> columnList = getOPColumnsResp.getColumns();
        // A null or empty column list, or a null first column, ends processing before the bean is
        // touched or the callback is reached.
        if (CollectionUtils.isEmpty(columnList)) {
            AppLog2.w("ReaderCommon_GetOpCallBack", "get Dialog or Pendent advert columns is empty");
            return;
        }
        Column column = columnList.get(0);
        if (column == null) {
            AppLog2.w("ReaderCommon_GetOpCallBack", "get Dialog or Pendent advert first column is null");
            return;
        }
        // 构建广告请求数据信息，并保存
        requestBean.setColumn(column);
        // This save happens before any advert is looked for, so it runs even when the column holds
        // no usable advert.
        DialogPendentSpHelper.saveRequestOpTime(requestBean);

        // 获取广告位数据
        List<Content> contents = column.getContent();
        if (CollectionUtils.isNotEmpty(contents)) {
            Advert advert = null;
            // Contents are scanned in order and only the first match is kept; e.g. [type 1, type 2
            // with advert A, type 2 with advert B] yields A.
            for (int i = 0; i < contents.size(); i++) {
                // type 2: advert content
                if ((contents.get(i) != null && contents.get(i).getType() == 2)
                        && contents.get(i).getAdvert() != null) {
                    advert = contents.get(i).getAdvert();
                    AppLog2.d("ReaderCommon_GetOpCallBack", "get advert.");
                    break;
                }
            }
            if (advert == null) {
                AppLog2.w("ReaderCommon_GetOpCallBack", "advert is null, return");
                return;
            }

            // Unlike the column set above, the column id is recorded only once an advert has been
            // found.
            requestBean.setColumnId(column.getColumnId());
            if (callback == null) {
                AppLog2.w("ReaderCommon_GetOpCallBack", "getOpCallback is null, return.");
                return;
            }
            long lastOperateTime = DialogPendentSpHelper.getOperOpFromSP(requestBean);
            // A stored time of 0 is treated as never shown, so the advert is delivered whatever
            // the show type.
            if (lastOperateTime == 0) {
                AppLog2.i("ReaderCommon_GetOpCallBack", "lastOperateTime == 0, callback");
                callback.onGetOpCallback(advert, requestBean);
                return;
            }

            // 判断展示频率
            if (getOPColumnsResp.getShowType() == GetOPColumnsResp.ShowType.AD_EVERY_DAY_SHOW_ONCE.getShowType()) {
                long now = TimeSyncUtils.getInstance().getCurrentTime();
                // one day in milliseconds
                if (now - lastOperateTime > 86400000L) {
                    callback.onGetOpCallback(advert, requestBean);
                } else {
                    AppLog2.i("ReaderCommon_GetOpCallBack", "advert is show today");
                }
            }
        }
    }

    @Override
    public void onError(GetOPColumnsEvent getOPColumnsEvent, String s, String s1) {
        AppLog2.e("ReaderCommon_GetOpCallBack", "getRecommendData onError, ErrorCode: " + s + ", ErrorMsg: " + s1);
        // 错误不处理
    }
}
