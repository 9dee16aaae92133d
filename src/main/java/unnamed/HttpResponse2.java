package unnamed;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class HttpResponse2 implements HttpResponse6 {
    public int code;
    public String data;

    public InputStream inputStream;

    @Override
    public int getCode() {
        return code;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public String getData() {
        // A set stream takes precedence over data. Reading drains it and does not close it, so a
        // later call returns an empty string. A read error falls back to data.
        if (Util.checkNotNull(inputStream)) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                for (int length; (length = inputStream.read(bytes)) != -1; ) {
                    byteArrayOutputStream.write(bytes, 0, length);
                }
                // The bytes are decoded as UTF-8 regardless of the response's declared charset.
                return byteArrayOutputStream.toString("UTF-8");
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        return data;
    }
}
