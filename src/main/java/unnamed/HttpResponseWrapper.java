/*
 * Generic fastjson-mapped response envelope with code, msg and a typed body; httpMsg is left out
 * of JSON serialization.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 响应包装
 */
public class HttpResponseWrapper<T extends Serializable> implements Serializable {
    @JSONField(serialize = false)
    public StringBuilder httpMsg;

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "msg")
    public String msg;

    @JSONField(name = "body")
    public T body;
}
