/*
 * Holds an HTTP response's code and body. The body comes either from a preset string or from an
 * input stream that is read when the data is requested.
 */
package com.huawei.net.processor;

import com.huawei.net.api.IResponse;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ResponseImpl implements IResponse {
    private InputStream mInputStream;
    private String mData;
    private int mCode;

    @Override
    public String getData() {
        // A set stream takes priority: it is read to the end in 1024-byte chunks and decoded as
        // UTF-8, and mData is ignored.
        if (Util.checkNotNull(mInputStream)) {
            ByteArrayOutputStream swapStream;
            try {
                swapStream = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int rc;
                while ((rc = mInputStream.read(buff)) != -1) {
                    swapStream.write(buff, 0, rc);
                }
                // The stream is neither reset nor closed, so a later call continues reading from
                // where this one stopped.
                return swapStream.toString("UTF-8");
            } catch (Exception e) {
                // On a read or decode error, any partly read bytes are dropped and mData is
                // returned instead.
                LOG.e(e);
            }
        }
        return mData;
    }

    public void setData(String data) {
       mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public void setInputStream(InputStream inputStream) {
        mInputStream = inputStream;
    }
}
