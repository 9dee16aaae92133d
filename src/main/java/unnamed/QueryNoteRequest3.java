/*
 * Authenticated cloud request for the note query path. fillParams turns a QueryNoteEvent into
 * request parameters, and convert parses the JSON reply into a QueryNoteResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.pen.impl.http.event.QueryNoteEvent;
import com.huawei.reader.pen.impl.http.response.QueryNoteResp;

public class QueryNoteRequest3 extends AuthedCloudRequest<QueryNoteEvent, QueryNoteResp> {
    @Override
    public String getPath() {
        return "/readuserbehaviorservice/v1/note/queryNote";
    }

    @Override
    public void fillParams(QueryNoteEvent event, DataMap map) {
        // Base parameters go in first. Page size, page number and note type are always sent, while
        // note, content and chapter ids are added only when non-null.
        super.fillParams(event, map);

        map.put("pageSize", event.getPageSize());
        map.put("pageNum", event.getPageNum());
        map.put("noteType", event.getNoteType());

        if (event.getNoteId() != null) {
            map.put("noteId", event.getNoteId());
        }

        if (event.getContentId() != null) {
            map.put("contentId", event.getContentId());
        }

        if (event.getChapterId() != null) {
            map.put("chapterId", event.getChapterId());
        }
    }

    @Override
    public QueryNoteResp convert(String json) {
        QueryNoteResp resp = GsonUtils.fromJson(json, QueryNoteResp.class);
        // When parsing yields null, an empty response is returned instead, so convert never
        // returns null.
        return resp == null ? createEmptyResp() : resp;
    }

    @NonNull
    @Override
    public QueryNoteResp createEmptyResp() {
        return new QueryNoteResp();
    }
}
