package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Response heads of the small local HTTP servers that feed the reader's web views (EPUB and CHM
 * resources, cached ad videos): 200 with the body length, 206 for a byte range, and 404. The
 * caller writes the body after the head.
 */
public final class HttpResponses {
    private static final String CRLF = "\r\n";

    private HttpResponses() {
    }

    /**
     * The content type of a resource, by the extension of its path or URI.
     */
    public static String getContentType(String path) {
        String ext = "";
        if (path != null) {
            String name = path;
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot > name.lastIndexOf('/')) {
                ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            }
        }
        switch (ext) {
            case "htm":
            case "html":
                return "text/html";
            case "xhtml":
            case "xht":
                return "application/xhtml+xml";
            case "css":
                return "text/css";
            case "js":
                return "application/x-javascript";
            case "txt":
                return "text/plain";
            case "xml":
                return "text/xml";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "svg":
                return "image/svg+xml";
            case "webp":
                return "image/webp";
            case "mp3":
                return "audio/mpeg";
            case "mp4":
                return "video/mp4";
            case "ttf":
                return "font/ttf";
            case "otf":
                return "font/otf";
            case "woff":
                return "font/woff";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * Writes the head of a whole-body answer of length bytes.
     */
    public static void sendOkResponse(OutputStream out, int length, String contentType) throws IOException {
        String head = "HTTP/1.1 200 OK" + CRLF
                + "Content-Type: " + contentType + CRLF
                + "Content-Length: " + length + CRLF
                + "Accept-Ranges: bytes" + CRLF
                + "Connection: close" + CRLF
                + CRLF;
        write(out, head);
    }

    /**
     * Writes the head of a partial answer: length bytes, the range start to end (inclusive) of a
     * resource of total bytes.
     */
    public static void sendOkResponse(OutputStream out, int length, String contentType, int start, int end,
            int total) throws IOException {
        String head = "HTTP/1.1 206 Partial Content" + CRLF
                + "Content-Type: " + contentType + CRLF
                + "Content-Length: " + length + CRLF
                + "Content-Range: bytes " + start + "-" + end + "/" + total + CRLF
                + "Accept-Ranges: bytes" + CRLF
                + "Connection: close" + CRLF
                + CRLF;
        write(out, head);
    }

    /**
     * Writes a complete 404 answer for the URI.
     */
    public static void send404Response(OutputStream out, String uri) throws IOException {
        byte[] body = ("404 Not Found: " + uri).getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 404 Not Found" + CRLF
                + "Content-Type: text/plain; charset=utf-8" + CRLF
                + "Content-Length: " + body.length + CRLF
                + "Connection: close" + CRLF
                + CRLF;
        write(out, head);
        out.write(body);
        out.flush();
    }

    /**
     * Writes the scroll script tag that goes before a CHM page's HTML.
     */
    public static void sendScrollJS(OutputStream out, byte[] scriptTag) throws IOException {
        out.write(scriptTag);
    }

    private static void write(OutputStream out, String head) throws IOException {
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    }
}
