/*
 * Handles a one-step purchase link. The type and merchandiseId query values are read when the
 * object is built, and checkParams requires both. doJump opens the order payment flow only when
 * type is "1", filling a SingleOrderParams with the item id and type. Any other type, a missing
 * order service, or a failed purchase closes the activity.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.purchase.api.IOpenOrderService;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;
import unnamed.ReaderLoadCallback;
import unnamed.SingleOrderParams;

/**
 * 一键式购买功能类
 */
public class PurchaseJumper extends BaseJumper {
    private static final String TAG = "Launch_PurchaseJumper";

    /**
     * Field initializers run after the super constructor returns, so these two reads see mUri as
     * BaseJumper's constructor leaves it.
     */
    public String type = HRIntentUtils.getQueryParameter(mUri, "type");

    public String merchandiseId = HRIntentUtils.getQueryParameter(mUri, "merchandiseId");

    public PurchaseJumper(Activity activity, boolean needFaceSign, @NonNull Uri uri) {
        super(activity, needFaceSign, uri);
    }

    @Override
    public boolean checkParams() {
        if (StringUtils.isEmpty(type)) {
            Logger.w(TAG, "type is empty");
            return false;
        }
        if (StringUtils.isEmpty(merchandiseId)) {
            Logger.w(TAG, "bookId is empty");
            return false;
        }
        return true;
    }

    @Override
    public void doJump() {
        Logger.i(TAG, "doJump");
        // Without the order service nothing can be bought, so the activity is closed at once.
        IOpenOrderService service = ComponentManager.getService(IOpenOrderService.class);
        if (service == null) {
            Logger.w(TAG, "service is null finishActivity");
            finishActivity();
            return;
        }
        // Only type "1" is handled; for example, type "2" passes checkParams but still falls
        // through to finishActivity.
        if (StringUtils.isEqual("1", type)) {
            SingleOrderParams openPaymentParams = new SingleOrderParams();
            openPaymentParams.setItemId(merchandiseId);
            openPaymentParams.setType(type);
            service.openOrderPayment(mActivity, openPaymentParams, new ReaderLoadCallback() {
                @Override
                public void onFail(String errorCode, String errorMsg) {
                    Logger.e(TAG, "buy failed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                    // A failed order closes the launching activity; the success and chapter-load
                    // callbacks only log and do not close it.
                    PurchaseJumper.this.finishActivity();
                }

                @Override
                public void onSuccess() {
                    Logger.i(TAG, "buy success");
                }

                @Override
                public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean isLoadPrev) {
                    Logger.i(TAG, "onReaderLoadChapter");
                }
            });
        } else {
            finishActivity();
        }
        Logger.d(TAG, "type" + type + "bookId:" + merchandiseId);
    }
}
