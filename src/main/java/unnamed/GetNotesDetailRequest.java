/*
 * Sends the notes-detail request through the AsyncHttpRequest base. request() drops a null event
 * with a warning and otherwise passes it to sendDefaultRequest, with NotesDetailResponse from
 * createRequestTask() as the converter.
 */
package unnamed;

import com.huawei.reader.pen.impl.http.event.GetNotesDetailEvent;
import com.huawei.reader.pen.impl.http.response.GetNotesDetailResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取笔记详情接口
 */
public class GetNotesDetailRequest extends
        AsyncHttpRequest<GetNotesDetailEvent, GetNotesDetailResp> {
    public GetNotesDetailRequest(ReqService<GetNotesDetailEvent, GetNotesDetailResp> reqService) {
        super(reqService);
    }

    /**
     * A new converter instance is returned on every call.
     */
    @Override
    public EventRespConverter<GetNotesDetailEvent, GetNotesDetailResp, HttpRequest2, String> createRequestTask() {
        return new NotesDetailResponse();
    }

    public void request(GetNotesDetailEvent event) {
        if (event == null) {
            Logger.w("PenSdk_GetNotesDetailReq", "GetNotesDetailEvent is null");
            return;
        }
        sendDefaultRequest(event);
    }

    @Override
    public String getLogTag() {
        // Same tag that request() uses for its null-event warning.
        return "PenSdk_GetNotesDetailReq";
    }

}
