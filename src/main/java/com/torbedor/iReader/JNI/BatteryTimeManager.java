/*
 * Keeps one shared battery level, text colour and information-bar area, and pushes each change to
 * every registered BatteryTimeView that is still alive. Views are held through weak references, so
 * registering a view does not keep it alive. addView hands a new view the current state at once.
 * Each setter stores its value first, then loops over the set and skips cleared references.
 * updateTime only asks the live views to redraw.
 */
package com.torbedor.iReader.JNI;

import com.torbedor.iReader.JNI.ui.JNIInformationbarArea;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

// 电池和时间管理器
public class BatteryTimeManager {
    public HashSet<WeakReference<BatteryTimeView>> set;
    public JNIInformationbarArea area;
    /**
     * Created lazily by getManager; it is volatile so that the double-checked locking there never
     * hands another thread a partly built instance.
     */
    public static volatile BatteryTimeManager manager;
    public float powerPercent;
    public int paintColor;

    public BatteryTimeManager() {
        area = new JNIInformationbarArea();
        set = new HashSet<WeakReference<BatteryTimeView>>();
    }

    public static BatteryTimeManager getManager() {
        if (manager == null) {
            synchronized (BatteryTimeManager.class) {
                if (manager == null) {
                    manager = new BatteryTimeManager();
                }
            }
        }
        return manager;
    }

    public void addView(BatteryTimeView view) {
        if (view == null) {
            return;
        }
        // WeakReference does not override equals, so the set cannot detect a second reference to
        // the same view. This pass removes any such reference, and any cleared ones, before the
        // new reference is added.
        for (Iterator<WeakReference<BatteryTimeView>> it = set.iterator(); it.hasNext();) {
            WeakReference<BatteryTimeView> ref = it.next();
            if (ref == null || ref.get() == null || ref.get() == view) {
                it.remove();
            }
        }
        set.add(new WeakReference<BatteryTimeView>(view));
        view.setPowerPercent(powerPercent);
        view.setArea(area);
        view.setPaintColor(paintColor);
    }

    public void setArea(JNIInformationbarArea area) {
        if (area == null) {
            return;
        }
        // Fields are copied into the manager's own area rather than storing the caller's object.
        // Every registered view holds this same instance, so all of them see the new values before
        // each is told to refresh.
        this.area.mBarHeightB = area.mBarHeightB;
        this.area.mBarHeightT = area.mBarHeightT;
        this.area.mShowBarFlag = area.mShowBarFlag;
        this.area.mLeft = area.mLeft;
        this.area.mTop = area.mTop;
        this.area.mRight = area.mRight;
        this.area.mBottom = area.mBottom;
        this.area.mWidth = area.mWidth;

        for (WeakReference<BatteryTimeView> view : set) {
            if (view == null || view.get() == null) {
                continue;
            }
            view.get().setArea(this.area);
        }
    }

    public void setPaintColor(int color) {
        paintColor = color;
        for (WeakReference<BatteryTimeView> view : set) {
            if (view == null || view.get() == null) {
                continue;
            }
            view.get().setPaintColor(color);
        }
    }

    public void setPowerPercent(float percent) {
        powerPercent = percent;
        for (WeakReference<BatteryTimeView> view : set) {
            if (view == null || view.get() == null) {
                continue;
            }
            view.get().setPowerPercent(percent);
        }
    }

    public void updateTime() {
        for (WeakReference<BatteryTimeView> view : set) {
            if (view == null || view.get() == null) {
                continue;
            }
            else {
                view.get().refresh();
            }
        }
    }
}
