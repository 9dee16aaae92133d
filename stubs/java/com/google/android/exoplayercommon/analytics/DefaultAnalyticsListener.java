// Stand-in for ExoPlayer's analytics listener base class (DefaultAnalyticsListener) in the
// player's repackaged namespace: a video plugin hands one in through PluginRely's
// "addAnalyticsListener" function and ZYVideoBase passes it on to its media interface. No code
// here calls its methods, so it declares none.
package com.google.android.exoplayercommon.analytics;

public abstract class DefaultAnalyticsListener {
}
