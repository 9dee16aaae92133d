// Stand-in for the HMS network kit class ResponseBody: the body of a response, read once.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class ResponseBody implements Closeable {
    private final InputStream inputStream;

    private final long contentLength;

    private final String contentType;

    public ResponseBody(InputStream inputStream, long contentLength, String contentType) {
        this.inputStream = inputStream == null ? new ByteArrayInputStream(new byte[0]) : inputStream;
        this.contentLength = contentLength;
        this.contentType = contentType;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /** -1 when unknown. */
    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] bytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            close();
        }
        return out.toByteArray();
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }
}
