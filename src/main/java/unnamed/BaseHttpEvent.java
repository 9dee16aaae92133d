/*
 * Carries the settings and side data for one HTTP call: the endpoint, the HTTPS flag, cache,
 * login-retry, timing and threading flags, and a key-value map, moreMsg, that is created on first
 * use. Every constructor chains into the three-argument one. That constructor gives the event a
 * random UUID as its event ID, switches it to the v2 path and seeds moreMsg with an
 * "IdentifierTag" entry. The domain name, HTTP code and server type live in moreMsg under fixed
 * keys and are read back through getMoreMsg, with type checks and fallback values. The instance
 * fields carry @Expose(serialize = false), so a Gson instance that honours @Expose leaves them out
 * of serialized output.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.UUID;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.http.accessor.IInnerEventRefreshCallback;
import com.huawei.hvi.ability.component.http.transport.beans.HttpConfig;

/**
 * HTTP事件基类
 */
public abstract class BaseHttpEvent implements EventInterface {
    public static final String CUSTOMDATA = "CUSTOMDATA";

    /**
     * 日志标志
     */
    public static final String TAG = "InnerEvent";

    /**
     * 网关内容错误码
     */
    public static final int HTTP_GW_CONTENT_ERROR_CODE = 110101;

    /**
     * 用户相关错误
     */
    public static final int HTTP_GW_USER_ERROR_CODE = 110201;

    /**
     * 不需要检查登录态
     */
    public static final int HTTP_NOT_NEED_LOGIN = 0;

    /**
     * 检查登录态
     */
    public static final int HTTP_NEED_LOGIN_NORMAL = 1;

    /**
     * 检查用户登录态
     */
    public static final int HTTP_NEED_LOGIN_USER = 2;

    /**
     * 默认登录检测码
     */
    public static final int HTTP_LOGIN_CODE_DEFAULT = -1;

    /**
     * SLB流控返回码
     */
    public static final int HTTP_CODE_SLB_FLOW_CONTROL = 503;

    /**
     * HTTP 400 请求出错
     */
    public static final int HTTP_CODE_400 = 400;

    /**
     * 通过HTTPS加密请求发送
     */
    @Expose(serialize = false)
    public final boolean isHttps;
    /**
     * 存放更多信息
     */
    @Expose(serialize = false)
    public HashMap<String, Object> moreMsg;
    /**
     * 接口耗时分析器
     */
    @Expose(serialize = false)
    public DelayAnalyzer delayAnalyzer;
    /**
     * 数据来源
     */
    @Expose(serialize = false)
    public int dataFrom = 1002;
    /**
     * 登录检测码
     */
    @Expose(serialize = false)
    public int loginCode = HTTP_LOGIN_CODE_DEFAULT;
    /**
     * 是否在登录后会重试
     */
    @Expose(serialize = false)
    public boolean needRetryAfterLogin = true;
    /**
     * 接口枚举
     */
    @Expose(serialize = false)
    public final ApiEndpoint interfaceEnum;

    /**
     * 事件ID
     */
    @Expose(serialize = false)
    public final String eventID;

    /**
     * 是否需要缓存
     */
    @Expose(serialize = false)
    public boolean needCache;

    /**
     * 是否需要加密缓存
     */
    @Expose(serialize = false)
    public boolean needEncryptCache;

    /**
     * 特殊的PoolGroup信息
     */
    @Expose(serialize = false)
    public String specialPoolGroup;

    /**
     * 是否统计接口耗时
     */
    @Expose(serialize = false)
    public boolean invokeStat = true;

    /**
     * httpConfig
     */
    @Expose(serialize = false)
    public HttpConfig httpConfig;

    /**
     * 是否使用新的http v2 接口
     */
    @Expose(serialize = false)
    public boolean isHttpV2 = false;

    /**
     * 域名
     */
    @Expose(serialize = false)
    public String domain;

    /**
     * 是否在主线程回调
     */
    @Expose(serialize = false)
    public boolean isCallbackOnMainThread = true;
    /**
     * 最后更新时间
     */
    @Expose(serialize = false)
    public String lastModify;

    /**
     * 接口名称
     */
    @Expose(serialize = false)
    public String interfaceName;

    /**
     * Creates an event with no endpoint, so getInterfaceName returns "" unless setInterfaceName
     * supplies a name, and toString prints "interfaceEnum: null".
     */
    public BaseHttpEvent() {
        this(null);
    }

    /**
     * Defaults to plain HTTP; use the three-argument form with true to mark the event as HTTPS.
     */
    public BaseHttpEvent(ApiEndpoint createEnum) {
        this(createEnum, false);
    }

    public BaseHttpEvent(ApiEndpoint enumFlag, boolean bIsHttps) {
        // interfaceEnum, eventID and isHttps are final, so this constructor is the only place they
        // can be set.
        interfaceEnum = enumFlag;
        // Each instance draws a fresh random UUID, so two events for the same endpoint still
        // return different IDs from getEventID.
        eventID = UUID.randomUUID().toString();
        isHttps = bIsHttps;
        // This runs after the field initializers, so every event starts with isHttpV2 true even
        // though the field defaults to false; call setHttpV2(false) after construction to opt out.
        setHttpV2(true);
        // Because of this entry, moreMsg is non-null once construction finishes, and a later
        // addMoreMsg with the same key replaces the tag.
        addMoreMsg("IdentifierTag", "Default-HttpInterceptTag");
    }

    public void addMoreMsg(String key, Object value) {
        // Creates the map only when it is first needed; as with HashMap.put, a repeated key
        // overwrites the earlier value, and null keys and values are accepted.
        if (moreMsg == null) {
            moreMsg = new HashMap<>();
        }
        moreMsg.put(key, value);
    }

    /**
     * get DataFrom
     *
     * @return int
     */
    public int getDataFrom() {
        return dataFrom;
    }

    /**
     * 获取接口耗时分析器
     *
     * @return 接口耗时信息
     */
    public DelayAnalyzer getDelayAnalyzer() {
        return delayAnalyzer;
    }

    /**
     * 获取域名
     *
     * @return 请求的域名
     */
    public String getDomain() {
        return domain;
    }

    /**
     * 获取域名名称
     *
     * @return 域名名称
     */
    public String getDomainName() {
        // Only a String stored under "Domain" counts; a missing entry or a value of another type
        // yields the empty string rather than null.
        Object domainName = getMoreMsg("Domain");
        if (domainName instanceof String) {
            return (String) domainName;
        }

        return "";
    }

    /**
     * 获取每次请求的事件ID
     *
     * @return 事件ID
     */
    @Override
    public String getEventID() {
        return eventID;
    }

    /**
     * 获取Http请求的返回码
     *
     * @return 返回码
     */
    public String getHttpCode() {
        // Reads the "HttpCode" entry written by setHttpCode and converts it with
        // CastUtils.castToString.
        return CastUtils.castToString(getMoreMsg("HttpCode"));
    }

    /**
     * 获取httpconfig类
     *
     * @return http配置
     */
    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    /**
     * 获取接口
     */
    public ApiEndpoint getInterfaceEnum() {
        return interfaceEnum;
    }

    /**
     * 获取接口名称
     *
     * @return 接口名称
     */
    public String getInterfaceName() {
        // A name set through setInterfaceName wins; otherwise the endpoint URI is used, and with
        // no endpoint the result is "". Example: interfaceName null and an endpoint URI of "/x"
        // gives "/x".
        if (StringUtils.isNotEmpty(interfaceName)) {
            return interfaceName;
        }

        return getInterfaceEnum() == null ? "" : getInterfaceEnum().getUri();
    }

    /**
     * 获取最后更新时间
     *
     * @return 最后更新时间
     */
    public String getLastModify() {
        return lastModify;
    }

    /**
     * getLoginCode
     *
     * @return int
     */
    public int getLoginCode() {
        return loginCode;
    }

    /**
     * 根据key获取内容
     *
     * @param key 关键字
     * @return 对应内容
     */
    @Nullable
    public Object getMoreMsg(String key) {
        // Returns null both when nothing was ever added and when the key is absent, so callers
        // cannot tell these two cases apart.
        if (moreMsg == null) {
            return null;
        }
        return moreMsg.get(key);
    }

    /**
     * 获取本次请求需要的特殊PoolGroup信息
     *
     * @return 特殊的PoolGroup信息
     */
    public String getSpecialPoolGroup() {
        return specialPoolGroup;
    }

    /**
     * 获取服务类型
     *
     * @return 服务类型
     */
    public int getSrvType() {
        // Only an Integer stored under "ServerType" is used; an absent entry or another type, such
        // as a Long or a String, falls back to 1.
        Object srvType = getMoreMsg("ServerType");
        if (srvType instanceof Integer) {
            return (Integer) srvType;
        }
        return 1;
    }

    public boolean isCallbackOnMainThread() {
        return isCallbackOnMainThread;
    }

    /**
     * 是否使用新的http v2 接口
     *
     * @return true 是
     */
    public boolean isHttpV2() {
        return isHttpV2;
    }

    /**
     * 是否需要使用HTTPS加密发送消息
     *
     * @return 是否Https
     */
    public boolean isHttps() {
        return isHttps;
    }

    /**
     * 是否统计接口耗时
     *
     * @return true: 接口耗时统计
     */
    public boolean isInvokeStat() {
        return invokeStat;
    }

    /**
     * 判断有没缓存
     *
     * @return true为需要缓存, false为不要缓存
     */
    public boolean isNeedCache() {
        return needCache;
    }

    /**
     * 判断是否需要进行加密缓存
     *
     * @return True 代表需要进行加密缓存
     */
    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    /**
     * 是否在登录后会重试
     *
     * @return 是否在登录后会重试
     */
    public boolean isNeedRetryAfterLogin() {
        return needRetryAfterLogin;
    }

    /**
     * refresh
     */
    public void refresh(IInnerEventRefreshCallback callback) {
        // The base behaviour does no work and reports success at once on the caller's thread; a
        // null callback throws NullPointerException here.
        Logger.info(TAG, "refresh");
        callback.refreshSuccess();
    }

    /**
     * 设置是否在主线程回调
     *
     * @param callbackOnMainThread 是否在主线程返回
     */
    public void setCallbackOnMainThread(boolean callbackOnMainThread) {
        isCallbackOnMainThread = callbackOnMainThread;
    }

    /**
     * 设置从哪获得的数据
     *
     * @param dataFrom 数据来源
     */
    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    /**
     * 设置接口耗时分析器
     *
     * @param delayAnalyzer 接口耗时信息
     */
    public void setDelayAnalyzer(DelayAnalyzer delayAnalyzer) {
        this.delayAnalyzer = delayAnalyzer;
    }

    /**
     * 设置域名
     *
     * @param domain 域名
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * 设置域名名称
     *
     * @param domainName 域名名称
     */
    public void setDomainName(String domainName) {
        // A null or blank name is ignored and any earlier "Domain" entry stays, so this method
        // cannot clear the domain name.
        if (StringUtils.isNotBlank(domainName)) {
            addMoreMsg("Domain", domainName);
        }
    }

    /**
     * 设置Http请求的返回码
     *
     * @param httpCode 返回码
     */
    public void setHttpCode(String httpCode) {
        // As with the domain name, a null or blank code is skipped and leaves the previously
        // stored "HttpCode" in place.
        if (StringUtils.isNotBlank(httpCode)) {
            addMoreMsg("HttpCode", httpCode);
        }
    }

    /**
     * 设置httpConfig
     *
     * @param httpConfig 服务配置
     */
    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    /**
     * 设置是否使用新的http v2 接口
     *
     * @param httpV2 true 用新的接口
     */
    public void setHttpV2(boolean httpV2) {
        isHttpV2 = httpV2;
    }

    /**
     * 设置接口名称
     *
     * @param interfaceName 接口名称
     */
    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    /**
     * 设置是否统计接口耗时
     *
     * @param invokeStat true: 接口耗时统计
     */
    public void setInvokeStat(boolean invokeStat) {
        this.invokeStat = invokeStat;
    }

    /**
     * 设置最后更新时间
     */
    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    /**
     * setLoginCode
     *
     * @param loginCode 登录检测码
     */
    public void setLoginCode(int loginCode) {
        this.loginCode = loginCode;
    }

    /**
     * 设置是否需要缓存
     *
     * @param needCache true 需要缓存, false不需要缓存
     */
    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    /**
     * 设置是否需要进行加密缓存
     *
     * @param needEncryptCache 为True 需要进行加密缓存, 为False 则不需要进行加密缓存
     */
    public void setNeedEncryptCache(boolean needEncryptCache) {
        this.needEncryptCache = needEncryptCache;
    }

    /**
     * set NeedRetryAfterLogin
     *
     * @param needRetryAfterLogin 是否在登录后会重试
     */
    public void setNeedRetryAfterLogin(boolean needRetryAfterLogin) {
        this.needRetryAfterLogin = needRetryAfterLogin;
    }

    /**
     * 设置本次请求需要的特殊PoolGroup信息
     *
     * @param specialPoolGroup 特殊的PoolGroup信息
     */
    public void setSpecialPoolGroup(String specialPoolGroup) {
        this.specialPoolGroup = specialPoolGroup;
    }

    @Override
    public String toString() {
        // Prints only the endpoint; the event ID and the flags are left out.
        return "[InnerEvent]" + "interfaceEnum: " + interfaceEnum;
    }
}
