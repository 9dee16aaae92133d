package unnamed;

/**
 * Reports the pen SDK's request statistics (RequestInfo records such as OM108): each goes to the SDK's event sender,
 * ResponseInterceptor2, whose setConfig turns an OM108 record into the OM108 maintenance event.
 */
public final class StatReporter {
    private static final StatReporter INSTANCE = new StatReporter();

    private final EventSender eventSender = new ResponseInterceptor2();

    private StatReporter() {
    }

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public void report(RequestInfo info) {
        if (info != null) {
            eventSender.setConfig(info);
        }
    }
}
