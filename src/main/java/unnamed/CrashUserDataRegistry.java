/*
 * Keeps crash-report attachments in two separate registries, each mapping a CrashType to a list of
 * AttachUserData, alongside a map of custom string data and an optional crash filter. Adding or
 * removing with CrashType.ALL expands to six concrete types: LAUNCH, JAVA, CUSTOM_JAVA, NATIVE,
 * ANR and DART. The primary and Alt methods behave the same way but never share lists. Plain
 * HashMap and ArrayList are used without locking.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.apm.insight.AttachUserData;
import com.apm.insight.CrashType;
import com.apm.insight.ICrashFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashUserDataRegistry {

    /**
     * Lists are created on first add and are never removed, even when they become empty, so
     * getUserData can return an empty list rather than null.
     */
    public Map<CrashType, List<AttachUserData>> crashUserDataMap = new HashMap<CrashType, List<AttachUserData>>();

    /**
     * Filled only through the *Alt methods. It is kept completely apart from crashUserDataMap.
     */
    public Map<CrashType, List<AttachUserData>> crashUserDataMapAlt = new HashMap<CrashType, List<AttachUserData>>();

    public Map<String, String> customDataMap = new HashMap<>();

    /**
     * Stays null until setCrashFilter is called.
     */
    public ICrashFilter crashFilter = null;

    /**
     * Gets or creates the list for the type and then appends. Duplicates are kept, so adding the
     * same data twice leaves two entries.
     */
    private void addToMap(CrashType crashType, AttachUserData userData) {
        List<AttachUserData> valueList = null;
        if (crashUserDataMap.get(crashType) == null) {
            valueList = new ArrayList<AttachUserData>();
            crashUserDataMap.put(crashType, valueList);
        } else {
            valueList = crashUserDataMap.get(crashType);
        }
        valueList.add(userData);
    }

    private void addToMapAlt(CrashType crashType, AttachUserData userData) {
        List<AttachUserData> valueList = null;
        if (crashUserDataMapAlt.get(crashType) == null) {
            valueList = new ArrayList<AttachUserData>();
            crashUserDataMapAlt.put(crashType, valueList);
        } else {
            valueList = crashUserDataMapAlt.get(crashType);
        }
        valueList.add(userData);
    }

    /**
     * List.remove(Object) drops only the first equal entry. Nothing happens when no list exists
     * for the type.
     */
    private void removeFromMap(CrashType crashType, AttachUserData userData) {
        List<AttachUserData> valueList = null;
        valueList = crashUserDataMap.get(crashType);
        if (valueList != null){
            valueList.remove(userData);
        }
    }

    private void removeFromMapAlt(CrashType crashType, AttachUserData userData) {
        List<AttachUserData> valueList = null;
        valueList = crashUserDataMapAlt.get(crashType);
        if (valueList != null){
            valueList.remove(userData);
        }
    }

    @Nullable
    public List<AttachUserData> getUserData(CrashType crashType) {
        return crashUserDataMap.get(crashType);
    }

    /**
     * Returns the live map, so changes made by the caller change the registry.
     */
    public Map<String, String> getCustomData() {
        return customDataMap;
    }

    @Nullable
    public ICrashFilter getCrashFilter(){
        return this.crashFilter;
    }

    @Nullable
    public List<AttachUserData> getUserDataAlt(CrashType crashType) {
        return crashUserDataMapAlt.get(crashType);
    }

    /**
     * For ALL, five types are added explicitly, and then crashType is reassigned to DART so the
     * final call covers the sixth. Example: addUserData(d, ALL) puts d in six lists, while
     * addUserData(d, JAVA) puts it only in the JAVA list.
     */
    public void addUserData(AttachUserData userData, CrashType crashType) {
        if (crashType == CrashType.ALL) {
            addToMap(CrashType.LAUNCH, userData);
            addToMap(CrashType.JAVA, userData);
            addToMap(CrashType.CUSTOM_JAVA, userData);
            addToMap(CrashType.NATIVE, userData);
            addToMap(CrashType.ANR, userData);
            crashType = CrashType.DART;
        }
        addToMap(crashType, userData);
    }

    /**
     * Mirrors addUserData. Removing with ALL something that was added only under JAVA removes it
     * from JAVA, and the other five removals do nothing.
     */
    public void removeUserData(CrashType crashType, AttachUserData attachUserData){
        if (crashType == CrashType.ALL) {
            removeFromMap(CrashType.LAUNCH, attachUserData);
            removeFromMap(CrashType.JAVA, attachUserData);
            removeFromMap(CrashType.CUSTOM_JAVA, attachUserData);
            removeFromMap(CrashType.NATIVE, attachUserData);
            removeFromMap(CrashType.ANR, attachUserData);
            crashType = CrashType.DART;
        }
        removeFromMap(crashType, attachUserData);
    }

    public void setCrashFilter(ICrashFilter crashFilter) {
        this.crashFilter = crashFilter;
    }

    /**
     * Entries with keys already present are overwritten by the new values.
     */
    public void putAllCustomData(Map<? extends String, ? extends String> customMap) {
        customDataMap.putAll(customMap);
    }

    /**
     * Same ALL expansion as addUserData, applied to crashUserDataMapAlt.
     */
    public void addUserDataAlt(AttachUserData userData, CrashType crashType) {
        if (crashType == CrashType.ALL) {
            addToMapAlt(CrashType.LAUNCH, userData);
            addToMapAlt(CrashType.JAVA, userData);
            addToMapAlt(CrashType.CUSTOM_JAVA, userData);
            addToMapAlt(CrashType.NATIVE, userData);
            addToMapAlt(CrashType.ANR, userData);
            crashType = CrashType.DART;
        }
        addToMapAlt(crashType, userData);
    }

    public void removeUserDataAlt(CrashType crashType, AttachUserData attachUserData){
        if (crashType == CrashType.ALL) {
            removeFromMapAlt(CrashType.LAUNCH, attachUserData);
            removeFromMapAlt(CrashType.JAVA, attachUserData);
            removeFromMapAlt(CrashType.CUSTOM_JAVA, attachUserData);
            removeFromMapAlt(CrashType.NATIVE, attachUserData);
            removeFromMapAlt(CrashType.ANR, attachUserData);
            crashType = CrashType.DART;
        }
        removeFromMapAlt(crashType, attachUserData);
    }

}
