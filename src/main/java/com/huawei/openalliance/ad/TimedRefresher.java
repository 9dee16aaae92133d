/*
 * Pairs a refresh action with a timestamp read back as a long.
 */
package com.huawei.openalliance.ad;

public interface TimedRefresher {
   void refresh();

   long getTimestamp();
}
