/*
 * Keeps a list of string items together with one last-time value.
 */
package com.huawei.openalliance.ad;

import java.util.List;

public interface ItemTimestampStore {
   void addItem(String item);

   List<String> getItems();

   long getLastTime();

   void setLastTime(long time);
}
