/*
 * Android broadcast receiver whose onReceive override does nothing with the context or intent it
 * receives.
 */
package com.huawei.hwireader.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WxRegisterReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
