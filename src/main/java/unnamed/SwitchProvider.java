/*
 * Answers switch queries from two sources: the SwitchConfigStore singleton's maps and tag config,
 * and the ApmDelegate singleton's config manager. A switch missing from a map answers false. The
 * metric-type and service checks also answer false while the delegate's e flag is off or it has no
 * config manager.
 */
package unnamed;

import com.bytedance.apm.config.SlardarConfigManagerImpl;
import com.bytedance.apm.internal.ApmDelegate;

public class SwitchProvider implements SwitchConfig {

    @Override
    public boolean isSwitchOnFor(String switchType, String bizTag) {
        SwitchConfigStore manager = SwitchConfigStore.Holder.INSTANCE;
        Boolean globalEnable = manager.switches.get(switchType);
        // Only a tag value of exactly 1 turns the tag on; a null metricTagConfig means off.
        boolean bizEnable = manager.metricTagConfig != null && manager.metricTagConfig.optInt(bizTag) == 1;
        // Either source is enough: for example a global false with a tag value of 1 still returns
        // true, as does a global true for any tag.
        return (globalEnable != null && globalEnable) || bizEnable;
    }

    @Override
    public boolean isFeatureEnabled(String switchType) {
        // A missing entry is checked before unboxing, so it reads as false instead of throwing.
        Boolean enable = SwitchConfigStore.Holder.INSTANCE.featureSwitches.get(switchType);
        if (enable != null) {
            return enable;
        }
        return false;
    }

    @Override
    public boolean isDebugEnabled(String switchType) {
        ApmDelegate delegate = ApmDelegate.g.a;
        // While e is false the config manager is not consulted at all.
        if (delegate.e) {
            SlardarConfigManagerImpl configManager = delegate.d_3;
            if (configManager != null) {
                return configManager.getMetricTypeSwitch(switchType);
            }
        }
        return false;
    }

    @Override
    public boolean getLogTypeSwitch(String logType) {
        // Unlike its neighbours, this passes straight to the delegate without checking e or a
        // config manager.
        return ApmDelegate.g.a.a(logType);
    }

    @Override
    public boolean getServiceSwitch(String serviceType) {
        ApmDelegate delegate = ApmDelegate.g.a;
        if (delegate.e) {
            SlardarConfigManagerImpl configManager = delegate.d_3;
            if (configManager != null) {
                return configManager.getServiceSwitch(serviceType);
            }
        }
        return false;
    }

    @Override
    public boolean isSwitchOn(String switchType) {
        Boolean enable = SwitchConfigStore.Holder.INSTANCE.switches.get(switchType);
        // A missing entry yields false instead of unboxing null.
        return enable != null ? enable : false;
    }
}
