package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.http.transport.beans.HttpConfig;

public class HttpRequest2 {

    /**
     * logTag
     */
    public static final String TAG = "HttpRequest";

    public final List<KeyValuePair> headers;

    public final UrlBuilder2 parameters;

    public final UrlBuilder2 formParameters;

    public final HttpConfig config;

    public final HttpMethod method;

    public DelayAnalyzer delayAnalyzer;

    public ContentBody requestEntity;

    public boolean needCache;

    public String cacheKey;

    /** provide HTTP 2.0 support, default is false */
    public boolean httpV2;

    public String url;

    /**
     * Initialized with the field, before the constructor body, so addForm can use it on any
     * instance.
     */
    public Map<String, String> httpV2FormMaps = new HashMap<String, String>();

    public boolean needEncryptCache = false;

    public boolean https;

    public HttpRequest2(String url) {
        this(HttpMethod.GET, url);
    }

    public HttpRequest2(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
        config = new HttpConfig();
        headers = new ArrayList<KeyValuePair>();
        // Both parameter maps take the charset name from the config as it is at construction.
        parameters = new UrlBuilder2(config.getCharsetName());
        formParameters = new UrlBuilder2(config.getCharsetName());
        // Fixed at construction: a null url gives false, the check ignores case, and setUrl does
        // not update it.
        https = url != null && StringUtils.str2LowerCase(url).startsWith("https");

        // httpV2 is still false here, so every instance gets "Connection: Close". Calling
        // setHttpV2 later does not remove that header.
        if (!isHttpV2()) {
            addHeader("Connection", "Close");
        }
    }

    public HttpRequest2 addForm(String nameValue, String value) {

        // Checked before this pair is appended, so the first form entry switches on the form
        // mime type.
        if (!getFormParameters().hasAppended()) {
            config.setMimeType("application/x-www-form-urlencoded");
        }

        // The HTTP/2 map keeps only pairs with a non-empty name and value, and a repeated name
        // keeps the last value. formParameters receives every pair.
        if (!StringUtils.isEmpty(nameValue) && !StringUtils.isEmpty(value)) {
            httpV2FormMaps.put(nameValue, value);
        }

        getFormParameters().append(nameValue, value);
        return this;
    }

    /**
     * 设置服务缓存开关
     * 
     * @param needCache boolean
     */
    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    /**
     * 设置缓存key
     * 
     * @param cacheKey String
     */
    public void setCacheKey(String cacheKey) {
        // Only the encrypted key is stored, so getCacheKey returns it, not the argument.
        String newKey = CryptoManager.getInstance().encrypt(cacheKey);
        this.cacheKey = newKey;
    }

    /**
     * Adds a header to this request.
     * 
     * @param nameValue that is the nameValue of header
     * @param value that is the value of header
     * @return this HttpRequest instance
     */
    public HttpRequest2 addHeader(String nameValue, String value) {
        // Headers are appended in order; a repeated name adds another entry.
        this.headers.add(new KeyValuePair(nameValue, value));
        return this;
    }

    /**
     * Adds a parameter to this request (Query parameter)
     * 
     * @param param the KeyValuePair instance that need to append
     * @return this HttpRequest instance
     */
    public HttpRequest2 addParameter(KeyValuePair param) {
        // Query parameters added without the flag are not auto-encoded.
        return addParameter(param, false);
    }

    /**
     * Adds a parameter to this request (Query parameter)
     * 
     * @param param the KeyValuePair instance that need to append
     * @param enabledEncode whether enable auto encode
     * @return this HttpRequest instance
     */
    public HttpRequest2 addParameter(KeyValuePair param, boolean enabledEncode) {
        this.parameters.append(param, enabledEncode);
        return this;
    }

    /**
     * Adds a parameter to this request (Query parameter)
     * 
     * @param nameValue that is the nameValue of parameter
     * @param value that is the value of parameter
     * @return this HttpRequest instance
     */
    public HttpRequest2 addParameter(String nameValue, String value) {
        return addParameter(nameValue, value, false);
    }

    /**
     * Adds a parameter to this request (Query parameter)
     * 
     * @param nameValue that is the nameValue of parameter
     * @param value that is the value of parameter
     * @param enabledEncode whether enable auto encode
     * @return this HttpRequest instance
     */
    public HttpRequest2 addParameter(String nameValue, String value, boolean enabledEncode) {
        this.parameters.append(nameValue, value, enabledEncode);
        return this;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * @return the config
     */
    public HttpConfig getConfig() {
        return config;
    }

    /**
     * @return the delayAnalyzer
     */
    public DelayAnalyzer getDelayAnalyzer() {
        return delayAnalyzer;
    }

    /**
     * @return the formParameters
     */
    public UrlBuilder2 getFormParameters() {
        return formParameters;
    }

    /**
     * @return the headers
     */
    public List<KeyValuePair> getHeaders() {
        return headers;
    }

    public Map<String, String> getHttpV2formMaps() {
        return httpV2FormMaps;
    }

    /**
     * @return the method
     */
    public HttpMethod getMethod() {
        return method;
    }

    /**
     * @return the parameters
     */
    public UrlBuilder2 getParameters() {
        return parameters;
    }

    /**
     * @return the requestEntity
     */
    public ContentBody getRequestEntity() {
        return requestEntity;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    /**
     * Set the delay analyzer to this request
     * 
     * @param delayAnalyzer the DelayAnalyzer instance
     */
    public void setDelayAnalyzer(DelayAnalyzer delayAnalyzer) {
        this.delayAnalyzer = delayAnalyzer;
    }

    /**
     * 设置请求是否支持HTTP 2.0特性
     * 
     * @param httpV2 设置请求是否支持HTTP 2.0特性
     */
    public void setHttpV2(boolean httpV2) {
        this.httpV2 = httpV2;
    }

    public void setNeedEncryptCache(boolean needEncryptCache) {
        this.needEncryptCache = needEncryptCache;
    }

    /**
     * Sets the requestEntity that is sent as the body of this request.
     * 
     * @param requestEntity the requestEntity to set
     */
    public void setRequestEntity(ContentBody requestEntity) {
        this.requestEntity = requestEntity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

	public boolean isHttps() {
		return https;
	}
    
    /**
     * Constructor with URL, the default http method is POST
     * 
     * @param url the url of request
     * @param postString 需要post的String
     */
    public HttpRequest2(String url, String postString) {
        this(HttpMethod.POST, url);
        // The body uses the config's charset, fixed by the constructor call above.
        this.requestEntity = new StringBody(postString, config.getCharsetName());
    }

	public boolean isHttpV2() {
		return httpV2;
	}
}
