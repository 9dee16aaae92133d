/*
 * Exposes regions of one host view to accessibility services as virtual views, each described by a
 * VirtualView holding bounds, description, id and an optional click action. Callers register
 * entries through putIntoVirtualMap. The ExploreByTouchHelper callbacks then hit-test touches
 * against the stored bounds, report every key as visible, fill node info and run click actions.
 * The constructor installs the helper as the host's accessibility delegate, so constructing it is
 * enough to activate it.
 */
package com.torbedor.iReader.tools;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AccessibleExploreByTouchHelper  extends ExploreByTouchHelper {

    public static final String TAG = "AccessibleExploreByTouchHelper";

    /**
     * Keys are the ids handed to the framework, but hit-testing returns VirtualView.id. The two
     * must match for the other callbacks to find the entry. HashMap order is unspecified, so
     * overlapping bounds resolve to an arbitrary entry.
     */
    public final Map<Integer, VirtualView> virtualViews = new HashMap<>();

    public interface ClickAction {
        void doClick();
    }

    public static class VirtualView {
        public Rect bounds;
        public Paint paint;
        public int id;
        public String contentDescription = "";
        public ClickAction clickAction;

        /**
         * Fields are copied one for one by VirtualView(builder); an unset id stays 0, and unset
         * bounds, paint and click action stay null.
         */
        public static class VirtualViewBuilder {
            public Rect bounds;
            public Paint paint;
            public int id;
            public String contentDescription = "";
            public ClickAction clickAction;

            public VirtualView build() {
                return new VirtualView(this);
            }

            public VirtualViewBuilder setClick(ClickAction clickAction) {
                this.clickAction = clickAction;
                return this;
            }

            public VirtualViewBuilder setContentDescription(String contentDescription) {
                this.contentDescription = contentDescription;
                return this;
            }

            public VirtualViewBuilder setId(int id) {
                this.id = id;
                return this;
            }

            public VirtualViewBuilder setPaint(Paint paint) {
                this.paint = paint;
                return this;
            }

            public VirtualViewBuilder setRect(Rect bounds) {
                this.bounds = bounds;
                return this;
            }
        }

        public VirtualView(VirtualViewBuilder builder) {
            this.bounds = builder.bounds;
            this.paint = builder.paint;
            this.id = builder.id;
            this.contentDescription = builder.contentDescription;
            this.clickAction = builder.clickAction;
        }

        public VirtualView(Rect bounds, Paint paint, int id, String contentDescription, ClickAction clickAction) {
            this.bounds = bounds;
            this.paint = paint;
            this.id = id;
            this.contentDescription = contentDescription;
            this.clickAction = clickAction;
        }
    }

    public View view;

    public AccessibleExploreByTouchHelper(@NonNull View host) {
        super(host);
        view = host;
        ViewCompat.setAccessibilityDelegate(host, this);
    }

    @Override
    public int getVirtualViewAt(float x, float y) {
        for (Map.Entry<Integer, VirtualView> entry : virtualViews.entrySet()) {
            Rect bounds = entry.getValue().bounds;
            // Edges are inclusive on every side, so bounds (0,0,100,50) match at x=100, y=50.
            // Every registered entry needs non-null bounds here.
            if (bounds.left <= x && x <= bounds.right && bounds.top <= y && y <= bounds.bottom) {
                return entry.getValue().id;
            }
        }
        return INVALID_ID;
    }

    @Override
    public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        for (Map.Entry<Integer, VirtualView> entry : virtualViews.entrySet()) {
            // Every registered entry is reported, whether or not its bounds are currently on
            // screen.
            virtualViewIds.add(entry.getKey());
        }
    }

    @Override
    public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
        // Assumes virtualViewId was registered, since get returns null for an unknown id.
        VirtualView virtualView = virtualViews.get(virtualViewId);
        switch (action) {
            // Only a click with a set action counts as handled. Clicks without an action and all
            // other actions return false.
            case AccessibilityNodeInfoCompat.ACTION_CLICK:
                if (virtualView.clickAction != null) {
                    virtualView.clickAction.doClick();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
        VirtualView virtualView = virtualViews.get(virtualViewId);
        node.setContentDescription(virtualView.contentDescription);
        // Every node is reported as a visible, clickable image under a fixed package name. Click
        // is advertised even when no clickAction is set, in which case performing it returns
        // false.
        node.setClassName(ImageView.class.getName());
        node.setPackageName("com.huawei.hwireader");
        node.setVisibleToUser(true);
        node.setClickable(true);
        node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // requireNonNull throws NullPointerException for missing bounds. The bounds are taken as
        // coordinates within the host view.
        node.setBoundsInParent(Objects.requireNonNull(virtualView.bounds));
    }

    public void putIntoVirtualMap(int virtualViewId, VirtualView virtualView) {
        // Replaces any entry already stored under the same id.
        virtualViews.put(virtualViewId, virtualView);
    }
}
