/*
 * Sends native results back to H5 pages in a WebView and fetches book details. The three
 * callbackJS-style methods build a result map, then post to the UI thread a _doJshwreadCallback
 * call whose first argument is the escaped callback id and whose second is the map's text. The
 * HyBridge variant hands the raw id and JSON to the bridge view. convertUserAddress copies account
 * address fields into a local object, and the getBookDetail pair wrap the callback in a
 * CancelableHolder, start the request and return the holder.
 */
package unnamed;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.hms.identity.entity.UserAddress;
import com.huawei.reader.common.web.ReaderSafeWebViewWithBridge;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * js回调工具类
 *
 */
public class JsCallbackUtil {
    private static final String TAG = "User_JSCallbackUtil";

    private static String escapeJsString(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                || ch == '_' || ch == '-' || ch == '.') {
                builder.append(ch);
            } else {
                // Four hex digits always suffice because a char is at most 0xFFFF; Locale.ROOT
                // keeps the digits ASCII whatever the device locale.
                builder.append(String.format(Locale.ROOT, "\\u%04x", (int) ch));
            }
        }
        return builder.toString();
    }

    /**
     * 回调h5,一般用于向h5中返回数据
     *
     * @param activity     当前activity上下文
     * @param webView      当前webview界面
     * @param cbId         要回调的接口名称
     * @param code         返回给h5的错误码
     * @param hwJsonObject 返回给h5的数据内容
     */
    public static void callbackJS(final Activity activity, final WebView webView,
            final String cbId, String code, final DataMap hwJsonObject) {
        // Each guard below logs and returns without touching the page, so the caller gets no
        // signal that the callback was dropped.
        if (activity == null) {
            AppLog2.error5(TAG, "callbackJS activity is null");
            return;
        }
        if (hwJsonObject == null) {
            AppLog2.error5(TAG, "callbackJS hwJsonObject is null");
            return;
        }
        if (webView == null) {
            AppLog2.error5(TAG, "callbackJS webView is null");
            return;
        }
        // An empty cbId stops here, so the script is never built with an empty first argument.
        if (StringUtils4.isEmpty(cbId)) {
            AppLog2.error5(TAG, "callbackJS cbId is empty");
            return;
        }
        // Writes resultCode into the caller's own map before posting, so the caller's map holds
        // that key afterwards.
        hwJsonObject.put("resultCode", code);
        // WebView methods must be called on the UI thread, so the script is evaluated in a
        // Runnable posted through the activity rather than on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The map's toString() text is inserted unquoted as the second argument; for cbId
                // cb_1 the script reads javascript:_doJshwreadCallback("cb_1", <map text>).
                webView.evaluateJavascript(
                    MessageFormat.format("javascript:_doJshwreadCallback(\"{0}\", {1})", escapeJsString(cbId),
                        hwJsonObject.toString()), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // The page's return value is only logged; nothing reports back to the
                            // caller.
                            AppLog2.info3(TAG, "callbackJS value return");
                        }
                    });
            }
        });
    }

    /**
     * 回调h5,一般用于向h5中返回错误信息
     *
     * @param activity  当前activity上下文
     * @param webView   当前webview界面
     * @param cbId      要回调的接口名称
     * @param errorCode 要返回给h5的错误码
     * @param errorMsg  要返回给h5的错误描述信息
     */
    public static void callbackJS(final Activity activity, final WebView webView,
            final String cbId, String errorCode, String errorMsg) {
        if (activity == null) {
            AppLog2.error5(TAG, "callbackJS activity is null");
            return;
        }
        if (webView == null) {
            AppLog2.error5(TAG, "callbackJS webView is null");
            return;
        }
        if (StringUtils4.isEmpty(cbId)) {
            AppLog2.error5(TAG, "callbackJS cbId is empty");
            return;
        }
        // A fresh map is built here, so unlike the DataMap overload nothing the caller owns is
        // changed.
        final DataMap hwJsonObject = new DataMap();
        hwJsonObject.put("resultCode", errorCode);
        hwJsonObject.put("resultMsg", errorMsg);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(
                    MessageFormat.format("javascript:_doJshwreadCallback(\"{0}\", {1})", escapeJsString(cbId),
                        hwJsonObject.toString()), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            AppLog2.info3(TAG, "callbackJS value return");
                        }
                    });
            }
        });
    }

    /**
     * 回调h5,用于向h5中返回登录信息
     *
     * @param activity 当前activity上下文
     * @param webView  当前webview界面
     * @param isSet    未使用的标志
     * @param signBean 返回给h5的登录信息内容
     */
    public static void callbackJSForSign(Activity activity, final WebView webView,
            boolean isSet, SignBean signBean) {
        if (activity == null) {
            AppLog2.error5(TAG, "callbackJSForSign activity is null");
            return;
        }
        if (webView == null) {
            AppLog2.error5(TAG, "callbackJSForSign webView is null");
            return;
        }
        if (signBean == null) {
            AppLog2.error5(TAG, "callbackJSForSign signBean is null");
            return;
        }
        // The id is read from signBean, hence only after the signBean null check.
        final String cbId = signBean.getCbId();
        if (StringUtils4.isEmpty(cbId)) {
            AppLog2.error5(TAG, "callbackJSForSign cbId is empty");
            return;
        }
        // Only these four signBean fields are sent to the page.
        final DataMap hwJsonObject = new DataMap();
        hwJsonObject.put("resultCode", signBean.getResultCode());
        hwJsonObject.put("resultMsg", signBean.getResultMsg());
        hwJsonObject.put("displayName", signBean.getDisplayName());
        hwJsonObject.put("photoUrl", signBean.getPhotoUrl());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 调用js脚本方法
                webView.evaluateJavascript(
                    MessageFormat.format("javascript:_doJshwreadCallback(\"{0}\", {1})", escapeJsString(cbId),
                        hwJsonObject.toString()), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            AppLog2.info3(TAG, "callbackJSForSign value return");
                        }
                    });
            }
        });
    }

    /**
     * 回调h5,h5使用HyBridge的框架时使用
     *
     * @param webView  当前webview界面
     * @param cbId     要回调到的h5接口
     * @param hwJson   向h5中返回的数据
     * @param callback 回调
     */
    public static void callbackJSWithHyBridge(ReaderSafeWebViewWithBridge webView,
            final String cbId, final String hwJson, CompleteCallback callback) {
        if (webView == null) {
            AppLog2.error5(TAG, "callbackJSWithHyBridge webView is null");
            return;
        }
        // Only webView is checked; cbId and hwJson go to invokeJsHandler unchanged.
        webView.invokeJsHandler(cbId, hwJson, callback);
    }

    /**
     * 将账号体系中的用户地址信息对象转换成本地的对象
     *
     * @param userAddress 账号体系中的用户地址信息
     * @return 本地的用户地址信息
     */
    public static PostalAddressInfo convertUserAddress(UserAddress userAddress) {
        // A null input yields an empty PostalAddressInfo rather than null, so callers can read it
        // without a null check.
        PostalAddressInfo postalAddressInfo = new PostalAddressInfo();
        if (userAddress == null) {
            AppLog2.error5(TAG, "convertUserAddress userAddress is null, return");
            return postalAddressInfo;
        }
        // Fourteen fields are copied one to one; a field added to either type needs its own line
        // here.
        postalAddressInfo.setAddressLine1(userAddress.getAddressLine1());
        postalAddressInfo.setAddressLine2(userAddress.getAddressLine2());
        postalAddressInfo.setAddressLine3(userAddress.getAddressLine3());
        postalAddressInfo.setAddressLine4(userAddress.getAddressLine4());
        postalAddressInfo.setAddressLine5(userAddress.getAddressLine5());
        postalAddressInfo.setAdministrativeArea(userAddress.getAdministrativeArea());
        postalAddressInfo.setCompanyName(userAddress.getCompanyName());
        postalAddressInfo.setCountryCode(userAddress.getCountryCode());
        postalAddressInfo.setCountryISOCode(userAddress.getCountryISOCode());
        postalAddressInfo.setEmailAddress(userAddress.getEmailAddress());
        postalAddressInfo.setLocality(userAddress.getLocality());
        postalAddressInfo.setName(userAddress.getName());
        postalAddressInfo.setPhoneNumber(userAddress.getPhoneNumber());
        postalAddressInfo.setPostalNumber(userAddress.getPostalNumber());
        return postalAddressInfo;
    }

    /**
     * 获取书籍详情结果回调接口
     *
     */
    public interface BookDetailCallback {
        /**
         * 获取书籍详情成功回调,单个
         *
         * @param bookInfo 封装的书籍详情信息
         */
        void onSuccess(BookInfo bookInfo);

        /**
         * 获取书籍详情成功回调,list
         *
         * @param bookList 封装的书籍详情信息
         */
        void onSuccess(List<BookInfo> bookList);

        /**
         * 获取书籍详情失败回调
         *
         * @param errorCode 错误码
         * @param errorMsg  错误描述
         */
        void onFail(String errorCode, String errorMsg);
    }

    /**
     * 获取书籍详情
     *
     * @param bookId   书籍id
     * @param callback 回调
     * @return 用于取消任务的cancelable
     */
    public static Cancelable2 getBookDetail(@NonNull String bookId,
            @NonNull BookDetailCallback callback) {
        // The holder is returned to the caller as the Cancelable2; both listener methods fetch the
        // callback from it and stop when getObject() gives null.
        final CancelableHolder<BookDetailCallback> cancelableHolder =
            new CancelableHolder<>(callback);
        GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
        List<String> bookIds = new ArrayList<>();
        bookIds.add(bookId);
        getBookDetailEvent.setBookIds(bookIds);
        // getBookDetailAsync is called before the holder is returned; results reach the caller
        // only through this listener.
        new BookDetailRequest(new InnerEventListener<GetBookDetailEvent, GetBookDetailResp>() {
            @Override
            public void onComplete(GetBookDetailEvent event, GetBookDetailResp result) {
                // A null callback from the holder ends the call without logging.
                BookDetailCallback bookDetailCallback = cancelableHolder.getObject();
                if (bookDetailCallback == null) {
                    return;
                }
                // After getNonNullList, an empty list is reported as failure code bookIsNotExist
                // with an empty message; otherwise only the first book is delivered, for example
                // the first of three.
                List<BookInfo> bookList = CollectionUtils.getNonNullList(result.getBookInfo());
                if (CollectionUtils.isEmpty(bookList)) {
                    AppLog2.warn3(TAG, "getBookDetail bookList is empty");
                    bookDetailCallback.onFail("bookIsNotExist", "");
                    return;
                }
                bookDetailCallback.onSuccess(bookList.get(0));
            }

            @Override
            public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
                // Server errors are passed on with their own code and message, after logging, as
                // long as the holder still returns a callback.
                AppLog2.error5(TAG,"GetBookDetailReq onError, ErrorCode: " + errorCode
                    + ", ErrorMsg: " + errorMsg);
                BookDetailCallback bookDetailCallback = cancelableHolder.getObject();
                if (bookDetailCallback != null) {
                    bookDetailCallback.onFail(errorCode, errorMsg);
                }
            }
        }).getBookDetailAsync(getBookDetailEvent);
        return cancelableHolder;
    }

    /**
     * 获取书籍详情
     *
     * @param bookIds  书籍bookId列表
     * @param callback 回调
     * @return 用于取消任务的cancelable
     */
    public static Cancelable2 getBookDetail(@NonNull List<String> bookIds,
            @NonNull BookDetailCallback callback) {
        // Same flow as the single-id overload, except the caller's id list is set on the event
        // directly and the whole non-empty list is delivered.
        final CancelableHolder<BookDetailCallback> cancelableHolder =
            new CancelableHolder<>(callback);
        GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
        getBookDetailEvent.setBookIds(bookIds);
        new BookDetailRequest(new InnerEventListener<GetBookDetailEvent, GetBookDetailResp>() {
            @Override
            public void onComplete(GetBookDetailEvent event, GetBookDetailResp result) {
                BookDetailCallback bookDetailCallback = cancelableHolder.getObject();
                if (bookDetailCallback == null) {
                    return;
                }
                List<BookInfo> bookList = CollectionUtils.getNonNullList(result.getBookInfo());
                if (CollectionUtils.isEmpty(bookList)) {
                    AppLog2.warn3(TAG, "getBookDetail bookList is empty");
                    bookDetailCallback.onFail("bookIsNotExist", "");
                    return;
                }
                // Every returned book is delivered in one onSuccess(List) call, not one call per
                // book.
                bookDetailCallback.onSuccess(bookList);
            }

            @Override
            public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
                AppLog2.error5(TAG,"GetBookDetailReq onError, ErrorCode: " + errorCode
                    + ", ErrorMsg: " + errorMsg);
                BookDetailCallback bookDetailCallback = cancelableHolder.getObject();
                if (bookDetailCallback != null) {
                    bookDetailCallback.onFail(errorCode, errorMsg);
                }
            }
        }).getBookDetailAsync(getBookDetailEvent);
        return cancelableHolder;
    }
}
