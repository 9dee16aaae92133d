/*
 * Request converter for the score list query. It adds the book id and paging values to the request
 * map on top of the entries the superclass adds. It then maps the JSON reply to a response object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryScoreListEvent;
import com.huawei.reader.http.response.QueryScoreListResp;

import java.io.IOException;

public class QueryScoreListConverter
    extends UserBehaviorBaseRequest<QueryScoreListEvent, QueryScoreListResp> {
  @Override
  public String getInterfaceName() {
    return "/readuserbehaviorservice/v1/score/queryScoreList";
  }

  @Override
  public void addAuthHeader(QueryScoreListEvent event, DataMap dataMap) {
    // The superclass entries go in first. The three puts after them have no null checks, so each
    // event value is passed to put as it is.
    super.addAuthHeader(event, dataMap);
    dataMap.put("bookId", event.getBookId());
    dataMap.put("pageNum", event.getPageNum());
    dataMap.put("pageSize", event.getPageSize());
  }

  @Override
  @NonNull
  public QueryScoreListResp newResponse() {
    return new QueryScoreListResp();
  }

  /**
   * Never returns null: a null parse result is replaced by newResponse and logged as an error.
   */
  @Override
  public QueryScoreListResp convert(String json) throws IOException {
    QueryScoreListResp resp = JsonUtils.fromJson(json, QueryScoreListResp.class);
    if (resp == null) {
      resp = newResponse();
      AppLog2.error5("Request_QueryScoreListConverter", "response is null");
    }
    return resp;
  }
}
