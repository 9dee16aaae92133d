/*
 * Supplies a fixed package name and a one-entry signature list through the VehicleAppInfoBase
 * overrides.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The signature of tvAppSignatureConfig.
 *
 */
public class TvAppSignatureConfig extends VehicleAppInfoBase {
    @Override
    public List<String> getSignatures() {
        // A new list is built on every call, so callers may change it.
        List<String> signatures = new ArrayList<>();
        signatures.add("CE1EF7188F820973C191227D95D54311ED3A65EC83E37009E898A1C058BBC775");
        return signatures;
    }

    @Override
    public String getPackageName() {
        return "com.huawei.appmarket.tv";
    }
}
