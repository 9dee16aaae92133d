/*
 * Request for the note-deletion endpoint: fills parameters from a DelNoteEvent and parses the JSON
 * reply into a DelNoteResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.DelNoteEvent;
import com.huawei.reader.http.response.DelNoteResp;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class DelNoteRequest2 extends UserBehaviorBaseRequest<DelNoteEvent, DelNoteResp> {

    @Override
    public DelNoteResp convert(String jsonStr) {
        DelNoteResp delNoteResp = JsonUtil2.fromJson(jsonStr, DelNoteResp.class);
        // A reply that parses to null becomes an empty response, so callers get an object instead
        // of null.
        return delNoteResp == null ? newResponse() : delNoteResp;
    }

    @Override
    public void addAuthHeader(DelNoteEvent requestEvent, DataMap data) {
        // The inherited step runs first; then each field is added only when set: noteId when
        // non-null, noteIdList when it has elements, contentId when non-null. An event carrying
        // both noteId and a list sends both.
        super.addAuthHeader(requestEvent, data);

        if (requestEvent.getNoteId() != null) {
            data.put("noteId", requestEvent.getNoteId());
        }

        List<Long> noteIds = requestEvent.getNoteIdList();
        if (CollectionUtils.isNotEmpty(noteIds)) {
            data.put("noteIdList", noteIds);
        }

        if (requestEvent.getContentId() != null) {
            data.put("contentId", requestEvent.getContentId());
        }
    }

    @NonNull
    @Override
    public DelNoteResp newResponse() {
        return new DelNoteResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/note/delNote";
    }
}
