/*
 * Keeps player listeners grouped by register type and passes player events out to them. register
 * and unregister change the per-type lists under a single lock. Each notify method reads those
 * lists without the lock and relies on CopyOnWriteArrayList iterating over a snapshot, so a
 * listener added or removed during a callback does not disturb the pass in progress. getListeners
 * decides which lists an event reaches: the list for the event's own type, or both the audio and
 * speech lists for ALL, plus the ALL list in every case. One shared instance is reached through
 * getInstance.
 */
package unnamed;

import com.huawei.reader.common.player.model.CommonChapterInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public final class PlayerListenerManager {
    private static final String TAG = "ReaderCommon_Common_Player_PlayerListenerManager";

    /**
     * Serializes the read-create-put sequence in register and the removal in unregister. The
     * notifiers never take this lock.
     */
    public final Object lock;
    /**
     * Holds one list per type. A list is created on the first register for its type and is never
     * removed, so a type can map to an empty list after its last unregister.
     */
    public final Map<RegisterType, CopyOnWriteArrayList<CommonPlayerListener>> listenersByType;

    /**
     * The type an event or a listener belongs to. Listeners registered for ALL see events of every
     * type.
     */
    public enum RegisterType {
        SPEECH,
        AUDIO,
        ALL
    }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first loaded, which the JVM does
     * once and thread-safely, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final PlayerListenerManager INSTANCE = new PlayerListenerManager();

        public static PlayerListenerManager get() {
            return INSTANCE;
        }
    }

    public PlayerListenerManager() {
        this.lock = new Object();
        this.listenersByType = new ConcurrentHashMap();
    }

    public static PlayerListenerManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * A null type or a null listener is logged and ignored. A listener already in the type's list
     * is not added again, so registering twice needs only one unregister. The same listener can
     * still sit in several type lists, and then it gets an event once for each list that receives
     * it.
     */
    public void register(RegisterType registerType, CommonPlayerListener commonPlayerListener) {
        if (registerType == null) {
            Logger.w(TAG, "register registerType is null");
            return;
        }
        if (commonPlayerListener == null) {
            Logger.w(TAG, "register commonPlayerListener is null");
            return;
        }
        Logger.i(TAG, "register, registerType:" + registerType + ",class:" + commonPlayerListener.getClass().getSimpleName());
        synchronized (this.lock) {
            // The get, create and put must happen under the lock. Otherwise two first
            // registrations for the same type could each create a list, and one of them would be
            // lost.
            CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList = this.listenersByType.get(registerType);
            if (copyOnWriteArrayList == null) {
                copyOnWriteArrayList = new CopyOnWriteArrayList<>();
            } else if (copyOnWriteArrayList.contains(commonPlayerListener)) {
                return;
            }
            copyOnWriteArrayList.add(commonPlayerListener);
            // The put is needed only for a new list; for an existing list it simply stores the
            // same list again.
            this.listenersByType.put(registerType, copyOnWriteArrayList);
        }
    }

    /**
     * Null inputs are logged and ignored. Removing a listener that is not registered leaves the
     * list unchanged.
     */
    public void unregister(RegisterType registerType, CommonPlayerListener commonPlayerListener) {
        if (registerType == null) {
            Logger.w(TAG, "unregister registerType is null");
            return;
        }
        if (commonPlayerListener == null) {
            Logger.w(TAG, "unregister commonPlayerListener is null");
            return;
        }
        Logger.i(TAG, "unregister, registerType:" + registerType + ",class:" + commonPlayerListener.getClass().getSimpleName());
        synchronized (this.lock) {
            CopyOnWriteArrayList copyOnWriteArrayList = this.listenersByType.get(registerType);
            if (CollectionUtils.isNotEmpty(copyOnWriteArrayList)) {
                copyOnWriteArrayList.remove(commonPlayerListener);
            }
        }
    }

    // ALL collects the audio and speech listeners; listeners registered for ALL always get notified.
    private List<CopyOnWriteArrayList<CommonPlayerListener>> getListeners(RegisterType registerType) {
        // The result can hold null where a type has no list yet, so every entry is checked before
        // it is iterated. Example: an AUDIO event yields the AUDIO and ALL lists; an ALL event
        // yields the AUDIO, SPEECH and ALL lists.
        ArrayList arrayList = new ArrayList();
        if (registerType == RegisterType.ALL) {
            arrayList.add(this.listenersByType.get(RegisterType.AUDIO));
            arrayList.add(this.listenersByType.get(RegisterType.SPEECH));
        } else {
            arrayList.add(this.listenersByType.get(registerType));
        }
        arrayList.add(this.listenersByType.get(RegisterType.ALL));
        return arrayList;
    }

    /**
     * Listeners are called in the list order from getListeners, and in registration order within
     * each list. An exception thrown by a listener propagates to the caller and ends the pass.
     */
    public void notifyOnBufferUpdate(RegisterType registerType, CommonChapterInfo commonChapterInfo, int progress, int total) {
        if (registerType == null) {
            Logger.w(TAG, "notifyOnBufferUpdate registerType is null");
            return;
        }
        for (CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList : getListeners(registerType)) {
            if (!CollectionUtils.isEmpty(copyOnWriteArrayList)) {
                Iterator<CommonPlayerListener> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().onPlayerBufferUpdate(commonChapterInfo, progress, total);
                }
            }
        }
    }

    /**
     * Passes the cached size through unchanged to each listener. Like notifyOnBufferUpdate, it
     * writes no info log per call.
     */
    public void notifyOnCacheUpdate(RegisterType registerType, CommonChapterInfo commonChapterInfo, long cachedSize) {
        if (registerType == null) {
            Logger.w(TAG, "notifyOnCacheUpdate registerType is null");
            return;
        }
        for (CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList : getListeners(registerType)) {
            if (!CollectionUtils.isEmpty(copyOnWriteArrayList)) {
                Iterator<CommonPlayerListener> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().onPlayerCacheAvailable(commonChapterInfo, cachedSize);
                }
            }
        }
    }

    public void notifyOnCompletion(RegisterType registerType, CommonChapterInfo commonChapterInfo) {
        if (registerType == null) {
            Logger.w(TAG, "notifyOnCompletion registerType is null");
            return;
        }
        Logger.i(TAG, "notifyOnCompletion, registerType:" + registerType);
        for (CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList : getListeners(registerType)) {
            if (!CollectionUtils.isEmpty(copyOnWriteArrayList)) {
                Iterator<CommonPlayerListener> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().onPlayerCompletion(commonChapterInfo);
                }
            }
        }
    }

    public void notifyOnLoadSuccess(RegisterType registerType, CommonChapterInfo commonChapterInfo) {
        if (registerType == null) {
            Logger.w(TAG, "notifyOnLoadSuccess registerType is null");
            return;
        }
        Logger.i(TAG, "notifyOnLoadSuccess, registerType:" + registerType);
        for (CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList : getListeners(registerType)) {
            if (!CollectionUtils.isEmpty(copyOnWriteArrayList)) {
                Iterator<CommonPlayerListener> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().onPlayerLoadSuccess(commonChapterInfo);
                }
            }
        }
    }

    public void notifyOnPause(RegisterType registerType, CommonChapterInfo commonChapterInfo) {
        if (registerType == null) {
            Logger.w(TAG, "notifyOnPause registerType is null");
            return;
        }
        Logger.i(TAG, "notifyOnPause, registerType:" + registerType);
        for (CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList : getListeners(registerType)) {
            if (!CollectionUtils.isEmpty(copyOnWriteArrayList)) {
                Iterator<CommonPlayerListener> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().onPlayerPause(commonChapterInfo);
                }
            }
        }
    }

    /**
     * Carries only the playable flag to listeners, with no chapter.
     */
    public void notifyOnPrepare(RegisterType registerType, boolean isPlayable) {
        if (registerType == null) {
            Logger.w(TAG, "notifyOnPrepare registerType is null");
            return;
        }
        Logger.i(TAG, "notifyOnPrepare, registerType:" + registerType);
        for (CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList : getListeners(registerType)) {
            if (!CollectionUtils.isEmpty(copyOnWriteArrayList)) {
                Iterator<CommonPlayerListener> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().onPlayerPrepare(isPlayable);
                }
            }
        }
    }

    public void notifyOnResultCode(RegisterType registerType, CommonChapterInfo commonChapterInfo, int resultCode) {
        if (registerType == null) {
            Logger.w(TAG, "notifyOnResultCode registerType is null");
            return;
        }
        Logger.i(TAG, "notifyOnResultCode, registerType:" + registerType);
        for (CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList : getListeners(registerType)) {
            if (!CollectionUtils.isEmpty(copyOnWriteArrayList)) {
                Iterator<CommonPlayerListener> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().onPlayerResultCode(commonChapterInfo, resultCode);
                }
            }
        }
    }

    /**
     * Takes no type and always uses the ALL selection, so audio, speech and ALL listeners all hear
     * that the service closed.
     */
    public void notifyOnServiceClosed() {
        for (CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList : getListeners(RegisterType.ALL)) {
            if (!CollectionUtils.isEmpty(copyOnWriteArrayList)) {
                Iterator<CommonPlayerListener> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().onPlayerServiceClosed();
                }
            }
        }
    }

    /**
     * The two chapter arguments reach onPlayerSwitchNotify in the same order they were passed.
     */
    public void notifyOnSwitchNotify(RegisterType registerType, CommonChapterInfo commonChapterInfo, CommonChapterInfo commonChapterInfo2) {
        if (registerType == null) {
            Logger.w(TAG, "notifyOnSwitchNotify registerType is null");
            return;
        }
        Logger.i(TAG, "notifyOnSwitchNotify, registerType:" + registerType);
        for (CopyOnWriteArrayList<CommonPlayerListener> copyOnWriteArrayList : getListeners(registerType)) {
            if (!CollectionUtils.isEmpty(copyOnWriteArrayList)) {
                Iterator<CommonPlayerListener> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().onPlayerSwitchNotify(commonChapterInfo, commonChapterInfo2);
                }
            }
        }
    }
}
