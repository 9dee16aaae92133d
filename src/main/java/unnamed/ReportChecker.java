package unnamed;

/**
 * How a collected report is handled, as a collector's check() decides: INFO is shown as a toast,
 * WARNING goes to the error report sender, ERROR uploads the log (LogWriterFactory).
 */
public enum ReportChecker {
    INFO,
    WARNING,
    ERROR
}
