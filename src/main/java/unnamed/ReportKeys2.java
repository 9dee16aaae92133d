package unnamed;

/**
 * Readable names of the DSP conversion events for the log (DspDeeplinkManager).
 */
public final class ReportKeys2 {
    private ReportKeys2() {
    }

    /**
     * @param eventName an event key such as "retain" or "threeDayRetain"
     * @return its readable name; an unknown key is given back as it is
     */
    public static String getEventName(String eventName) {
        if (eventName == null) {
            return null;
        }
        switch (eventName) {
            case "login":
                return "登录";
            case "reEngage":
                return "用户唤醒";
            case "retain":
                return "次日留存";
            case "twoDayRetain":
                return "2日留存";
            case "threeDayRetain":
                return "3日留存";
            case "fourDayRetain":
                return "4日留存";
            case "fiveDayRetain":
                return "5日留存";
            case "sixDayRetain":
                return "6日留存";
            case "sevenDayRetain":
                return "7日留存";
            default:
                return eventName;
        }
    }
}
