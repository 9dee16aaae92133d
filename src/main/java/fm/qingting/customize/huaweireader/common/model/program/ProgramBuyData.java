/*
 * Holds the programs involved in a purchase, either a single program with its index or a whole
 * list, chosen by which constructor is used.
 */
package fm.qingting.customize.huaweireader.common.model.program;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ProgramBuyData {
    public List<ProgramData> programs;
    public ProgramData programData;
    public int programIndes;

    /**
     * Single-program form; programs stays null, so readers must check which form they hold.
     */
    public ProgramBuyData(ProgramData programData, int programIndes){
        this.programIndes = programIndes;
        this.programData = programData;
    }

    /**
     * List form; programData stays null and programIndes stays 0.
     */
    public ProgramBuyData(List<ProgramData> programs){
        this.programs = programs;
    }

    public ProgramData getProgramData() {
        return programData;
    }

    public int getProgramIndes() {
        return programIndes;
    }

    public List<ProgramData> getPrograms() {
        return programs;
    }

    public void setProgramData(ProgramData programData) {
        this.programData = programData;
    }

    public void setProgramIndes(int programIndes) {
        this.programIndes = programIndes;
    }

    public void setPrograms(List<ProgramData> programs) {
        this.programs = programs;
    }
}
