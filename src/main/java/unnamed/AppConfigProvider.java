/*
 * Puts the app identifier and package name, typed key-value settings with or without defaults, the
 * Android Context and a RoutePolicy behind one interface.
 */
package unnamed;

import android.content.Context;

public interface AppConfigProvider {

    String getIdentifier();

    String getPackageName();

    boolean getBoolean(String key, boolean defVal);

    boolean getBoolean(String key);

    int getInt(String key, int defVal);

    int getInt(String key);

    String getString(String key, String defVal);

    String getString(String key);

    Context getContext();

    RoutePolicy getRoutePolicy();

}
