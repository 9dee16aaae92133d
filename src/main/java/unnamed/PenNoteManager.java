/*
 * Builds pen-note request events and sends them through request objects that report to the given
 * callbacks. The delete and detail calls drop null upload times and stop with a log line when none
 * remain. The query call fills in cache, data-source and paging defaults. One shared instance
 * comes from the holder class.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.pen.impl.http.bean.Note;
import com.huawei.reader.pen.impl.http.event.AddNoteEvent;
import com.huawei.reader.pen.impl.http.event.DelNoteEvent;
import com.huawei.reader.pen.impl.http.event.GetNotesDetailEvent;
import com.huawei.reader.pen.impl.http.event.QueryNoteEvent;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

public class PenNoteManager {

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call, with no
     * explicit locking.
     */
    public static class InstanceHolder {
        public static final PenNoteManager INSTANCE = new PenNoteManager();

        public static PenNoteManager getInstance() {
            return INSTANCE;
        }
    }

    private PenNoteManager() {
    }

    public static PenNoteManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * uploadTimeList must be non-null. When every entry is null, only an error is logged and the
     * callback is never invoked.
     */
    public void deleteNotes(@NonNull final List<Long> uploadTimeList,
                            String origin,
                            final DelNoteCallback callback) {
        // filter null data
        List<Long> newList = new ArrayList<>();
        for (Long uploadTime : uploadTimeList) {
            if (uploadTime != null) {
                newList.add(uploadTime);
            }
        }
        if (newList.size() == 0) {
            Logger.e("PenSdk_RequestManager", "delNote newList size is 0 ");
            return;
        }
        // The content id is sent as given, even when null.
        DelNoteRequest delNoteRequest = new DelNoteRequest(callback);
        DelNoteEvent delNoteEvent = new DelNoteEvent();
        delNoteEvent.setContentId(origin);
        delNoteEvent.setNoteIdList(newList);

        delNoteRequest.sendDelNote(delNoteEvent);
    }

    /**
     * The list is sent unfiltered and unchecked, unlike the delete and detail paths.
     */
    public void addNotes(List<Note> list, AddNoteReqService reqService) {
        AddNoteRequest4 request = new AddNoteRequest4(reqService);
        AddNoteEvent event = new AddNoteEvent();
        event.setNoteList(list);

        request.submit(event);
    }

    /**
     * Uses the same null-filtering and empty-list early return as deleteNotes, with nothing sent
     * to the request.
     */
    public void getNotesDetail(@NonNull List<Long> uploadTimeList,
                               final NotesDetailRequest request) {
        List<Long> newList = new ArrayList<>();
        for (Long uploadTime : uploadTimeList) {
            if (uploadTime != null) {
                newList.add(uploadTime);
            }
        }
        if (newList.size() == 0) {
            Logger.e("PenSdk_RequestManager", "getNotesDetail newList size is 0 ");
            return;
        }
        GetNotesDetailRequest getNotesDetailRequest = new GetNotesDetailRequest(request);
        GetNotesDetailEvent getNotesDetailEvent = new GetNotesDetailEvent();
        getNotesDetailEvent.setNoteIdList(newList);
        getNotesDetailRequest.request(getNotesDetailEvent);
    }


    /**
     * queryNote
     *
     * @param event       request param
     * @param isQueryLoc  selects the data source (1001 when true, 1003 when false)
     * @param queryNoteCallback callback
     */
    public void queryNote(QueryNoteEvent event, final boolean isQueryLoc, QueryNoteCallback queryNoteCallback) {
        // A null event is only logged, and the callback is never invoked.
        if (event == null) {
            Logger.e("PenSdk_RequestManager", "queryNote event is null ");
            return;
        }
        event.setNeedCache(true);
        event.setDataFrom(isQueryLoc ? 1001 : 1003);

        QueryNoteRequest queryNoteRequest = new QueryNoteRequest(queryNoteCallback);
        // Page sizes from 1 to 20 are kept and any other value becomes 10, so 0 or 25 turn into
        // 10. A page number below 1 becomes 1.
        event.setPageSize(event.getPageSize() > 0 && event.getPageSize() <= 20 ? event.getPageSize() : 10);
        event.setPageNum(event.getPageNum() > 0 ? event.getPageNum() : 1);

        queryNoteRequest.sendQuery(event);
    }
}
