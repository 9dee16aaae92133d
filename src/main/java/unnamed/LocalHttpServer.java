/*
 * Runs a small HTTP server on a configured port: startAsync sets running and starts a named thread
 * that binds the listening socket and accepts connections, handing each to a cached thread pool. A
 * worker reads the request head byte by byte up to the blank line, parses the request line and
 * headers into an HttpRequest3 inside an HttpSession, and passes the URI and session to each
 * registered handler that accepts it. Open client sockets are kept in a shared synchronized list
 * so stop can close them and then the listening socket, which ends the accept loop. A failure
 * while handling a connection is answered with a JSON 500 response.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LocalHttpServer {
    public ServerSocket serverSocket;
    public ExecutorService executor;
    /**
     * Checked by the accept loop on each pass; startAsync sets it before the loop starts and stop
     * clears it, so a second stop returns at once.
     */
    public boolean running;
    public ServerConfig config;
    public List<HttpHandler> handlers;
    /**
     * Client sockets still being served, guarded by synchronizing on the list itself because the
     * accept thread adds, workers remove and stop iterates.
     */
    public ArrayList<Socket> sockets;

    public LocalHttpServer(ServerConfig cfg) {
        checkExecutor();
        executor = Executors.newCachedThreadPool();
        config = cfg;
        handlers = new ArrayList();
        sockets = new ArrayList<>();
    }

    public void config(ServerConfig cfg) {
        config = cfg;
    }

    /**
     * Binds to the configured port on the wildcard address, replacing any earlier listening
     * socket, and blocks in accept while running is true. It leaves only through an exception;
     * when stop closes the socket, accept throws and the error is logged below.
     */
    public void acceptLoop() {
        try {
            InetSocketAddress inetSocketAddress = new InetSocketAddress(config.getPort());
            if (serverSocket != null) {
                closeServerSocket();
            }
            serverSocket = new ServerSocket();
            // Reuse lets a restart bind the same port while earlier connections linger in
            // TIME_WAIT.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(inetSocketAddress);
            while (running) {
                Socket socket = serverSocket.accept();
                synchronized (sockets) {
                    sockets.add(socket);
                }
                // The timeout covers the header loop and any body reads a handler does, so a
                // silent client ends in a timeout exception instead of holding a worker forever.
                socket.setSoTimeout(config.getReadTimeOut());
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        LocalHttpServer.dispatch(LocalHttpServer.this, socket);
                    }
                });
            }
        } catch (Exception ex) {
            /*
             * If acceptLoop throw exception, exit directly.
             * That will cause the server stop;
             */
            LOG.e(ex);
        }
    }

    private void closeServerSocket() throws Exception {
        if (serverSocket == null) return;
        if (serverSocket.isClosed() != true) {
            serverSocket.close();
        }
        serverSocket = null;
    }

    /**
     * A failure closing one socket is logged and the loop goes on, so the rest still get closed;
     * entries stay in the list until their workers remove them.
     */
    private void closeAllSockets() {
        synchronized (sockets) {
            for (int i = 0; i < sockets.size(); i++) {
                Socket s = sockets.get(i);
                try {
                    if (s.isClosed() != true) {
                        s.close();
                    }
                } catch (Exception ex) {
                    LOG.e(ex);
                }
            }
        }
    }

    public void registerResourceUriHandler(HttpHandler h) {
        handlers.add(h);
    }

    public void startAsync() {
        // Set before the thread exists so the loop condition already holds when acceptLoop runs.
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LocalHttpServer.this.acceptLoop();
            }
        });
        thread.setName("thread.ireadersendbook.serverlite");
        thread.start();
    }

    public static void dispatch(LocalHttpServer server, Socket s) {
        server.handleConnection(s);
    }

    private void handleConnection(Socket s) {
        HttpSession session = new HttpSession();
        try {
            InputStream in = s.getInputStream();
            ChannelReader bh = new ChannelReader(in);
            ArrayList<String> requestHeaders = new ArrayList<>();
            String headerLine = "";
            StringBuilder sb = null;
            String cr = "\r\n";
            // set once the empty line that ends the request head is read
            boolean isHeaderEnd = false;
            // Each byte becomes one code point, so bytes above 127 turn into the matching Latin-1
            // character rather than being decoded as UTF-8.
            int[] codePoints = new int[1];
            while (true) {
                int b = bh.read();
                if (b == -1) {
                    break;
                }
                codePoints[0] = b;
                String character = new String(codePoints, 0, 1);
                if (sb == null) {
                    sb = new StringBuilder();
                }
                sb.append(character);

                // A line counts only when it ends in CRLF; a bare LF stays in the buffer and joins
                // the next line. For "Host: x\r\n" (length 9) the last two characters are dropped,
                // giving "Host: x".
                if (b == '\n') {
                    String headLine = sb.toString();
                    int len = headLine.length();
                    if (len >= 2 && headLine.substring(len - 2).equals(cr)) {
                        if (len >= 2)
                            len = len - 2;
                        else
                            len = 0;
                        headerLine = headLine.substring(0, len);
                        // The empty line ends the head; any body is left unread for handlers
                        // through the session's reader.
                        if (TextUtils.isEmpty(headerLine)) {
                            isHeaderEnd = true;
                            sb = null;
                        } else {
                            requestHeaders.add(headerLine);
                            sb = null;
                        }
                    }
                }

                if (isHeaderEnd) {
                    break;
                }
            }
            // A client that closes before sending a full line gets no response; returning here
            // still runs the finally block.
            if (requestHeaders.size() == 0) {
                return;
            }
            HttpRequest3 request = new HttpRequest3();
            session.setUnderlySocket(s);
            session.setOutputStream(s.getOutputStream());
            session.setBodyStream(s.getInputStream());
            session.setChannelReader(bh);
            session.setRequest(request);
            String reqLine = requestHeaders.get(0);
            // For "GET /book?id=1 HTTP/1.1" the URI is "/book?id=1"; a request line with no space
            // throws here and gets the 500 response.
            String uri = reqLine.split(" ")[1];
            for (int i = 1; i < requestHeaders.size(); i++) {
                String hstr = requestHeaders.get(i);
                String[] parts = hstr.split(":", 2);
                if (parts.length == 2) {
                    String k = parts[0];
                    // The value is everything after the first colon, trimmed, so "Host: a:8080"
                    // gives key "Host" and value "a:8080"; the key keeps its case.
                    String v = hstr.substring(k.length() + 1).trim();
                    request.addHeader(k, v);
                }
            }
            // Each accepting handler is called in registration order, not only the first.
            for (HttpHandler httpHandler : handlers) {
                if (httpHandler.isAccept(uri)) {
                    httpHandler.handle(uri, session);
                }
            }
        } catch (Exception e) {
            LOG.e(e);

            //500 error
            String reponseHeader = "";
            reponseHeader = reponseHeader + "HTTP/1.1 500 error" + "\r\n";
            // The float concatenates as "1.0", giving "Server: listserver 1.0".
            reponseHeader = reponseHeader + "Server: listserver" + " " + (float) 1.0 + "\r\n";
            reponseHeader = reponseHeader + "Connection:close" + "\r\n";
            reponseHeader = reponseHeader + "Accept-Ranges:none" + "\r\n";
            reponseHeader = reponseHeader + "Content-Type:application/json" + "\r\n";

            JSONObject res = null;
            String content = "";
            try {
                res = new JSONObject();
                res.put("code", 2);
                res.put("msg", "Unknown error");
                content = res.toString();
            } catch (Exception ex) {
                LOG.e(ex);
            }
            // Counts bytes in the default charset, the same encoding used to write the response
            // below.
            reponseHeader = reponseHeader + "Content-Length:" + content.getBytes().length + "\r\n";
            reponseHeader = reponseHeader + "\r\n";
            String rs = reponseHeader + content;
            OutputStream ot = session.getOutputStream();
            try {
                // If the failure came before the session got a stream, the socket's own stream is
                // used.
                if (ot == null) {
                    ot = s.getOutputStream();
                }
                ot.write(rs.getBytes());
                ot.flush();
            } catch (IOException ex) {
                LOG.e(ex);
            }
            try {
                s.close();
            } catch (IOException ex) {
                LOG.e(ex.getMessage());
            }

        } finally {
            try {
                // Whatever the outcome, the worker waits five seconds before closing, and only
                // afterward drops the socket from the tracked list.
                Thread.sleep(5*1000);
                s.close();
            } catch (IOException ex) {
                LOG.e(ex);
            } catch (InterruptedException iex) {
                LOG.e(iex);
            }
            synchronized (sockets) {
                sockets.remove(s);
            }

        }
    }

    public void unregisterResourceUriHandler() {
        handlers.clear();
    }

    /**
     * Clients are closed before the listening socket; closing the listening socket wakes the
     * blocked accept and ends acceptLoop.
     */
    public void stop() throws Exception {
        //If it is already closed, do nothing.
        if (!running) return;

        running = false;
        closeAllSockets();
        closeServerSocket();
        checkExecutor();
    }

    private void checkExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.isShutdown();
        }
    }
}
