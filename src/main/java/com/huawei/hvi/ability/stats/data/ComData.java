/*
 * Holds a set of common identifiers and copies the non-empty ones into a JSON object or an ordered
 * string map, so they can travel with event data. The constructors set only the first two or three
 * fields; the rest keep their "" start value until a setter changes them. The full copy can write
 * up to seven keys, while the maintenance copy writes only the project and service ids. Keys come
 * from HVIStatsKey, so a new field needs a new key there and a new check in each copy method.
 */
package com.huawei.hvi.ability.stats.data;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.stats.constant.HVIStatsKey;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共数据类.
 *
 */
@Deprecated
public class ComData {
    public static final String TAG = HVIStatsKey.HVI_STATS_TAG + "ComData ";

    /**
     * 新增其他字段时，别忘了修改addCommonInfo方法，将new 的字段 set 复值到map 中
     */

    public String activeId = "";

    /**
     * Every field starts as "", so a field that is never set is skipped by the isNotEmpty checks
     * in the copy methods instead of being written.
     */
    public String channelType = "";

    public String channelTypeId = "";

    public String ratingAge = "";

    public String deviceIdOld = "";

    public String projectID = "";

    public String serviceID = "";

    /**
     * Leaves channelTypeId, ratingAge, deviceIdOld, projectID and serviceID at their "" start
     * values.
     */
    public ComData(String activeId, String channelType) {
        this.activeId = activeId;
        this.channelType = channelType;
    }

    public ComData(String activeId, String channelType, String channelTypeId) {
        this.activeId = activeId;
        this.channelType = channelType;
        this.channelTypeId = channelTypeId;
    }

    /**
     * Writes each non-empty field into obj under its HVIStatsKey name, replacing any value already
     * stored under that key. A null obj is only logged. If put throws, the copy stops at that
     * field: keys written before it stay and later fields are skipped.
     */
    public void addCommonInfo(JSONObject obj) {
        if (obj == null) {
            Logger.e(TAG, "addCommonInfo input is null");
            return;
        }
        try {
            if (StringUtils.isNotEmpty(activeId)) {
                obj.put(HVIStatsKey.ACTIVE_ID, activeId);
            }
            if (StringUtils.isNotEmpty(channelType)) {
                obj.put(HVIStatsKey.CHANNEL_TYPE, channelType);
            }
            if (StringUtils.isNotEmpty(channelTypeId)) {
                obj.put(HVIStatsKey.CHANNEL_TYPE_ID, channelTypeId);
            }
            if (StringUtils.isNotEmpty(ratingAge)) {
                obj.put(HVIStatsKey.RATING_AGE, ratingAge);
            }
            if (StringUtils.isNotEmpty(deviceIdOld)) {
                obj.put(HVIStatsKey.DEVICE_ID_OLD, deviceIdOld);
            }
            if (StringUtils.isNotEmpty(projectID)) {
                obj.put(HVIStatsKey.PROJECT_ID, projectID);
            }
            if (StringUtils.isNotEmpty(serviceID)) {
                obj.put(HVIStatsKey.SERVICE_ID, serviceID);
            }

        } catch (JSONException e) {
            Logger.e(TAG, "addCommonInfo JSONException" + e);
        }
    }

    /**
     * 公共数据
     *
     * @param map 公共数据map
     * @return LinkedHashMap 待添加新值的LinkedHashMap
     */
    public LinkedHashMap<String, String> addCommonInfo(LinkedHashMap<String, String> map) {
        // Unlike the JSON variant, a null map is replaced by a new empty LinkedHashMap, so the
        // result is never null; a map that is passed in is changed in place and returned. New keys
        // keep the order of the checks below, for example activeId "a1" and serviceID "s1" give
        // {activeId=a1, serviceID=s1}. A key already in the map keeps its old position and only
        // gets the new value.
        LinkedHashMap<String, String> retMap = map;
        if (retMap == null) {
            retMap = new LinkedHashMap<String, String>();
        }
        if (StringUtils.isNotEmpty(activeId)) {
            retMap.put(HVIStatsKey.ACTIVE_ID, activeId);
        }

        if (StringUtils.isNotEmpty(channelType)) {
            retMap.put(HVIStatsKey.CHANNEL_TYPE, channelType);
        }
        if (StringUtils.isNotEmpty(channelTypeId)) {
            retMap.put(HVIStatsKey.CHANNEL_TYPE_ID, channelTypeId);
        }
        if (StringUtils.isNotEmpty(ratingAge)) {
            retMap.put(HVIStatsKey.RATING_AGE, ratingAge);
        }
        if (StringUtils.isNotEmpty(deviceIdOld)) {
            retMap.put(HVIStatsKey.DEVICE_ID_OLD, deviceIdOld);
        }
        if (StringUtils.isNotEmpty(projectID)) {
            retMap.put(HVIStatsKey.PROJECT_ID, projectID);
        }
        if (StringUtils.isNotEmpty(serviceID)) {
            retMap.put(HVIStatsKey.SERVICE_ID, serviceID);
        }

        return retMap;
    }

    /**
     * Maintenance data carries only projectID and serviceID. A null map returns null here instead
     * of a new map, so callers must check the result.
     */
    public LinkedHashMap<String, String> addMaintenceCommonInfo(LinkedHashMap<String, String> map) {
        if (map == null) {
            Logger.e(TAG, "addCommonInfo input is null");
            return null;
        }

        // 其他字段不需要
        if (StringUtils.isNotEmpty(projectID)) {
            map.put(HVIStatsKey.PROJECT_ID, projectID);
        }
        if (StringUtils.isNotEmpty(serviceID)) {
            map.put(HVIStatsKey.SERVICE_ID, serviceID);
        }

        return map;
    }

    /**
     * 获取activeId
     *
     * @return activeId
     */
    public String getActiveId() {
        return activeId;
    }

    /**
     * 获取channelType
     *
     * @return channelType
     */
    public String getChannelType() {
        return channelType;
    }

    /**
     * 获取channelTypeId
     *
     * @return channelTypeId
     */
    public String getChannelTypeId() {
        return channelTypeId;
    }

    /**
     * deviceIdOld
     *
     * @return deviceIdOld
     */
    public String getDeviceIdOld() {
        return deviceIdOld;
    }

    /**
     * 获取ProjectID
     *
     * @return ProjectID
     */
    public String getProjectID() {
        return projectID;
    }

    /**
     * 获取年龄分级
     *
     * @return 年龄分级
     */
    public String getRatingAge() {
        return ratingAge;
    }

    /**
     * 获取ServiceID
     *
     * @return ServiceID
     */
    public String getServiceID() {
        return serviceID;
    }

    /**
     * 设置activeId
     *
     * @param activeId activeId
     */
    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    /**
     * 设置channelType
     *
     * @param channelType channelType
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * 设置channelTypeId
     *
     * @param channelTypeId channelTypeId
     */
    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    /**
     * 设置deviceId
     *
     * @param deviceIdOld deviceIdOld
     */
    public void setDeviceIdOld(String deviceIdOld) {
        this.deviceIdOld = deviceIdOld;
    }

    /**
     * 设置ProjectID
     *
     * @param projectID ProjectID
     */
    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    /**
     * 年龄分级
     *
     * @param ratingAge 年龄分级
     */
    public void setRatingAge(String ratingAge) {
        this.ratingAge = ratingAge;
    }

    /**
     * 设置ServiceID
     *
     * @param serviceID ServiceID
     */
    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

}
