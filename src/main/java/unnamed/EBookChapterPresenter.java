package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.content.impl.AudioOrderHelper;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.utils.PlayerInfoConverter;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Presenter of the e-book detail chapter tab: the chapter pages of ChapterPresenter, and the order of
 * a single unpurchased chapter through the content AudioOrderHelper (login, rights and the purchase
 * dialog). The tab offers no batch download.
 */
public class EBookChapterPresenter extends ChapterPresenter<ChapterView> {
    private static final String TAG = "Content_EBookChapterPresenter";

    public EBookChapterPresenter(@NonNull ChapterView view, List<ChapterInfo> chapters) {
        super(view, chapters);
    }

    /**
     * The e-book tab hides its download button, so there is no download page to open.
     */
    @Override
    public void gotoDownloadPage() {
        Logger.w(TAG, "gotoDownloadPage: no batch download for this book type");
    }

    /**
     * Orders the chapter of the loaded book. Without a connection a toast is shown and nothing is
     * ordered; a granted right ("0") is kept and the list shows the chapter as purchased.
     */
    public void doOrder(@NonNull ChapterInfo chapterInfo) {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            return;
        }
        FragmentActivity activity = getView().getViewActivity();
        if (activity == null) {
            Logger.w(TAG, "doOrder activity is null");
            return;
        }
        PlayerInfo playerInfo = PlayerInfoConverter.convert2PlayerInfo(bookInfo, chapterInfo);
        if (playerInfo == null) {
            Logger.e(TAG, "doOrder playerInfo is null");
            return;
        }
        AudioOrderHelper.OrderRequest orderRequest = new AudioOrderHelper.OrderRequest();
        orderRequest.setPayType("PayChapterType");
        orderRequest.setOpenWhenPaySuccess(false);
        orderRequest.setActivityReference(new WeakReference<>(activity));
        orderRequest.setPlayerInfo(playerInfo);
        orderRequest.setBookInfo(bookInfo);
        orderRequest.setCallBack((event, userBookRight, errorCode) -> {
            if (!IGetUserBookRightCallBack.SUCCESSED.equals(errorCode) || userBookRight == null) {
                Logger.w(TAG, "doOrder result: " + errorCode);
                return;
            }
            ThreadPoolUtil.postToMain(() -> {
                if (destroyed) {
                    return;
                }
                setUserBookRight(userBookRight);
                getView().onPurchased(userBookRight);
            });
        });
        AudioOrderHelper.getInstance().doOrder(orderRequest);
    }
}
