// Stand-in for the analytics SDK's SensorsDataDynamicSuperProperties (Sensors Analytics, shipped
// under this package name): properties added to every event at track time.
package com.torbedor.analytics;

import org.json.JSONObject;

public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
