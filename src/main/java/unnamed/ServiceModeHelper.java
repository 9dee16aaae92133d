/*
 * Keeps a single shared instance that stores a basic or full service mode flag in the launch_sp
 * preferences. It posts a mode-changed event after each switch. The stored flag only takes effect
 * for country code CN.
 */
package unnamed;

public class ServiceModeHelper {
    public static final String BASIC_MODE_KEY = "isBasicServiceMode";
    public static final String MODE_CHANGED_ACTION = "action_service_mode_changed";

    /**
     * The holder class loads on the first getInstance call, which creates the single instance
     * lazily under the JVM's class-initialization guarantees.
     */
    public static class SingletonHolder {
        public static final ServiceModeHelper INSTANCE = new ServiceModeHelper();
    }

    private void postModeChangedEvent() {
        EventMessage eventMessage = new EventMessage(MODE_CHANGED_ACTION);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    public static ServiceModeHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void changeToBasicServiceMode() {
        AppLog2.info3("ReaderCommon_ServiceModeHelper", "changeToBasicServiceMode");
        // The flag is stored before the change event is posted.
        SpUtils.put("launch_sp", BASIC_MODE_KEY, true);
        postModeChangedEvent();
    }

    public void changeToFullServiceMode() {
        AppLog2.info3("ReaderCommon_ServiceModeHelper", "changeToFullServiceMode");
        SpUtils.put("launch_sp", BASIC_MODE_KEY, false);
        postModeChangedEvent();
    }

    public boolean isBasicServiceMode() {
        return isBasicServiceMode(CountryManager.getInstance().getCountryCode());
    }

    public boolean isBasicServiceMode(String str) {
        // Only code CN with the stored flag true counts as basic. Any other or null code gives
        // false whatever is stored; for example, a flag of true with code US gives false.
        return "CN".equals(str) && SpUtils.getBoolean("launch_sp", BASIC_MODE_KEY, false);
    }
}
