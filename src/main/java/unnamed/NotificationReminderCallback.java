/*
 * Receives a notification reminder configuration once it has been fetched.
 */
package unnamed;

public interface NotificationReminderCallback {
    public void onNotificationReminderFetched(NotifReminderConfig config);
}
