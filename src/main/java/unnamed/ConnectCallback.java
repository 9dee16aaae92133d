package unnamed;

import java.util.Map;

/**
 * Receives each call that a page makes through a connected bridge (see Connectable#connect) and
 * returns the answer for the page; extras carry side information such as the page url, or null.
 */
public interface ConnectCallback {
    String invoke(String data, Map<String, String> extras);
}
