/*
 * Empty default onNewIntent handler; the page view and intent are ignored.
 */
package unnamed;

import android.content.Intent;

public final class NewIntentDefaults {

  public static void $default$onNewIntent(BookDetailPageView pageView, Intent intent) {}
}
