/*
 * Keeps a static default cover resource id that any caller can set and read, and builds a
 * LightReadAdapter for a light-reading column. The builder returns null when
 * AppSignatureChecker.isListenSDK() is true and the host's isSupportLightRead() is not 1, when
 * catalogId or columnId is empty, or when templateId is not "3201".
 */
package unnamed;

import com.huawei.reader.hrcontent.column.adapter.LightReadAdapter;

import java.util.List;

/**
 * 轻阅读相关接口
 */
public class LightReadApi {
    /**
     * Public, static and mutable, so the value is shared by every caller in the process and can be
     * assigned without the setter.
     */
    public static Integer defaultCoverResId;

    /**
     * 设置默认封面资源Id
     *
     * @param defaultCoverResId 默认封面资源Id
     */
    public static void setDefaultCoverResId(Integer defaultCoverResId) {
        LightReadApi.defaultCoverResId = defaultCoverResId;
    }

    /**
     * 获取默认封面资源Id
     *
     * @return Integer Id
     */
    public static Integer getDefaultCoverResId() {
        return defaultCoverResId;
    }

    /**
     * 获得轻阅读栏目处理类
     *
     * @param catalogId      录目id
     * @param templateId     栏目templateId
     * @param columnId       栏目columnId
     * @param menuList       目录
     * @param fileContentBeans 文件内容
     * @return LightReadAdapter
     */
    public static LightReadAdapter parseLightColumn(String catalogId, String templateId, String columnId,
        List<ContentBean> menuList, List<ContentBean> fileContentBeans) {
        if (AppSignatureChecker.isListenSDK() && AppContext3.getInstance().getHwAppInfo().isSupportLightRead() != 1) {
            AppLog2.w("Content_LightApi", "parseLightColumn, host not support light read");
            return null;
        }
        if (StringUtils4.isEmpty(catalogId) || StringUtils4.isEmpty(columnId)) {
            AppLog2.w("Content_LightApi", "parseLightColumn catalogId is empty or columnId is empty");
            return null;
        }

        // Only template "3201" yields an adapter; menuList and fileContentBeans are passed through
        // without checks.
        if ("3201".equals(templateId)) {
            return new LightReadAdapter(catalogId, columnId, menuList, fileContentBeans);
        }
        return null;
    }
}
