/*
 * A rule that never matches and emits no keyword entry, whatever string it holds.
 */
package unnamed;

public class NoMatchRule extends BaseRule {
    public NoMatchRule(String string) {
        super(string);
    }

    @Override
    public KeywordEntry getEmit() {
        return null;
    }

    @Override
    public boolean isMatch() {
        return false;
    }
}
