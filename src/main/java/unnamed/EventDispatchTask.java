/*
 * Runnable that, when run, dispatches one ReportEvent2 to EventBus2. The event is built from the
 * page info's text, index, book, chapter and flag plus the extra JSON params, with null in the
 * third position.
 */
package unnamed;

import org.json.JSONObject;

public class EventDispatchTask implements Runnable {

    public final PageInfo2 request;

    public final JSONObject params;

    public EventDispatchTask(final PageInfo2 request, final JSONObject params) {
        this.request = request;
        this.params = params;
    }

    @Override
    public void run() {
        EventBus2.getInstance().dispatch(
                new ReportEvent2(request.text, request.index, null, request.bookInfo,
                        request.chapterInfo, params, request.flag));
    }
}
