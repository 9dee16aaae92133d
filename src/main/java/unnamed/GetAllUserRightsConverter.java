/*
 * Converts the rights-query response JSON into GetAllUserRightsResp and, on every conversion,
 * stores the response's bypass flag through PassFlagManager. When parsing yields null an empty
 * response is used, so the flag stored comes from that response's default. Request data gets the
 * book id list under bookId only when the list is non-empty, and this is put before the base class
 * fills its own fields.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetAllUserRightsEvent;
import com.huawei.reader.http.response.GetAllUserRightsResp;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * get all user rights class
 */
public class GetAllUserRightsConverter extends CloudRequestBase<GetAllUserRightsEvent, GetAllUserRightsResp> {
    private void savePassFlag(int bypassFlag) {
        PassFlagManager.getInstance().setPassFlag(bypassFlag);
    }

    @Override
    public GetAllUserRightsResp convert(String result) {
        GetAllUserRightsResp response = JsonUtil2.fromJson(result, GetAllUserRightsResp.class);
        if (response == null) {
            response = new GetAllUserRightsResp();
            AppLog2.w("Request_GetAllUserRightsConverter", "oResp or resp is not from http");
        }
        savePassFlag(response.getBypassFlag());
        return response;
    }

    @Override
    public void fillRequestData(GetAllUserRightsEvent event, DataMap requestData) {
        if (CollectionUtils.isNotEmpty(event.getBookIds())) {
            requestData.put("bookId", event.getBookIds());
        }
        super.fillRequestData(event, requestData);
    }

    @NonNull
    @Override
    public GetAllUserRightsResp newResponse() {
        return new GetAllUserRightsResp();
    }

    @Override
    public String getInterfaceName() {
        return "/functions/getalluserright";
    }
}
