/*
 * Keeps a process-wide list of live activities, ordered so that the most recently resumed one is
 * last, by registering lifecycle callbacks with the Application in init(). Each callback first
 * asks listenerIntercept whether to ignore the activity, then passes the event to the weakly held
 * traversal listeners. Start and stop events drive a started count that flips the foreground and
 * background state and notifies task listeners. Create and destroy events update a task activity
 * count that notifies task-lifecycle listeners around the first and last activity of a task. The
 * query and finish helpers all read the same static list.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityStackManager {
   public static final String TAG = "TraversalManager";
   /**
    * Static, so every instance shares it. Copy-on-write lets the finish and query loops iterate
    * while the callbacks add or remove entries.
    */
   public static CopyOnWriteArrayList<Activity> activities = new CopyOnWriteArrayList();
   /**
    * Listeners are held weakly, so a collected listener is skipped instead of being kept alive.
    * The set is guarded by listenerLock and copied before each dispatch.
    */
   public Set<WeakReference<TraversalListener>> traversalListeners = new HashSet();
   public final Object listenerLock = new Object();
   public CopyOnWriteArrayList<ActivityStackManager.TaskListener> taskListeners = new CopyOnWriteArrayList();
   public CopyOnWriteArrayList<ActivityStackManager.TaskLifeCycleListener> taskLifeCycleListeners = new CopyOnWriteArrayList();
   /**
    * Starts as true, so the first start event, with startedCount at 0, does not announce a switch
    * to the foreground.
    */
   public boolean foreground = true;
   public long backgroundTime = 0L;
   public boolean activityCreated = false;
   public ActivityStackManager.MainActivityChecker activityCheck = null;
   /**
    * Activity count as last recorded by the create and destroy helpers. Zero means no task is
    * active and arms the next onTaskInit check.
    */
   public int taskActivityCount = 0;
   /**
    * Default rule: ignore an activity whose display id is above 0 and equals the id held by
    * DisplayInfoHelper. A null activity is treated as display 0 and is never ignored.
    */
   public ActivityStackManager.InterceptChecker listenerIntercept = (activity) -> {
      int displayId = 0;
      if (activity != null) {
         displayId = activity.getWindowManager().getDefaultDisplay().getDisplayId();
      }
      return displayId > 0 && displayId == DisplayInfoHelper.getInstance().getDisplayId();
   };

   public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      public void onActivityCreated(Activity activity, Bundle bundle) {
         if (ActivityStackManager.this.listenerIntercept != null && ActivityStackManager.this.listenerIntercept.isIntercept(activity)) {
            AppLog.info("TraversalManager", "onActivityCreated: " + activity + ", displayId > 0, return");
         } else {
            AppLog.info("TraversalManager", "onActivityCreated: " + activity);
            if (ArrayUtils2.isNotEmpty(ActivityStackManager.this.traversalListeners)) {
               // Dispatch walks a snapshot, so a listener can register or unregister during its
               // callback without breaking the iteration over the shared set.
               Iterator iterator = ActivityStackManager.this.copyTraversalListeners().iterator();
               while(iterator.hasNext()) {
                  WeakReference<TraversalListener> listener = (WeakReference)iterator.next();
                  TraversalListener target = listener.get();
                  if (target != null) {
                     target.onActivityIn(activity);
                  }
               }
            }
            if (!ActivityStackManager.this.activityCreated) {
               ActivityStackManager.this.activityCreated = true;
            }
            // The activity is added only after the listeners have run, so onActivityIn still sees
            // the list without it. The task count is updated last.
            ActivityStackManager.activities.add(activity);
            ActivityStackManager.this.updateTaskStateWhenActivityIn();
         }
      }

      public void onActivityDestroyed(Activity activity) {
         if (ActivityStackManager.this.listenerIntercept != null && ActivityStackManager.this.listenerIntercept.isIntercept(activity)) {
            AppLog.info("TraversalManager", "onActivityDestroyed: " + activity + ", displayId > 0, return");
         } else {
            AppLog.info("TraversalManager", "onActivityDestroyed: " + activity);
            if (ArrayUtils2.isNotEmpty(ActivityStackManager.this.traversalListeners)) {
               Iterator iterator = ActivityStackManager.this.copyTraversalListeners().iterator();
               while(iterator.hasNext()) {
                  WeakReference<TraversalListener> listener = (WeakReference)iterator.next();
                  TraversalListener target = listener.get();
                  if (target != null) {
                     target.onActivityOut(activity);
                  }
               }
            }
            AppLog.info("TraversalManager", "onActivityDestroyed, activities remove : " + activity);
            // Removed after the listeners have run, so onActivityOut still finds the activity in
            // the list.
            ActivityStackManager.activities.remove(activity);
            ActivityStackManager.this.updateTaskStateWhenActivityOut();
         }
      }

      public void onActivityPaused(Activity activity) {
         if (ActivityStackManager.this.listenerIntercept != null && ActivityStackManager.this.listenerIntercept.isIntercept(activity)) {
            AppLog.info("TraversalManager", "onActivityPaused: " + activity + ", displayId > 0, return");
         } else {
            AppLog.info("TraversalManager", "onActivityPaused: " + activity);
            if (ArrayUtils2.isNotEmpty(ActivityStackManager.this.traversalListeners)) {
               Iterator iterator = ActivityStackManager.this.copyTraversalListeners().iterator();
               while(iterator.hasNext()) {
                  WeakReference<TraversalListener> listener = (WeakReference)iterator.next();
                  TraversalListener target = listener.get();
                  if (target != null) {
                     target.onActivityPaused(activity);
                  }
               }
            }
         }
      }

      public void onActivityResumed(Activity activity) {
         if (ActivityStackManager.this.listenerIntercept != null && ActivityStackManager.this.listenerIntercept.isIntercept(activity)) {
            AppLog.info("TraversalManager", "onActivityResumed: " + activity + ", displayId > 0, return");
         } else {
            AppLog.info("TraversalManager", "onActivityResumed: " + activity);
            if (ArrayUtils2.isNotEmpty(ActivityStackManager.this.traversalListeners)) {
               Iterator iterator = ActivityStackManager.this.copyTraversalListeners().iterator();
               while(iterator.hasNext()) {
                  WeakReference<TraversalListener> listener = (WeakReference)iterator.next();
                  TraversalListener target = listener.get();
                  if (target != null) {
                     target.onActivityResume(activity);
                  }
               }
            }
            // Moves the resumed activity to the end so that getTopActivity returns it. For
            // example, [A, B] with A resumed becomes [B, A]. Remove-then-add also appends an
            // activity that was not in the list.
            if (ActivityStackManager.this.getTopActivity() != null && ActivityStackManager.this.getTopActivity() != activity) {
               ActivityStackManager.activities.remove(activity);
               ActivityStackManager.activities.add(activity);
            }
         }
      }

      public void onActivityStarted(Activity activity) {
         if (ActivityStackManager.this.listenerIntercept != null && ActivityStackManager.this.listenerIntercept.isIntercept(activity)) {
            AppLog.info("TraversalManager", "onActivityStarted: " + activity + ", displayId > 0, return");
         } else {
            AppLog.info("TraversalManager", "onActivityStarted: " + activity);
            // The new count is applied before the traversal listeners run, so task listeners hear
            // about the foreground switch before anyone gets onActivityStart.
            ActivityStackManager.this.updateTaskState(ActivityStackManager.this.startedCount + 1, activity);
            if (ArrayUtils2.isNotEmpty(ActivityStackManager.this.traversalListeners)) {
               Iterator iterator = ActivityStackManager.this.copyTraversalListeners().iterator();
               while(iterator.hasNext()) {
                  WeakReference<TraversalListener> listener = (WeakReference)iterator.next();
                  TraversalListener target = listener.get();
                  if (target != null) {
                     target.onActivityStart(activity);
                  }
               }
            }
         }
      }

      public void onActivityStopped(Activity activity) {
         if (ActivityStackManager.this.listenerIntercept != null && ActivityStackManager.this.listenerIntercept.isIntercept(activity)) {
            AppLog.info("TraversalManager", "onActivityStopped: " + activity + ", displayId > 0, return");
         } else {
            AppLog.info("TraversalManager", "onActivityStopped: " + activity);
            // As in onActivityStarted, the count is lowered before the traversal listeners run, so
            // switchToBackground comes before onActivityStop.
            ActivityStackManager.this.updateTaskState(ActivityStackManager.this.startedCount - 1, activity);
            if (ArrayUtils2.isNotEmpty(ActivityStackManager.this.traversalListeners)) {
               Iterator iterator = ActivityStackManager.this.copyTraversalListeners().iterator();
               while(iterator.hasNext()) {
                  WeakReference<TraversalListener> listener = (WeakReference)iterator.next();
                  TraversalListener target = listener.get();
                  if (target != null) {
                     target.onActivityStop(activity);
                  }
               }
            }
         }
      }

      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
      }
   };
   public static final int VALUE_ZERO = 0;
   public static final int VALUE_ONE = 1;
   public int startedCount;
   public int lastProcessId;

   public ActivityStackManager() {
      this.startedCount = 0;
      this.lastProcessId = 0;
   }

   public static ActivityStackManager getInstance() {
      return InstanceHolder.get4();
   }

   /**
    * Copies the set under listenerLock; callers iterate the copy outside the lock.
    */
   private Set<WeakReference<TraversalListener>> copyTraversalListeners() {
      synchronized(this.listenerLock) {
         return ArrayUtils2.isNotEmpty(this.traversalListeners) ? new HashSet(this.traversalListeners) : new HashSet();
      }
   }

   /**
    * Returns true when the list is empty or holds exactly this activity, compared by reference.
    * Any other size gives false.
    */
   public static boolean isOnlyTargetActivityRun(Activity activity) {
      if (ArrayUtils2.isEmpty(activities)) {
         AppLog.info("TraversalManager", "isOnlyTargetActivityRun, getAfters is null");
         return true;
      } else if (activities.size() != 1) {
         AppLog.info("TraversalManager", "isOnlyTargetActivityRun, afters.size() is not one");
         return false;
      } else {
         boolean isOnlyTargetActivityRun = activities.get(0) == activity;
         AppLog.info("TraversalManager", "isOnlyTargetActivityRun : " + isOnlyTargetActivityRun);
         return isOnlyTargetActivityRun;
      }
   }

   /**
    * Returns true when every class name in the list has a running activity. An empty running list
    * or empty name list gives false.
    */
   public boolean isExistentActivity(List<String> predecessorsActivities) {
      if (ArrayUtils2.isEmpty(activities)) {
         return false;
      } else if (ArrayUtils2.isEmpty(predecessorsActivities)) {
         return false;
      } else {
         Set<String> existNames = new HashSet<>();

         for (Activity activity : activities) {
            if (predecessorsActivities.contains(activity.getClass().getName())) {
               existNames.add(activity.getClass().getName());
            }
         }

         // Only names that were actually found get collected, so containsAll fails if any
         // requested name has no running activity. For example, a request for [A, C] while A and B
         // run gives false.
         return existNames.containsAll(predecessorsActivities);
      }
   }

   public boolean isExistentActivity() {
      return activities.size() != 0;
   }

   /**
    * Returns true when some running activity's class name is not in the list, and false when
    * nothing is running. An empty name list makes any running activity count as another one. For
    * example, with A and B running and names [A], B gives true.
    */
   public static boolean isThereOtherActivityRunExcept(List<String> activityNames) {
      if (ArrayUtils2.isEmpty(activities)) {
         AppLog.info("TraversalManager", "isThereOtherActivityRunExcept, activity running is null");
         return false;
      } else if (ArrayUtils2.isEmpty(activityNames)) {
         AppLog.info("TraversalManager", "activityNames are empty and return true.");
         return true;
      } else {
         Iterator iterator = activities.iterator();

         String name;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            Activity activity = (Activity)iterator.next();
            name = activity.getClass().getName();
         } while(activityNames.contains(name));

         AppLog.info("TraversalManager", "activity: " + name + " not in " + activityNames);
         return true;
      }
   }

   /**
    * Acts only when no task is recorded. It recounts the list and, when exactly one activity is
    * present, checks it with activityCheck; with no checker set, the activity counts as main.
    * onTaskInit fires only when lastProcessId already equals this pid. Otherwise the pid is
    * stored, so the first task seen in a process never fires it and later ones can.
    */
   private void updateTaskStateWhenActivityIn() {
      if (this.taskActivityCount == 0) {
         this.taskActivityCount = ArrayUtils2.getListSize(activities);
         if (1 == this.taskActivityCount) {
            boolean isMain = true;
            // Synchronized on this, the same monitor that setActivityCheck and clearActivityCheck
            // use, so the checker cannot change during the call.
            synchronized(this) {
               if (this.activityCheck != null) {
                  isMain = this.activityCheck.isMainActivity(ArrayUtils2.getListElement(activities, 0));
               }
            }

            AppLog.info("TraversalManager", "updateTaskLifeCycleStateWhenActivityIn,lastProcessId:" + this.lastProcessId + ",Process-myPid:" + Process.myPid() + ",isMainActivity:" + isMain);
            if (this.lastProcessId == Process.myPid()) {
               if (isMain) {
                  Iterator iterator = this.taskLifeCycleListeners.iterator();

                  while(iterator.hasNext()) {
                     ActivityStackManager.TaskLifeCycleListener listener = (ActivityStackManager.TaskLifeCycleListener)iterator.next();
                     if (listener != null) {
                        listener.onTaskInit();
                     }
                  }
               }
            } else {
               this.lastProcessId = Process.myPid();
            }
         }
      }

   }

   /**
    * Once a task is recorded, recounts after each removal. When the list becomes empty, every
    * lifecycle listener gets onTaskDestroyed. The count is then 0 again, which re-arms
    * updateTaskStateWhenActivityIn.
    */
   private void updateTaskStateWhenActivityOut() {
      if (this.taskActivityCount != 0) {
         this.taskActivityCount = ArrayUtils2.getListSize(activities);
         if (0 == this.taskActivityCount) {
            Iterator iterator = this.taskLifeCycleListeners.iterator();

            while(iterator.hasNext()) {
               ActivityStackManager.TaskLifeCycleListener listener = (ActivityStackManager.TaskLifeCycleListener)iterator.next();
               listener.onTaskDestroyed();
            }
         }
      }

   }

   /**
    * Applies the new started count n. Going from 0 to a positive count while in the background
    * fires switchToForeground. Going from a positive count to 0 while in the foreground stamps
    * backgroundTime and fires switchToBackground. startedCount is stored in every case. For
    * example, a count of 1 and a stop give n = 0, which switches to the background.
    */
   private void updateTaskState(int n, Activity activity) {
      AppLog.info("TraversalManager", "updateTaskState, Last: " + this.startedCount + "|" + this.foreground + " ,N: " + n);
      if (this.startedCount == 0 && n > 0 && !this.foreground) {
         AppLog.info("TraversalManager", "switch to foreground");
         this.foreground = true;
         synchronized(this) {
            Iterator iterator = this.taskListeners.iterator();

            while(iterator.hasNext()) {
               ActivityStackManager.TaskListener listener = (ActivityStackManager.TaskListener)iterator.next();
               listener.switchToForeground(activity);
            }
         }
      } else if (this.startedCount > 0 && n == 0 && this.foreground) {
         AppLog.info("TraversalManager", "switch to background");
         this.foreground = false;
         this.backgroundTime = TimeSyncUtils2.getCurrentTime();
         AppLog.info("TraversalManager", "switch to background, backgroundTime:" + this.backgroundTime);
         synchronized(this) {
            Iterator iterator = this.taskListeners.iterator();

            while(iterator.hasNext()) {
               ActivityStackManager.TaskListener listener = (ActivityStackManager.TaskListener)iterator.next();
               listener.switchToBackground(activity);
            }
         }
      }

      this.startedCount = n;
   }

   public synchronized void setActivityCheck(ActivityStackManager.MainActivityChecker activityCheck) {
      this.activityCheck = activityCheck;
   }

   public synchronized void clearActivityCheck() {
      this.activityCheck = null;
   }

   /**
    * Finishes every listed activity whose class name equals name, not only the first match.
    */
   public void finishActivity(String name) {
      if (StringUtils.isEmpty(name)) {
         AppLog.warn("TraversalManager", "finishActivity, activity name empty.");
      } else {
         Iterator iterator = activities.iterator();

         while(iterator.hasNext()) {
            Activity activity = (Activity)iterator.next();
            if (StringUtils.isEqual(activity.getClass().getName(), name)) {
               activity.finish();
            }
         }

      }
   }

   /**
    * Finishes every listed activity except those whose class name equals activityName. For
    * example, with "Main" given and Main, A and B running, only A and B are finished.
    */
   public void finishAllActivities(String activityName) {
      if (ArrayUtils2.isEmpty(activities)) {
         AppLog.warn("TraversalManager", "finishAllActivities, activity name empty.");
      } else {
         Iterator iterator = activities.iterator();

         while(true) {
            Activity activity;
            do {
               if (!iterator.hasNext()) {
                  return;
               }

               activity = (Activity)iterator.next();
            } while(StringUtils.isEqual(activity.getClass().getName(), activityName));

            activity.finish();
         }
      }
   }

   public void finishAllActivities() {
      if (!ArrayUtils2.isEmpty(activities)) {
         Iterator iterator = activities.iterator();

         while(iterator.hasNext()) {
            Activity activity = (Activity)iterator.next();
            activity.finish();
         }

      }
   }

   /**
    * Walks from the most recent activity downwards. Before Android O the top activity is returned.
    * From O on, an activity in picture-in-picture mode is passed over, with the holder's context
    * standing in, until an activity not in that mode is found. If every activity is in that mode,
    * or none are listed, the AppContextHolder context is returned.
    */
   public Context getJumpActivityContext() {
      Context context = null;
      if (ArrayUtils2.isEmpty(activities)) {
         context = AppContextHolder.getContext();
      } else {
         for(int i = activities.size() - 1; i >= 0; --i) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
               context = activities.get(i);
               break;
            }

            context = activities.get(i);
            if (context == null || !((Activity)context).isInPictureInPictureMode()) {
               break;
            }

            context = AppContextHolder.getContext();
         }
      }

      return context;
   }

   public Activity getTopActivity() {
      // Copies first, so the emptiness check, size and get all see the same contents even if a
      // callback changes the list in between. An empty list gives null.
      CopyOnWriteArrayList<Activity> tempActivities = new CopyOnWriteArrayList(activities);
      return ArrayUtils2.isEmpty(tempActivities) ? null : tempActivities.get(tempActivities.size() - 1);
   }

   /**
    * Without this call no callbacks are registered, so the list, the counts and all listeners stay
    * idle. If the held context's application context is not an Application, only an error is
    * logged.
    */
   public void init() {
      AppLog.info("TraversalManager", "init");
      Context context = AppContextHolder.getContext();
      Context applicationContext = context == null ? null : AppContextHolder.getContext().getApplicationContext();
      if (applicationContext instanceof Application) {
         Application app = (Application) applicationContext;
         AppLog.info("TraversalManager", "register callbacks");
         app.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
      } else {
         AppLog.error("TraversalManager", "init, but application is null");
      }

   }

   public void addOnTaskListener(ActivityStackManager.TaskListener listener) {
      synchronized(this) {
         if (listener != null) {
            this.taskListeners.add(listener);
         }
      }

   }

   public synchronized void removeTaskListener(ActivityStackManager.TaskListener listener) {
      this.taskListeners.remove(listener);
   }

   public synchronized void addOnTaskLifeCycleListener(ActivityStackManager.TaskLifeCycleListener listener) {
      if (listener != null) {
         this.taskLifeCycleListeners.add(listener);
      }

   }

   public synchronized void removeTaskLifeCycleListener(ActivityStackManager.TaskLifeCycleListener listener) {
      this.taskLifeCycleListeners.remove(listener);
   }

   /**
    * Skips null and any listener that is already registered, compared by identity against live
    * references, so each listener gets one callback per event.
    */
   public void addOnTraversalListener(ActivityStackManager.TraversalListener listener) {
      if (listener == null) {
         AppLog.error("TraversalManager", "onTraversalListener is null, skip add");
      } else {
         synchronized(this.listenerLock) {
            Iterator iterator = this.traversalListeners.iterator();

            while(iterator.hasNext()) {
               WeakReference<ActivityStackManager.TraversalListener> weak = (WeakReference)iterator.next();
               if (listener == weak.get()) {
                  return;
               }
            }

            this.traversalListeners.add(new WeakReference(listener));
         }

      }
   }

   /**
    * Removes only the first entry whose referent is this listener. Passing null removes the first
    * entry whose listener has already been collected.
    */
   public void removeOnTraversalListener(ActivityStackManager.TraversalListener listener) {
      synchronized(this.listenerLock) {
         Iterator iterator = this.traversalListeners.iterator();

         while(iterator.hasNext()) {
            WeakReference<ActivityStackManager.TraversalListener> weak = (WeakReference)iterator.next();
            ActivityStackManager.TraversalListener target = (ActivityStackManager.TraversalListener)weak.get();
            if (target == listener) {
               iterator.remove();
               break;
            }
         }

      }
   }

   /**
    * Based on the started count, not the foreground flag, so it reads true before any activity has
    * started even though foreground starts as true.
    */
   public boolean isBackground() {
      return this.startedCount == 0;
   }

   public boolean isForeground() {
      return this.foreground;
   }

   public long getBackgroundTime() {
      return this.backgroundTime;
   }

   public void setBackgroundTime(long backgroundTime) {
      this.backgroundTime = backgroundTime;
   }

   public void setListenerIntercept(InterceptChecker interceptChecker) {
      this.listenerIntercept = interceptChecker;
   }

   public static class InstanceHolder {
      /**
       * Created when this holder class is first loaded, which happens on the first getInstance
       * call.
       */
      public static ActivityStackManager instance = new ActivityStackManager();

      public static ActivityStackManager get4() {
         return instance;
      }
   }

   /**
    * Returning true makes a lifecycle callback skip the activity entirely: no list update, no
    * count change and no listener call.
    */
   public interface InterceptChecker {
      boolean isIntercept(Activity activity);
   }

   /**
    * onActivityIn and onActivityOut are sent on create and destroy; the other methods match start,
    * resume, pause and stop.
    */
   public interface TraversalListener {
      void onActivityStart(Activity activity);

      void onActivityResume(Activity activity);

      void onActivityPaused(Activity activity);

      void onActivityStop(Activity activity);

      void onActivityIn(Activity activity);

      void onActivityOut(Activity activity);
   }

   public interface TaskListener {
      void switchToForeground(Activity activity);

      void switchToBackground(Activity activity);
   }

   /**
    * onTaskInit and onTaskDestroyed are sent only by the create and destroy helpers, around the
    * first and last activity of a task.
    */
   public interface TaskLifeCycleListener {
      void onTaskInit();

      void onTaskDestroyed();
   }

   /**
    * Consulted only when a task's single first activity appears. Returning false suppresses
    * onTaskInit.
    */
   public interface MainActivityChecker {
      boolean isMainActivity(Activity activity);
   }
}
