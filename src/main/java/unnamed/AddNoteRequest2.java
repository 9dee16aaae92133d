/*
 * Builds the authenticated cloud request that adds notes. It fills the parameter map from the
 * event, names the endpoint path, and turns the JSON reply into a response, falling back to an
 * empty response so callers never get null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.pen.impl.http.event.AddNoteEvent;
import com.huawei.reader.pen.impl.http.response.AddNoteResp;
import com.huawei.reader.utils.base.CollectionUtils;

public class AddNoteRequest2 extends AuthedCloudRequest<AddNoteEvent, AddNoteResp> {
    @Override
    @NonNull
    public AddNoteResp createEmptyResp() {
        return new AddNoteResp();
    }

    @Override
    public void fillParams(AddNoteEvent addNoteEvent, DataMap dataMap) {
        super.fillParams(addNoteEvent, dataMap);
        // The note list is sent only when CollectionUtils reports it non-empty; otherwise the key
        // is left out of the map.
        if (CollectionUtils.isNotEmpty(addNoteEvent.getNoteList())) {
            dataMap.put("noteList", addNoteEvent.getNoteList());
        }
    }

    @Override
    public AddNoteResp convert(String json) {
        AddNoteResp resp = GsonUtils.fromJson(json, AddNoteResp.class);
        return resp == null ? createEmptyResp() : resp;
    }

    @Override
    public String getPath() {
        return "/readuserbehaviorservice/v1/note/addNote";
    }
}
