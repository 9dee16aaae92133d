package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One connection of the local wifi-transfer server: the client socket, its streams, the reader that
 * consumed the request head, and the request's headers. Handlers read the body and write the answer here.
 */
public class HttpSession {
    public Socket underlySocket;
    public OutputStream outputStream;
    public InputStream bodyStream;
    public ChannelReader channelReader;
    public HttpRequest3 request;

    public Socket getUnderlySocket() {
        return underlySocket;
    }

    public void setUnderlySocket(Socket underlySocket) {
        this.underlySocket = underlySocket;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public InputStream getBodyStream() {
        return bodyStream;
    }

    public void setBodyStream(InputStream bodyStream) {
        this.bodyStream = bodyStream;
    }

    public ChannelReader getChannelReader() {
        return channelReader;
    }

    public void setChannelReader(ChannelReader channelReader) {
        this.channelReader = channelReader;
    }

    public void setRequest(HttpRequest3 request) {
        this.request = request;
    }

    public HttpRequest3 getRequestHeaders() {
        return request;
    }

    /**
     * The request body, read from the body stream.
     */
    public ResponseReader body() {
        return new ResponseReader(this);
    }
}
