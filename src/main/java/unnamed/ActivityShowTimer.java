/*
 * Times how long each created activity takes to show a view: from onActivityCreated until the
 * first global layout where the view whose id CodeTable gives for the activity's class name is
 * visible and has positive width. When enabled and on API 16 or later, startMeasuring adds a
 * layout listener to the decor view and posts a timeout on the main thread that removes the
 * listener after maxShowDelay. On the first layout that qualifies, the listener detaches itself
 * and cancels the timeout. If the elapsed time falls between 0 and maxShowDelay, it submits a
 * PageLoadEventTask and marks the newest PageHistory record when the record's name matches. One
 * instance holds the fields for whichever activity was created last, so a new creation overwrites
 * them.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class ActivityShowTimer implements ActivityLifecycleCallbacks {
  
  /**
   * -1 before any measurement, the start time in milliseconds while measuring, and 0 once reported
   * or destroyed. The listener reports only while it is above 0.
   */
  public long createTime = -1L;
  public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  public String activityName;
  public Runnable timeoutTask;
  /**
   * Tied to the main looper, so the timeout runs on the same thread as the layout callbacks.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  public boolean enabled;
  /**
   * Serves as both the timeout delay and the exclusive upper bound on a reported duration. With
   * 3000, a layout at 3200 ms is not reported, and the timeout would have removed the listener by
   * then.
   */
  public long maxShowDelay;
  
  @Override
  public void onActivityStarted(Activity activity) {}
  
  @Override
  public void onActivityStopped(Activity activity) {}
  
  @Override
  public void onFragmentResumed(Activity activity, Fragment fragment) {

  }

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public void onActivityDestroyed(Activity activity) {
    // Destroying ends the measurement. Setting createTime to 0 stops any later layout from
    // reporting, and the listener and timeout are detached.
    createTime = 0;
    try {
      if (layoutListener != null) {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
      }
      if (timeoutTask != null) {
        mainHandler.removeCallbacks(timeoutTask);
        timeoutTask = null;
      }
    } catch (Exception e) {}
  }

  @Override
  public void onActivityPaused(Activity activity) {}

  // Measures the time from activity creation until its registered view is first laid out and visible.
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public final void startMeasuring(final Activity activity) {
    createTime = System.currentTimeMillis();
    // activityName is assigned here as a side effect. When there is no view id, it returns before
    // adding the listener or the timeout, but createTime has already been set.
    final Integer viewId = CodeTable.lookup(activityName = activity.getClass().getCanonicalName());
    if (viewId == null) {
      return;
    }
    // A weak reference keeps the listener and the timeout from holding the decor view, so each use
    // checks for null.
    final WeakReference<View> decorViewRef = new WeakReference<>(activity.getWindow().getDecorView());
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        if (decorViewRef.get() == null) {
          return;
        }
        View targetView = decorViewRef.get().findViewById(viewId);
        if (targetView == null) {
          return;
        }
        if (targetView.getVisibility() != View.VISIBLE) {
          return;
        }
        // A width of 0 means the view is not yet measured, so the listener waits for a later
        // layout.
        if (targetView.getWidth() <= 0) {
          return;
        }
        ViewTreeObserver observer = decorViewRef.get().getViewTreeObserver();
        if (observer.isAlive()) {
          if (layoutListener != null) {
            observer.removeOnGlobalLayoutListener(layoutListener);
          }
        }
        if (timeoutTask != null) {
          mainHandler.removeCallbacks(timeoutTask);
          timeoutTask = null;
        }
        layoutListener = null;
        // Zero means this measurement was already reported or was cancelled by a destroy, so each
        // measurement reports at most once.
        if (createTime > 0) {
          long finishTime = System.currentTimeMillis();
          long duration = finishTime - createTime;
          createTime = 0;
          // Example: createTime 1000 and finishTime 1450 give 450, which is reported when
          // maxShowDelay is 2000. A duration of zero is skipped.
          if (duration < maxShowDelay && duration > 0) {
            String activityName = ActivityShowTimer.this.activityName;
            // Only the most recent page record is stamped, and only when its pageName equals this
            // activity's name.
            PageRecord lastPage = PageHistory.records.peekLast();
            if (lastPage != null && TextUtils.equals(activityName, lastPage.pageName)) {
              lastPage.viewShowTime = finishTime;
              TaskHelper.Holder.INSTANCE.execute(new StaticCallRunnable());
            }
            TaskHelper.Holder.INSTANCE.execute(new PageLoadEventTask("activityOnCreateToViewShow", duration, ActivityShowTimer.this.activityName));
          }
        }
      }
    };
    decorViewRef.get().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    // Removes the listener only. The fields stay set until onActivityDestroyed clears them.
    timeoutTask = new Runnable() {
      @Override
      public void run() {
        if (layoutListener != null) {
          View decor = decorViewRef.get();
          if (decor != null) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
          }
        }
      }
    };
    mainHandler.postDelayed(timeoutTask, maxShowDelay);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Below API 16 nothing is measured. Exceptions from startMeasuring are swallowed so that
    // timing cannot disturb activity creation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      if (!enabled) {
        return;
      }
      try {
        startMeasuring(activity);
      } catch (Exception e) {}
    }
  }
}
