/*
 * One program in a listing with its id, title, free flag, popularity, duration and update time.
 * Identity rests on id alone: equals and hashCode use only it, and play permission sits in a
 * static map keyed by id.
 */
package fm.qingting.customize.huaweireader.common.model.program;

import android.util.SparseBooleanArray;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class ProgramData {

    //有播放权限
    public static final SparseBooleanArray isHasPermissionMap = new SparseBooleanArray();
    public int id;
    public String title;
    public boolean is_free;
    public int popularity;
    public int duration;
    public String update_time;
    public int programOnListPosition;

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public int getPopularity() {
        return popularity;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Looks up the shared map by id; an id never set returns false, and any instance with the same
     * id sees the same value.
     */
    public boolean isHasPlayPermission() {
        return isHasPermissionMap.get(id);
    }

    /**
     * Writes to the static map, so the value outlives this object and applies to every ProgramData
     * with this id.
     */
    public void setHasPlayPermission(boolean hasPlayPermission) {
        isHasPermissionMap.put(id, hasPlayPermission);
    }

    public boolean isIs_free() {
        return is_free;
    }

    public int getProgramOnListPosition() {
        return programOnListPosition;
    }

    public void setProgramOnListPosition(int programOnListPosition) {
        this.programOnListPosition = programOnListPosition;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public ProgramData(int id){
        this.id = id;
    }

    public ProgramData(){

    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null){
            return false;
        }
        // Exact class match, so a subclass instance never equals a ProgramData.
        if(ProgramData.class != obj.getClass()){
            return false;
        }
        ProgramData p = (ProgramData) obj;
        if(this.getId() != p.getId()){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
