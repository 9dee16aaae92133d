package unnamed;

import org.json.JSONObject;

/**
 * 动态添加/更新 的字段
 */
public interface SuperPropertiesProvider {
    /**
     * 返回需要动态注册的字段
     */
    JSONObject getDynamicSuperProperties();
}
