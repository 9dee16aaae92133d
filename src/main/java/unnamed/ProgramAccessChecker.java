package unnamed;

import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;

/**
 * Reads the host's answer on program access: valid access with no program listed covers the whole
 * album, else only the listed programs.
 */
public final class ProgramAccessChecker {
    private ProgramAccessChecker() {
    }

    public static boolean hasAccess(ProgramAccessData data, String programId) {
        if (data == null || data.data == null || !data.data.isValid()) {
            return false;
        }
        return data.data.getProgram_ids() == null || data.data.getProgram_ids().isEmpty()
            || data.data.getProgram_ids().contains(programId);
    }
}
