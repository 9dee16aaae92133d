// Stand-in for the HVI ability SDK class StringEntity: a text request body in a given charset.
package com.huawei.hvi.ability.component.http.transport.entity;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class StringEntity implements IEntity {
    private final String content;

    private final byte[] bytes;

    public StringEntity(String content, String charsetName) {
        this.content = content == null ? "" : content;
        byte[] b;
        try {
            b = this.content.getBytes(charsetName == null ? "UTF-8" : charsetName);
        } catch (UnsupportedEncodingException e) {
            b = this.content.getBytes(StandardCharsets.UTF_8);
        }
        this.bytes = b;
    }

    @Override
    public long getContentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(bytes);
        outputStream.flush();
    }

    @Override
    public String toString() {
        return content;
    }
}
