/*
 * Converts between a GetRelevanceEvent and the getRelevance search interface. fillRequestParams
 * sends the event's keyword, plus a bookType of 2 under the listen SDK or 0 otherwise. convert
 * parses the JSON reply.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetRelevanceEvent;
import com.huawei.reader.http.response.GetRelevanceResp;

public class GetRelevanceRequest2 extends BaseEventConverter<GetRelevanceEvent, GetRelevanceResp> {

   @Override
   @NonNull
   public GetRelevanceResp createDefaultResponse() {
      return new GetRelevanceResp();
   }

   @Override
   public GetRelevanceResp convert(String jsonStr) {
      GetRelevanceResp resp = JsonUtils.fromJson(jsonStr, GetRelevanceResp.class);
      // A reply that parses to null becomes an empty response, so convert never returns null.
      if (resp == null) {
         resp = new GetRelevanceResp();
         AppLog.e("Request_GetRelevanceConverter", "GetRelevanceResp parse null");
      }

      return resp;
   }

   @Override
   public String getInterfaceName() {
      return "/readcontentserverservice/v1/search/getRelevance";
   }

   @Override
   public void fillRequestParams(GetRelevanceEvent event, RequestParams params) {
      params.put("keyword", event.getKeyword());
      params.put("bookType", DeviceUtils.isListenSDK() ? 2 : 0);
   }
}
