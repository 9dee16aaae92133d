package unnamed;

import com.huawei.reader.common.complaint.entity.ComplaintsConfig;

/**
 * Reads the complaint platform settings that the server sends as the JSON custom config
 * "complaints_config" (see {@link ComplaintsConfig}). Every getter gives null while no such config is held.
 */
public final class ComplaintConfig {
    private ComplaintConfig() {
    }

    public static ComplaintsConfig getComplaintsConfig() {
        String json = ConfigManager.getInstance().getCustomConfig()
            .getConfig(AppConfigKeys.ConfigKeyNames.COMPLAINTS_CONFIG);
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, ComplaintsConfig.class);
    }

    /**
     * @return how comments are complained about (compare with {@link ComplaintType#getComplaintsConfigType()})
     */
    public static String getComplaintCommentType() {
        ComplaintsConfig config = getComplaintsConfig();
        return config == null ? null : config.getCommentComplaintType();
    }

    /**
     * @return how book contents are complained about (compare with {@link ComplaintType#getComplaintsConfigType()})
     */
    public static String getComplaintContentType() {
        ComplaintsConfig config = getComplaintsConfig();
        return config == null ? null : config.getContentComplaintType();
    }

    /**
     * @return the address of the complaint platform's H5 page
     */
    public static String getComplaintUrl() {
        ComplaintsConfig config = getComplaintsConfig();
        return config == null ? null : config.getComplaintPlatformH5URL();
    }
}
