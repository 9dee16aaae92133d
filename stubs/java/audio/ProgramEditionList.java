// Stand-in for the QingTing SDK bean ProgramEditionList (its package name is cut to "audio" where the app
// imports it): the audio qualities of one program (filled from the SDK's answer).
package audio;

import java.util.List;

public class ProgramEditionList {
    private List<ProgramEdition> editions;

    public ProgramEditionList(List<ProgramEdition> editions) {
        this.editions = editions;
    }

    public List<ProgramEdition> getEditions() {
        return editions;
    }
}
