/*
 * Holds the per-request settings of a web request event, which subclasses extend with their own
 * parameters and validation. Each instance gets a random event ID when it is built, starts with
 * HTTP/2 enabled and already has a default request identifier in its extra-info map, so that map
 * is non-null from then on. Some values, such as a custom domain and the server type, live in that
 * map instead of in fields and are read back through typed getters with fallbacks. Fields and
 * getters marked serialize=false are left out when fastjson serializes the event.
 */
package com.huawei.hvi.ability.component.http.accessor;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hvi.ability.component.http.accessor.constants.InterfaceEnum;
import com.huawei.hvi.ability.component.http.transport.beans.HttpConfig;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import unnamed.DelayAnalyzer;

import java.util.HashMap;
import java.util.UUID;

/**
 * web 请求事件
 * 每个事件的所有属性应该在此处统一维护
 * <p>
 * 子类需要实现 {@link ValidatedBean} 接口中的方法，用于校验参数的合法性
 */
public abstract class InnerEvent implements ValidatedBean {
    public static final String TAG = "InnerEvent";
    
    public static final int HTTP_CODE_SLB_FLOW_CONTROL = 503;
    
    public static final int HTTP_CODE_400 = 400;

    @JSONField(serialize = false)
    public HttpConfig httpConfig;

    /**
     * Set once from a random UUID in the constructor, so it identifies this particular event
     * instance.
     */
    public final String eventID;

    public final boolean isHttps;

    /**
     * Null when the no-argument constructor is used; getInterfaceName and toString handle that
     * case.
     */
    public final InterfaceEnum interfaceEnum;

    // 数据来源
    public int dataFrom = 1002;

    public String domain;

    public String interfaceName;

    // 该数据的最后更新时间
    @JSONField(serialize = false)
    public String lastModify;

    /**
     * Starts at HTTP_LOGIN_CODE_DEFAULT (-1), declared further down; reading it here compiles
     * because it is a static compile-time constant.
     */
    public int loginCode = HTTP_LOGIN_CODE_DEFAULT;

    /**
     * 登录之后是否需要重试请求
     */
    public boolean needRetryAfterLogin = true;

    /**
     * 数据是否需要缓存到本地
     */
    public boolean needCache;

    @JSONField(serialize = false)
    public boolean needEncryptCache;

    @JSONField(serialize = false)
    public boolean invokeStat = true;

    /**
     * This default of false is overwritten with true by every constructor, since all of them chain
     * into the three-argument one.
     */
    @JSONField(serialize = false)
    public boolean isHttpV2 = false;

    /**
     * 网络响应结果处理线程是否在主线程中执行,
     * 如果为false则表示运行在子线程
     */
    @JSONField(serialize = false)
    public boolean isCallbackOnMainThread = true;

    /**
     * Timing helper for this request; it is excluded from serialization.
     */
    @JSONField(serialize = false)
    public DelayAnalyzer delayAnalyzer;

    // 额外的信息，比如一次接口调用，多个阶段传入的一些信息
    public HashMap<String, Object> moreMsg;

    /**
     * 不需要登录的默认值
     */
    public static final int HTTP_LOGIN_CODE_DEFAULT = -1;

    /**
     * 不需要登录的值
     */
    public static final int HTTP_NOT_NEED_LOGIN = 0;

    /**
     * 需要登录正常值
     */
    public static final int HTTP_NEED_LOGIN_NORMAL = 1;

    /**
     * 特殊接口设置需要登录值
     */
    public static final int HTTP_NEED_LOGIN_USER = 2;

    public InnerEvent() {
        // Chains to the full constructor with a null interface and isHttps false.
        this(null);
    }

    public InnerEvent(InterfaceEnum interfaceEnum) {
        this(interfaceEnum, false);
    }

    public InnerEvent(InterfaceEnum interfaceEnum, boolean isHttps) {
        this.interfaceEnum = interfaceEnum;
        eventID = UUID.randomUUID().toString();
        this.isHttps = isHttps;

        // Called from the constructor, so a subclass override of setHttpV2 runs before the
        // subclass's own field initializers.
        setHttpV2(true);

        // 默认请求标识
        addMoreMsg("IdentifierTag", "Default-HttpInterceptTag");
    }

    /**
     * 添加额外信息
     *
     * @param key 参数key
     * @param value 参数value
     */
    public void addMoreMsg(String key, Object value) {
        // Lazy creation keeps this method usable even if the public moreMsg field was set back to
        // null from outside.
        if (moreMsg == null) {
            moreMsg = new HashMap<>();
        }

        // An existing key has its value replaced; HashMap accepts null keys and values.
        moreMsg.put(key, value);
    }

    @JSONField(serialize = false)
    public int getDataFrom() {
        return dataFrom;
    }

    @JSONField(serialize = false)
    public DelayAnalyzer getDelayAnalyzer() {
        return delayAnalyzer;
    }

    /**
     * 获取域名
     *
     * @return 域名
     */
    @JSONField(serialize = false)
    public String getDomain() {
        return this.domain;
    }

    @JSONField(serialize = false)
    public String getDomainName() {
        // Reads the entry stored by setDomainName, which is separate from the domain field that
        // getDomain returns. Gives an empty string when nothing is stored or the stored value is
        // not a String.
        Object obj = getMoreMsg("Domain");
        if (obj instanceof String) {
            return (String) obj;
        }
        return "";
    }

    @JSONField(serialize = false)
    public String getEventID() {
        return eventID;
    }

    @JSONField(serialize = false)
    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    @JSONField(serialize = false)
    public InterfaceEnum getInterfaceEnum() {
        return interfaceEnum;
    }

    /**
     * 获取接口名字
     *
     * @return uri字符串
     */
    @JSONField(serialize = false)
    public String getInterfaceName() {
        // A non-empty explicit name wins; otherwise the enum's URI is used, and with no enum the
        // result is an empty string.
        if (StringUtils.isNotEmpty(interfaceName)) {
            return interfaceName;
        }
        return getInterfaceEnum() == null ? "" : getInterfaceEnum().getUri();
    }

    public String getLastModify() {
        return lastModify;
    }

    @JSONField(serialize = false)
    public int getLoginCode() {
        return loginCode;
    }

    @JSONField(serialize = false)
    @Nullable
    public Object getMoreMsg(String key) {
        // Null both when the map was never created and when the key is absent.
        return moreMsg == null ? null : moreMsg.get(key);
    }

    /**
     * 获取特殊请求线程池标识
     *
     * @return 线程池名称
     */
    @JSONField(serialize = false)
    public String getSpecialPoolGroup() {
        return specialPoolGroup;
    }

    @JSONField(serialize = false)
    public int getSrvType() {
        // A missing or non-Integer value falls back to 1; for example, a stored Long of 2 also
        // yields 1 because the instanceof check fails.
        Object obj = getMoreMsg("ServerType");
        if (obj instanceof Integer) {
            return (Integer) obj;
        }

        return 1;
    }

    public boolean isCallbackOnMainThread() {
        return isCallbackOnMainThread;
    }

    @JSONField(serialize = false)
    public boolean isHttpV2() {
        return isHttpV2;
    }

    @JSONField(serialize = false)
    public boolean isHttps() {
        return isHttps;
    }

    @JSONField(serialize = false)
    public boolean isInvokeStat() {
        return invokeStat;
    }

    @JSONField(serialize = false)
    public boolean isNeedCache() {
        return needCache;
    }

    @JSONField(serialize = false)
    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    /**
     * 登录之后是否需要重试请求
     *
     * @return 布尔值,标示是否需要重试登录
     */
    @JSONField(serialize = false)
    public boolean isNeedRetryAfterLogin() {
        return needRetryAfterLogin;
    }

    /**
     * 刷新请求参数，完成后回调 callback
     *
     * @param callback 回调接口
     */
    public void refresh(IInnerEventRefreshCallback callback) {
        // The default refresh only logs and reports success right away on the caller's thread; a
        // null callback throws NullPointerException.
        Logger.i(TAG, "refresh");
        callback.refreshSuccess();
    }

    public void setCallbackOnMainThread(boolean callbackOnMainThread) {
        isCallbackOnMainThread = callbackOnMainThread;
    }

    /**
     * 设置请求数据的请求来源
     *
     * @param dataFrom 数据来源
     */
    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    @JSONField(serialize = false)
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
     * 业务方设置自己定义服务域名，空白时忽略
     *
     * @param domainName 域名地址
     */
    @JSONField(serialize = false)
    public void setDomainName(String domainName) {
        // Blank input is ignored, so an earlier Domain entry stays in place rather than being
        // cleared.
        if (StringUtils.isNotBlank(domainName)) {
            addMoreMsg("Domain", domainName);
        }
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    @JSONField(serialize = false)
    public void setHttpV2(boolean httpV2) {
        isHttpV2 = httpV2;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    @JSONField(serialize = false)
    public void setInvokeStat(boolean invokeStat) {
        this.invokeStat = invokeStat;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    @JSONField(serialize = false)
    public void setLoginCode(int loginCode) {
        this.loginCode = loginCode;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    @JSONField(serialize = false)
    public void setNeedEncryptCache(boolean needEncryptCache) {
        this.needEncryptCache = needEncryptCache;
    }

    /**
     * 设置登录之后是否需要重试请求
     *
     * @param needRetryAfterLogin 是否需要重新登录
     */
    @JSONField(serialize = false)
    public void setNeedRetryAfterLogin(boolean needRetryAfterLogin) {
        this.needRetryAfterLogin = needRetryAfterLogin;
    }

    /**
     * 设置特殊请求线程池标识
     *
     * @param specialPoolGroup 线程池名称
     */
    @JSONField(serialize = false)
    public void setSpecialPoolGroup(String specialPoolGroup) {
        this.specialPoolGroup = specialPoolGroup;
    }

    /**
     * 获取当前接口enum的字符串
     *
     * @return 字符串信息
     */
    @Override
    public String toString() {
        // Only the interface enum is printed, and a null enum prints as "null".
        return "[InnerEvent]" + "interfaceEnum: " + interfaceEnum;
    }

    @JSONField(serialize = false)
    public String specialPoolGroup; // 特殊线程池标识

    /**
     * The default has no HTTP code, and setHttpCode below discards its argument; a subclass has to
     * override both to keep a value.
     */
    public String getHttpCode() {
        return null;
    }

    public void setHttpCode(String httpCode) {
    }
}
