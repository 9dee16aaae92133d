/*
 * Builds the add-bookmark call to the user behaviour service: it adds the event's bookmark to the
 * parent's request parameters and parses the JSON reply into a response object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.AddBookMarkEvent;
import com.huawei.reader.http.response.AddBookMarkResp;

public class BookmarkAddRequest
        extends UserBehaviorBaseRequest<AddBookMarkEvent, AddBookMarkResp>
        implements ApiConstants {

    @Override
    public AddBookMarkResp convert(String json) {
        AddBookMarkResp resp = JsonUtils.fromJson(json, AddBookMarkResp.class);
        // A null parse result is replaced by an empty response, so convert never returns null.
        if (resp == null) {
            resp = newResponse();
        }
        return resp;
    }

    @Override
    public void putParams(AddBookMarkEvent reqEvent, DataMap dataMap){
        super.putParams(reqEvent, dataMap);
        // Without a bookmark the parameters stay as the parent set them.
        if (reqEvent.getBookMark() != null) {
            dataMap.put("bookMark", reqEvent.getBookMark());
        }
    }

    @NonNull
    @Override
    public AddBookMarkResp newResponse() {
        return new AddBookMarkResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/bookmark/addBookMark";
    }
}
