/*
 * Records login timing events through a process-wide singleton. startOM100Event stores the start
 * time and interface type. sendOM100Event later uses them to build an event, which it reports at
 * once when the country is known and in service, and otherwise caches under the current user id.
 * reportOM100Event flushes the current user's cached events and then clears the whole cache.
 * startTime and ifType are shared fields, so a send reflects the most recent start call.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om100.OM100Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * OM100 相关信息记录
 */
public final class LoginLogHelper2 {
    /**
     * 埋点起始时间
     */
    public String startTime;

    /**
     * 接口类型
     */
    public String ifType;

    /**
     * Concurrent map keyed by user id; each value is a plain ArrayList filled by sendOM100Event.
     */
    public final Map<String, List<OM100Event>> cachedEvents = new ConcurrentHashMap<>();

    public LoginLogHelper2() {
    }

    public static LoginLogHelper2 getInstance() {
        return LoginLogHelper2.SingletonHolder.getInstance();
    }

    public void reportOM100Event() {
        if (cachedEvents == null) {
            return;
        }
        // Only the current user's list is reported, but the clear below removes the lists of every
        // user.
        List<OM100Event> cachedEvent = cachedEvents.get(AnalysisUtil.getUserId());
        if (CollectionUtils.isNotEmpty(cachedEvent)) {
            Logger.i("ReaderCommon_Login_LoginLogHelper", "reportOM100Event report cache");
            for (OM100Event event : cachedEvent) {
                AnalysisApi2.onReportOM100LoginInfo(event);
            }
        }
        cachedEvents.clear();
    }

    /**
     * 结束时间记录
     *
     * @param resultCode 结果
     */
    public void sendOM100Event(final String resultCode, LoginLogHelper2.IfType type) {
        if (type == null) {
            Logger.e("ReaderCommon_Login_LoginLogHelper", "sendOM100Event ifType is null");
            return;
        }
        // IF1 is used as passed; any other type is replaced by the ifType stored in
        // startOM100Event, which is null if start was never called.
        String stringType =
                type.value().equals(LoginLogHelper2.IfType.IF_TYPE_IF1.value()) ? type.value() : ifType;
        // The success code is reported as "0"; any other code is sent as received.
        String result = StringUtils.isEqual(LoginResponse.ResultCode.SUCCEED.getResultCode(), resultCode) ? "0" : resultCode;
        Logger.i("ReaderCommon_Login_LoginLogHelper", "enter in sendOM100Event, result is " + result);
        OM100Event om100Event =
                new OM100Event(AnalysisUtil.getHAModel(), stringType, startTime,
                        TimeUtils5.getLocalSystemCurrentTimeStr(), AnalysisUtil.getUserId(), result);
        // An unknown country code or a country outside the service area defers the event until
        // reportOM100Event.
        if (CountryManager.getInstance().getCountryCode() == null ||
                !CountryManager.getInstance().isInServiceCountry()) {
            Logger.i("ReaderCommon_Login_LoginLogHelper", "sendOM100Event, not in service country save event");
            String userId = AnalysisUtil.getUserId();
            List<OM100Event> orDefault = cachedEvents.get(userId);
            // The list is created on a user's first deferred event and reused afterwards.
            if (orDefault == null) {
                orDefault = new ArrayList<>();
                cachedEvents.put(userId, orDefault);
            }
            orDefault.add(om100Event);
        } else {
            AnalysisApi2.onReportOM100LoginInfo(om100Event);
        }
    }

    /**
     * 开始时间记录
     *
     * @param request 接口
     */
    public void startOM100Event(LoginRequest request) {
        Logger.i("ReaderCommon_Login_LoginLogHelper", "startOM100Event");
        startTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        if (null != request) {
            // Auto login records IF4 and other logins record IF3; a null request keeps the
            // previous ifType.
            ifType = (request.isAutoLogin() ? LoginLogHelper2.IfType.IF_TYPE_IF4 :
                    LoginLogHelper2.IfType.IF_TYPE_IF3).value();
        }
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first used, that is, on the first getInstance call.
         */
        public static final LoginLogHelper2 INSTANCE = new LoginLogHelper2();

        public static LoginLogHelper2 getInstance() {
            return INSTANCE;
        }
    }

    public enum IfType {
        /**
         * 接口常量
         */
        IF_TYPE_IF1("IF1"), IF_TYPE_IF2("IF2"), IF_TYPE_IF3("IF3"), IF_TYPE_IF4(
                "IF4");

        public String mValue;

        IfType(String value) {
            this.mValue = value;
        }

        public String value() {
            return mValue;
        }
    }
}
