/*
 * Decides when waiting dialog observers may act, based on which modules are visible. Registering
 * the first observer subscribes visibleListener to VisibleModuleDispatcher, and removing the last
 * unsubscribes it. On each visible-module change, if the master switch is open, the first observer
 * in TreeSet order that finds both its shown module and its parent module gets its callback with
 * the shown module. That observer is then removed. The switch also gates tryPopDialog, and opening
 * it triggers one attempt.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.TreeSet;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * DialogManager
 */
public class DialogManager {

    /**
     * 可见模块变化监听
     */
    public final ResultCallback11<Set<ModuleInfo>> visibleListener = (moduleSet)->onVisibleModulesChanged(moduleSet);

    /**
     * 单例 内部类
     */
    public static class InstanceHolder{
        /**
         * Created when the holder class is first initialised, which the JVM does once on the first
         * getInstance call.
         */
        public static final DialogManager INSTANCE = new DialogManager();

        public static DialogManager get(){
            return INSTANCE;
        }
    }

    /**
     * 注册观察者
     */
    public Set<ModuleObserver> moduleObservers;

    /**
     * 总开关，该开关为true，允许弹窗，为false不允许弹窗
     */
    public boolean observerSwitchOpen = true;

    /**
     * Public, so callers can build instances apart from the shared one; each has its own observer
     * set and switch.
     */
    public DialogManager() {

    }

    /**
     * getInstance
     * @return DialogManager
     */
    public static DialogManager getInstance() {
        return InstanceHolder.get();
    }


    /**
     * 通知是否能弹窗，根据 对外提供的开关
     * @return boolean 是否可以弹窗
     */
    public boolean canPopDialog() {
        return observerSwitchOpen;
    }

    /**
     * 注册监听，并弹窗
     * @param dialogModule dialogModule
     */
    public void registerModuleObserver(ModuleObserver dialogModule) {
        if (dialogModule == null) {
            return;
        }
        if (moduleObservers == null) {
            // TreeSet orders by natural ordering, so observers must be Comparable and two that
            // compare equal count as one.
            moduleObservers = new TreeSet<>();
        }
        // The listener is attached only when the set goes from empty to non-empty, so it is added
        // once per active period.
        if (CollectionUtils.isEmpty(moduleObservers)) {
            VisibleModuleDispatcher.getInstance().addVisibleModuleChangedListener(visibleListener);
        }
        moduleObservers.add(dialogModule);
        // The attempt runs after the add, so the new observer is already in the set.
        tryPopDialog();
    }

    /**
     * 移除监听 不需要弹窗了
     * @param dialogModule dialogModule
     */
    public void unregisterModuleObserver(ModuleObserver dialogModule) {
        // Nothing to remove when the set is null or empty, which also avoids removing the listener
        // twice.
        if (dialogModule == null || !CollectionUtils.isNotEmpty(moduleObservers)) {
            return;
        }
        moduleObservers.remove(dialogModule);
        // Dropping the last observer detaches the listener; the next registration attaches it
        // again.
        if (CollectionUtils.isEmpty(moduleObservers)) {
            VisibleModuleDispatcher.getInstance().removeVisibleModuleChangedListener(visibleListener);
        }
    }

    /**
     * 设置对外弹窗开关
     * @param observerSwitchOpen 设置是否开窗，true: 允许弹窗尝试弹窗；false：不允许弹窗
     */
    public void setObserverSwitchOpen(boolean observerSwitchOpen) {
        Logger.i("HRWidget_DialogManager", "setObserverSwitch " + observerSwitchOpen);
        this.observerSwitchOpen = observerSwitchOpen;
        // Closing only blocks later attempts; opening also retries at once.
        if (this.observerSwitchOpen) {
            tryPopDialog();
        }
    }

    /**
     * 尝试弹窗，如果 canPopDialog 即可弹窗，则调用 VisibleModuleDispatcher 的tryPopNextDialog
     */
    public void tryPopDialog() {
        boolean canPopDialog = canPopDialog();
        Logger.i("HRWidget_DialogManager", "tryPopDialog " + canPopDialog);
        if (canPopDialog) {
            VisibleModuleDispatcher.getInstance().tryPopNextDialog();
        }
    }

    /**
     * onVisibleModulesChanged
     * @param moduleSet moduleSet
     */
    private void onVisibleModulesChanged(Set<ModuleInfo> moduleSet) {
        Logger.i("HRWidget_DialogManager", "visibleModuleChanged");
        // While closed, changes are ignored and no observer is removed, even if its modules are
        // visible.
        if (!canPopDialog()) {
            Logger.d("HRWidget_DialogManager", "visibleModuleChanged but observerSwitch is closed");
            return;
        }
        ModuleObserver shownDialogModule = findDialogModule(moduleSet);
        if (shownDialogModule != null) {
            Logger.i("HRWidget_DialogManager",
                    "visibleModuleChanged. shownDialogModule:" + shownDialogModule.getModules().toString());
            // The observer's callback has already run inside findDialogModule; removing it here
            // stops a second callback on later changes.
            unregisterModuleObserver(shownDialogModule);
        }
    }

    private ModuleObserver findDialogModule(Set<ModuleInfo> moduleSet) {
        // The switch is checked again, so this returns null on its own when popping is not
        // allowed.
        if (!canPopDialog() || !CollectionUtils.isNotEmpty(moduleSet) || !CollectionUtils.isNotEmpty(moduleObservers)) {
            return null;
        }
        // At most one observer matches per change: the first in set order, and the scan stops
        // there.
        for (ModuleObserver dialogModule : moduleObservers) {
            // A fresh candidate per observer keeps match state from carrying over between
            // observers.
            DialogCandidate dialogCandidate = new DialogCandidate(dialogModule);
            for (ModuleInfo module : moduleSet) {
                // The two tests may pass on different modules in any order; e.g. with [A, B], A
                // shown and B parent, the match happens after B.
                dialogCandidate.accept(module);
                if (dialogCandidate.isMatched()) {
                    // The callback gets the shown module, not the parent one.
                    dialogModule.getCallback().callback(dialogCandidate.getMatchedModule());
                    return dialogModule;
                }
            }
        }
        return null;
    }

    /**
     * 弹窗候选类
     */
    public static class DialogCandidate {
        public final ModuleObserver observer;

        public ModuleInfo matchedModule;

        public boolean shownMatched;

        public boolean parentMatched;

        public DialogCandidate(@NonNull ModuleObserver observer) {
            this.observer = observer;
        }

        public ModuleInfo getMatchedModule() {
            return matchedModule;
        }

        public void accept(ModuleInfo moduleInfo) {
            // Once found, the shown match is kept, so matchedModule is the first module that
            // passed isShownModule.
            if (!shownMatched) {
                shownMatched = observer.isShownModule(moduleInfo);
                if (shownMatched) {
                    matchedModule = moduleInfo;
                }
            }
            if (!parentMatched) {
                parentMatched = observer.isParentModule(moduleInfo);
            }
        }

        public boolean isMatched() {
            return shownMatched && parentMatched;
        }
    }
}
