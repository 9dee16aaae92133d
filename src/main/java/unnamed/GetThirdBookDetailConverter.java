/*
 * Request converter for the third-party book detail interface. It names the endpoint path, adds
 * the book id list to the request map and parses the JSON reply, never returning null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetThirdBookDetailEvent;
import com.huawei.reader.http.response.GetThirdBookDetailResp;

import java.io.IOException;

public class GetThirdBookDetailConverter
    extends BaseHttpRequest3<GetThirdBookDetailEvent, GetThirdBookDetailResp> {
  @Override
  public String getInterfaceName() {
    return "/readcontentserverservice/v1/content/getThirdBookDetail";
  }

  @Override
  public void addAuthHeader(GetThirdBookDetailEvent event, DataMap dataMap) {
    // When bookIds is null the key is left out of the map entirely rather than put with a null
    // value.
    if (event.getBookIds() != null) {
      dataMap.put("bookIds", event.getBookIds());
    }
  }

  @Override
  @NonNull
  public GetThirdBookDetailResp createEmptyResp() {
    // A new instance is built on each call, so no empty response object is shared.
    return new GetThirdBookDetailResp();
  }

  @Override
  public GetThirdBookDetailResp convert(String json) throws IOException {
    GetThirdBookDetailResp resp = JsonUtils.fromJson(json, GetThirdBookDetailResp.class);
    if (resp == null) {
      AppLog2.error5("Request_GetThirdBookDetailConverter", "response is null");
      resp = new GetThirdBookDetailResp();
    }
    return resp;
  }
}
