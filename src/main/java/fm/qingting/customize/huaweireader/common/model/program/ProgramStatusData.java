/*
 * Pairs a ProgramData with integer playing and program status codes. Equality and hashing follow
 * the wrapped program's id, so two entries for the same program match whatever their status
 * values.
 */
package fm.qingting.customize.huaweireader.common.model.program;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * 节目状态类
 */
@Keep
public class ProgramStatusData {
    public ProgramData programData;
    /**
     * 播放状态
     */
    public int playingStatus;
    /**
     * 节目状态
     */
    public int programStatus;

    public int getPlayingStatus() {
        return playingStatus;
    }

    /**
     * Both status fields start at 0 until set.
     */
    public ProgramStatusData(ProgramData programData){
        this.programData = programData;
    }

    public ProgramData getProgramData() {
        return programData;
    }

    public int getProgramStatus() {
        return programStatus;
    }

    public void setPlayingStatus(int playingStatus) {
        this.playingStatus = playingStatus;
    }

    public void setProgramData(ProgramData programData) {
        this.programData = programData;
    }

    public void setProgramStatus(int programStatus) {
        this.programStatus = programStatus;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(this == obj){
            return true;
        }

        // With no program, only the same instance is equal, which matches the identity hash used
        // in hashCode.
        if(this.getProgramData() == null){
            return false;
        }

        if(obj == null){
            return false;
        }
        if(ProgramStatusData.class != obj.getClass()){
            return false;
        }
        ProgramStatusData psd = (ProgramStatusData)obj;
        if(psd.getProgramData() == null){
            return false;
        }
        // Delegates to ProgramData.equals, so two wrappers match when their program ids are equal,
        // for example ids 7 and 7.
        return this.getProgramData().equals(psd.getProgramData());
    }

    @Override
    public int hashCode() {
        return programData == null ? super.hashCode() : programData.hashCode();
    }
}
