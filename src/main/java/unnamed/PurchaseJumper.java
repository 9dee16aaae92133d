/*
 * Handles a launch link that opens a merchandise order page. The type and merchandiseId query
 * parameters are read as the object is built; isJumpAllowed refuses the jump when either is empty,
 * and executeJump asks the order service for a payment page only when type is "1". A missing
 * service, any other type, or a payment failure ends with finishLauncher.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.purchase.api.IOpenOrderService;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 商品购买页
 */
public class PurchaseJumper extends BaseJumper {
    private static final String TAG = "Launch_PurchaseJumper";

    /**
     * Field initializers run right after the base constructor returns, so these read the state
     * that constructor set up.
     */
    public String type = ReaderIntentUtils.getQueryParameter(uri, "type");
    public String merchandiseId = ReaderIntentUtils.getQueryParameter(uri, "merchandiseId");

    public PurchaseJumper(Activity activity, IJumpInterface.OutCallback jumperCallback,
                          boolean isPush, @NonNull Uri uri) {
        super(activity, jumperCallback, isPush, uri);
    }

    @Override
    public boolean isJumpAllowed() {
        if (StringUtils.isEmpty(type)) {
            Logger.warn(TAG, "type is empty");
            return false;
        }
        if (StringUtils.isEmpty(merchandiseId)) {
            Logger.warn(TAG, "bookId is empty");
            return false;
        }

        return true;
    }

    @Override
    public void executeJump() {
        // Looked up on each jump; a null service ends the launch at once.
        IOpenOrderService openOrderService = ComponentManager.getService(IOpenOrderService.class);
        if (null == openOrderService) {
            Logger.warn(TAG, "service is null");
            finishLauncher();
            return;
        }
        // Only type "1" leads to an order; any other value finishes the launcher straight away.
        if (StringUtils.isEqual("1", type)) {
            SingleOrderParams singleOrderParams = new SingleOrderParams();
            // type is passed through as well, so it is always "1" here.
            singleOrderParams.setItemId(merchandiseId);
            singleOrderParams.setType(type);
            openOrderService.openOrderPayment(activity, singleOrderParams, new ReaderLoadCallback() {
                @Override
                public void onSuccess() {
                    // A successful purchase does not finish the launcher from this callback.
                    Logger.info(TAG, "buy success");
                }

                @Override
                public void onFail(String errorCode, String msg) {
                    Logger.error(TAG, "doJump onFail, ErrorCode: " + errorCode + ", ErrorMsg: " + msg);
                    finishLauncher();
                }

                @Override
                public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean freeChapter) {
                    Logger.info(TAG, "onReaderLoadChapter");
                }
            });
        } else {
            finishLauncher();
        }
        Logger.debug(TAG, "type" + type + "bookId:" + merchandiseId);
    }
}
