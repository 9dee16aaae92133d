// Stand-in for the QingTing SDK bean QTEditionResult: the encodings of a program.
package fm.qingting.qtsdk;

import java.util.List;

public class QTEditionResult {
    private List<QTEdition> editions;

    public List<QTEdition> getEditions() {
        return editions;
    }
}
