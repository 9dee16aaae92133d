/*
 * Component taking a string-list callback, Context initialization and a reset.
 */
package unnamed;

import android.content.Context;

public interface ConfigListener {
  void setCallback(StringListHolder callback);

  void init(Context context);

  void reset();
}
