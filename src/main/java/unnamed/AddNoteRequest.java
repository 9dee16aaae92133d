/*
 * Builds the add-note call of the user behaviour service. It adds the event's note list and single
 * note to the shared request parameters and parses the JSON reply into AddNoteResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.AddNoteEvent;
import com.huawei.reader.http.response.AddNoteResp;
import com.huawei.reader.utils.base.CollectionUtils;

public class AddNoteRequest extends UserBehaviorBaseRequest<AddNoteEvent, AddNoteResp> implements ApiConstants {
    @Override
    public AddNoteResp convert(String json) {
        AddNoteResp addNoteResp = JsonUtil2.fromJson(json, AddNoteResp.class);
        // If parsing gives null, a fresh empty AddNoteResp is returned, so callers get an object
        // and need no null check.
        return addNoteResp == null ? newResponse() : addNoteResp;
    }

    @Override
    public void fillRequestParams(AddNoteEvent addNoteEvent, DataMap iRequestParams) {
        super.fillRequestParams(addNoteEvent, iRequestParams);
        // The base parameters go in first. Each note key is added only when its value is present,
        // so an empty list or a null note leaves that key out.
        if (CollectionUtils.isNotEmpty(addNoteEvent.getNoteList())) {
            iRequestParams.put("noteList", addNoteEvent.getNoteList());
        }
        if (addNoteEvent.getNote() != null) {
            iRequestParams.put("note", addNoteEvent.getNote());
        }
    }

    @Override
    @NonNull
    public AddNoteResp newResponse() {
        return new AddNoteResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/note/addNote";
    }
}
