/*
 * Sends note queries through BaseRequest2, parses replies with QueryNoteResponseParser and logs
 * under its own tag.
 */
package unnamed;

import com.huawei.reader.http.event.QueryNoteEvent;

public class QueryNoteRequest2 extends BaseRequest2 {
    public static final String TAG = "Request_QueryNoteReq";
    public QueryNoteRequest2(InnerEventListener2 innerEventListener) {
        super(innerEventListener);
    }

    @Override
    public ResponseParser createHttpTask() {
        return new QueryNoteResponseParser();
    }

    public void queryNote(QueryNoteEvent queryNoteEvent) {
        // A null event is logged as a warning, and nothing is sent.
        if (queryNoteEvent == null) {
            AppLog2.warn3(TAG, "QueryNoteEvent is null");
            return;
        }
        send(queryNoteEvent);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
