package fm.qingting.customize.huaweireader.common.model.program;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * What the mini player bar hands the programme list when it opens it: the programme to show.
 */
@Keep
public class ProgramMinibarJumpData implements Serializable {
    private static final long serialVersionUID = -4462715210957375902L;

    public String programId;

    public ProgramMinibarJumpData() {
    }

    public ProgramMinibarJumpData(String programId) {
        this.programId = programId;
    }
}
