package unnamed;

/**
 * One piece of a text split by its keywords: either a matched keyword (getEmit gives the match) or
 * the text between two matches.
 */
public abstract class BaseRule {

    public final String fragment;

    protected BaseRule(String fragment) {
        this.fragment = fragment;
    }

    public abstract boolean isMatch();

    public abstract KeywordEntry getEmit();
}
