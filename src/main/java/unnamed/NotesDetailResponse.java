package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.pen.impl.http.event.GetNotesDetailEvent;
import com.huawei.reader.pen.impl.http.response.GetNotesDetailResp;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Converter of the pen SDK's notes detail request: sends the note ids, parses the notes. The code names no path for
 * it; the path takes the form of its siblings queryNote/addNote/delNote under the same user-behaviour service.
 */
public class NotesDetailResponse extends AuthedCloudRequest<GetNotesDetailEvent, GetNotesDetailResp> {
    @Override
    @NonNull
    public GetNotesDetailResp createEmptyResp() {
        return new GetNotesDetailResp();
    }

    @Override
    public void fillParams(GetNotesDetailEvent event, DataMap dataMap) {
        super.fillParams(event, dataMap);
        if (CollectionUtils.isNotEmpty(event.getNoteIdList())) {
            dataMap.put("noteIdList", event.getNoteIdList());
        }
    }

    @Override
    public GetNotesDetailResp convert(String json) {
        GetNotesDetailResp resp = GsonUtils.fromJson(json, GetNotesDetailResp.class);
        return resp == null ? createEmptyResp() : resp;
    }

    @Override
    public String getPath() {
        return "/readuserbehaviorservice/v1/note/getNotesDetail";
    }
}
