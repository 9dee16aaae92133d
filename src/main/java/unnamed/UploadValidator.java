package unnamed;

import com.torbedor.iReader.tools.LOG;

/**
 * The Wi-Fi book transfer: starts and stops the small HTTP server the browser on the computer
 * talks to (port 10123: its page, book list, actions, uploads), and checks what an upload may be: a book
 * file type the shelf opens, at most 500 MB.
 */
public final class UploadValidator {
    public static final int PORT = 10123;

    /**
     * Largest upload, in bytes (500 MB).
     */
    public static final long MAX_UPLOAD_SIZE = 500L * 1024 * 1024;

    private static final UploadValidator INSTANCE = new UploadValidator();

    private LocalHttpServer server;

    private UploadValidator() {
    }

    public static UploadValidator getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the server unless it runs already (the activity calls this on every connected
     * refresh).
     */
    public synchronized void startLiteServer() {
        if (server != null && server.running) {
            return;
        }
        ServerConfig config = new ServerConfig();
        config.setPort(PORT);
        server = new LocalHttpServer(config);
        server.registerResourceUriHandler(new WifiPageHandler());
        server.registerResourceUriHandler(new BookListHandler());
        server.registerResourceUriHandler(new WifiUploadHandler());
        server.registerResourceUriHandler(new ActionRequestHandler());
        server.startAsync();
    }

    public synchronized void stopLiteServer() {
        if (server == null) {
            return;
        }
        try {
            server.unregisterResourceUriHandler();
            server.stop();
        } catch (Exception e) {
            LOG.e(e);
        }
        server = null;
    }

    /**
     * @param ext the file extension, without the dot
     * @return whether the shelf can open files of this type
     */
    public boolean containsFileType(String ext) {
        return BookTypeResolver.getBookType(ext) != BookTypeResolver.TYPE_UNKNOWN;
    }

    /**
     * @return whether an upload of this many bytes is over the limit
     */
    public boolean beyondLimitSize(long size) {
        return size > MAX_UPLOAD_SIZE;
    }
}
