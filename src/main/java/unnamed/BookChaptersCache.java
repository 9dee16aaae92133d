/*
 * Holds, for one book id, chapter requests and their responses, each keyed by an integer, for
 * callers to fill and read through the exposed maps.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BookChaptersCache extends BaseInfo {
    public String bookId;
    /**
     * A HashMap, so pending requests come back in no set order, unlike respMap.
     */
    public final Map<Integer, GetBookChaptersEvent> requestMap = new HashMap<>();
    // Responses kept sorted by ascending key
    public final Map<Integer, GetBookChaptersResp> respMap = new TreeMap<>((integer, integer1) -> integer.intValue() - integer1.intValue());

    public String getBookId() {
        return this.bookId;
    }

    public Map<Integer, GetBookChaptersEvent> getRequestMap() {
        return this.requestMap;
    }

    public Map<Integer, GetBookChaptersResp> getRespMap() {
        return this.respMap;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
