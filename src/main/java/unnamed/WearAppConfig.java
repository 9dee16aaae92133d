/*
 * Supplies a fixed package name and a one-entry list holding a fixed signature string for that
 * app.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Wear App配置
 *
 */
public class WearAppConfig extends VehicleAppInfoBase {
    /**
     * 构造函数
     */
    public WearAppConfig() {
    }

    @Override
    public String getPackageName() {
        return "com.huawei.appmarket.wear";
    }

    @Override
    public List<String> getSignatures() {
        // A new list is built on each call, so a caller can change it without affecting later
        // calls.
        List<String> signatureList = new ArrayList<>();
        signatureList.add("A9436644E0BD71FF512C63839F8AC27114399F36956958688555DFCC63257EDE");
        return signatureList;
    }
}
