/*
 * A rule that always matches and returns the keyword entry given at construction from getEmit.
 */
package unnamed;

public class EmitRule extends BaseRule {

    public KeywordEntry emit;

    public EmitRule(String name, KeywordEntry emit) {
        super(name);
        this.emit = emit;
    }

    @Override
    public KeywordEntry getEmit() {
        return emit;
    }

    @Override
    public boolean isMatch() {
        return true;
    }

}
