/*
 * Ties the request service to QueryNoteEvent requests and QueryNoteResp answers.
 */
package unnamed;

import com.huawei.reader.pen.impl.http.event.QueryNoteEvent;
import com.huawei.reader.pen.impl.http.response.QueryNoteResp;

public interface QueryNoteCallback extends ReqService<QueryNoteEvent, QueryNoteResp> {
}
