/*
 * Sends an add-wish request to the user-behavior wish endpoint, puts the event's wish into the
 * request parameters, and turns the JSON reply into an AddWishResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.AddWishEvent;
import com.huawei.reader.http.response.AddWishResp;

import java.io.IOException;

public class AddWishRequest2 extends UserBehaviorBaseRequest<AddWishEvent, AddWishResp> {

    @Override
    public AddWishResp convert(String json) throws IOException {
        AddWishResp resp = JsonUtil2.fromJson(json, AddWishResp.class);
        // A null parse result is replaced by an empty AddWishResp from newResponse, so callers
        // never receive null.
        if (resp == null) {
            return newResponse();
        } else {
            return resp;
        }
    }

    @Override
    public void addAuthHeader(AddWishEvent addWishEvent, DataMap params) {
        // The base class adds its entries first, and then "wish" is added to the same map.
        super.addAuthHeader(addWishEvent, params);
        params.put("wish", addWishEvent.getWish());
    }

    @NonNull
    @Override
    public AddWishResp newResponse() {
        return new AddWishResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/wish/addWish";
    }
}
