package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetBookCommentsEvent;
import com.huawei.reader.http.response.GetBookCommentsResp;

/**
 * Builds the user behaviour service query for a page of a book's comments (by star rating and
 * category, or around one comment) and parses the answer.
 */
public class BookCommentsParser extends UserBehaviorBaseRequest<GetBookCommentsEvent, GetBookCommentsResp> {
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/getBookComments";
    }

    @Override
    public void fillParams(GetBookCommentsEvent event, DataMap data) {
        if (event.getBookId() != null) {
            data.put("bookId", event.getBookId());
        }
        data.put("queryStar", event.getQueryStar());
        if (event.getCursor() != null) {
            data.put("cursor", event.getCursor());
        }
        data.put("limit", event.getLimit());
        if (event.getCategory() != null) {
            data.put("category", event.getCategory().getValue());
        }
        if (event.getTargetCommentId() != null) {
            data.put("commentId", event.getTargetCommentId());
        }
    }

    @Override
    public GetBookCommentsResp convert(String body) {
        GetBookCommentsResp resp = JsonUtil2.fromJson(body, GetBookCommentsResp.class);
        return resp != null ? resp : newResponse();
    }

    @NonNull
    @Override
    public GetBookCommentsResp newResponse() {
        return new GetBookCommentsResp();
    }
}
