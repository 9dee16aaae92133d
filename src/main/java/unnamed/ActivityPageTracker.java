/*
 * Tracks page visits in static state driven by activity lifecycle callbacks. A resume, or a call
 * to startTrace, opens a PageEvent named after the activity class. A pause closes it by sending a
 * clone, stamped with the pause time and the measured duration, to EncryptConfig.receive.
 * launchType records whether the activity is being resumed for the first time since its creation,
 * using hashes added on create and consumed on the first resume. The last paused page name becomes
 * the referrer of the next event, and it is cleared once the started count falls to zero after a
 * stop.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import java.util.HashMap;
import java.util.HashSet;

public class ActivityPageTracker implements Application.ActivityLifecycleCallbacks
{
    public static PageEvent currentEvent;
    public static PageEvent pendingEvent;
    public static String lastPageName;
    public static long lastPauseTime;
    public static int startedActivityCount;
    /**
     * Hash codes of activities that were created but not yet resumed. The first resume or
     * startTrace removes the hash, so only that call gives launchType 0 and later resumes give 1.
     * Destroying the activity also drops its hash.
     */
    public static final HashSet<Integer> activityHashes;

    static {
        new HashMap();
        activityHashes = new HashSet(8);
    }

    // A pending event takes precedence over the current one.
    public static PageEvent getCurrentEvent() {
        return pendingEvent != null ? pendingEvent : currentEvent;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityHashes.add(activity.hashCode());
    }

    public void onActivityDestroyed(Activity activity) {
        activityHashes.remove(activity.hashCode());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onActivityPaused(Activity activity) {
        if (currentEvent != null) {
            lastPageName = currentEvent.pageName;
            long time = System.currentTimeMillis();
            lastPauseTime = time;
            // The clone, not currentEvent, carries the pause time as its start time and the
            // measured duration. currentEvent is then cleared, so a second pause with no resume in
            // between sends nothing.
            PageEvent event = (PageEvent) currentEvent.clone();
            event.setStartTime(time);
            long duration = time - currentEvent.startTime;
            // A pause in the same millisecond as the resume, or a clock step backwards, gives a
            // duration of zero or less. For example, a start of 5000 and a pause at 5000 give 0,
            // which is reported as 1000 ms.
            event.duration = duration > 0 ? duration : 1000L;
            EncryptConfig.receive(event);
            currentEvent = null;
            if (activity != null && !activity.isChild()) {

            }
        }
    }

    public void onActivityResumed(Activity activity) {
        long time = System.currentTimeMillis();
        // Each resume replaces currentEvent, and the name of the last paused page becomes this
        // event's referrer.
        currentEvent = createEvent(activity.getClass().getName(), "", time, lastPageName);
        currentEvent.launchType = activityHashes.remove(activity.hashCode()) ? 0 : 1;
        if (!activity.isChild())
        {
            final Window window = activity.getWindow();
            if ((window != null) && (window.getDecorView() != null)) {
                window.getDecorView().hashCode();
            }
        }
    }

    public void onActivityStarted(Activity activity) {
        ++startedActivityCount;
    }

    public void onActivityStopped(Activity activity) {
        if (lastPageName != null) {
            // The count goes down only while a previous page name is held. At zero or below, the
            // referrer and the pause time are reset, so the next page starts with an empty
            // referrer.
            --startedActivityCount;
            if (startedActivityCount <= 0) {
                lastPageName = null;
                lastPauseTime = 0L;
            }
        }
    }

    public void startTrace(String pageName, int activityHash) {
        currentEvent = createEvent(pageName, "", System.currentTimeMillis(), lastPageName);
        currentEvent.launchType = (activityHashes.remove(activityHash) ? 0 : 1);
    }

    /**
     * Builds an open event. The name is "page:sub" when subPage is non-empty, so "Main" and "tab"
     * give "Main:tab". Duration -1 stands until a pause sets a real one, and a null referrer
     * becomes "". The event also goes to EncryptConfig.receive when it is opened.
     */
    public static PageEvent createEvent(String pageName, String subPage, long startTime, String referrer)
    {
        PageEvent event = new PageEvent();
        if (!TextUtils.isEmpty(subPage))
            event.pageName = (pageName + ":" + subPage);
        else {
            event.pageName = pageName;
        }
        event.setStartTime(startTime);
        event.duration = -1;
        event.referrer = (referrer == null ? "" : referrer);
        EncryptConfig.receive(event);
        return event;
    }
}
