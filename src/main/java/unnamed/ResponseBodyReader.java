package unnamed;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the body of a request that the local wifi-transfer server received (HttpSession.body()): the bytes that
 * follow the request head on the connection, at most Content-Length of them. readString gives the body as text,
 * readFiles splits a multipart/form-data body into its parts: form fields keep their value in rawValue, the data
 * of a file part goes to the stream that the listener gives for it (none: the data is skipped).
 */
public class ResponseBodyReader {
    private static final int BUFFER_SIZE = 8192;

    /** Progress is reported each time this many more bytes have been read, and at the end. */
    private static final long PROGRESS_STEP = 64 * 1024;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    private final InputStream in;

    private final HttpHeaderMap headers = new HttpHeaderMap();

    /** Content-Length of the request, -1 when it gave none (then the body ends with the stream). */
    private long contentLength = -1;

    private long readCount;

    private final byte[] buffer = new byte[BUFFER_SIZE];

    private int bufferPos;

    private int bufferEnd;

    private long lastProgress;

    public ResponseBodyReader(HttpSession httpSession) {
        in = httpSession.getBodyStream();
        HttpRequest3 request = httpSession.getRequestHeaders();
        if (request != null) {
            for (Map.Entry<String, String> header : request.getHeaderPairs()) {
                headers.addHeader(header.getKey(), header.getValue());
            }
        }
        String length = headers.getHeader("Content-Length");
        if (length != null) {
            try {
                contentLength = Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                contentLength = -1;
            }
        }
    }

    /**
     * The whole body as text, in the charset that Content-Type names (UTF-8 when it names none).
     */
    public String readString() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = read()) != -1) {
            out.write(b);
        }
        return new String(out.toByteArray(), charsetOf(headers.getHeader("Content-Type")));
    }

    /**
     * Reads a multipart/form-data body. The listener first sees the request headers: when onParseHeader returns
     * true the upload is refused (the uploader answers so when the body does not fit) and no part is read. Then
     * each part becomes a FileItem; for a file part getOutputStream gives where its data goes (the stream is
     * closed after the part). onProgress tells the bytes of the body read so far against Content-Length; when the
     * whole body was read the last call has both equal.
     *
     * @return the parts in the order they came
     */
    public List<FileItem> readFiles(DownloadListener6 listener) throws Exception {
        List<FileItem> items = new ArrayList<>();
        if (listener != null && listener.onParseHeader(headers)) {
            return items;
        }
        String boundary = parameterOf(headers.getHeader("Content-Type"), "boundary");
        if (boundary == null || boundary.length() == 0) {
            throw new IOException("request body is not multipart/form-data");
        }
        byte[] delimiter = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        int[] failure = failureOf(delimiter);
        // The first boundary line has no line break before it: start as if the break had been read.
        boolean found = copyUntil(delimiter, failure, 2, null, listener);
        while (found) {
            int first = read();
            int second = read();
            if (first == '-' && second == '-') {
                break;
            }
            // the rest of the boundary line (normally just its line break)
            if (!(first == '\r' && second == '\n')) {
                readLine();
            }
            HttpHeaderMap partHeaders = new HttpHeaderMap();
            String line;
            while ((line = readLine()) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    partHeaders.addHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            if (line == null) {
                break;
            }
            String disposition = partHeaders.getHeader("Content-Disposition");
            String fileName = parameterOf(disposition, "filename");
            FileItem item = new FileItem(parameterOf(disposition, "name"), partHeaders.getHeader("Content-Type"),
                    fileName == null, fileName);
            item.formField = fileName == null;
            item.setHeaders(partHeaders);
            if (item.formField) {
                ByteArrayOutputStream value = new ByteArrayOutputStream();
                found = copyUntil(delimiter, failure, 0, value, listener);
                item.rawValue = new String(value.toByteArray(), charsetOf(partHeaders.getHeader("Content-Type")));
            } else {
                OutputStream target = listener == null ? null : listener.getOutputStream(item);
                OutputStream out = target == null ? null : new BufferedOutputStream(target, BUFFER_SIZE);
                try {
                    found = copyUntil(delimiter, failure, 0, out, listener);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            items.add(item);
        }
        // the epilogue after the closing boundary
        while (read() != -1) {
            // skipped
        }
        reportProgress(listener, true);
        return items;
    }

    /**
     * Copies body bytes to out (null: drops them) up to the next delimiter, which is consumed.
     *
     * @param matched how many bytes of the delimiter count as read already
     * @return false when the body ended before a delimiter
     */
    private boolean copyUntil(byte[] delimiter, int[] failure, int matched, OutputStream out,
            DownloadListener6 listener) throws IOException {
        int j = matched;
        int b;
        while ((b = read()) != -1) {
            reportProgress(listener, false);
            while (j > 0 && (byte) b != delimiter[j]) {
                int k = failure[j - 1];
                if (out != null) {
                    out.write(delimiter, 0, j - k);
                }
                j = k;
            }
            if ((byte) b == delimiter[j]) {
                j++;
                if (j == delimiter.length) {
                    return true;
                }
            } else if (out != null) {
                out.write(b);
            }
        }
        if (out != null && j > matched) {
            out.write(delimiter, matched, j - matched);
        }
        return false;
    }

    /** Knuth-Morris-Pratt failure table: for each prefix length i+1, the longest proper border. */
    private static int[] failureOf(byte[] pattern) {
        int[] failure = new int[pattern.length];
        int k = 0;
        for (int i = 1; i < pattern.length; i++) {
            while (k > 0 && pattern[i] != pattern[k]) {
                k = failure[k - 1];
            }
            if (pattern[i] == pattern[k]) {
                k++;
            }
            failure[i] = k;
        }
        return failure;
    }

    private void reportProgress(DownloadListener6 listener, boolean end) {
        if (listener == null || (!end && readCount - lastProgress < PROGRESS_STEP)) {
            return;
        }
        lastProgress = readCount;
        long total = contentLength >= 0 ? contentLength : (end ? readCount : -1);
        int percent = total > 0 ? (int) (readCount * 100 / total) : (end ? 100 : 0);
        listener.onProgress(readCount, total, percent);
    }

    /** One header line of a part (UTF-8, without its line break), null at the end of the body. */
    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = read()) != -1) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, length, UTF_8);
            }
            line.write(b);
        }
        return line.size() > 0 ? new String(line.toByteArray(), UTF_8) : null;
    }

    /** The next byte of the body, -1 after Content-Length bytes or at the end of the stream. */
    private int read() throws IOException {
        if (bufferPos == bufferEnd) {
            if (in == null) {
                return -1;
            }
            int wanted = BUFFER_SIZE;
            if (contentLength >= 0) {
                long left = contentLength - readCount;
                if (left <= 0) {
                    return -1;
                }
                wanted = (int) Math.min(wanted, left);
            }
            int count = in.read(buffer, 0, wanted);
            if (count <= 0) {
                return -1;
            }
            bufferPos = 0;
            bufferEnd = count;
        }
        readCount++;
        return buffer[bufferPos++] & 0xff;
    }

    /**
     * A parameter of a header value such as {@code form-data; name="file"; filename="a.txt"}, unquoted; null
     * when absent.
     */
    private static String parameterOf(String headerValue, String name) {
        if (headerValue == null) {
            return null;
        }
        int pos = 0;
        int length = headerValue.length();
        while (pos < length) {
            int semicolon = nextSemicolon(headerValue, pos);
            String part = headerValue.substring(pos, semicolon).trim();
            int equals = part.indexOf('=');
            if (equals > 0 && part.substring(0, equals).trim().toLowerCase(Locale.ENGLISH).equals(name)) {
                String value = part.substring(equals + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
            pos = semicolon + 1;
        }
        return null;
    }

    /** The index of the next ';' outside quotes from pos, or the length. */
    private static int nextSemicolon(String value, int pos) {
        boolean quoted = false;
        for (int i = pos; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ';' && !quoted) {
                return i;
            }
        }
        return value.length();
    }

    private static Charset charsetOf(String contentType) {
        String charset = parameterOf(contentType, "charset");
        if (charset != null) {
            try {
                return Charset.forName(charset);
            } catch (Exception e) {
                return UTF_8;
            }
        }
        return UTF_8;
    }
}
