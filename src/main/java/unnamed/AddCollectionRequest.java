/*
 * Builds and parses the add-collection call to the user-behaviour service. The base request fills
 * the shared parameters and this class adds a favorites entry when there is one. The reply is
 * parsed from JSON into an AddCollectionResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.AddCollectionEvent;
import com.huawei.reader.http.response.AddCollectionResp;

import java.io.IOException;

public class AddCollectionRequest extends UserBehaviorBaseRequest<AddCollectionEvent, AddCollectionResp>
        implements RequestMarker {
    @Override
    public AddCollectionResp convert(String res) throws IOException {
        AddCollectionResp addCollectionResp = JsonUtil2.fromJson(res, AddCollectionResp.class);
        // A reply that does not parse to an object yields an empty response instead of null.
        if (addCollectionResp == null) {
            return new AddCollectionResp();
        }
        return addCollectionResp;
    }


    @Override
    public void fillRequestParams(AddCollectionEvent event, DataMap params) {
        super.fillRequestParams(event, params);
        // When the event carries no favorites, the key is left out entirely.
        if (event.getFavorites() != null) {
            params.put("favorites", event.getFavorites());
        }
    }

    @Override
    @NonNull
    public AddCollectionResp newResponse() {
        return new AddCollectionResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/collect/addCollection";
    }
}
