/*
 * Callback interface through which a TrafficInfo update is delivered.
 */
package unnamed;

public interface TrafficUpdateListener {
    void onTrafficUpdate(TrafficInfo trafficInfo);
}
