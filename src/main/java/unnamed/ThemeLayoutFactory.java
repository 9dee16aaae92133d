package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.torbedor.iReader.theme.entity.AttrFactory;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.LOG;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The inflater factory of a themed screen: it makes each view (through the inflater's own factory
 * first, else by its constructor), notes the view's resource-backed attributes that AttrFactory
 * knows (background, textColor, src, ...) and re-applies them on a theme change, together with
 * the views and listeners added by code.
 */
public class ThemeLayoutFactory implements LayoutInflater.Factory2 {

    public static final String TAG = "ThemeLayoutFactory";

    /** View constructors by class name; cleared when plugin class loaders change. */
    public static final Map<String, Constructor<? extends View>> constructorCache = new HashMap<String, Constructor<? extends View>>();

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    private static final Class<?>[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};
    /** Theme mode bits of noted views: re-applied in every mode. */
    private static final int ALL_MODES = ~0;

    private final LayoutInflater inflater;
    private final LayoutInflater.Factory2 original;
    private final List<ThemeAttrHolder> holders = new ArrayList<ThemeAttrHolder>();
    private final List<WeakReference<OnThemeChangedListener>> listeners = new ArrayList<WeakReference<OnThemeChangedListener>>();

    public ThemeLayoutFactory(LayoutInflater inflater, LayoutInflater.Factory2 original) {
        this.inflater = inflater;
        this.original = original == this ? null : original;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        if (original != null) {
            view = original.onCreateView(parent, name, context, attrs);
        }
        if (view == null) {
            view = createView(name, context, attrs);
        }
        if (view != null) {
            noteAttrs(view, context, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') >= 0) {
            return newView(name, context, attrs);
        }
        for (String prefix : PREFIXES) {
            View view = newView(prefix + name, context, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private View newView(String className, Context context, AttributeSet attrs) {
        try {
            Constructor<? extends View> constructor;
            synchronized (constructorCache) {
                constructor = constructorCache.get(className);
                if (constructor == null) {
                    ClassLoader loader = context.getClassLoader();
                    Class<? extends View> clazz = loader.loadClass(className).asSubclass(View.class);
                    constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                    constructor.setAccessible(true);
                    constructorCache.put(className, constructor);
                }
            }
            return constructor.newInstance(context, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            LOG.E(TAG, "cannot create " + className + ": " + e);
            return null;
        }
    }

    /** Notes the attributes whose value is a resource reference ("@<id>") that AttrFactory supports. */
    private void noteAttrs(View view, Context context, AttributeSet attrs) {
        ThemeAttrHolder holder = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (value == null || !value.startsWith("@") || !AttrFactory.isSupportedAttr(attrName, false)) {
                continue;
            }
            int id;
            try {
                id = Integer.parseInt(value.substring(1));
            } catch (NumberFormatException e) {
                continue;
            }
            if (id == 0) {
                continue;
            }
            ResourceAttr attr;
            try {
                attr = AttrFactory.get(context, attrName, id);
            } catch (Exception e) {
                continue;
            }
            if (attr == null) {
                continue;
            }
            if (holder == null) {
                holder = newHolder(view);
            }
            holder.attrList.add(attr);
        }
    }

    private ThemeAttrHolder newHolder(View view) {
        ThemeAttrHolder holder = new ThemeAttrHolder();
        holder.viewRef = new WeakReference<View>(view);
        holder.themeMode = ALL_MODES;
        synchronized (holders) {
            holders.add(holder);
        }
        return holder;
    }

    /** A view made by code takes the resource attrId for attrName now and on every theme change. */
    public void addThemeView(Context context, View view, String attrName, int attrId) {
        if (context == null || view == null) {
            return;
        }
        ResourceAttr attr = AttrFactory.get(context, attrName, attrId);
        if (attr == null) {
            return;
        }
        ThemeAttrHolder holder = null;
        synchronized (holders) {
            for (ThemeAttrHolder h : holders) {
                if (h.viewRef != null && h.viewRef.get() == view) {
                    holder = h;
                    break;
                }
            }
        }
        if (holder == null) {
            holder = newHolder(view);
        }
        holder.attrList.add(attr);
        attr.apply(view, true);
    }

    public void addThemeView(OnThemeChangedListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(new WeakReference<OnThemeChangedListener>(listener));
        }
    }

    /** Re-applies every noted attribute (views that are gone are dropped), then tells the listeners. */
    public void applyTheme(boolean isNight) {
        List<ThemeAttrHolder> snapshot;
        synchronized (holders) {
            Iterator<ThemeAttrHolder> it = holders.iterator();
            while (it.hasNext()) {
                ThemeAttrHolder holder = it.next();
                if (holder.viewRef == null || holder.viewRef.get() == null) {
                    it.remove();
                }
            }
            snapshot = new ArrayList<ThemeAttrHolder>(holders);
        }
        for (ThemeAttrHolder holder : snapshot) {
            holder.apply(true);
        }
        List<WeakReference<OnThemeChangedListener>> listenerSnapshot;
        synchronized (listeners) {
            listenerSnapshot = new ArrayList<WeakReference<OnThemeChangedListener>>(listeners);
        }
        for (WeakReference<OnThemeChangedListener> ref : listenerSnapshot) {
            OnThemeChangedListener listener = ref.get();
            if (listener != null) {
                listener.onThemeChanged(isNight);
            }
        }
    }

    /** Forgets the noted views and listeners (the screen is going away). */
    public void clear() {
        synchronized (holders) {
            for (ThemeAttrHolder holder : holders) {
                holder.clear();
            }
            holders.clear();
        }
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
