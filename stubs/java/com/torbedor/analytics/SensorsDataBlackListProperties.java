// Stand-in for the analytics SDK's SensorsDataBlackListProperties (Sensors Analytics, shipped
// under this package name): the property names left out of a given event.
package com.torbedor.analytics;

import java.util.ArrayList;

public interface SensorsDataBlackListProperties {
    ArrayList<String> getBlackListProperties(String event);
}
