/*
 * Holds the list of lines given at construction; getLine returns that same list, not a copy.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class LineSection extends TemplateConfig {

    public List<ContentWrapper2> lines;

    public LineSection(@NonNull List<ContentWrapper2> lines) {
        super();
        this.lines = lines;
    }

    @NonNull
    public List<ContentWrapper2> getLine() {
        return lines;
    }
}
