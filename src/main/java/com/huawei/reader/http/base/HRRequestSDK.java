/*
 * Holds the process-wide request configuration objects and fills the common one with app IDs, the
 * business ID and a provider of per-request device parameters. init must run after the ability SDK
 * has set up its context and network, otherwise it throws before any config is touched. The device
 * ID and its type are not read during init. The first getDeviceId or getDeviceIdType call on the
 * provider resolves both once under the class lock, trying the UDID, then a phone ID, then a
 * generated UUID; OAID and tracking state are fetched afresh on every call.
 */
package com.huawei.reader.http.base;

import android.os.Build;

import com.huawei.hvi.ability.component.exception.UnHandleException;
import com.huawei.hvi.ability.component.init.HVIAbilitySDK;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.DeviceInfo3;
import unnamed.PhoneInfoUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.config.AnalysisConfig;
import com.huawei.reader.http.config.CloudRequestConfig;
import com.huawei.reader.http.config.CommonRequestConfig;
import com.huawei.reader.http.config.PartnerRequestConfig;
import com.huawei.reader.http.config.SnsRequestConfig;
import com.huawei.reader.http.config.TmsRequestConfig;
import com.huawei.reader.utils.device.HRDeviceInfoUtils;
import com.huawei.reader.utils.system.BuildTypeConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HRRequestSDK {
    /**
     * 业务Id
     */
    public static final String BE_ID = "10010001";
    /**
     * Each config is one static instance and the getters below return these same objects, so
     * changes made through one caller are seen by all others.
     */
    public static final CommonRequestConfig COMMON_REQUEST_CONFIG = new CommonRequestConfig();
    public static final CloudRequestConfig CLOUD_REQUEST_CONFIG = new CloudRequestConfig();
    public static final TmsRequestConfig TMS_REQUEST_CONFIG = new TmsRequestConfig();
    public static final SnsRequestConfig SNS_REQUEST_CONFIG = new SnsRequestConfig();
    public static final PartnerRequestConfig PARTNER_REQUEST_CONFIG = new PartnerRequestConfig();
    public static final AnalysisConfig ANALYSIS_CONFIG = new AnalysisConfig();

    public static final String TAG = "Request_HRRequestSDK";

    public static final String DEVICE_TYPE_VALUE_IMEI = "0";
    public static final String DEVICE_TYPE_VALUE_UDID = "9";

    /**
     * Put before a generated UUID, so a fallback ID reads "uuid#" followed by the UUID.
     */
    public static final String DEVICE_ID_UUID = "uuid#";

    /**
     * Set in initDeviceIdIfPermissionGranted under the HRRequestSDK.class lock; volatile plus that
     * lock let the provider read a finished value.
     */
    public static volatile String deviceIdType;

    public static volatile String deviceId;

    /**
     * Set to true by the first initDeviceIdAndType call; while it stays true, later calls skip
     * resolution and the ID picked first is kept.
     */
    public static AtomicBoolean initDevice = new AtomicBoolean(false);

    public static CommonRequestConfig getCommonRequestConfig() {
        return COMMON_REQUEST_CONFIG;
    }

    public static CloudRequestConfig getCloudRequestConfig() {
        return CLOUD_REQUEST_CONFIG;
    }

    public static TmsRequestConfig getTmsRequestConfig() {
        return TMS_REQUEST_CONFIG;
    }

    public static SnsRequestConfig getSnsRequestConfig() {
        return SNS_REQUEST_CONFIG;
    }

    public static PartnerRequestConfig getPartnerRequestConfig() {
        return PARTNER_REQUEST_CONFIG;
    }

    public static AnalysisConfig getAnalysisConfig() {
        return ANALYSIS_CONFIG;
    }

    public static void init() {
        checkAbilitySDKInit();
        initCommonRequestConfig();
    }

    public static void checkAbilitySDKInit() {
        // Both checks must pass; if either part is missing, UnHandleException stops init before
        // initCommonRequestConfig runs.
        if (!HVIAbilitySDK.isContextInit() || !HVIAbilitySDK.isNetworkInit()) {
            throw new UnHandleException("Ability SDK not init correctly,check it");
        }
    }

    public static void initCommonRequestConfig() {
        COMMON_REQUEST_CONFIG.initCryptor(null);
        COMMON_REQUEST_CONFIG.setAppId(BuildTypeConfig.getInstance().getAppId());
        COMMON_REQUEST_CONFIG.setXAppId(BuildTypeConfig.getInstance().getXAppId());
        COMMON_REQUEST_CONFIG.setBeId(BE_ID);
        COMMON_REQUEST_CONFIG.setDynamicParameters(new CommonRequestConfig.IDynamicParameters() {
            @Override
            public String getDeviceId() {
                // The ID is resolved on first use. The read then locks HRRequestSDK.class, the
                // same monitor the static synchronized initDeviceIdAndType holds, so a reader
                // waits for a resolution in progress instead of seeing a half-written ID and type
                // pair.
                initDeviceIdAndType();
                synchronized (HRRequestSDK.class) {
                    return HRRequestSDK.deviceId;
                }
            }

            @Override
            public String getDeviceIdType() {
                initDeviceIdAndType();
                synchronized (HRRequestSDK.class) {
                    return HRRequestSDK.deviceIdType;
                }
            }

            @Override
            public String getOaId() {
                return DeviceInfo3.getOaid();
            }

            @Override
            public String getTrackingEnable() {
                return DeviceInfo3.getTrackingEnabled();
            }
        });
    }

    public static synchronized void initDeviceIdAndType() {
        // compareAndSet together with the method lock lets only the first caller go on to resolve
        // the ID.
        if (!initDevice.compareAndSet(false, true)) {
            return;
        }

        initDeviceIdIfPermissionGranted();
    }

    /**
     * 初始化device id及其类型：优先udid，其次手机标识，最后uuid
     */
    public static void initDeviceIdIfPermissionGranted() {
        Logger.i(TAG, "initDeviceId try get phone info");
        synchronized (HRRequestSDK.class) {
            String udid = DeviceInfo3.getUdid();
            if (StringUtils.isNotEmpty(udid)) {
                Logger.i(TAG, "udid not empty,use udid");
                HRRequestSDK.deviceId = udid;
                HRRequestSDK.deviceIdType = DEVICE_TYPE_VALUE_UDID;
            } else {
                HRRequestSDK.deviceId = getPhoneId();
                // A phone ID that is empty, blank or fifteen zeros falls to the UUID branch. That
                // branch reuses type "9" like the UDID branch, so only the "uuid#" prefix tells
                // the two apart.
                if (StringUtils.isNotBlank(deviceId) && !StringUtils.isEqual("000000000000000", deviceId)) {
                    Logger.i(TAG, "getPhoneId not empty,use iemi");
                    HRRequestSDK.deviceIdType = DEVICE_TYPE_VALUE_IMEI;
                } else {
                    Logger.i(TAG, "getPhoneId is empty,use uuid");
                    HRRequestSDK.deviceId = DEVICE_ID_UUID + PhoneInfoUtils.getUUID();
                    HRRequestSDK.deviceIdType = DEVICE_TYPE_VALUE_UDID;
                }
            }
        }
    }

    public static String getPhoneId() {
        // API 29 及以上使用系统序列号，否则使用IMEI
        if (Build.VERSION.SDK_INT > 28) {
            return PhoneInfoUtils.getSnFromSystem();
        }

        return HRDeviceInfoUtils.getImei();
    }
}
