/*
 * Pushes book purchase messages to a wearable device, either for a list of book ids or for a
 * single book. In both cases it hands the activity and data to a new WearPushHelper and calls
 * pushMsg. Both paths first return early unless the app passes the wear guard signature check, and
 * then reject empty input.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.analysis.operation.v027.V027Event;
import com.huawei.reader.content.api.IPushWearsPurchaseMsgService;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 推送穿戴设备购买消息实现类
 */
public class WearPurchaseMsgServiceImpl implements IPushWearsPurchaseMsgService {

    public static final String LOG_TAG = "Content_PushWearsPurchaseMsgServiceImpl";

    @Override
    public void pushBookListMsg2Wear(@NonNull FragmentActivity fragmentActivity, @NonNull List<String> bookIds,
        String contentType, V027Event v027Event) {
        if (!AppSignatureChecker.isWearGuardApp()){
            AppLog.i(LOG_TAG, "pushBookListMsg2Wear, current device is not wearGuardApp");
            return;
        }

        // An empty id list is logged as a warning and nothing is pushed.
        if (CollectionUtils.isEmpty(bookIds)) {
            AppLog.w(LOG_TAG, "pushBookListMsg2Wear, bookList is blank");
            return;
        }
        
        WearPushHelper wearPushHelper = new WearPushHelper(fragmentActivity, bookIds, contentType, v027Event);
        wearPushHelper.pushMsg();
    }

    @Override
    public void pushMsg2Wear(@NonNull FragmentActivity fragmentActivity, @NonNull BookInfo bookInfo) {
        if (!AppSignatureChecker.isWearGuardApp()){
            AppLog.i(LOG_TAG, "pushMsg2Wear, current device is not wearGuardApp");
            return;
        }

        // bookInfo is dereferenced without a null check, relying on its NonNull contract; only a
        // blank book id is rejected.
        if (StringUtils.isBlank(bookInfo.getBookId())) {
            AppLog.w(LOG_TAG, "pushMsg2Wear, bookId is blank");
            return;
        }
        WearPushHelper wearPushHelper = new WearPushHelper(fragmentActivity, bookInfo);
        wearPushHelper.pushMsg();
    }
}
