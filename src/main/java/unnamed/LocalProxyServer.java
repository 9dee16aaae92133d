/*
 * Keeps at most one LocalStreamServer per instance, all created in one shared thread group. It
 * records the port the server reports so that getHttpAddr can build a loopback URL.
 */
package unnamed;

/**
 * Manages a {@link LocalStreamServer} bound to a local port.
 */
public class LocalProxyServer {
    public static final int DEFAULT_PORT = 0;
    public static LocalProxyServer instance;
    public ThreadGroup threadGroup;
    public LocalStreamServer server;
    public int port;

    public LocalProxyServer() {
        this.threadGroup = new ThreadGroup(LocalProxyServer.class.getName());
    }

    public LocalProxyServer(MediaStream stream, int port) {
        this.port = port;
        this.threadGroup = new ThreadGroup(LocalProxyServer.class.getName());
    }

    public static LocalProxyServer getInstance() {
        if (instance == null) {
            instance = new LocalProxyServer();
        }
        return instance;
    }

    @Override
    public void finalize() throws Throwable {
        stop();
    }

    public String getHttpAddr() {
        return "http://127.0.0.1:" + port;
    }

    public boolean isStarted() {
        return server != null;
    }

    /**
     * Returns true when a server is running afterwards. On any exception the server reference is
     * dropped, the trace printed and false returned.
     */
    public boolean start(MediaStream stream, int port) {
        if (port == 0) {
            port = DEFAULT_PORT;
        }
        this.port = port;
        try {
            if (server != null) {
                // A bound server is reused: only its stream is swapped and its port read back, so
                // the port argument has no effect in this case.
                if (server.isBound()) {
                    this.port = server.getPort();
                    server.setStream(stream);
                    return true;
                }
                // An unbound leftover server is closed before a replacement is made.
                server.close();
            }
            server = new LocalStreamServer(stream, threadGroup, port);
            // The stored port is replaced by whatever the new server reports.
            this.port = server.getPort();
            server.start();
            return true;
        } catch (Exception e) {
            server = null;
            e.printStackTrace();
        }
        return false;
    }

    public void stop() {
        if (server != null) {
            server.close();
            server = null;
        }
    }
}
