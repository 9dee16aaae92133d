package unnamed;

import com.huawei.reader.pen.impl.http.event.AddNoteEvent;
import com.huawei.reader.pen.impl.http.response.AddNoteResp;

/**
 * Add note service interface
 */
public interface AddNoteReqService extends ReqService<AddNoteEvent, AddNoteResp> {
}
