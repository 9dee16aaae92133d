package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

/**
 * Fetches the user's gift for the bookshelf popup: the answer {code, msg, body} is read by
 * GiftPopupHelper.parseJson, the fetch day is stored under "gift_request_time" + user name (what
 * BookShelfPresenter.isGiftRequestNeeded reads), and the image is saved at giftType, where
 * GiftPopupHelper.canShow looks for it. The callback runs on the UI thread; null when there is no
 * gift to show.
 */
public class GiftRepository {
    private static final String TAG = "GiftRepository";

    /** The gift address; the path follows the app's other app.php?ca=... pages. */
    public static final String URL_USER_GIFT = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=UserGift";

    public static void fetch(final FetchCallback callback) {
        final String userName = Account.getInstance().getUserName();
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
                switch (event) {
                    case 0:
                        deliver(callback, null, null);
                        break;
                    case 5:
                        onAnswer(userName, (String) data, callback);
                        break;
                    default:
                        break;
                }
            }
        });
        request.getUrlString(URL.appendURLParam(URL_USER_GIFT + "&usr=" + Util.urlEncode(userName)));
    }

    private static void onAnswer(String userName, String answer, final FetchCallback callback) {
        final GiftInfo giftInfo;
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("code", -1) != 0) {
                deliver(callback, null, null);
                return;
            }
            SPHelper.getInstance().setLong(GiftInfo.REQUEST_TIME_KEY + userName, DATE.getFixedTimeStamp());
            JSONObject body = json.optJSONObject("body");
            giftInfo = body == null ? null : GiftPopupHelper.parseJson(body);
        } catch (Exception e) {
            LOG.e(e);
            deliver(callback, null, null);
            return;
        }
        // isPop false: nothing to show.
        if (giftInfo == null || !giftInfo.shown) {
            deliver(callback, null, null);
            return;
        }
        if (FILE.isExist(giftInfo.giftType)) {
            deliver(callback, giftInfo, BitmapFactory.decodeFile(giftInfo.giftType));
            return;
        }
        CachedHttpRequest imageRequest = new CachedHttpRequest();
        imageRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
                switch (event) {
                    case 0:
                        deliver(callback, null, null);
                        break;
                    case 7:
                        deliver(callback, giftInfo, BitmapFactory.decodeFile(giftInfo.giftType));
                        break;
                    default:
                        break;
                }
            }
        });
        imageRequest.getUrlFile(giftInfo.title, giftInfo.giftType);
    }

    private static void deliver(final FetchCallback callback, final GiftInfo giftInfo, final Bitmap cover) {
        if (callback == null) {
            return;
        }
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onUserGiftFetched(giftInfo, cover);
            }
        });
    }
}
