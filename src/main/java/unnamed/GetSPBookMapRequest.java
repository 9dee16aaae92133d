/*
 * Request for the getSPBookMap endpoint, sending the event's spBookIds and spId and parsing the
 * JSON reply into a GetSPBookMapResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetSPBookMapEvent;
import com.huawei.reader.http.response.GetSPBookMapResp;

import java.io.IOException;

public class GetSPBookMapRequest extends BaseHttpRequest3<GetSPBookMapEvent, GetSPBookMapResp> {

    @Override
    public GetSPBookMapResp convert( String jsonStr) throws IOException {
        GetSPBookMapResp convert = JsonUtil2.fromJson(jsonStr, GetSPBookMapResp.class);
        // A reply that parses to null is logged as an error and replaced by the empty response
        // from generateEmptyResp.
        if (convert == null) {
            convert = generateEmptyResp();
            AppLog2.error5("Request_GetSPBookMapConverter", "response null");
        }
        return convert;
    }

    @Override
    public void addAuthHeader( GetSPBookMapEvent getSPBookMapEvent, DataMap data) {
        // Both fields are put unconditionally, whatever their values.
        data.put("spBookIds", getSPBookMapEvent.getSpBookIds());
        data.put("spId", getSPBookMapEvent.getSpId());
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getSPBookMap";
    }

    @NonNull
    @Override
    public GetSPBookMapResp generateEmptyResp() {
        return new GetSPBookMapResp();
    }
}
