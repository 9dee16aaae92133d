/*
 * Access result listing program ids as strings plus a validity flag.
 */
package fm.qingting.customize.huaweireader.common.model.programaccess;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ProgramAccess {
    /**
     * Ids are strings while ProgramData.id is an int, so matching them needs a conversion.
     */
    public List<String> program_ids;
    public boolean valid;

    public List<String> getProgram_ids() {
        return program_ids;
    }

    public boolean isValid() {
        return valid;
    }

    public void setProgram_ids(List<String> program_ids) {
        this.program_ids = program_ids;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
