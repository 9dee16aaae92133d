package unnamed;

/**
 * Tracking of book sharing and of the pages opened from a share (scheme) link: the share click, the
 * time to the landing page, the DRM key load of a shared book. It is the {@link SensorsTracker}
 * (handleBookShareEvent, trackEnterLandingPageEvent, trackDrmLoad).
 */
public class BookShareHelper extends SensorsTracker {
}
