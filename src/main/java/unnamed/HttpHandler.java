package unnamed;

/**
 * A handler of the local wifi-transfer server: it says which request URIs it takes and answers them
 * on the session's output stream.
 */
public interface HttpHandler {

    boolean isAccept(String uri);

    void handle(String uri, HttpSession session) throws Exception;
}
