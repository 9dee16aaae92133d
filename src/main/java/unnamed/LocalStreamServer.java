package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A small HTTP server on 127.0.0.1 that answers every GET from a {@link MediaStream} (a CHM or web book, a
 * proxied video): the stream is given the request URI and the asked range and writes the whole response. Port 0
 * binds a free port, which {@link #getPort()} then reports.
 */
public class LocalStreamServer {
    private static final String TAG = "LocalStreamServer";

    private static final int MAX_HEAD_LENGTH = 16 * 1024;

    private final ServerSocket serverSocket;

    private final ThreadGroup threadGroup;

    private volatile MediaStream stream;

    private volatile boolean closed;

    public LocalStreamServer(MediaStream stream, ThreadGroup threadGroup, int port) throws IOException {
        this.stream = stream;
        this.threadGroup = threadGroup;
        this.serverSocket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
    }

    public boolean isBound() {
        return !closed && serverSocket.isBound() && !serverSocket.isClosed();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void setStream(MediaStream stream) {
        this.stream = stream;
    }

    /**
     * Accepts connections on a thread of the group until {@link #close()}; each connection is served on its own
     * thread.
     */
    public void start() {
        Thread acceptThread = new Thread(threadGroup, new Runnable() {
            @Override
            public void run() {
                while (!closed) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(threadGroup, new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, TAG + "-conn").start();
                    } catch (IOException e) {
                        if (!closed) {
                            AppLog2.e(TAG, "accept failed: " + e.getMessage());
                        }
                        return;
                    }
                }
            }
        }, TAG);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public void close() {
        closed = true;
        try {
            serverSocket.close();
        } catch (IOException e) {
            AppLog2.e(TAG, "close failed: " + e.getMessage());
        }
    }

    private void serve(Socket socket) {
        try {
            String head = readHead(socket.getInputStream());
            String[] lines = head.split("\r\n");
            String[] requestLine = lines.length > 0 ? lines[0].split(" ") : new String[0];
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            MediaStream current = stream;
            if (requestLine.length < 2 || current == null || !current.isOpen()) {
                HttpResponses.send404Response(out, requestLine.length >= 2 ? requestLine[1] : "");
            } else {
                // Without a Range header (or when the stream takes no ranges) -1 asks for the whole content.
                int start = -1;
                int end = -1;
                if (current.acceptRange()) {
                    for (int i = 1; i < lines.length; i++) {
                        String line = lines[i];
                        int colon = line.indexOf(':');
                        if (colon > 0 && "range".equalsIgnoreCase(line.substring(0, colon).trim())) {
                            int[] range = parseRange(line.substring(colon + 1).trim());
                            start = range[0];
                            end = range[1];
                        }
                    }
                }
                current.writeStream(out, requestLine[1], start, end);
            }
            out.flush();
        } catch (IOException e) {
            AppLog2.e(TAG, "serve failed: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // the connection is gone either way
            }
        }
    }

    /**
     * "bytes=100-199" gives {100, 199}, "bytes=100-" gives {100, -1}; anything else {-1, -1}.
     */
    private static int[] parseRange(String value) {
        int[] range = {-1, -1};
        if (!value.startsWith("bytes=")) {
            return range;
        }
        String spec = value.substring("bytes=".length());
        int dash = spec.indexOf('-');
        if (dash <= 0) {
            return range;
        }
        try {
            range[0] = Integer.parseInt(spec.substring(0, dash).trim());
            String endText = spec.substring(dash + 1).trim();
            if (!endText.isEmpty()) {
                range[1] = Integer.parseInt(endText);
            }
        } catch (NumberFormatException e) {
            range[0] = -1;
            range[1] = -1;
        }
        return range;
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while (head.length() < MAX_HEAD_LENGTH && (b = in.read()) != -1) {
            head.append((char) b);
            int len = head.length();
            if (len >= 4 && head.charAt(len - 4) == '\r' && head.charAt(len - 3) == '\n'
                && head.charAt(len - 2) == '\r' && head.charAt(len - 1) == '\n') {
                break;
            }
        }
        return head.toString();
    }
}
