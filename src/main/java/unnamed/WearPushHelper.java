/*
 * Drives pushing either one book or a list of book ids to a wearable from an activity, and the
 * constructor used decides which. Both constructors create a PushWearsPresenter that receives this
 * helper. pushMsg starts the flow by asking the presenter for wear info, and the remaining methods
 * show the progress dialog, the confirmation dialog and toasts. On confirm, a set bookInfo takes
 * priority over the id list.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.analysis.operation.v027.V027Event;
import com.huawei.reader.content.impl.detail.base.view.PushingDialog;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CustomDialogBusiness.CheckListener;

public class WearPushHelper {
    /**
     * Set only by the single-book constructor; when present it selects the single-book text and
     * action in showPush2WearDialog.
     */
    public BookInfo bookInfo;

    /**
     * Set only by the list constructor, together with source and analysisEvent, which are passed
     * on to pushBookList2Wear.
     */
    public List<String> bookIds;

    /**
     * Created on the first showPushing call and reused after that.
     */
    public PushingDialog pushingDialog;

    public PushWearsPresenter wearPusher;

    public FragmentActivity activity;

    public String source;

    public V027Event analysisEvent;

    public WearPushHelper(@NonNull FragmentActivity activity, @NonNull BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        this.activity = activity;
        wearPusher = new PushWearsPresenter(this);
    }

    public WearPushHelper(@NonNull FragmentActivity activity, @NonNull List<String> bookIds, String source, V027Event analysisEvent) {
        this.bookIds = bookIds;
        this.activity = activity;
        this.source = source;
        wearPusher = new PushWearsPresenter(this);

        this.analysisEvent = analysisEvent;
    }

    public void pushMsg() {
        wearPusher.getWearInfo();
    }

    public void hidePushing() {
        if (pushingDialog != null) {
            pushingDialog.dismiss();
        }
    }

    /**
     * The message is set only when the dialog is first created, so later calls keep showing the
     * first data; null becomes an empty string.
     */
    public void showPushing(String data) {
        if (pushingDialog == null) {
            pushingDialog = new PushingDialog(AppContext2.getContext());
            data = data == null ? "" : data;
            pushingDialog.setPushMsg(
                    ResUtils.getString(AppContext2.getContext(), R.string.content_pushing, data));
        }

        pushingDialog.show(activity);
    }

    public void showPush2WearDialog(String wearName) {
        CustomHintDialog pushDialog = new CustomHintDialog(AppContext2.getContext(), true);
        pushDialog.setTitle(
                ResUtils.getString(AppContext2.getContext(), R.string.content_push_tips));
        wearName = wearName == null ? "" : wearName;
        String desc = bookInfo != null ? ResUtils.getString(AppContext2.getContext(),
                R.string.content_is_push_to_wear, wearName)
                : ResUtils.getString(AppContext2.getContext(),
                        R.string.content_push_book_list_to_wear_confirm, wearName);
        pushDialog.setDesc(desc);
        pushDialog.setCancelTxt(
                ResUtils.getString(AppContext2.getContext(), R.string.content_push_cancel));
        pushDialog.setConfirmTxt(
                ResUtils.getString(AppContext2.getContext(), R.string.content_push));
        pushDialog.setCheckListener(new CheckListener() {
            @Override
            public void clickCancel() {
                AppLog2.i("Content_PushWearsPurchaseMsg", "clickCancel, dialog click cancel");
            }

            @Override
            public void clickConfirm(Object object, boolean isCheckBoxChecked) {
                // Only a non-empty id list is pushed when no single book is set.
                if (bookInfo != null) {
                    wearPusher.push2Wear(bookInfo);
                } else if (CollectionUtils.isNotEmpty(bookIds)) {
                    wearPusher.pushBookList2Wear(bookIds, source, analysisEvent);
                }
            }
        });
        pushDialog.show(activity);
    }

    public void showLongMsg(int resId) {
        ToastUtils.toastLongMsg(ResUtils.getString(AppContext2.getContext(), resId));
    }

    /**
     * Passes the resource id straight to ToastUtils, whereas showLongMsg resolves the string
     * first.
     */
    public void showShortMsg(int resId) {
        ToastUtils.toastShortMsg(resId);
    }
}
