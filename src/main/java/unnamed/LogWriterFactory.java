/*
 * Maps a ReportChecker level to a MessageSender: INFO to a toast, WARNING to an error report,
 * ERROR to a log upload; null or any other level yields null, so callers must check the result.
 */
package unnamed;

public class LogWriterFactory {

    public static MessageSender create(ReportChecker errorCode) {
        if (errorCode == null) {
            return null;
        }

        if (errorCode == ReportChecker.INFO) {
            return new ToastMessageSender();
        }

        if (errorCode == ReportChecker.WARNING) {
            return new ErrorReportSender();
        }

        if (errorCode == ReportChecker.ERROR) {
            return new LogUploader();
        }

        return null;
    }
}
