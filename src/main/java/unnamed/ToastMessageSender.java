package unnamed;

import com.torbedor.iReader.app.APP;

public class ToastMessageSender implements MessageSender {
    @Override
    public void send(ReportCollector reportCollector) {
        // Only the collector's user-facing message is read, and it is shown as an app toast.
        String showUserMessage = reportCollector.getShowUserMessage();
        APP.showToast(showUserMessage);
    }
}
