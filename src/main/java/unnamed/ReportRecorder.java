package unnamed;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONObject;

/**
 * Report data recorder.
 */
public interface ReportRecorder
{
    
    /**
     * Set the user id.
     * 
     * @param userId the user id.
     */
    void setUserId(String userId);

    
    /**
     * Set the threshold.
     * 
     * @param threshold threshold
     */
    void setThreshold(double threshold);
    
    
    /**
     * Set sample rate
     * @param sampleRate sample rate
     */
    void setSampleRate(double sampleRate);

    long getSessionId();

    /**
     * The timestamp comes from the caller. category, extData and extra may each be null.
     */
    void recordEvent(long timestamp, String eventType, String eventLevel, @Nullable String category, @Nullable JSONObject extData, @Nullable JSONObject extra);

    void recordJsonEvent(String ulmName, JSONObject data);

    /**
     * Marked deprecated; it takes the whole event as one JSON object.
     */
    @Deprecated
    void recordLegacyEvent(JSONObject json);

    @Nullable
    Map<String, BizUsage> getEventMap();

    
    /**
     * Get all events with the specified event type.
     * 
     * @param category specified event type.
     * @return events of the specified event type.
     */
    Map<String, BizUsage> getEventMap(String category);

    void removeEvent(String eventKey);

    Map<String, BizUsage> getAllEvents();

    @Nullable
    Map<String, BizUsage> getPageEvents();

    @Nullable
    Map<String, BizUsage> getPendingEvents();

    @Nullable
    Map<String, BizUsage> getCachedEvents();

    @Nullable
    Map<String, BizUsage> getFailedEvents();

    void flush();

    void clear();
}
