package com.huawei.hvi.ability.component.http.transport.parser;

import unnamed.CloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String http response parser abstract
 *
 */
public abstract class StringHttpResponseParser<T> extends HttpResponseParser<T> {
    public static final int DEF_BUFFER = 1024;

    /**
     * String response
     */
    public String responseBody;

    @Override
    public T doParse(InputStream responseInputStream, String charsetName) throws IOException {
        // The body is stored before parseObj runs. It stays readable through getResponseBody even
        // if parsing throws.
        responseBody = toString(responseInputStream, charsetName);
        return parseObj(responseBody);
    }

    @Override
    public String getResponseBody() {
        return responseBody;
    }

    @Override
    public long getResponseBodySize() {
        // Counts Java chars, not bytes. For example, a body of "é" read as UTF-8 is 2 bytes but
        // reports 1.
        return responseBody == null ? 0 : responseBody.length();
    }

    /**
     * Stream response to string
     *
     * @param inStream InputStream
     * @param charsetName String
     * @return String
     * @throws IOException IOException
     */
    public String toString(InputStream inStream, String charsetName) throws IOException {
        // A null stream fails with IllegalArgumentException, not IOException, so callers catching
        // only IOException will not see it.
        if (inStream == null) {
            throw new IllegalArgumentException("HTTP response stream is null");
        }
        byte[] buffer = new byte[DEF_BUFFER];
        int nRead;
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            // The buffer only sets the read chunk size. The whole body is accumulated in memory
            // with no upper limit.
            while ((nRead = inStream.read(buffer)) != -1) {
                output.write(buffer, 0, nRead);
            }
            return output.toString(charsetName);
        } finally {
            // The input stream is closed on every path, including failures, so it is owned by this
            // method once passed in.
            CloseUtils.close(inStream);
            CloseUtils.close(output);
        }
    }

    @Override
    public String toString() {
        // Falls back to Object's form until a body has been parsed.
        return responseBody == null ? super.toString() : responseBody;
    }

    /**
     * Response json string transfer to bean vo<br>
     * use method toString() to formate string.<br>
     *
     * @param relJsonString String
     * @return obj
     * @throws IOException IOException
     */
    public abstract T parseObj(String relJsonString) throws IOException;
}
