package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.pen.impl.http.event.DelNoteEvent;
import com.huawei.reader.pen.impl.http.response.DelNoteResp;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;

/**
 * Pen SDK request that deletes notes: one noteId, a noteIdList, or both, of a content.
 */
public class DelNoteConverter extends AuthedCloudRequest<DelNoteEvent, DelNoteResp> {
    @Override
    @NonNull
    public DelNoteResp createEmptyResp() {
        return new DelNoteResp();
    }

    @Override
    public void fillParams(DelNoteEvent event, DataMap dataMap) {
        super.fillParams(event, dataMap);
        if (event.getNoteId() != null) {
            dataMap.put("noteId", event.getNoteId());
        }
        List<Long> noteIds = event.getNoteIdList();
        if (CollectionUtils.isNotEmpty(noteIds)) {
            dataMap.put("noteIdList", noteIds);
        }
        if (event.getContentId() != null) {
            dataMap.put("contentId", event.getContentId());
        }
    }

    @Override
    public DelNoteResp convert(String json) {
        DelNoteResp resp = GsonUtils.fromJson(json, DelNoteResp.class);
        return resp == null ? createEmptyResp() : resp;
    }

    @Override
    public String getPath() {
        return "/readuserbehaviorservice/v1/note/delNote";
    }
}
