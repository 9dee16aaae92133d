/*
 * Sends a feedback entry to the user-behavior service. The interface path names the endpoint,
 * fillRequestParams adds feedbackInfo on top of the base parameters, and convert turns the reply
 * JSON into a response object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.AddFeedbackEvent;
import com.huawei.reader.http.response.AddFeedbackResp;

public class AddFeedbackTask extends UserBehaviorBaseRequest<AddFeedbackEvent,AddFeedbackResp> {
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/feedback/addFeedback";
    }

    @Override
    public void fillRequestParams(AddFeedbackEvent event, DataMap params) {
        super.fillRequestParams(event,params);
        // A null feedbackInfo leaves the key out of the request rather than sending it empty.
        if (event.getFeedbackInfo() != null) {
            params.put("feedbackInfo",event.getFeedbackInfo());
        }
    }

    @Override
    public AddFeedbackResp convert(String json) {
        AddFeedbackResp resp = JsonUtil2.fromJson(json, AddFeedbackResp.class);
        // Unparseable or empty JSON yields a blank response, so convert does not hand back null.
        if (resp == null) {
            return newResponse();
        }
        return resp;
    }

    @NonNull
    @Override
    public AddFeedbackResp newResponse() {
        return new AddFeedbackResp();
    }
}
