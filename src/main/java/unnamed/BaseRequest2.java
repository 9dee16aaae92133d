/*
 * Sends typed HTTP requests and routes their results to an InnerEventListener. Before sending,
 * certain app builds block the request unless the terms are signed (or basic service mode is on)
 * and the user is in a service country. Otherwise send records the event's ID for cancel, builds
 * the subclass's task and starts a PooledHttpAccessor with an InnerHttpCallback. That callback
 * shows a rate-limited toast for one result code and lets ResponseInterceptHelper take over this
 * request's first response. All other results reach the listener's onComplete or onError.
 */
package unnamed;

import android.widget.Toast;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.event.TermsAgreementEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseRequest2<Event extends BaseInnerEvent, Response extends HttpResponse3> {
    public static final String TAG = "Request_BaseRequest";

    public static final String ERR_OUT_OF_SERVICE_COUNTRY = "out of service country error.";

    /**
     * 5 * 60 * 1000 = 300000 ms, the same interval written as a literal in doCompleted.
     */
    public static final int TOAST_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * Static, so the toast throttle is shared by every request instance, not kept per request.
     */
    public static long lastToastTime = 0;

    public String requestId;

    public InnerEventListener<Event, Response> callback;

    /**
     * Starts true and is cleared by the first response; resetIsFirstResponse re-arms the
     * interceptor check for the next response.
     */
    public AtomicBoolean firstResponseFlag = new AtomicBoolean(true);

    /**
     * The one-argument send uses this value, and the two-argument send overwrites it, so a later
     * send reuses the last choice.
     */
    public boolean callbackRunMainThread = true;

    public BaseRequest2(InnerEventListener<Event, Response> innerEventListener) {
        callback = innerEventListener;
    }

    public void cancel() {
        // requestId is set only by send, so cancel does nothing before a request has been started.
        if (requestId != null) {
            PooledHttpAccessor.abort(requestId);
        }
    }

    public abstract String getLogTag();

    public abstract EventRespConverter<Event, Response, HttpRequest2, String> createHttpTask();

    public void resetIsFirstResponse() {
        firstResponseFlag.set(true);
    }

    public void send(final Event event) {
        send(event, callbackRunMainThread);
    }

    public void send(final Event event, boolean callbackRunMainThread) {
        // The gate applies to phone/pad and e-ink builds unless isSkipTermsCheck is true, and
        // always to Ali builds. It runs before the null-event check, so onError can receive a null
        // event.
        if (((AppSignatureChecker.isPhonePadVersion() || AppSignatureChecker.isEinkVersion()) && !isSkipTermsCheck())
                || AppSignatureChecker.isAliVersion()) {
            // A TermsAgreementEvent is exempt, so that request can go out before the terms are
            // signed.
            if (!SharedPrefs.getBoolean("isSignedTerms")
                    && !ServiceModeHelper.getInstance().isBasicServiceMode()
                    && !(event instanceof TermsAgreementEvent)) {
                // With no callback the blocked request is dropped without a log line; the country
                // branch below logs first.
                if (callback != null) {
                    AppLog2.w(TAG, "send, business request disabled before sign terms");
                    callback.onError(event, String.valueOf(10020103),
                            "business request disabled before sign terms");
                }
                return;
            }

            if (!CountryManager.getInstance().isInServiceCountry()) {
                AppLog2.w(TAG, "send, business request disabled before not service country");
                if (callback != null) {
                    callback.onError(event, String.valueOf(10990106),
                            ERR_OUT_OF_SERVICE_COUNTRY);
                }
                return;
            }
        }

        if (event == null) {
            AppLog2.e(TAG, "request disabled because even is null");
            return;
        }
        this.callbackRunMainThread = callbackRunMainThread;
        // The event's ID becomes the handle that cancel passes to PooledHttpAccessor.abort.
        requestId = event.getEventID();

        ResultHandler<Event, Response> httpCallback = new InnerHttpCallback(new WeakReference<>(this));
        httpCallback.setCallbackRunMainThread(this.callbackRunMainThread);
        EventRespConverter<Event, Response, HttpRequest2, String> httpTask = createHttpTask();
        event.setHttpV2(true);
        // Only CloudRequest tasks supply an interface name, which is copied to the event with a
        // start timestamp.
        if (httpTask instanceof CloudRequest) {
            event.setInterfaceName(((CloudRequest) httpTask).getInterfaceName());
            event.setIfType(event.getInterfaceName());
            event.setStartTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        }
        new PooledHttpAccessor<>(event, new HttpCacheClient<>(httpTask), httpCallback).startup();
    }

    /**
     * Subclasses return true to skip the terms and country gate on phone/pad and e-ink builds; Ali
     * builds are still gated.
     */
    public boolean isSkipTermsCheck() {
        return false;
    }

    public class InnerHttpCallback extends ResultHandler<Event, Response> {
        public WeakReference<BaseRequest2<Event, Response>> outerRef;

        public InnerHttpCallback(WeakReference<BaseRequest2<Event, Response>> ref) {
            outerRef = ref;
        }

        @Override
        public void dispatch(Event event, int errorCode) {
            ErrorCodeReporter.reportOM108Error(event, errorCode);
            BaseRequest2.this.doError(event, "" + errorCode, ErrorCodes4.getErrMsg(errorCode));
        }

        @Override
        public void doCompleted(Event envent, Response response) {
            // For result code "100009", the toast appears at most once per 300000 ms across all
            // requests. Normal handling continues after it either way.
            if ("100009".equals(response.getResponseResultCode())) {
                if (System.currentTimeMillis() - BaseRequest2.getLastToastTime() > 300000L) {
                    BaseRequest2.setLastToastTime(System.currentTimeMillis());
                    ThreadPoolUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppContext2.getContext(),
                                    ResUtils.getString(AppContext2.getContext(),
                                            com.huawei.reader.hrcommon.R.string.reader_util_version_error_msg), 0)
                                    .show();
                        }
                    });
                } else {
                    AppLog2.i(TAG, "InnerHttpCallback, not show in interval");
                }

            }
            // The flag is cleared before the intercept check, so only this request's first
            // response is ever offered to the interceptor. An intercepted response never reaches
            // the listener.
            if (BaseRequest2.this.getFirstResponseFlag().get()) {
                BaseRequest2.this.getFirstResponseFlag().set(false);
                BaseRequest2<Event, Response> request = outerRef.get();
                if (request != null && ResponseInterceptHelper.getInstance().isInterceptResponse(response, envent)) {
                    ResponseInterceptHelper.getInstance().doInterceptResponse(request, envent);
                    return;
                }
            }

            // Failures pass the server's result code and message to onError.
            if (response.isResponseSuccess()) {
                BaseRequest2.this.doComplete(envent, response);
            } else {
                BaseRequest2.this.doError(envent, response.getResponseResultCode(), response.getResponseResultMsg());
            }
        }
    }

    private AtomicBoolean getFirstResponseFlag() {
        return firstResponseFlag;
    }

    private void doComplete(Event event, Response response) {
        // With no listener the result is only logged.
        if (callback == null) {
            AppLog2.e(getLogTag(), "doCompletedWithResponse ");
            return;
        }
        callback.onComplete(event, response);
    }

    private void doError(Event event, String errorCode, String errorMsg) {
        if (callback == null) {
            AppLog2.e(getLogTag(), "doErrWithResponse:errorCode " + errorCode);
            return;
        }
        callback.onError(event, errorCode, errorMsg);
    }

    private static long getLastToastTime() {
        return lastToastTime;
    }

    private static long setLastToastTime(long last) {
        lastToastTime = last;
        return last;
    }
}
