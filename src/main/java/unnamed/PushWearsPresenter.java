/*
 * Connects the wearable push view and the model for sending books to a wearable. getWearInfo asks
 * the model, which calls back getWearInfoSuccess. That stores the device and offers the push
 * dialog. The push methods need that stored device, a network connection and valid input. They
 * record the push time, show progress and hand off to the model. The model reports through
 * pushResult, which hides progress and shows the outcome on the main thread, held back when the
 * push came back quickly.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v027.V027Event;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 推送(如书籍、有声专辑)到可穿戴设备的Presenter
 */
public class PushWearsPresenter {
    private static final String TAG = "Content_PushWearsPurchaseMsgPresenter";

    private static final String CODE_NO_DEVICE = "101032";

    // 超出限额
    private static final String CODE_OVER_MAX_NUM = "308107";

    /**
     * The progress UI and the result message share one toast, so a result that arrives within this
     * many milliseconds of the push is shown this much later.
     */
    private static final int TOAST_SHOW_DELAY = 1000;

    /**
     * 展示和用户交互的View接口
     */
    private WearPushHelper view;

    private BookPusher model;

    // 手表信息
    private WearsDevice wearsInfo;

    // 最后一次推送时间
    private long lastPushTime;

    public PushWearsPresenter(@NonNull WearPushHelper view) {
        this.view = view;
        // The model is given this presenter so it can call getWearInfoSuccess and pushResult back.
        model = new PushWearsPurchaseMsgModel(this);
    }

    /**
     * 展示推送结果
     * @param pushSuccess 推送是否成功
     * @param errorCode 推送失败时的错误码
     */
    private void showPushResult(boolean pushSuccess, String errorCode) {
        // 因为在推送中都会通过showPushing显示进度条，所以这里唯一要做的就是要在显示结果消息时动画消失。
        view.hidePushing();
        // 由于成功和失败都需要弹出一段时间后才能消失，而且因为共用一个Toast，在第一个没有消失时弹出第二个就会被忽略，
        // 所以必须使用delay，目的是让进度条消失后延时弹出，这样就能确保弹出后，消息能停留一段时间再消失。
        view.showLongMsg(pushSuccess ? R.string.content_push_success : getFailMessageRes(errorCode));
    }

    /**
     * 根据不同的错误码返回对应显示的消息资源
     * @param errorCode 错误码
     * @return 返回对应的文字资源
     */
    private int getFailMessageRes(String errorCode) {
        // Two known server codes get specific messages, no bound device and over the limit; every
        // other code falls back to the generic failure text.
        switch (errorCode) {
            case CODE_NO_DEVICE:
                return R.string.content_push_failed_no_bind_relation;
            case CODE_OVER_MAX_NUM:
                return R.string.content_push_failed_up_to_limit;
            default:
                return R.string.content_push_failed;
        }
    }

    /**
     * 获取手表信息
     */
    public void getWearInfo() {
        model.getWearInfo();
    }

    /**
     * 查询手表信息成功回调
     * @param wearsInfoResult 手表信息
     */
    public void getWearInfoSuccess(WearsDevice wearsInfoResult) {
        // Stored even when null, so a null result clears an earlier device and later pushes return
        // early.
        wearsInfo = wearsInfoResult;
        if (wearsInfoResult == null) {
            AppLog2.w(TAG, "getWearInfoSuccess, wearsInfoResult is null");
        }else {
            view.showPush2WearDialog(wearsInfoResult.getWearsName());
        }
    }

    /**
     * 推送到可穿戴设备的处理中心
     * @param bookInfo 当前购买的图书信息
     */
    public void push2Wear(BookInfo bookInfo) {
        if (wearsInfo == null) {
            AppLog2.w(TAG, "push2Wear,wearsInfoResult is null");
            return;
        }

        if (bookInfo == null) {
            AppLog2.w(TAG, "push2Wear, bookInfo is null");
            return;
        }
        // A single-book push rejects a blank device name, while the list push only replaces a null
        // name with "".
        if (StringUtils4.isBlank(wearsInfo.getWearsName())) {
            AppLog2.w(TAG, "push2Wear, wearsName is blank");
            return;
        }

        if (NetworkChangeMonitor.isNetworkConn()) {
            lastPushTime = System.currentTimeMillis();
            String wearsName = wearsInfo.getWearsName();
            view.showPushing(wearsName);
            model.pushRequest(wearsInfo, bookInfo);
        } else {
            view.showShortMsg(R.string.no_network_toast);
            AppLog2.w(TAG, "push2Wear network not connect");
        }
    }

    /**
     * 专辑收到库推送可穿戴设备接口
     * @param bookList 需推送到可穿戴设备上的书列表
     * @param wearName 可穿戴设备名称
     */
    public void pushBookList2Wear(List<String> bookList, String wearName, V027Event v027Event) {
        if (wearsInfo == null) {
            AppLog2.w(TAG, "pushBookList2Wear,wearsInfoResult is null");
            return;
        }

        if (CollectionUtils.isEmpty(bookList)) {
            AppLog2.w(TAG, "pushBookList2Wear, bookList is null");
            return;
        }

        if (NetworkChangeMonitor.isNetworkConn()) {
            lastPushTime = System.currentTimeMillis();
            String wearsName;
            if (wearsInfo.getWearsName() == null) {
                wearsName = "";
            } else {
                wearsName = wearsInfo.getWearsName();
            }

            view.showPushing(wearsName);

            // The caller's wearName is passed on separately from the stored device info.
            model.pushBookListRequest(wearsInfo, bookList, wearName, v027Event);
        } else {
            view.showShortMsg(R.string.no_network_toast);
            AppLog2.w(TAG, "pushBookList2Wear network not connect");
        }
    }

    /**
     * 推送结果回调
     * @param pushSuccess 推送是否成功
     * @param errorCode 错误码
     */
    public void pushResult(boolean pushSuccess, String errorCode) {
        // Example: a result 300 ms after the push waits the full 1000 ms, not the remaining 700;
        // one after 1500 ms is shown at once. lastPushTime is whichever push started last.
        long delay = (System.currentTimeMillis() - lastPushTime) > TOAST_SHOW_DELAY ? 0 : TOAST_SHOW_DELAY;
        ThreadPoolUtil.postToMainDelayed(() -> showPushResult(pushSuccess, errorCode), delay);
    }
}
