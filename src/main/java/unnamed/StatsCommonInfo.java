package unnamed;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds shared stats fields and copies them into JSON or map payloads. Every field starts as "",
 * and the addCommonInfo methods skip any field that is empty.
 */
@Deprecated
public class StatsCommonInfo {

    public static final String COMDATA_TAG = "HVI_STATS ComData ";

    public String activeId = "";
    public String channelType = "";
    public String channelTypeId = "";
    public String ratingAge = "";
    public String deviceIdOld = "";
    public String projectId = "";
    public String serviceId = "";

    /**
     * The fields not passed in here stay "" until their setters are called.
     */
    public StatsCommonInfo(String _activeId, String _channelType) {
        this.activeId = _activeId;
        this.channelType = _channelType;
    }

    public StatsCommonInfo(String activeId, String channelType, String channelTypeId) {
        this.activeId = activeId;
        this.channelType = channelType;
        this.channelTypeId = channelTypeId;
    }

    public String getActiveId() {
        return activeId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public String getDeviceIdOld() {
        return deviceIdOld;
    }

    public String getProjectID() {
        return projectId;
    }

    public String getRatingAge() {
        return ratingAge;
    }

    public String getServiceID() {
        return serviceId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public void setDeviceIdOld(String deviceIdOld) {
        this.deviceIdOld = deviceIdOld;
    }

    public void setProjectID(String _projectId) {
        this.projectId = _projectId;
    }

    public void setRatingAge(String ratingAge) {
        this.ratingAge = ratingAge;
    }

    public void setServiceID(String _serviceID) {
        this.serviceId = _serviceID;
    }

    /**
     * 添加共用参数
     */
    public void addCommonInfo(JSONObject data) {
        // A null input is logged and ignored, since there is no object to add the fields into.
        if (data == null) {
            AppLog2.error5(COMDATA_TAG, "addCommonInfo input is null");
            return;
        }

        // Only non-empty fields are written. A key already in data stays as it is when the
        // matching field is empty, and is overwritten otherwise.
        try {
            if (StringUtil.isNotEmpty(activeId)) {
                data.put("activeId", activeId);
            }
            if (StringUtil.isNotEmpty(channelType)) {
                data.put("channelType", channelType);
            }
            if (StringUtil.isNotEmpty(channelTypeId)) {
                data.put("channelTypeId", channelTypeId);
            }
            if (StringUtil.isNotEmpty(ratingAge)) {
                data.put("ratingAge", ratingAge);
            }
            if (StringUtil.isNotEmpty(deviceIdOld)) {
                data.put("deviceIdOld", deviceIdOld);
            }
            if (StringUtil.isNotEmpty(projectId)) {
                // The keys use "ID" in capitals, unlike the field names. Both overloads write the
                // same spelling.
                data.put("projectID", projectId);
            }
            if (StringUtil.isNotEmpty(serviceId)) {
                data.put("serviceID", serviceId);
            }
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, but fields already added stay in data.
            AppLog2.error5(COMDATA_TAG, "addCommonInfo JSONException" + e);
        }
    }

    public LinkedHashMap<String, String> addCommonInfo(LinkedHashMap<String, String> data) {
        // Unlike the JSON overload, a null input gets a new map, so this method never returns
        // null.
        if (data == null) {
            data = new LinkedHashMap<>();
        }

        // Keys are inserted in this order. A key that is already present keeps its original
        // position in the LinkedHashMap.
        if (StringUtil.isNotEmpty(activeId)) {
            data.put("activeId", activeId);
        }
        if (StringUtil.isNotEmpty(channelType)) {
            data.put("channelType", channelType);
        }
        if (StringUtil.isNotEmpty(channelTypeId)) {
            data.put("channelTypeId", channelTypeId);
        }
        if (StringUtil.isNotEmpty(ratingAge)) {
            data.put("ratingAge", ratingAge);
        }
        if (StringUtil.isNotEmpty(deviceIdOld)) {
            data.put("deviceIdOld", deviceIdOld);
        }
        if (StringUtil.isNotEmpty(projectId)) {
            data.put("projectID", projectId);
        }
        if (StringUtil.isNotEmpty(serviceId)) {
            data.put("serviceID", serviceId);
        }

        return data;
    }

    /**
     * Adds only projectID and serviceID. A null input is logged with the addCommonInfo message and
     * null is returned, so callers must check the result.
     */
    public LinkedHashMap<String, String> addMaintenceCommonInfo(LinkedHashMap<String, String> data) {
        if (data == null) {
            AppLog2.error5(COMDATA_TAG, "addCommonInfo input is null");
            return null;
        }

        if (StringUtil.isNotEmpty(projectId)) {
            data.put("projectID", projectId);
        }
        if (StringUtil.isNotEmpty(serviceId)) {
            data.put("serviceID", serviceId);
        }

        return data;
    }
}
