package unnamed;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;

import java.util.HashMap;
import java.util.Map;

/**
 * HttpContext管理类，方便sdk之间set/get/remove key和value
 *
 */
public class HttpContext {
    /**
     * Http code key
     */
    public static final String HTTP_CODE_KEY = "HTTP Status-Code";

    /**
     * http protocol Key
     */
    public static final String PROTOCOL_KEY = "protocol";

    /**
     * xtraceId Key
     */
    public static final String TRACE_ID_KEY = "x-traceId";

    /**
     * xtraceId Key
     */
    public static final String TRACE_ID_ALT_KEY = "x-trace-Id";

    /**
     * Bgp ip key
     */
    public static final String BGP_IP_KEY = "HTTP-Response-BGPip";


    /**
     * 响应时间key
     */
    public static final String RESPONSE_TIME_KEY = "HTTP-Response-Time";

    /**
     * 终止key，value类型为Boolean
     */
    public static final String ABORTED_KEY = "aborted";

    /**
     * Backed by a plain HashMap with no synchronization in this class, so concurrent set and get
     * need outside locking.
     */
    public final Map<String, Object> attributes = new HashMap<>();

    /**
     * 设置扩展属性
     *
     * @param attributeName attribute name
     * @param object        attribute value
     */
    public void setAttribute(String attributeName, Object object) {
        if (attributeName == null || object == null) {
            // key/value为null不存储
            return;
        }
        // An existing value under the same name is overwritten.
        attributes.put(attributeName, object);
    }

    /**
     * 获取扩展属性
     *
     * @param attributeName attribute name
     * @return attribute value
     */
    public Object getAttributeValue(String attributeName) {
        return attributes.get(attributeName);
    }

    /**
     * 移除指定扩展属性
     *
     * @param attributeName attribute name
     * @return removed attribute value
     */
    public Object removeAttribute(String attributeName) {
        return attributes.remove(attributeName);
    }

    /**
     * abort check point
     */
    public void abortCheckup() {
        if (isAborted()) {
            // Thrown whenever the aborted flag is set, so callers place abortCheckup between steps
            // they want to stop.
            throw new AbortRuntimeException();
        }
    }

    /**
     * 判断是否终止
     *
     * @return 终止标志
     */
    public boolean isAborted() {
        Object object = attributes.get(ABORTED_KEY);
        // Only a Boolean true under ABORTED_KEY means aborted; a missing value or one
        // CastUtils.cast turns to null means not aborted.
        Boolean isAborted = CastUtils.cast(object, Boolean.class );
        return isAborted != null && isAborted;
    }

    /**
     * 获取bgpip
     *
     * @return BGPIP
     */
    public String getBGPip() {
        String bgpIp;
        bgpIp = CastUtils.cast(getAttributeValue(BGP_IP_KEY), String.class );
        // A missing value, or one CastUtils.cast turns to null, gives "" instead of null.
        if (bgpIp == null) {
            bgpIp = "";
        }

        return bgpIp;
    }

    /**
     * 获取HTTP Code
     * {@link HttpContext#HTTP_CODE_KEY}
     *
     * @return http code 默认为空串
     */
    public String getHttpCode() {
        Integer httpCode = CastUtils.cast(getAttributeValue(HTTP_CODE_KEY), Integer.class );
        // Example: a stored Integer 404 gives "404"; a missing entry gives "".
        return httpCode == null ? "" : String.valueOf(httpCode);
    }

    /**
     * 获取HTTP Protocol
     * {@link HttpContext#PROTOCOL_KEY}
     *
     * @return HTTP protocol, default "" if null.
     */
    public String getHttpProtocol() {
        String protocol;
        protocol = CastUtils.cast(getAttributeValue(PROTOCOL_KEY), String.class );
        if (protocol == null) {
            protocol = "";
        }

        return protocol;
    }

    /**
     * 获取xtraceid
     * {@link HttpContext#TRACE_ID_KEY}
     *
     * @return xtraceid
     */
    public String getxTraceId() {
        String engId;
        // Only TRACE_ID_KEY is read; a value stored under TRACE_ID_ALT_KEY is not consulted here.
        engId = CastUtils.cast(getAttributeValue(TRACE_ID_KEY), String.class );
        if (engId == null) {
            engId = "";
        }

        return engId;
    }
}
