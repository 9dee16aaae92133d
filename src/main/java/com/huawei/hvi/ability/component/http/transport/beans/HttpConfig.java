package com.huawei.hvi.ability.component.http.transport.beans;

import unnamed.CharsetUtils;

import java.util.concurrent.TimeUnit;

/**
 * http request configuration
 *
 */
public class HttpConfig {
    /**
     * appended tag in content type
     */
    public static final String APPEND_TAG = "; charset=";

    /**
     * default timeout value, 15s
     */
    public static final int DEF_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(15);

    /**
     * default mime type
     */
    public static final String DEF_MIME_TYPE = "text/xml";

    /**
     * Mime type, defult text/xml
     */
    public String mimeType = DEF_MIME_TYPE;

    /**
     * API call attempt times, default is 1
     */
    public static final int DEF_RETRY_TIMES = 1;

    /**
     * API call attempt times, default is 1
     */
    public int retryTimes = DEF_RETRY_TIMES;

    /**
     * Default connect timeout
     */
    public int connectTimeout = DEF_TIMEOUT;

    /**
     *  Default read timeout
     */
    public int readTimeout = DEF_TIMEOUT;

    /**
     * Connect timeouts of multiple attempts<br>
     * Default: blank <br>
     */
    public int[] multiConnectTimeout;

    /**
     * Read timeouts of multiple attempts<br>
     * 默认为空 <br>
     * default: empty
     */
    public int[] multiReadTimeout;

    /**
     * Indicates the charset, default UTF-8<br>
     */
    public String charsetName = CharsetUtils.getFormatedCharsetName("UTF-8");

    /**
     * Whether to use the self-signed certificate
     */
    public boolean isUseSelfCer;

    /**
     * Whether to use the aegis certificate
     */
    public boolean aegisCertificate;

    /**
     * Get charset name
     *
     * @return String
     */
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * Get connect timeout
     *
     * @return int
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Get content type<br>
     * include charser<br>
     *
     * @return String
     */
    public String getContentType() {
        // Built on every call from the current fields. For example, mimeType "text/xml" with
        // charsetName "UTF-8" gives "text/xml; charset=UTF-8". A null charsetName becomes the text
        // "null".
        return mimeType + APPEND_TAG + charsetName;
    }

    /**
     * Get mime Type
     *
     * @return String
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Get multi connect timeouts
     *
     * @return int[]
     */
    public int[] getMultiConnectTimeout() {
        // Returns the stored array itself, so changes made by the caller are seen by this config.
        // It is null unless set.
        return multiConnectTimeout;
    }

    /**
     * Get multi read timeouts
     *
     * @return int[]
     */
    public int[] getMultiReadTimeout() {
        return multiReadTimeout;
    }

    /**
     * Get read timeout
     *
     * @return int
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Get retry times
     *
     * @return int
     */
    public int getRetryTimes() {
        // Defaults to DEF_RETRY_TIMES, which is 1. The setter accepts any int, including zero or
        // negative values.
        return retryTimes;
    }

    /**
     * Is aegis certificate
     *
     * @return boolean
     */
    public boolean isAegisCertificate() {
        return aegisCertificate;
    }

    /**
     * Is use self-certificate
     *
     * @return boolean
     */
    public boolean isUseSelfCer() {
        return isUseSelfCer;
    }

    /**
     * Set aegis certificate
     *
     * @param aegisCertificat
     *            boolean
     */
    public void setAegisCertificate(boolean aegisCertificat) {
        this.aegisCertificate = aegisCertificat;
    }

    /**
     * Set charset name
     *
     * @param charsetName
     *            String
     */
    public void setCharsetName(String charsetName) {
        // Stored as given. The constructor default is normalised through CharsetUtils, but values
        // set here are not.
        this.charsetName = charsetName;
    }

    /**
     * Set connect timeout
     *
     * @param connectTimeout
     *            int
     */
    public void setConnectTimeout(int connectTimeout) {
        // Milliseconds, matching DEF_TIMEOUT, which is 15 s = 15000 ms. The value is not
        // range-checked.
        this.connectTimeout = connectTimeout;
    }

    /**
     * Set mime type
     *
     * @param mimeType
     *            String
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Set multi connect timeout
     *
     * @param multiConnectTimeout
     *            int[]
     */
    public void setMultiConnectTimeout(int[] multiConnectTimeout) {
        // Stores the caller's array by reference without copying or checking its length.
        this.multiConnectTimeout = multiConnectTimeout;
    }

    /**
     * Set multi read timeout
     *
     * @param multiReadTimeout
     *            int[]
     */
    public void setMultiReadTimeout(int[] multiReadTimeout) {
        this.multiReadTimeout = multiReadTimeout;
    }

    /**
     * Set the timeouts of multiple attempts for the whole call: each attempt's connect and read
     * timeout.
     *
     * @param multiCallTimeout
     *            int[]
     */
    public void setMultiCallTimeout(int[] multiCallTimeout) {
        setMultiConnectTimeout(multiCallTimeout);
        setMultiReadTimeout(multiCallTimeout);
    }

    /**
     * Set read timeout
     *
     * @param readTimeout
     *            int
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Set retry times
     *
     * @param retryTimes
     *            int
     */
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * Use self-certificate
     *
     * @param isUseSelfCer
     *            boolean
     */
    public void setUseSelfCer(boolean isUseSelfCer) {
        this.isUseSelfCer = isUseSelfCer;
    }
}
