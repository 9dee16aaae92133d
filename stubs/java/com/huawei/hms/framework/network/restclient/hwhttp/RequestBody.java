// Stand-in for the HMS network kit class RequestBody: bytes (from text, an array or a file) with
// their media type.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class RequestBody {
    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract void writeTo(OutputStream out) throws IOException;

    public static RequestBody create(MediaType type, String content) {
        Charset charset = StandardCharsets.UTF_8;
        if (type != null && type.charset() != null) {
            try {
                charset = Charset.forName(type.charset());
            } catch (RuntimeException e) {
                charset = StandardCharsets.UTF_8;
            }
        }
        return create(type, (content == null ? "" : content).getBytes(charset));
    }

    public static RequestBody create(final MediaType type, final byte[] content) {
        final byte[] data = content == null ? new byte[0] : content;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return data.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(data);
            }
        };
    }

    public static RequestBody create(final MediaType type, final File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        };
    }
}
