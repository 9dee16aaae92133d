/*
 * Decides whether the device should be treated as able to decode H.265 video. isSupportH265 picks
 * one of two paths from DeviceUtil.isHuaweiDevice(): on those devices isH265SupportedByList checks
 * a blacklist, then a support list, then a numeric terminal setting, and finally an OS-version
 * check; on other devices isH265DecoderSupportInThird scans the platform codec list for an HEVC
 * decoder that isNonVendorCodec classifies as vendor-provided. Every method is static and none of
 * them keeps state between calls.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * 支持相关工具
 */
public final class DeviceSupportUtil {
    public static final String TAG = "DeviceSupportUtil";


    public static final String CODEC_HEVC = "hevc";
    public static final String CODEC_DECODER = "decoder";
    public static final String GOOGLE_CODEC_PREFIX = "OMX.google.";
    public static final String OMX_CODEC_PREFIX = "OMX.";

    public static final int VERSION_LIMIT = 1;

    /**
     * 判断编解码器是否为非厂商编解码器
     *
     * @param codecName codecName
     * @return true 为非厂商编解码器，false为厂商编解码器
     */
    public static boolean isNonVendorCodec(String codecName) {
        // An empty name is treated as non-vendor, so codec scans skip it instead of counting it as
        // a hardware decoder.
        if (StringUtils.isEmpty(codecName)) {
            return true;
        }
        // The Google prefix must be tested before the plain OMX prefix because every "OMX.google."
        // name also starts with "OMX.". For example, "OMX.google.hevc.decoder" gives true here,
        // "OMX.qcom.video.decoder.hevc" reaches the next test and gives false, and a name without
        // the OMX prefix gives true.
        if (codecName.startsWith(GOOGLE_CODEC_PREFIX)) {
            return true;
        }
        // OMX. — indicates a core, vendor-provided, OpenMAX standard component.
        if (codecName.startsWith(OMX_CODEC_PREFIX)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否在黑白名单列表中，黑名单优先级最高，白名单其次，上两项否，则走集团配置
     *
     * @param blackList    black list
     * @param supportList  support list
     * @param terminalInfo terminal info
     * @return true is support H.265, otherwise false
     */
    public static boolean isH265SupportedByList(String blackList, String supportList, String terminalInfo) {
        // The blacklist takes priority: a build-mode match here returns false even when the same
        // mode also appears in the support list.
        if (blackList != null) {
            AppLog.d(TAG, "black list: " + blackList);
            // 黑名单判断
            if (DeviceConfigUtils.isInList(blackList, DeviceInfo4.getBuildMode())) {
                return false;
            }
        }
        // 判断是否在白名单中，上面false，这里true
        if (supportList != null) {
            AppLog.d(TAG, "SupportH265 devices list: " + supportList);
            if (DeviceConfigUtils.isInList(supportList, DeviceInfo4.getBuildMode())) {
                return true;
            }
        }
        // 都不在，走集团配置
        if (StringUtils.isEmpty(terminalInfo)) {
            AppLog.i(TAG, "terminalInfo is null");
            // 集团没返回的话，走OS版本推荐
            return DeviceBrandInfo.isOVersion();
        } else {
            // 1 支持，其它不支持
            int terminal = NumberUtils.parseInt(terminalInfo, 0);
            return terminal == VERSION_LIMIT;
        }
    }

    /**
     * 非华为设备上判断是否有厂商H265解码器
     */
    public static boolean isH265DecoderSupportInThird() {
        // 兼容低版本手机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, decoders are recognised by isEncoder(); the older branch below has
            // no such filter and relies on the codec name containing "decoder" instead.
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
            for (MediaCodecInfo codecInfo : codecInfos) {
                // A null entry ends the whole scan with false, even if a later entry would have
                // qualified.
                if (codecInfo == null) {
                    AppLog.w(TAG, "codecInfo is null");
                    return false;
                }
                String name = codecInfo.getName();
                if (StringUtils.isNotEmpty(name) && !codecInfo.isEncoder() && name.contains(CODEC_HEVC)) {
                    // Software and non-OMX HEVC decoders are skipped, so only a vendor OMX decoder
                    // can make this method return true.
                    if (isNonVendorCodec(name)) {
                        continue;
                    }
                    AppLog.i(TAG, "new version support h265");
                    return true;
                }
            }
        } else {
            int numberCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numberCodecs; ++i) {
                MediaCodecInfo info = android.media.MediaCodecList.getCodecInfoAt(i);
                if (info == null) {
                    AppLog.w(TAG, "info is null");
                    return false;
                }
                String codeName = info.getName();
                // 判断name
                if (StringUtils.isNotEmpty(codeName)
                    && codeName.contains(CODEC_DECODER)
                    && codeName.contains(CODEC_HEVC)) {
                    if (isNonVendorCodec(codeName)) {
                        continue;
                    }
                    AppLog.i(TAG, "support h265");
                    return true;
                }
            }
        }
        AppLog.i(TAG, "isH265DecoderSupportInThird false");
        return false;
    }

    /**
     * 判断是否支持H.265解码
     *
     * @param blackList    终端能力黑名单
     * @param supportList  支持名单的列表
     * @param terminalInfo 集团下发的默认配置内容
     * @return true 支持，false 不支持
     */
    public static boolean isSupportH265(String blackList, String supportList, String terminalInfo) {
        // Huawei devices rely on the configured lists rather than on probing codecs.
        if (DeviceUtil.isHuaweiDevice()) {
            return isH265SupportedByList(blackList, supportList, terminalInfo);
        }
        AppLog.d(TAG, "check h265 not in huawei device");
        return isH265DecoderSupportInThird();
    }
}
