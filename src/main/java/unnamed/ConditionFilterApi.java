/*
 * Turns a condition-filter search event into request parameters and turns the server's reply text
 * into a ConditionFilterResp. The interface path, fillParams and convert are the hooks this class
 * fills in for BaseEventConverter.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.ConditionFilterEvent;
import com.huawei.reader.http.response.ConditionFilterResp;

import java.io.IOException;

/**
 *Description:  过滤接口
 */
public class ConditionFilterApi
		extends BaseEventConverter<ConditionFilterEvent, ConditionFilterResp> {

	@Override
	public String getInterfaceName() {
		return "/readcontentserverservice/v1/search/conditionFilter";
	}

	@Override
	public ConditionFilterResp convert(String result) throws IOException {
		ConditionFilterResp resp = JsonUtils.fromJson(result, ConditionFilterResp.class);
		// Text that JsonUtils cannot turn into an object gives an empty response instead of null,
		// in line with the @NonNull emptyResponse.
		if (resp == null) {
			return emptyResponse();
		}
		return resp;
	}

	@Override
	public void fillParams(ConditionFilterEvent event, RequestParams sp) {
		sp.put("selectedThemeFilterGroup", event.getSelectedThemeFilterGroup());
		sp.put("offset", event.getOffset());
		sp.put("count", event.getCount());
		// A fixed value that is sent with every request, whatever the event holds.
		sp.put("supportPageMerge", 1);
	}

	@NonNull
	@Override
	public ConditionFilterResp emptyResponse() {
		return new ConditionFilterResp();
	}
}
