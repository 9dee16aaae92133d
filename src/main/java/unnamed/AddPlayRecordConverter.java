/*
 * Uploads play records: each record is serialised to JSON, read back, stripped of empty-string
 * fields and copied into a key-sorted map, and the resulting list is sent under "records". Replies
 * are parsed into an AddPlayRecordResp, with an empty response standing in when parsing yields
 * null. sortParam rebuilds a request body by parsing the sign string and replacing its data with
 * the current params. getXSign computes an HMAC-SHA256 of the endpoint path plus the body sign,
 * keyed by the decoded sid, only when there is no access token; otherwise the superclass computes
 * it.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.AddPlayRecordEvent;
import com.huawei.reader.http.response.AddPlayRecordResp;
import com.huawei.secure.android.common.util.SafeBase64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Add play history
 */
public class AddPlayRecordConverter
        extends UserBehaviorBaseRequest<AddPlayRecordEvent, AddPlayRecordResp>
        implements RequestSigner {
    @Override
    public String getInterfaceName() {
        // The same literal path is repeated in getXSign, so changing one without the other signs a
        // different path than the one called.
        return "/readuserbehaviorservice/v2/record/addPlayRecord";
    }

    @Override
    public void fillRequestParams(AddPlayRecordEvent event, DataMap params) {
        // Common fields come from the superclass first; "records" is added on top of them.
        super.fillRequestParams(event, params);
        try {
            List<PlayRecord> records = event.getRecords();
            // A null or empty list leaves "records" out of params entirely rather than sending an
            // empty array.
            if (CollectionUtils.isNotEmpty(records)) {
                List<DataMap> recordsList = new ArrayList<>();
                for (PlayRecord record : records) {
                    JSONObject jsonObject = new JSONObject(JsonUtil2.toJson(record));
                    // TreeMap keeps each record's keys in sorted order, whatever order the JSON
                    // object returns them in.
                    DataMap recordDataMap = new DataMap(new TreeMap<>());
                    Iterator<String> keys = jsonObject.keys();
                    // empty string values are left out of the request
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Only String values are tested, so {"a":"","b":0} yields just b, and JSON
                        // null values, not being Strings, are still copied.
                        if (jsonObject.get(key) instanceof String
                                && StringUtils4.isEmpty((String) jsonObject.get(key))) {
                            continue;
                        }
                        recordDataMap.put(key, jsonObject.get(key));
                    }
                    recordsList.add(recordDataMap);
                }
                // The list is stored only after every record converts; a JSONException on any
                // record leaves "records" absent.
                params.put("records", recordsList);
            }
        } catch (JSONException e) {
            AppLog2.e("Request_AddPlayRecordConverter", "convert error");
        }
    }

    @NonNull
    @Override
    public AddPlayRecordResp newResponse() {
        return new AddPlayRecordResp();
    }

    @Override
    public AddPlayRecordResp convert(String string) {
        AddPlayRecordResp resp = JsonUtil2.fromJson(string, AddPlayRecordResp.class);
        // Callers never receive null: an unparsable reply becomes a fresh empty response.
        return resp == null ? newResponse() : resp;
    }

    @Override
    public String sortParam(String sign, DataMap params) {
        RequestBodyParams requestParams = JsonUtil2.fromJson(sign, RequestBodyParams.class);
        requestParams.setData(params.getData());
        return JsonUtil2.toJson(requestParams);
    }

    @Override
    public String getXSign(AddPlayRecordEvent requestEvent, String bodySign) {
        // Without an access token the signature is computed here from the sid instead of by the
        // superclass.
        if (StringUtils4.isEmpty(HrRequestSdk.getCommonRequestConfig().getAccessToken())) {

            String sid = HrRequestSdk.getCommonRequestConfig().getSid();
            String data =
                    "/readuserbehaviorservice/v2/record/addPlayRecord"
                            + bodySign;
            // The signed text is the path followed directly by bodySign, with no separator between
            // them.
            return SecureKeyUtils.hmacSHA256Encrypt(
                    data, SafeBase64.decode(sid, 0), false);
        } else {
            return super.getXSign(requestEvent, bodySign);
        }
    }
}
