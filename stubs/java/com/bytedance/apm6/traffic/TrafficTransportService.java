// Stand-in for the ByteDance APM 6 service (com.bytedance.apm6.traffic) TrafficTransportService: the
// service that traffic statistics are handed to, which offers no binder here (monitoring is not present),
// so a bind to it never connects.
package com.bytedance.apm6.traffic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TrafficTransportService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
