/*
 * Binds the request service to the notes-detail event and response types.
 */
package unnamed;

import com.huawei.reader.pen.impl.http.event.GetNotesDetailEvent;
import com.huawei.reader.pen.impl.http.response.GetNotesDetailResp;

public interface NotesDetailRequest extends ReqService<GetNotesDetailEvent, GetNotesDetailResp> {
}
