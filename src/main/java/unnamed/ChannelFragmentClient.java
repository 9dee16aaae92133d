package unnamed;

import android.os.Bundle;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one page fragment of a channel pager or the cover-fragment stack: the fragment while it
 * lives, and what is needed to make it again after its memory was released (its class, its
 * arguments and its saved state).
 */
public class ChannelFragmentClient {

    private static final Map<String, Class> CACHE_CLASSES = new ConcurrentHashMap<>();

    /** The live fragment, or null after realseMemory. */
    public BaseFragment fragment;

    private Bundle saveState;

    private Bundle argument;

    private Class<?> fragmentClass;

    private String fragmentClassName;

    public ChannelFragmentClient(BaseFragment fragment) {
        setfragment(fragment);
    }

    /**
     * @return a class loaded before under this name (plugin classes), or null
     */
    public static Class getCacheClass(String className) {
        return className == null ? null : CACHE_CLASSES.get(className);
    }

    public static void putCacheClass(String className, Class clazz) {
        if (className != null && clazz != null) {
            CACHE_CLASSES.put(className, clazz);
        }
    }

    /** Forgets the cached classes (their plugin class loaders were replaced). */
    public static void clearCache() {
        CACHE_CLASSES.clear();
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * Holds a (new) fragment and remembers its class and arguments.
     */
    public void setfragment(BaseFragment fragment) {
        this.fragment = fragment;
        if (fragment != null) {
            fragmentClass = fragment.getClass();
            fragmentClassName = fragmentClass.getName();
            argument = fragment.getArguments();
        }
    }

    public Bundle getSaveState() {
        return saveState;
    }

    public void setSaveState(Bundle saveState) {
        this.saveState = saveState;
    }

    /**
     * Saves the state of the fragment, to be given back when it is made again.
     */
    public void setInitialSavedState(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle state = new Bundle();
        fragment.onSaveInstanceState(state);
        saveState = state;
    }

    /**
     * Saves the fragment's state and lets the fragment go; it is made again from its class, arguments
     * and state when its page shows.
     */
    public void realseMemory() {
        if (fragment != null) {
            setInitialSavedState(fragment);
            fragment = null;
        }
    }

    public Bundle getArgument() {
        return argument;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public String getFragmentClassNameString() {
        return fragmentClassName;
    }
}
