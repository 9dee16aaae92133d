/*
 * Implements SwitchConfig by returning false from every method whatever the argument. Callers
 * using it see every service, log type, feature, debug tag and switch as off.
 */
package unnamed;

public class NoopSwitchProvider implements SwitchConfig {

    @Override
    public boolean getServiceSwitch(String serviceName) {
        return false;
    }

    @Override
    public boolean getLogTypeSwitch(String logType) {
        return false;
    }

    @Override
    public boolean isSwitchOnFor(String switchName, String tag) {
        return false;
    }

    @Override
    public boolean isFeatureEnabled(String featureName) {
        return false;
    }

    @Override
    public boolean isDebugEnabled(String debugTag) {
        return false;
    }

    @Override
    public boolean isSwitchOn(String clientId) {
        return false;
    }
}
